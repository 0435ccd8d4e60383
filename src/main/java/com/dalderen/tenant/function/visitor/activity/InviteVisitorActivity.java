/*
 * Lets the user invite a visitor: it collects name, phone, project, organisation, room and date,
 * posts them, and then offers to send the invitation by WeChat or SMS. onCreate sends two
 * requests, one for projects with their organisations and one for the account's past visitors.
 * Their replies arrive in onSuccess, keyed by the label string passed to postRequest; they fill
 * the project list and the name autocomplete, and they chain a room request for the preselected
 * organisation. Picker activities report back through onActivityResult by request code, which
 * updates productId, zuzhiId and the form fields. Confirming stores the address, organisation and
 * room so the next load can preselect them; a successful invite opens a dialog whose buttons share
 * the reply's message and url and then close the screen.
 */
package com.dalderen.tenant.function.visitor.activity;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.function.property.activity.DialogItmeActivity;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.cache.Store;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.PopwindowDateUtil;
import com.dalderen.tenant.widgets.YesOrNoDialog;
import com.dalderen.tenant.wxapi.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteVisitorActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {

    /**
     * list holds one AddressBean per project from the "获取组织" reply, each carrying its
     * organisations. shihaos holds the rooms of the current organisation and is replaced on each
     * "获取室号" reply. Both are handed to DialogItmeActivity as the items to pick from.
     */
    private ArrayList<AddressBean> list, shihaos;
    private LinearLayout shihaoLayout, zuzhiLayout, ll_visitor_time, ll_visitor_address;
    private TextView tv_visitor_time, tv_invite_record, tv_visitor_address, zuzhiTv, tv, tv_title;
    private Button btn_confirm;
    /**
     * Collects the WeChat registration and send results; it is never cleared, so each append
     * extends the text shown.
     */
    private StringBuilder stringBuilder = new StringBuilder("");
    /**
     * The currently selected project; the organisation picker reads its organisation list and does
     * nothing while this is null.
     */
    private AddressBean addressBean;
    private ImageView img_new_visitor_by_phone, img_btn_back;
    private EditText edt_visitor_phone, edt_visitor_shihao;
    private AutoCompleteTextView name;
    /**
     * Visitor taken from the launch intent or from the visitor picker; its visitorId goes into the
     * invite, and an empty id is sent while it is null.
     */
    private VisitorListBean mBean;
    /**
     * Both ids stay "0" until a project or organisation is loaded or picked, and they are sent as
     * they stand.
     */
    private String productId = "0";// 选择的项目ID
    private String zuzhiId = "0";// 选择的组织ID

    // 联系人
    private static final int CODE_SELECT_CONTACTS = 1001;
    // 我的访客列表
    private static final int CODE_SELECT_MY_VISITOR = 1002;
    // 选择项目
    private static final int CODE_SELECT_PROJECT = 1003;
    // 选择时间
    private static final int CODE_SELECT_TIME = 1004;
    // 选择组织
    private static final int CODE_SELECT_ZUZHI = 1005;
    // 选择室号
    private static final int CODE_SELECT_SHIHAO = 1006;
    // 邀请成功弹框
    private YesOrNoDialog shareDialog;
    /**
     * Filled from the invite reply in dialog() and read later by the WeChat and SMS buttons; mTime
     * holds the date shown in that dialog.
     */
    private String message = "", messageTitle = "", url = "", mTime;
    /**
     * Created in regToWx during onCreate; senWXContent sends through it.
     */
    private IWXAPI api;
    // 选择的年月日
    private int mYear;
    /**
     * Keeps the DatePicker's zero-based month (January is 0); onDateSet adds 1 whenever it formats
     * the month.
     */
    private int mMonth;
    private int mDay;
    /**
     * Past visitors from the "我的访客列表" reply; it is only appended to, and it feeds both the
     * suggestions and the name/phone split in autoCompleteName.
     */
    private List<VisitorListBean> dataSourceList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canPlayAd = false;
        // The lists must exist before the requests go out, because their replies in onSuccess add
        // to them.
        list = new ArrayList<>();
        shihaos = new ArrayList<>();
        dataSourceList = new ArrayList<>();
        setContentView(R.layout.activity_invite_visitor);
        // Views are bound before the requests and regToWx run, since regToWx and every reply write
        // into these views.
        findViewById();
        String json = JsonTool.JosnToolLandingData(InviteVisitorActivity.this);
        // The reply builds the project list and preselects the project and organisation last
        // stored by a confirm.
        RequestNetwork.postRequest("获取组织",
                ConstantNet.VISITORS_GETPROORGBYACCID, APIProxy.getParams(json),
                this);
        // 获取我的访客列表数据
        RequestNetwork.postRequest("我的访客列表",
                ConstantNet.MY_VISITORS, APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId()),
                this);
        // Registers with WeChat now so that api is ready when the share button is pressed.
        regToWx();
    }

    /**
     * 绑定id
     */
    private void findViewById() {
        Intent intent = getIntent();
        name = (AutoCompleteTextView) findViewById(R.id.edt_visitor_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv = (TextView) findViewById(R.id.tv);
        img_new_visitor_by_phone = (ImageView) findViewById(R.id.img_new_visitor_by_phone);
        img_new_visitor_by_phone.setOnClickListener(this);
        tv_title.setText(getString(R.string.visitor_invite_visitor));
        edt_visitor_phone = (EditText) findViewById(R.id.edt_visitor_phone);
        edt_visitor_shihao = (EditText) findViewById(R.id.edt_visitor_shihao);
        zuzhiLayout = (LinearLayout) findViewById(R.id.ll_visitor_zuzhi);
        shihaoLayout = (LinearLayout) findViewById(R.id.ll_visitor_shihao);
        // The default date is today in GMT+8, zero-padded as year-month-day, the same shape
        // onDateSet produces.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mytime = sdf.format(new Date());
        tv_visitor_time = (TextView) findViewById(R.id.tv_visitor_time);
        zuzhiTv = (TextView) findViewById(R.id.tv_visitor_zuzhi);
        tv_visitor_time.setText(mytime);
        tv_visitor_address = (TextView) findViewById(R.id.tv_visitor_address);
        tv_invite_record = (TextView) findViewById(R.id.tv_invite_record);
        ll_visitor_address = (LinearLayout) findViewById(R.id.ll_visitor_address);
        ll_visitor_time = (LinearLayout) findViewById(R.id.ll_visitor_time);
        //确认按钮
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        shihaoLayout.setOnClickListener(this);
        tv_invite_record.setOnClickListener(this);
        ll_visitor_time.setOnClickListener(this);
        zuzhiLayout.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_visitor_address.setOnClickListener(this);
        // The "type" extra defaults to true; only an explicit false reads the "data" visitor and
        // prefills name and phone.
        boolean flag = intent.getBooleanExtra("type", true);
        if (!flag) {
            // Keeping this visitor in mBean also makes the invite carry its visitorId.
            mBean = (VisitorListBean) intent.getSerializableExtra("data");
            name.setText(mBean.getName());
            String phone = mBean.getPhone();
            // Spaces and hyphens are stripped, so "138 0000-0000" is shown as "13800000000".
            phone = phone.replace(" ", "");
            phone = phone.replace("-", "");
            edt_visitor_phone.setText(phone);
        }
    }

    /**
     * 联想输入
     **/
    private void autoCompleteName() {
        // Each suggestion is the name and phone joined with no separator, in dataSourceList order,
        // so selecting one puts both into the name field until the listener splits them.
        int size = dataSourceList.size();
        String[] str_one = new String[size];
        for (int i = 0; i < size; i++) {
            VisitorListBean bean = dataSourceList.get(i);
            str_one[i] = bean.getName() + bean.getPhone();
        }
        ArrayAdapter<String> aAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, str_one);
        name.setAdapter(aAdapter);
        // Suggestions appear after one typed character.
        name.setThreshold(1);
        /** 设置点击的方法 **/
        name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                String str = name.getText().toString();
                // Each dropdown entry is the visitor's name followed directly by the phone number,
                // and the text is split where the name of the visitor it came from ends. For
                // example, "Li13800000000" becomes the name "Li" and the phone "13800000000".
                int index = str.length();
                for (VisitorListBean bean : dataSourceList) {
                    if (str.equals(bean.getName() + bean.getPhone())) {
                        index = bean.getName().length();
                        break;
                    }
                }
                name.setText(str.substring(0, index));
                edt_visitor_phone.setText(str.substring(index));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The picker rows below return early while their lists are empty, so they do nothing until
        // the matching reply has arrived.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.img_new_visitor_by_phone:
            // The phone icon and btn_set_popwindow_confirm both open the system picker limited to
            // phone entries; its result comes back under request code 0x30, which onActivityResult
            // handles before its resultCode check.
            case R.id.btn_set_popwindow_confirm:
                intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 0x30);
                break;
            case R.id.btn_set_popwindow_confirm2:
                // The chosen visitor returns as the "bean" extra under CODE_SELECT_MY_VISITOR.
                intent = new Intent(this, InviteMyVisitorActivity.class);
                startActivityForResult(intent, CODE_SELECT_MY_VISITOR);
                break;
            case R.id.ll_visitor_time:
                // The date popup reports through onDateSetListener, which refuses dates before
                // today.
                PopwindowDateUtil.getInstance().create(this, onDateSetListener).show(tv_title);
                break;
            case R.id.ll_visitor_address:
                if (list.size() == 0) return;
                // DialogItmeActivity gets its title under "name" and the items under "list";
                // onActivityResult reads the choice back from the "AddressBean" extra.
                intent = new Intent(this, DialogItmeActivity.class);
                intent.putExtra("name", getString(R.string.visitor_invite_select_project));
                intent.putExtra("list", list);
                startActivityForResult(intent, CODE_SELECT_PROJECT);
                break;
            case R.id.ll_visitor_shihao:
                if (shihaos.isEmpty()) return;
                intent = new Intent(this, DialogItmeActivity.class);
                intent.putExtra("name", getString(R.string.visitor_invite_select_room));
                intent.putExtra("list", shihaos);
                startActivityForResult(intent, CODE_SELECT_SHIHAO);
                break;
            case R.id.ll_visitor_zuzhi:
                // Requires a selected project that has at least one organisation.
                if (addressBean == null || addressBean.getOrganizationAddresses().isEmpty()) return;
                intent = new Intent(this, DialogItmeActivity.class);
                intent.putExtra("name", getString(R.string.visitor_invite_select_org));
                intent.putExtra("list", addressBean.getOrganizationAddresses());
                startActivityForResult(intent, CODE_SELECT_ZUZHI);
                break;
            case R.id.tv_invite_record:
                intent = new Intent(this, VisitorManagerActivity.class);
                // Opens the visitor manager with pageIndex 1.
                intent.putExtra("pageIndex", 1);
                startActivity(intent);
                break;
            case R.id.btn_confirm:
                // Checks run in a fixed order: name, phone length, address, organisation, room.
                // The first failure shows a toast and stops the invite.
                if (name.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "名字不能为空");
                    return;
                }
                // Length is counted before spaces and hyphens are stripped: "12" is rejected,
                // while "138 0000 0000" (13 characters) passes.
                if (edt_visitor_phone.getText().length() < 3 || edt_visitor_phone.getText().length() > 15) {
                    ToastUtils.showToastShort(this, "手机号输入错误");
                    return;
                }
                if (tv_visitor_address.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "地址不能为空");
                    return;
                }
                // Each value is stored as soon as its own check passes, so a later failure still
                // keeps the earlier ones for preselection on the next load.
                Store.setVisitorAddress(APP.mContext  , tv_visitor_address.getText().toString());
                if (zuzhiTv.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "组织不能为空");
                    return;
                }
                Store.setVisitorZuzhi(APP.mContext  ,zuzhiTv.getText().toString());
                if (edt_visitor_shihao.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "楼层室号不能为空");
                    return;
                }
                Store.setVisitorShihao(APP.mContext  ,edt_visitor_shihao.getText().toString());
                // With no visitor picked an empty visitorId is sent.
                String visitorId = mBean == null ? "" : mBean.getVisitorId();
                // Room and phone lose spaces and hyphens, the name and date are trimmed, and the
                // ids are whatever the last load or pick set.
                String str = JsonTool.JosnToolYaoQingVisitor(this, name.getText().toString().trim(),
                        edt_visitor_shihao.getText().toString().replace(" ", "").replace("-", ""),
                        edt_visitor_phone.getText().toString().replace(" ", "").replace("-", ""),
                        productId, zuzhiId, tv_visitor_time.getText().toString().trim(), visitorId);
                // The reply arrives in onSuccess under "邀请访客", which opens the share dialog.
                RequestNetwork.postRequest("邀请访客",
                        ConstantNet.INVITATION_VISITORS_ADD, APIProxy.getParams(str), this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact pick is handled whatever the resultCode; a cancelled pick delivers null data
        // and leaves the form as it is.
        if (requestCode == 0x30) {
            //获取联系人
            if (data != null) {
                Uri uri = data.getData();
                //查找通讯录
                ContentResolver resolver = getContentResolver();
                //查找uri的联系人，存入Cursor
                Cursor cursor = null;
                //初始化联系人姓名和电话号码
                String name = null;
                String numberStr = null;
                if (uri != null)
                    cursor = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

                // The loop keeps the last row's values, which for a single picked phone entry is
                // that entry. The local name shadows the field, so the field is reached below as
                // this.name.
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    numberStr = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
                //数据格式化
                if (numberStr != null) {
                    // Hyphens become spaces and then all spaces are removed, so "138-0000 0000"
                    // becomes "13800000000".
                    numberStr = numberStr.replaceAll("-", " ");
                    numberStr = numberStr.replaceAll(" ", "");
                }
                //开始展示
                this.name.setText(name);
                this.edt_visitor_phone.setText(numberStr);

            }
            // Returning here keeps 0x30 out of the resultCode check and the switch below.
            return;
        }
        // For every other picker, a cancel leaves the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Replacing mBean makes the invite carry the picked visitor's id as well as its name
            // and phone.
            case CODE_SELECT_CONTACTS:
            case CODE_SELECT_MY_VISITOR:
                mBean = (VisitorListBean) data.getSerializableExtra("bean");
                this.name.setText(mBean.getName());
                String phone = mBean.getPhone();
                phone = phone.replace(" ", "");
                phone = phone.replace("-", "");
                edt_visitor_phone.setText(phone);
                break;
            case CODE_SELECT_PROJECT:
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                // productId comes from the picked bean, while the loop looks up the loaded project
                // with the same name to get its organisation list.
                productId = addressBean.getId();
                tv_visitor_address.setText(addressBean.getName());
                int addrPos;
                for (addrPos = 0; addrPos < list.size(); addrPos++) {
                    synchronized (this) {
                        if (addressBean.getName().equals(list.get(addrPos).getName())) {
                            // A project without organisations leaves the organisation unset, as
                            // loading does.
                            if (list.get(addrPos).getOrganizationAddresses().isEmpty()) {
                                zuzhiId = "0";
                                zuzhiTv.setText("");
                                this.addressBean = list.get(addrPos);
                                break;
                            }
                            // Choosing a project resets the organisation to that project's first
                            // entry and fetches its rooms again.
                            zuzhiId = list.get(addrPos).getOrganizationAddresses().get(0).getId();
                            zuzhiTv.setText(list.get(addrPos).getOrganizationAddresses().get(0).getName());
                            this.addressBean = list.get(addrPos);
                            String jsonOrgId = JsonTool.JosnToolorgId(zuzhiId);
                            RequestNetwork.postRequest("获取室号",
                                    ConstantNet.INVITATION_RESOURCEBYGID, APIProxy.getParams(jsonOrgId),
                                    this);
                            break;
                        }
                    }
                }
                break;
            case CODE_SELECT_ZUZHI:
                // 选择组织
                AddressBean addressBean1 = (AddressBean) data.getSerializableExtra("AddressBean");
                // A new organisation requests its rooms again, and the reply overwrites the room
                // field.
                zuzhiId = addressBean1.getId();
                zuzhiTv.setText(addressBean1.getName());
                String jsonOrgId = JsonTool.JosnToolorgId(zuzhiId);
                RequestNetwork.postRequest("获取室号",
                        ConstantNet.INVITATION_RESOURCEBYGID, APIProxy.getParams(jsonOrgId),
                        this);
                break;
            case CODE_SELECT_SHIHAO:
                AddressBean addressBean2 = (AddressBean) data.getSerializableExtra("AddressBean");
                // The room name is copied into an editable field, so the user can still change it
                // by hand.
                edt_visitor_shihao.setText(addressBean2.getName());
                break;

            case CODE_SELECT_TIME:
                // Takes the date string from the "date" extra as it is.
                tv_visitor_time.setText(data.getStringExtra("date"));
                break;
        }
    }

    // 日期选择回调
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int day) {
            // end_date pads month and day with a leading zero below 10: month index 2 with day 5
            // gives year-03-05, and month index 11 with day 25 gives year-12-25.
            mYear = year;
            mMonth = month;
            mDay = day;
            String end_date = "";
            if ((mMonth + 1) < 10) {
                if (mDay < 10) {
                    end_date = new StringBuffer().append(mYear).append("-").append("0")
                            .append((mMonth + 1)).append("-").append("0").append(mDay).append("").toString();
                } else {
                    end_date = new StringBuffer().append(mYear).append("-").append("0")
                            .append((mMonth + 1)).append("-").append(mDay).append("").toString();
                }
            } else {
                if (mDay < 10) {
                    end_date = new StringBuffer().append(mYear).append("-")
                            .append((mMonth + 1)).append("-").append("0").append(mDay).append("").toString();
                } else {
                    end_date = new StringBuffer().append(mYear).append("-")
                            .append((mMonth + 1)).append("-").append(mDay).append("").toString();
                }
            }
            // The same date is rebuilt as a fixed-width yyyyMMdd number, so comparing it as an
            // integer with today's yyyyMMdd (GMT+8) orders the dates correctly.
            String mon = String.valueOf(mMonth + 1);
            String year2 = String.valueOf(mYear);
            String day2 = String.valueOf(day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            String currentTime = sdf.format(System.currentTimeMillis());
            if (mon.length() == 1) {
                mon = "0" + mon;
            }
            if (day2.length() == 1) {
                day2 = "0" + day2;
            }
            year2 += mon + day2;
            int end = Integer.parseInt(year2);
            int current = Integer.parseInt(currentTime);
            // Today itself passes; an earlier date shows a toast and keeps the previous date.
            if (end < current) {
                Toast.makeText(InviteVisitorActivity.this, "日期不能小于当前", Toast.LENGTH_SHORT).show();
            } else {
                tv_visitor_time.setText(end_date);
            }
        }
    };

    /**
     * 弹框dialog
     *
     * @param data 邀请返回数据
     */
    private void dialog(String data) {
        // A reply missing "message", "messageTitle" or "url" throws, so no dialog appears and the
        // screen stays open, although RESULT_OK has already been set.
        try {
            JSONObject jsonObject = new JSONObject(data);
            message = jsonObject.getString("message");
            messageTitle = jsonObject.getString("messageTitle");
            url = jsonObject.getString("url");
            mTime = tv_visitor_time.getText().toString().trim();
            // Falls back to today in GMT+8 if the date field is empty.
            if (mTime.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                mTime = sdf.format(new Date());
            }
            shareDialog = new YesOrNoDialog(this);
            // The dialog shows the invitee's name, the project with the room appended, and the
            // visit date.
            shareDialog.setTitle("      被邀请人：" + name.getText() + "      ")
                    .setMessage("地址：" + tv_visitor_address.getText().toString() +
                            edt_visitor_shihao.getText().toString() + "\n时间：" + mTime)
                    .setConfirmOnClickListener("微信发送", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the web page message first, then closes the dialog and the
                            // screen.
                            senWXContent();
                            if (shareDialog != null) {
                                shareDialog.cancel();
                            }
                            finishiCurrentActivity();
                        }
                    }).setCancelOnClickListener("短信发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens an SMS composer addressed to the stripped phone with the reply's
                    // message as body; the screen closes right after starting it.
                    Uri uri = Uri.parse("smsto:" + edt_visitor_phone.getText().toString()
                            .replace(" ", "").replace("-", ""));
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", message);
                    startActivity(it);
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    finishiCurrentActivity();
                }
            }).showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信发送消息
     */
    private void senWXContent() {
        try {
            // The message links to the reply's url with its title and text, plus a thumbnail taken
            // from an app icon.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = messageTitle;
            msg.description = message;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_wx_bbw);
            msg.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is "webpage" plus the current milliseconds.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneSession sends the message to a chat rather than to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // sendReq's result is appended to stringBuilder; an exception appends its message
            // instead.
            boolean result = api.sendReq(req);
            stringBuilder.append("微信分享拉起结果：").append(result);
            tv.setText(stringBuilder.toString());
        } catch (Exception e) {
            stringBuilder.append("微信分享拉起异常：").append(e.getMessage());
            tv.setText(stringBuilder.toString());
        }
    }

    /**
     * 注册微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        boolean result = api.registerApp("YOUR_WX_APP_ID");
        // The registration result is appended to the same text as the later send results.
        stringBuilder.append("微信服务注册结果：").append(result);
        tv.setText(stringBuilder.toString());
    }

    private String buildTransaction(final String type) {
        // A type of "webpage" at 1000 ms gives "webpage1000"; a null type gives just the
        // milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the share dialog so it does not outlive the activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String methodName, String json) {
        // Replies are told apart by the label strings passed to postRequest.
        if ("邀请访客".equals(methodName)) {
            // The caller receives RESULT_OK as soon as the invite succeeds, before the dialog is
            // built.
            setResult(RESULT_OK);
            dialog(json);
        } else if ("我的访客列表".equals(methodName)) {
            try {
                List<VisitorListBean> results = new Gson().fromJson(json,
                        new TypeToken<List<VisitorListBean>>() {
                        }.getType());
                // Past visitors are appended, and the suggestions are rebuilt from the whole list;
                // a parse failure shows a toast and adds nothing.
                dataSourceList.addAll(results);
                autoCompleteName();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastShort(InviteVisitorActivity.this, "数据解析失败");
            }
        } else if ("获取组织".equals(methodName)) {
            // An empty project array leaves address, organisation and room blank.
            if (json.equals("[]"))
                return;
            try {
                JSONArray jsonArray = new JSONArray(json);
                // project_index defaults to 0, and the last project whose name equals the stored
                // address wins.
                int project_index = 0;
                int index2 = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("orgList");
                    JSONObject object = jsonArray.getJSONObject(i);
                    AddressBean addressBean = new AddressBean();
                    addressBean.setId(object.getString("projectId"));
                    addressBean.setName(object.getString("projectName"));
                    if (Store.getVisitorAddress(APP.mContext).equals(object.getString("projectName"))) {
                        project_index = i;
                        // Resetting here discards an organisation index recorded while
                        // project_index still held its default 0.
                        index2 = 0;
                    }
                    ArrayList<AddressBean> list = new ArrayList<>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        AddressBean addressBean1 = new AddressBean();
                        JSONObject o = jsonArray2.getJSONObject(j);
                        addressBean1.setId(o.getString("orgId"));
                        addressBean1.setName(o.getString("orgName"));
                        // The organisation of the preselected project whose name matches the
                        // last submitted one is preselected. Without a match, index 0 is used.
                        if (project_index == i && Store.getVisitorZuzhi(APP.mContext).equals(o.getString("orgName"))) {
                            index2 = j;
                        }
                        list.add(addressBean1);
                    }
                    addressBean.setOrganizationAddresses(list);
                    this.list.add(addressBean);
                }
                // Preselects the chosen project, then its chosen organisation, and requests that
                // organisation's rooms only when it has at least one organisation.
                if (!this.list.isEmpty()) {
                    productId = this.list.get(project_index).getId();
                    tv_visitor_address.setText(this.list.get(project_index).getName());
                    this.addressBean = this.list.get(project_index);
                    if (!this.list.get(project_index).getOrganizationAddresses().isEmpty()) {
                        zuzhiId = this.list.get(project_index).getOrganizationAddresses().get(index2).getId();
                        zuzhiTv.setText(this.list.get(project_index).getOrganizationAddresses().get(index2).getName());
                        String jsonOrgId = JsonTool.JosnToolorgId(zuzhiId);
                        RequestNetwork.postRequest("获取室号",
                                ConstantNet.INVITATION_RESOURCEBYGID, APIProxy.getParams(jsonOrgId),
                                this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (methodName.equals("获取室号")) {
            // Old rooms are dropped before parsing, so a failed parse leaves the room list empty.
            if (!shihaos.isEmpty()) {
                shihaos.clear();
            }
            try {
                JSONArray jsonArray = new JSONArray(json);
                int index2 = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    AddressBean addressBean1 = new AddressBean();
                    JSONObject o = jsonArray.getJSONObject(i);
                    addressBean1.setId(o.getString("resourceId"));
                    addressBean1.setName(o.getString("resourceName"));
                    // The last room whose name equals the stored room wins; without a match the
                    // first room is shown.
                    if ( Store.getVisitorShihao(APP.mContext).equals(o.getString("resourceName"))) {
                        index2 = i;
                    }
                    shihaos.add(addressBean1);
                }
                if (!shihaos.isEmpty()) {
                    edt_visitor_shihao.setText(shihaos.get(index2).getName());
                } else {
                    // An organisation with no rooms clears the room field.
                    edt_visitor_shihao.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFaild(String methodName, String exception) {
        // Any failed request shows its error text as a toast, whatever its label.
        ToastUtils.showToastShort(InviteVisitorActivity.this, exception);
    }
}

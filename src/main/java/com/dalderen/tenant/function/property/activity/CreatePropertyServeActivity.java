/*
 * Builds a property service order from a form and submits it, with up to four optional pictures.
 * onCreate builds the fixed service-type list and requests the project address list. The address
 * reply in onSuccess fills the shared `bean` field with the first project. Taps open picker
 * activities, and onActivityResult writes their results back into the text views, `bean` and the
 * picture slots. On confirm the form is checked and sendData posts the order. When pictures exist,
 * the order reply is passed to sendImFile and the screen closes after that upload. All three
 * requests report to this one listener, which tells them apart by their name strings, and all
 * three share the progressDialog field.
 */
package com.dalderen.tenant.function.property.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.ImagePagerActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.function.usercenter.activity.SelectPricturesDialogActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.RegexUtil;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新建物业服务单
 *
 */

public class CreatePropertyServeActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {

    private ImageView img_btn_back;
    private LinearLayout ll_select_address;
    private TextView tv_select_address, tv_serve_type, tv_except_time;
    private LinearLayout ll_serve_type;
    private LinearLayout ll_except_time;//预约时间
    private EditText edt_room_num;
    private EditText edt_serve_title;
    private EditText edt_serve_content;
    private EditText edt_name, edt_phone;
    private Button btn_confirm;
    private ImageView img_picture_one, img_picture_two, img_picture_three, img_picture_four;
    private ProgressDialog progressDialog;
    private ImageButton imgbtn_take_picture;
    /**
     * Request codes for the four pickers; onActivityResult switches on them to decide which view
     * or field the result updates.
     */
    private static final int CODE_ADDRESS = 1001;
    private static final int CODE_TYPE = 1002;
    private static final int CODE_EXPECT_TIME = 1003;
    private static final int CODE_TAKE_PICTURE = 1004;
    /**
     * Project addresses parsed from the server reply. This stays null until the address request
     * succeeds, so the address picker cannot open before then.
     */
    private List<AddressBean> list;
    /**
     * Fixed service types shown by the type picker. Only the chosen name is kept, via
     * tv_serve_type.
     */
    private List<AddressBean> typeServerlist;

    /**
     * Picture files to upload. Whether this list is empty decides whether order creation is
     * followed by an upload.
     */
    private List<File> mImgUrls; //图片路径
    private Uri takePictureUri;
    /**
     * Paths of the same pictures, in the same order as mImgUrls. Slots fill in order, so slot n
     * shows listPath index n-1, which is the page passed to ImagePagerActivity.
     */
    private ArrayList<String> listPath;
    /**
     * Selected project, which supplies the name, id and address sent with the order. It is set
     * either from the first server address or from the address picker.
     */
    private AddressBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImgUrls = new ArrayList<>();
        listPath = new ArrayList<>();

        setContentView(R.layout.activity_create_property_serve);

        findViews();

        //服务单类型直接构造
        typeServerlist = new ArrayList<>();
        String[] name = {"工程类", "保洁类", "保安类", "客服类", "其它"};
        // Each type gets its index as a string id and an empty address; for example "保洁类" becomes
        // id "1".
        for (int i = 0; i < 5; i++) {
            AddressBean bean = new AddressBean(i + "", name[i], "");
            typeServerlist.add(bean);
        }

        //请求数据
        getServerAddress();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back: {
                finishiCurrentActivity();
                break;
            }

            //选择地址弹框
            case R.id.ll_select_address: {
                // Tapping before the address list has loaded does nothing.
                if (list != null) {
                    Intent intent = new Intent(this, DialogItmeActivity.class);
                    intent.putExtra("name", "请选择项目名称");
                    // The list is cast to Serializable so it can travel as an extra;
                    // DialogItmeActivity casts it back to ArrayList.
                    intent.putExtra("list", (Serializable) list);
                    startActivityForResult(intent, CODE_ADDRESS);
                }
                break;
            }
            //选择服务单类型
            case R.id.ll_serve_type: {
                Intent intent = new Intent(this, DialogItmeActivity.class);
                intent.putExtra("name", "选择服务单类型");
                intent.putExtra("list", (Serializable) typeServerlist);
                startActivityForResult(intent, CODE_TYPE);
                break;
            }
            //选择时间（预约服务的时间）
            case R.id.ll_except_time: {
                // The chosen time comes back in the "date" extra, which onActivityResult copies
                // into tv_except_time.
                Intent intent = new Intent(this, SelectPropertyTimeActivity.class);
                //时间在返回结果中
                startActivityForResult(intent, CODE_EXPECT_TIME);
                break;
            }
            //选择图片
            case R.id.imgbtn_take_picture: {
                Intent intent = new Intent(this, SelectPricturesDialogActivity.class);
                // Asks the picture picker not to crop. The returned data URI is handled under
                // CODE_TAKE_PICTURE.
                intent.putExtra("isCrop", false);
                startActivityForResult(intent, CODE_TAKE_PICTURE);
                break;
            }

            // Checks run in order and stop at the first failure. Title, content, name and room
            // number are rejected only when empty; they are not trimmed, so whitespace passes. The
            // phone number is trimmed before RegexUtil.isPhoneNum. The address and type checks
            // compare the shown text with fixed strings.
            case R.id.btn_confirm: {

                //判断条件。提交信息
                //服务地址
                if (tv_select_address.getText().toString().trim().equals("请选择地址")) {
                    ToastUtils.showToastShort(this, "请选择地址");
                    return;
                }
                //服务单类型
                if (tv_serve_type.getText().toString().trim().equals("服务单类型")) {
                    ToastUtils.showToastShort(this, "服务单类型");
                    return;
                }
                //报修标题
                if (edt_serve_title.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "任务标题不能为空");
                    return;
                }
                //报修内容
                if (edt_serve_content.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "报修内容不能为空");
                    return;
                }
                //名字（联系人）
                if (edt_name.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "姓名不能为空");
                    return;
                }
                //验证手机号
                if (!RegexUtil.isPhoneNum(edt_phone.getText().toString().trim())) {
                    ToastUtils.showToastShort(this, "手机号输入错误");
                    return;
                }
                //室号
                if (edt_room_num.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "室号不能为空");
                    return;
                }

                //如果其中一个为空，就异常了
                if (bean == null) {
                    // sendData reads `bean` without a null check, so this guard keeps it from
                    // being reached when no project was chosen.
                    ToastUtils.showToastShort(this, "参数有误");
                    return;
                }

                sendData();

                break;
            }

            case R.id.img_picture_one: {
                // Slot one opens the pager only when at least one picture exists.
                if (listPath.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", listPath);
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            }

            case R.id.img_picture_two: {
                // Slot n opens only once listPath holds more than n-1 paths; for example, slot
                // three needs size > 2 and opens page 2.
                if (listPath.size() > 1) {
                    Intent intent = new Intent(this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("data", listPath);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                }
                break;
            }

            case R.id.img_picture_three: {
                if (listPath.size() > 2) {
                    Intent intent = new Intent(this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("data", listPath);
                    intent.putExtra("page", 2);
                    startActivity(intent);
                }
                break;
            }

            case R.id.img_picture_four: {
                if (listPath.size() > 3) {
                    Intent intent = new Intent(this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("data", listPath);
                    intent.putExtra("page", 3);
                    startActivity(intent);
                }
                break;
            }

            default:
                break;
        }
    }


    //地址列表
    private void getServerAddress() {
        // Stored in the shared field so that whichever callback answers can dismiss it.
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);
        String jsonDate = JsonTool.JosnToolLandingData(this);
        String params = APIProxy.getParams(jsonDate);

        // The name "服务地址" is the tag that onSuccess and onFaild match to route this reply.
        RequestNetwork.postRequest("服务地址", ConstantNet.SERVER_PROJECT_ADDRESS_LIST, params, this);

    }


    //新建报修任务
    private void sendData() {
        // Replaces the progressDialog field, so the callbacks dismiss this dialog rather than the
        // earlier one.
        progressDialog = ProgressDialog.show(this, "请稍等...", "提交数据中...", true);
        progressDialog.setCancelable(true);
        // Arguments in order: room number, project name, project id, project address, expected
        // time text, contact name, phone, service type name, title, content. The service type is
        // sent as its displayed name, not its id.
        String jsoDate = JsonTool.JosnToolNewProperty(this,
                edt_room_num.getText().toString(),
                bean.getName(),
                bean.getId(),
                bean.getAddress(),
                tv_except_time.getText().toString(),
                edt_name.getText().toString(),
                edt_phone.getText().toString(),
                tv_serve_type.getText().toString(),
                edt_serve_title.getText().toString(),
                edt_serve_content.getText().toString()
        );

        String par = APIProxy.getParams(jsoDate);
        // The tag "新建工单" routes the reply to the order branch of onSuccess and onFaild.
        RequestNetwork.postRequest("新建工单", ConstantNet.NEW_PROPERTY, par, this);
    }

    /**
     * Must run after setContentView. It binds every view, sets the default time, prefills the
     * contact fields and sends all clicks to onClick.
     */
    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        ll_select_address = (LinearLayout) findViewById(R.id.ll_select_address);
        edt_room_num = (EditText) findViewById(R.id.edt_room_num);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);

        ll_serve_type = (LinearLayout) findViewById(R.id.ll_serve_type);
        tv_serve_type = (TextView) findViewById(R.id.tv_serve_type);

        edt_serve_title = (EditText) findViewById(R.id.edt_serve_title);
        edt_serve_content = (EditText) findViewById(R.id.edt_serve_content);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("创建服务单");

        ll_except_time = (LinearLayout) findViewById(R.id.ll_except_time);
        tv_except_time = (TextView) findViewById(R.id.tv_except_time);

        //默认最近的时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted in GMT+8, so the default day follows that zone, not the device
        // zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));  //使用中国时间
        String format_date = formatter.format(new Date());
        // The default time is today's date plus the 09:00-12:00 slot, separated by two spaces.
        // This text is sent unchanged unless the time picker replaces it.
        tv_except_time.setText(format_date + "  " + "09:00-12:00");

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);

        //直接拿数据
        edt_name.setText(UserBean.getInstance().getLoginName());
        // Contact name and phone are prefilled from the UserBean singleton; the user can still
        // edit both before confirming.
        edt_phone.setText(UserBean.getInstance().getMobilephone());

        imgbtn_take_picture = (ImageButton) findViewById(R.id.imgbtn_take_picture);
        img_picture_one = (ImageView) findViewById(R.id.img_picture_one);
        img_picture_two = (ImageView) findViewById(R.id.img_picture_two);
        img_picture_three = (ImageView) findViewById(R.id.img_picture_three);
        img_picture_four = (ImageView) findViewById(R.id.img_picture_four);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        img_btn_back.setOnClickListener(this);
        ll_select_address.setOnClickListener(this);
        ll_serve_type.setOnClickListener(this);
        ll_except_time.setOnClickListener(this);
        imgbtn_take_picture.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        img_picture_one.setOnClickListener(this);
        img_picture_two.setOnClickListener(this);
        img_picture_three.setOnClickListener(this);
        img_picture_four.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picker results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_ADDRESS: {
                if (data != null) {
                    // Both the stored `bean` and the shown text are replaced, so confirm sends
                    // this project.
                    bean = (AddressBean) data.getSerializableExtra("AddressBean");
                    tv_select_address.setText(bean.getAddress() + "  " + bean.getName());
                }
                break;
            }

            case CODE_TYPE: {
                if (data != null) {
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                    // Only the name is shown and later sent; the type's id is dropped.
                    tv_serve_type.setText(addressBean.getName());
                }

                break;
            }

            case CODE_EXPECT_TIME: {
                if (data != null) {
                    String time = data.getStringExtra("date");
                    tv_except_time.setText(time);
                }
                break;
            }

            case CODE_TAKE_PICTURE: {

                // The picker's data URI is turned into a File through java.net.URI. A
                // URISyntaxException leaves file null, and the check below then shows a toast.
                takePictureUri = data.getData();

                File file = null;
                try {
                    file = new File(new URI(takePictureUri.toString()));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                if (file == null || !file.exists()) {
                    ToastUtils.showToastShort(this, "图像丢失");
                    return;
                }

                //按顺序设置图片
                if (img_picture_one.getDrawable() == null) {
                    // Each slot is treated as free while its ImageView has no drawable, and the
                    // first free slot takes the picture. For example, with two pictures already
                    // added, the third goes to slot three and becomes listPath index 2.
                    Glide.with(this).load(takePictureUri).crossFade() .into(img_picture_one);
                    mImgUrls.add(file);
                    listPath.add(file.getPath());
                } else if (img_picture_two.getDrawable() == null) {
                    Glide.with(this).load(takePictureUri).crossFade() .into(img_picture_two);
                    mImgUrls.add(file);
                    listPath.add(file.getPath());
                } else if (img_picture_three.getDrawable() == null) {
                    Glide.with(this).load(takePictureUri).crossFade() .into(img_picture_three);
                    mImgUrls.add(file);
                    listPath.add(file.getPath());
                } else if (img_picture_four.getDrawable() == null) {
                    Glide.with(this).load(takePictureUri).crossFade() .into(img_picture_four);
                    mImgUrls.add(file);
                    listPath.add(file.getPath());
                } else {
                    // A fifth picture is refused, and neither list changes.
                    ToastUtils.showToastShort(this, "限定4张图片");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * `date` is the body returned by order creation. JsonTool builds the upload request from it,
     * and the files are sent under the tag "上传图片".
     */
    private void sendImFile(String date, List<File> mImgUrls) {
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在提交图片中");
        progressDialog.setCancelable(true);
        String data = JsonTool.JosnToolPropertyImage(date);
        String params = APIProxy.getParams(data);
        RequestNetwork.uploadFile("上传图片", ConstantNet.PROPERTY_IMAGE, params, this, mImgUrls);
    }

    @Override
    public void onSuccess(String funcNames, String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The static fields SEND_OK and mStateType on PropertyServeTabActivity are set as soon as
        // the order exists, before any picture upload.
        if (funcNames.equals("新建工单")) {
            //控制页面刷新
            PropertyServeTabActivity.SEND_OK = true;
            PropertyServeTabActivity.mStateType = "1";


            // With no pictures, the screen closes right after the order succeeds.
            if (mImgUrls.isEmpty()) {
                ToastUtils.showToastShort(this, "服务单新建成功");
                finishiCurrentActivity();
            } else {
                // An empty or "{}" reply skips the upload. The screen then stays open, with its
                // dialog already dismissed.
                if (result.equals("{}") || result.equals("")) {
                    return;
                }
                sendImFile(result, mImgUrls);
            }
        } else if (funcNames.equals("上传图片")) {
            // The screen closes only after the upload succeeds, once the order exists.
            ToastUtils.showToastShort(this, "服务单新建成功");
            finishiCurrentActivity();
        } else if (funcNames.equals("服务地址")) {
            // A "{}" reply leaves the list null, so the address picker stays unusable.
            if (result.equals("{}")) {
                return;
            }
            try {
                // The list is created before parsing. If item k fails to parse, the list keeps the
                // k items before it, and the default selection below is skipped.
                list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String projectId = object.getString("projectId");
                    String name = object.getString("projictNanme");
                    String address = object.getString("address");
                    AddressBean bean = new AddressBean(projectId, name, address);
                    list.add(bean);
                }

                if (list != null && list.size() > 0) {
                    // The first project is preselected, so confirm can pass without opening the
                    // address picker.
                    bean = list.get(0);
                    tv_select_address.setText(bean.getAddress() + "  " + bean.getName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFaild(String funcNames, String errMsg) {
        // The dialog is dismissed for every request name before its own handling.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (funcNames.equals("新建工单")) {
            ToastUtils.showToastShort(this, errMsg);
        } else if (funcNames.equals("上传图片")) {
            ToastUtils.showToastShort(this, errMsg);
            // A failed upload still closes the screen, even though the order was already created.
            finishiCurrentActivity();
        } else if (funcNames.equals("服务地址")) {
            ToastUtils.showToastShort(this, errMsg);
        }
    }
}

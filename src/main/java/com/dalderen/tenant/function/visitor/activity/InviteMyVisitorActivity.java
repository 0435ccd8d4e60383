/*
 * Loads the current account's visitors from the server, sorts them by the pinyin of their names
 * and shows them in a searchable list with a letter side bar. Tapping a row returns that visitor
 * to the caller under "bean" with RESULT_OK. The request is sent in onCreate, and onSuccess parses
 * the JSON reply with Gson into dataSourceList and signals the handler. The handler adds sort
 * letters, sorts, copies the result into listData and builds the adapter on it. Search and
 * side-bar jumps do nothing until that adapter exists, and every outcome of the request closes the
 * progress dialog.
 */
package com.dalderen.tenant.function.visitor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.visitor.adapter.SortVisitorAdapter;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.CharacterParser;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.PinyinComparator;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.ClearEditText;
import com.dalderen.tenant.widgets.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteMyVisitorActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {

    private ImageView img_btn_back;
    private ListView listView;
    private SideBar sideBar;
    private TextView tv_letter_dialog;
    private SortVisitorAdapter adapter;
    private ClearEditText mClearEditText;
    /**
     * Every loaded visitor; the handler replaces it with the sorted copies that carry sort
     * letters. Filtering reads from it without changing it.
     */
    private List<VisitorListBean> dataSourceList;
    /**
     * Rows shown. The adapter is built on this same list, so filterData changes the display by
     * clearing and refilling it.
     */
    private List<VisitorListBean> listData;
    private PinyinComparator pinyinComparator; // TODO 排序
    private CharacterParser characterParser; // TODO 汉字转换成拼音的类

    private ProgressDialog progressDialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler ignores msg.what; any message means dataSourceList is ready. With no
            // visitors the side bar is hidden and no adapter is created.
            if (dataSourceList.size() == 0) {
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
                // Visitors with an empty name are dropped here, so the shown list can be shorter
                // than the server's reply.
                dataSourceList = filledData(dataSourceList);
                Collections.sort(dataSourceList, pinyinComparator);
                listData = new ArrayList<VisitorListBean>();
                listData.addAll(dataSourceList);
                // Sorting happens before the copy, so listData and every filtered subset keep the
                // pinyin order.
                adapter = new SortVisitorAdapter(InviteMyVisitorActivity.this, listData);
                listView.setAdapter(adapter);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        // Starts empty so that onSuccess can append the parsed reply to it.
        dataSourceList = new ArrayList<VisitorListBean>();
        progressDialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting), getString(R.string.loading_data));
        progressDialog.setCancelable(true);
        initViews();
        // The signed-in user's account id from UserBean selects whose visitors are listed; the
        // reply comes back to this activity's onSuccess or onFaild.
        RequestNetwork.postRequest("我的访客列表", ConstantNet.MY_VISITORS, APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId()), this);
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.visitor_invite_visitor));
        img_btn_back.setOnClickListener(this);

        // TODO 实例化拼音排序比较器
        pinyinComparator = new PinyinComparator();

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the filtered listData, so the returned bean matches the tapped
                // row during a search.
                intent.putExtra("bean", listData.get(position));
                setResult(RESULT_OK, intent);
                finishiCurrentActivity();
            }
        });

        sideBar = (SideBar) findViewById(R.id.sideBar);
        tv_letter_dialog = (TextView) findViewById(R.id.tv_letter_dialog);
        // Drawable alpha runs from 0 to 255, so 100 leaves the letter popup background partly
        // transparent.
        tv_letter_dialog.getBackground().setAlpha(100);
        sideBar.setTextView(tv_letter_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no visitor falls under that letter, or none has loaded,
                // and the list stays where it is.
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.edt_search);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
        }

    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<VisitorListBean> filledData(List<VisitorListBean> date) {
        // Builds new beans with only the name, account id, phone and a sort letter set. The letter
        // is the upper-cased first character of the name's pinyin when it is A to Z, and "#"
        // otherwise; a pinyin of "zhangsan" gives "Z". Entries whose name equals "" are skipped.
        List<VisitorListBean> mSortList = new ArrayList<VisitorListBean>();

        for (int i = 0; i < date.size(); i++) {
            VisitorListBean sortModel = new VisitorListBean();
            sortModel.setName(date.get(i).getName());

            sortModel.setAccountId(date.get(i).getAccountId());
            sortModel.setPhone(date.get(i).getPhone());

            //汉字转换成拼音
            if (!date.get(i).getName().equals("")) {
                String pinyin = characterParser.getSelling(date.get(i).getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }

        }
        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter restores every visitor. Otherwise a visitor is kept if the name contains
        // the filter, ignoring case, or the pinyin starts with it. Before any visitor has loaded
        // there is nothing to filter.
        if (adapter == null) {
            return;
        }
        listData.clear();
        if (TextUtils.isEmpty(filterStr)) {
            listData.addAll(dataSourceList);
        } else {
            for (VisitorListBean bean : dataSourceList) {
                String name = bean.getName();
                if (name.toUpperCase().contains(
                        filterStr.toUpperCase())
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toUpperCase())) {
                    listData.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String type, String msg) {
        try {
            // An empty reply makes Gson return null, and the addAll below then throws into the
            // same catch as a malformed reply. That catch reports the parse failure and closes the
            // dialog.
            List<VisitorListBean> list = new Gson().fromJson(msg, new TypeToken<List<VisitorListBean>>() {
            }.getType());
            dataSourceList.addAll(list);
            // Only a signal is sent; the list itself is already in dataSourceList for the handler
            // to read.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this, "数据解析失败");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onFaild(String type, String msg) {
        // The dialog is closed here too, since no handler message follows a failed request.
        ToastUtils.showToastShort(this, msg);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}

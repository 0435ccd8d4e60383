/*
 * Lets the user pick a phone contact and hands it back to the calling screen as a result under the
 * key "bean". On creation the contacts are read on a pool thread and duplicates by phone are
 * dropped. The list is then posted to a main-thread handler that builds the adapter and closes the
 * progress dialog. dataSourceList keeps the full loaded list while listData backs the adapter. The
 * search box and the letter side bar only work once that message has arrived; before then, or when
 * no contact was found, they do nothing.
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
import com.dalderen.tenant.database.GetContactsList;
import com.dalderen.tenant.function.visitor.adapter.ContactsListAdapter;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.utils.other.CharacterParser;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ThreadPoolManagerUtils;
import com.dalderen.tenant.widgets.ClearEditText;
import com.dalderen.tenant.widgets.SideBar;

import java.util.ArrayList;
import java.util.List;

public class ContactsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
    private ImageView img_btn_back;
    private TextView tv_title;
    private ListView listView_contacts;
    private SideBar sidebar_letter;
    private TextView tv_letter_dialog;
    private ContactsListAdapter adapter;

    private ClearEditText edt_contacts_search;
    /**
     * TODO 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Full deduplicated contact list as posted by the loader; filtering reads from it and never
     * changes it.
     */
    private List<VisitorListBean> dataSourceList; // TODO 數據源
    private GetContactsList getContactsList;
    /**
     * Rows currently shown. The adapter holds this same list, so clearing and refilling it in
     * filterData changes what the list view displays. It stays null when no contact was found.
     */
    private List<VisitorListBean> listData;
    private ProgressDialog progressDialog;

    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * loader thread are handled on the UI thread, where the views can be updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {//获取数据成功
                dataSourceList = (List<VisitorListBean>) msg.obj;

                if (dataSourceList.size() == 0) {
                    sidebar_letter.setVisibility(View.GONE);
                } else {
                    sidebar_letter.setVisibility(View.VISIBLE);
                    // The adapter is given listData rather than dataSourceList, which keeps the
                    // full list intact while the shown rows are filtered. When the list is empty
                    // no adapter is set and adapter stays null.
                    adapter = new ContactsListAdapter(listData, ContactsListActivity.this);
                    listView_contacts.setAdapter(adapter);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        findViewById();
        initData();
    }

    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("通讯录");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        listView_contacts = (ListView) findViewById(R.id.listView_contacts);
        sidebar_letter = (SideBar) findViewById(R.id.sidebar_letter);
        tv_letter_dialog = (TextView) findViewById(R.id.tv_letter_dialog);
        edt_contacts_search = (ClearEditText) findViewById(R.id.edt_contacts_search);

        sidebar_letter.setTextView(tv_letter_dialog);
        sidebar_letter.setOnTouchingLetterChangedListener(this);

        //根据输入框输入值的改变来过滤搜索
        edt_contacts_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_btn_back.setOnClickListener(this);
        listView_contacts.setOnItemClickListener(this);
    }

    /**
     * 获取通讯录集合
     */
    private void initData() {
        characterParser = CharacterParser.getInstance();
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);

        getContactsList = GetContactsList.getInstance();
        //开启线程池对内容进行加载过程
        ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. The lists are prepared here and only reach the views
                // through the message sent below.
                List<VisitorListBean> list = getContactsList.getNumber(ContactsListActivity.this);
                if (list.size() != 0) {
                    list = removeDuplicate(list);
                    listData = new ArrayList<VisitorListBean>();
                    listData.addAll(list);
                }

                handler.obtainMessage(1, list).sendToTarget();
            }
        });
    }

    /**
     * 为`adapter`数据源过滤内容
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter restores every entry. Otherwise an entry is kept if its name contains
        // the filter, ignoring case, or its pinyin starts with the filter. For example, "ab"
        // matches a name containing "Ab". Before any contact has loaded there is nothing to filter.
        if (adapter == null) {
            return;
        }
        // Because the adapter wraps listData, the clear and refill below change its rows directly,
        // and notifyDataSetChanged then redraws them.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes the filtered listData, so the bean returned is the one in the tapped
        // row even while a search is active.
        intent.putExtra("bean", listData.get(position));
        setResult(RESULT_OK, intent);
        finishiCurrentActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A result of -1 means no entry falls under that letter, or none has loaded, and the list
        // stays where it is.
        int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView_contacts.setSelection(position);
        }
    }

    /**
     * 去重
     *
     * @param list
     * @return
     */
    private List<VisitorListBean> removeDuplicate(List<VisitorListBean> list) {
        // Keeps the first entry for each phone number and removes later ones in place, preserving
        // order. The inner loop walks down from the end, so a removal never shifts an index still
        // to be checked. Example with phones A, B, A, C, B: i=0 removes the A at index 2, giving
        // A, B, C, B; i=1 removes the last B, giving A, B, C. The cost grows with the square of
        // the list size.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getPhone().equals(list.get(i).getPhone())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
}

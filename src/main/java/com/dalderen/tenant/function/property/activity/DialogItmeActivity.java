/*
 * Shows a titled list of AddressBean items passed in by the caller and returns the one tapped.
 * onCreate reads the "name" and "list" extras and hands the list to DialogItmeAdapter. onItemClick
 * returns the chosen bean under "AddressBean" with RESULT_OK. A release that reaches onTouchEvent
 * closes the dialog without setting a result.
 */
package com.dalderen.tenant.function.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.function.property.adapter.DialogItmeAdapter;

import java.util.ArrayList;

/**
 * 地址列表
 */

public class DialogItmeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tv_dialog_title;
    private ListView listView_dialog_item;
    private String name;
    private ArrayList<AddressBean> addressBeanList;
    private DialogItmeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the system's close-on-outside-touch, so onTouchEvent decides when the dialog
        // closes.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_dialog_itme);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        listView_dialog_item = (ListView) findViewById(R.id.listView_dialog_item);
        listView_dialog_item.setOnItemClickListener(this);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        // The caller must pass an ArrayList, because the extra is cast without a check.
        addressBeanList = (ArrayList<AddressBean>) intent.getSerializableExtra("list");

        tv_dialog_title.setText(name);

        adapter = new DialogItmeAdapter(this, addressBeanList);

        listView_dialog_item.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // `position` indexes the same list that the adapter was built from.
        AddressBean bean = addressBeanList.get(position);
        Intent intent=new Intent();
        intent.putExtra("AddressBean",bean);
        setResult(RESULT_OK,intent);
        finishiCurrentActivity();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closing here never calls setResult, so the caller receives RESULT_CANCELED and ignores
        // it.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finishiCurrentActivity();
            return true;
        }
        return super.onTouchEvent(event);
    }
}

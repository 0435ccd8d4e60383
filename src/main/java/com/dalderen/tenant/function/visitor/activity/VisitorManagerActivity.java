/*
 * Hosts two tabs, my visitors and invite records, as fragments in one container, switched by a
 * radio group. An add button opens a popup that leads to creating a visitor or inviting one.
 * Fragments are first looked up by tag so that restored ones are reused; each tab is added once
 * and afterwards only hidden or shown. Both child screens are started for a result, and a
 * RESULT_OK reply refreshes the lists it affects.
 */
package com.dalderen.tenant.function.visitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.visitor.fragment.InviteRecordFragment;
import com.dalderen.tenant.function.visitor.fragment.MyVisitorFragment;

/**
 * Description: 访客管理
 */

public class VisitorManagerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_btn_back;
    private ImageView img_btn_add;
    private PopupWindow popupWindow;
    private FragmentManager manager;
    private RadioButton rb_my_visitor, rb_invite_record;
    private RadioGroup rg_tab;
    private MyVisitorFragment myVisitorFragment;
    private InviteRecordFragment mInviteRecordFragment;
    /**
     * Request code for creating a visitor; the invite screen uses the literal 10023 instead.
     */
    private static final int CODE_NEW_VISITOR = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_manager);
        manager = getSupportFragmentManager();
        initViews();
    }

    private void initViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
        img_btn_add.setOnClickListener(this);
        rb_my_visitor = (RadioButton) findViewById(R.id.rb_my_visitor);
        rb_invite_record = (RadioButton) findViewById(R.id.rb_invite_record);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        // After a recreation the fragment manager has restored the tabs added before; those are
        // kept and only missing ones are made.
        myVisitorFragment = (MyVisitorFragment) manager.findFragmentByTag("myVisitor");
        if (myVisitorFragment == null) myVisitorFragment = new MyVisitorFragment();
        mInviteRecordFragment = (InviteRecordFragment) manager.findFragmentByTag("inviteRecord");
        if (mInviteRecordFragment == null) mInviteRecordFragment = new InviteRecordFragment();

        // Only the my-visitors tab is added up front. The invite tab is added the first time it is
        // picked.
        if (!myVisitorFragment.isAdded())
            manager.beginTransaction().add(R.id.fm_layout, myVisitorFragment, "myVisitor").commit();
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both labels go grey first, then the picked one turns white, so exactly one label
                // is highlighted.
                rb_my_visitor.setTextColor(Color.parseColor("#666666"));
                rb_invite_record.setTextColor(Color.parseColor("#666666"));
                switch (checkedId) {
                    case R.id.rb_my_visitor:
                        rb_my_visitor.setTextColor(Color.parseColor("#ffffff"));
                        // Once added, a fragment is only hidden or shown, so its state survives
                        // tab switches.
                        if (myVisitorFragment.isAdded()) {
                            manager.beginTransaction().hide(mInviteRecordFragment).show(myVisitorFragment).commit();
                        } else {
                            manager.beginTransaction().hide(mInviteRecordFragment).add(R.id.fm_layout, myVisitorFragment, "myVisitor").commit();
                        }
                        break;
                    case R.id.rb_invite_record:
                        rb_invite_record.setTextColor(Color.parseColor("#ffffff"));
                        if (mInviteRecordFragment.isAdded()){
                            manager.beginTransaction().hide(myVisitorFragment).show(mInviteRecordFragment).commit();
                        }else
                            manager.beginTransaction().hide(myVisitorFragment).add(R.id.fm_layout, mInviteRecordFragment, "inviteRecord").commit();
                        break;
                    default:
                        break;
                }
            }
        });
        // Checking the invite tab fires the listener registered above, which adds and shows that
        // tab, so that listener must be set first. pageIndex 1 opens on invite records; any other
        // value or a missing extra stays on my visitors.
        if (getIntent().getIntExtra("pageIndex",0) == 1) rb_invite_record.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.img_btn_add:
                // The popup is built on the first tap and then reused. Its two entries send their
                // clicks to this same onClick.
                if (null == popupWindow) {
                    // The width is a fixed 300 pixels; the height follows the inflated content.
                    popupWindow = new PopupWindow(300, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    //填充内容
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_visitor_add_pop, null);
                    view.findViewById(R.id.tv_create_visitor).setOnClickListener(this);
                    view.findViewById(R.id.tv_invite_visitor).setOnClickListener(this);
                    popupWindow.setContentView(view);
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
                }
                popupWindow.showAsDropDown(img_btn_add);
                break;
            case R.id.tv_create_visitor:
                if (popupWindow != null) popupWindow.dismiss();
                startActivityForResult(new Intent(this, CreateNewVisitorActivity.class), CODE_NEW_VISITOR);
                break;
            case R.id.tv_invite_visitor:
                if (popupWindow != null) popupWindow.dismiss();
                Intent intent = new Intent(this, InviteVisitorActivity.class);
                intent.putExtra("type",true);
                startActivityForResult(intent, 10023);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A new visitor can affect both lists, so both refresh. An invite only refreshes
                // the invite records.
                case CODE_NEW_VISITOR:
                    myVisitorFragment.refreData();
                    mInviteRecordFragment.onRefresh();
                    break;
                case 10023:
                    mInviteRecordFragment.onRefresh();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Shows the service terms screen. It sets the layout, fills the title from the clause_title
 * string, and makes the back button close the screen through BaseActivity's
 * finishiCurrentActivity.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;

/**
 * 服务条款（关于页面与注册页面打开）
 */
public class ClauseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the title and back button are looked up, or findViewById
        // returns null.
        setContentView(R.layout.activity_clause);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.clause_title));
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }
}

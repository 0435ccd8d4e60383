package com.dalderen.tenant.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;

/**
 * Shown instead of a detail screen whose data could not be had: it says so, and back closes it.
 */
public class ErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        ((TextView) findViewById(R.id.tv_title)).setText("提示");
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }
}

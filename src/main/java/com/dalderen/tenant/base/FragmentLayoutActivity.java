/*
 * Hosts one fragment under a title bar with a back button. The title and the fragment class come
 * from the launching intent, and the fragment is built from the class name and placed in the
 * content frame.
 */
package com.dalderen.tenant.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;

/**
 * 用标题栏承载一个Fragment的页面。extras: "title" 标题；"fragment" 要显示的Fragment类(Class)。
 */
public class FragmentLayoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
        Class<?> type = (Class<?>) getIntent().getSerializableExtra("fragment");
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and a new one would replace it and lose its state.
        if (savedInstanceState == null && type != null) {
            Fragment fragment = Fragment.instantiate(this, type.getName());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_content, fragment).commit();
        }
    }
}

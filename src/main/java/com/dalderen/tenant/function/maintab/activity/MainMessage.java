/*
 * Shows the message page with the user_center_message string as its title and a back button that
 * finishes the activity.
 */
package com.dalderen.tenant.function.maintab.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;

public class MainMessage extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	private ImageView img_btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_message);
		findViewById();
	}

	/**
	 * This overload takes no arguments, so the calls inside it resolve to the framework's
	 * findViewById(int) and do not recurse.
	 */
	private void findViewById() {
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.user_center_message));
		img_btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		}
	}
}

/*
 * Shows the signed-in user's account code, phone and login name, and links to the screens that
 * change them. Most rows just start another activity. The login-name row opens an input dialog
 * whose confirm button checks the entry and posts a rename request, with this activity as the
 * listener. On success the new name goes to the local database, the UserBean singleton and the
 * label.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.MyAlertDialog;

public class AccountSafetyActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {

	private TextView tv_title;// 标题
	private ImageView img_btn_back;
	private LinearLayout ll_modify_phone, ll_tongxing_password, ll_modify_password, ll_modify_login_name;
	/**
	 * Replaced with a new dialog each time the login-name row is tapped, and onSuccess dismisses
	 * whichever one is current.
	 */
	private MyAlertDialog dialog;
	/**
	 * Holds the name sent in the last rename request, so onSuccess stores the same value that was
	 * sent to the server.
	 */
	private String mName;
	private TextView tv_login_name, tv_account_phone, tv_account_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safety);
		findViews();
	}

	private void findViews() {
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.user_profile_account_security));
		ll_modify_phone = (LinearLayout) findViewById(R.id.ll_modify_phone);
		ll_tongxing_password = (LinearLayout) findViewById(R.id.ll_tongxing_password);
		ll_modify_password = (LinearLayout) findViewById(R.id.ll_modify_password);
		ll_modify_login_name = (LinearLayout) findViewById(R.id.ll_modify_login_name);
		tv_login_name = (TextView) findViewById(R.id.tv_login_name);
		tv_account_phone = (TextView) findViewById(R.id.tv_account_phone);
		tv_account_id = (TextView) findViewById(R.id.tv_account_id);
		img_btn_back.setOnClickListener(this);
		ll_tongxing_password.setOnClickListener(this);
		ll_modify_login_name.setOnClickListener(this);
		ll_modify_phone.setOnClickListener(this);
		ll_modify_password.setOnClickListener(this);
		tv_account_id.setText(UserBean.getInstance().getAccountCode());
		tv_account_phone.setText(UserBean.getInstance().getMobilephone());
		tv_login_name.setText(UserBean.getInstance().getLoginId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.ll_modify_phone:
			Intent intent = new Intent(this, ModifyPhoneActivity.class);
			intent.putExtra("type", true);
			startActivity(intent);
			break;
		case R.id.ll_tongxing_password:
			// 跳转到rn 页面
			Intent intent_rn = new Intent();
			// ReactMainActivity reads these statics when it builds its delegate, so they must be
			// set before startActivity. Setting noticeEntity to null clears any notice left from
			// an earlier launch.
			ReactMainActivity.rnviewType = "k_txmm_v2";
			ReactMainActivity.noticeEntity = null;
			intent_rn.setClass(this, ReactMainActivity.class);
			startActivity(intent_rn);
			break;
		case R.id.ll_modify_password:
			Intent intent_passWord = new Intent(this, ModifyPassWordActivity.class);
			startActivity(intent_passWord);
			break;
		case R.id.ll_modify_login_name:
			setDialog(getString(R.string.user_account_chang_title), getString(R.string.user_profile_login_name), tv_login_name.getText().toString());
			break;
		}
	}

	private void setDialog(String title, String hint, String content) {
		dialog = new MyAlertDialog(this, false);
		dialog.setTitle(title);
		dialog.setHint(hint);
		dialog.setContent(content);
		dialog.setNegativeButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setPositiveButton(new View.OnClickListener() {// 确定

			@Override
			public void onClick(View v) {
				if (!NetWorkUtils.isConnectedByState(AccountSafetyActivity.this)) {
					ToastUtils.showToastShort(AccountSafetyActivity.this, "无网络连接,请稍后再试...");
					return;
				}
				// Checks run in order: network first, then an empty name, then the character rule.
				// Each failure only shows a toast and leaves the dialog open.
				mName = dialog.getContent();
				if (mName.equals("") || mName.isEmpty()) {
					ToastUtils.showToastShort(AccountSafetyActivity.this, "登录名不能为空");
					return;
				}
				// The pattern needs one or more ASCII letters or digits and nothing else, so
				// "user01" passes while "user_01" or a name with spaces is rejected.
				if (!mName.matches("^[a-zA-Z0-9]+$")) {
					ToastUtils.showToastShort(AccountSafetyActivity.this, "请输入字母或数字");
					return;
				}
				String params = JsonTool.JosnToolUpdataNickName(mName, AccountSafetyActivity.this);
				// This activity is the listener and sends no other request, so onSuccess and
				// onFaild always refer to this rename.
				RequestNetwork.postRequest("修改登录名", ConstantNet.UPLOGIN_NAME, APIProxy.getParams(params), AccountSafetyActivity.this);
			}
		});
	}

	@Override
	public void onSuccess(String tag, String result) {
		ToastUtils.showToastShort(AccountSafetyActivity.this, getString(R.string.newpwd_success));
		DataHelper dataHelper = new DataHelper(AccountSafetyActivity.this);
		// 更新本地保存的登录名
		ContentValues values = new ContentValues();
		// Writing the new name to the database, the singleton and the label together keeps the
		// stored copy, the in-memory user and this screen in step.
		values.put("loginId", mName);
		dataHelper.updateInfo(values);
		UserBean.getInstance().setLoginId(mName);
		tv_login_name.setText(mName);
		dialog.dismiss();
	}

	@Override
	public void onFaild(String tag, String errMsg) {
		// On failure only the error text is shown, and the dialog stays open with the typed name
		// so the user can try again.
		ToastUtils.showToastShort(AccountSafetyActivity.this, errMsg);
	}
}

/*
 * Runs a two-step phone change driven by the boolean extra "type". With type true it verifies the
 * number already bound: the field is filled from UserBean and locked, the code goes through the
 * unbinding send endpoint, and a verified code restarts this same screen with type false before
 * finishing. With type false the user enters a new number, requests a code through the binding
 * endpoint and submits both to the update endpoint; success writes the number to the local
 * database and to UserBean. Replies reach onSuccess and onFaild, which branch on the tag string
 * given to each postRequest call.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.RegexUtil;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.MyEditText;

//修改和绑定手机
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
	private ImageView img_btn_back;
	private TextView tv_title;
	private MyEditText edt_phopne;
	private EditText edt_code;
	private TextView tv_send_message;
	private Button btn_next;
	/**
	 * Resend countdown; it is created only after a code is sent, and it is cancelled before a new
	 * send, on send failure and in onDestroy.
	 */
	private MyCount myCount;
	private Activity currentActivity;
	/**
	 * The initializer is overwritten in onCreate, where a missing extra yields false, which is the
	 * new-number step.
	 */
	private boolean type = true;
	/**
	 * Trimmed number captured when next is tapped, so the update success handler stores the same
	 * number that was submitted.
	 */
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		// Read before findViews, which sets the phone field and the button text from it.
		type = getIntent().getBooleanExtra("type", false);
		findViews();
		currentActivity = this;
	}

	private void findViews() {
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.user_profile_change_mobile_number));
		edt_phopne = (MyEditText) findViewById(R.id.edt_phopne);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);

		edt_code = (EditText) findViewById(R.id.edt_code);
		btn_next = (Button) findViewById(R.id.btn_next);

		tv_send_message.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		img_btn_back.setOnClickListener(this);

		edt_code.setText("");
		// Verification step: the registered number cannot be edited, so the code always goes to
		// the number already on the account.
		if (type) {
			edt_phopne.setStrTextHint(getResources().getString(R.string.user_profile_register_mobile_number));
			edt_phopne.setText(UserBean.getInstance().getMobilephone());
			edt_phopne.setEnabled(false);
			btn_next.setText(getResources().getString(R.string.common_next));
		} else {
			edt_phopne.setFocusableInTouchMode(true);
			edt_phopne.requestFocus();
			edt_phopne.setEnabled(true);
			edt_phopne.setText("");
			edt_phopne.setStrTextHint(getResources().getString(R.string.user_profile_newphone));
			btn_next.setText(getResources().getString(R.string.common_finish));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_back:
				finishiCurrentActivity();
				break;
			case R.id.tv_send_message:
				// Sending disables the label until the request fails or the countdown finishes; a
				// running countdown is cancelled first so two timers never write to the same
				// label.
				if (!RegexUtil.isPhoneNum(edt_phopne.getText().toString().trim())) {
					ToastUtils.showToastShort(ModifyPhoneActivity.this, "手机号码格式有误");
				} else {
					progressDialog = MyProgressDialog.getNetDialog(ModifyPhoneActivity.this, getResources().getString(R.string.common_waiting), "正在发生验证码...");
					progressDialog.setCancelable(true);

					if (myCount != null) {
						myCount.cancel();
					}
					tv_send_message.setEnabled(false);
					//开始请求
					if (type) {
						String jsonString = JsonTool.JosnTooAllcode(edt_phopne.getText().toString(), UserBean.getInstance().getSn());
						RequestNetwork.postRequest("发送验证码", ConstantNet.SEND_CODE_UNBUNDIN, APIProxy.getParams(jsonString), this);

					} else {
						String jsonString = JsonTool.JosnTooAllcode(edt_phopne.getText().toString(), UserBean.getInstance().getSn());
						RequestNetwork.postRequest("发送验证码", ConstantNet.SEND_CODE_BINDING, APIProxy.getParams(jsonString), this);
					}

				}
				break;
			case R.id.btn_next:
				phone = edt_phopne.getText().toString().trim();
				String code = edt_code.getText().toString().trim();
				// The number is validated again here because in the new-number step the field may
				// have been edited after the code was sent.
				if (!RegexUtil.isPhoneNum(phone)) {
					ToastUtils.showToastShort(ModifyPhoneActivity.this, "手机号码格式有误");
				} else {//判断输入验证码
					if (code.isEmpty()) {
						ToastUtils.showToastShort(ModifyPhoneActivity.this, "请输入验证码");
					} else {
						// The verify call passes null as the last payload argument, while the
						// update call builds its payload from the number, the code and this
						// context.
						if (type) {//验证手机号
							String dataString = JsonTool.JosnToolData(phone, UserBean.getInstance().getSn(), code, null);
							RequestNetwork.postRequest("验证手机号", ConstantNet.CHECX_PHONE_CODE, APIProxy.getParams(dataString), this);

						} else {//重置手机号，带上新手机号收到的验证码
							String dataString = JsonTool.JosnToolBindPhone(phone, code, ModifyPhoneActivity.this);
							RequestNetwork.postRequest("重置手机号", ConstantNet.PHONR_UPDATE, APIProxy.getParams(dataString), this);

						}

					}
				}
				break;

		}


	}

	@Override
	public void onSuccess(String methodName, String result) {
		if ("发送验证码".equals(methodName)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			//发送验证码成功，开始计时
			myCount = new MyCount(60000, 1000);
			myCount.start();
			ToastUtils.showToastShort(ModifyPhoneActivity.this, currentActivity.getResources().getString(R.string.user_profile_successful_sending));
		} else if ("验证手机号".equals(methodName)) {//验证手机号
			// Opens a fresh instance in the new-number step and finishes this one, so going back
			// from the next screen skips verification.
			Intent intent = new Intent(this, ModifyPhoneActivity.class);
			intent.putExtra("type", false);
			startActivity(intent);
			finishiCurrentActivity();
		} else if ("重置手机号".equals(methodName)) {//重置手机号

			ToastUtils.showToastShort(ModifyPhoneActivity.this, currentActivity.getResources().getString(R.string.newpwd_success));
			// The new number goes to both the local database and the in-memory UserBean so the two
			// agree with the server.
			DataHelper dataHelper = new DataHelper(this);
			ContentValues values = new ContentValues();
			values.put("mobilephone", phone);
			dataHelper.updateInfo(values);
			UserBean.getInstance().setMobilephone(phone);
			finishiCurrentActivity();
		}
	}

	@Override
	public void onFaild(String methodName, String data) {
		// On a send failure the label shows the retry text and is enabled again, so the user can
		// request another code at once.
		if ("发送验证码".equals(methodName)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ToastUtils.showToastShort(ModifyPhoneActivity.this, data);
			tv_send_message.setText(currentActivity.getResources().getString(R.string.user_profile_recapture));
			tv_send_message.setEnabled(true);
			if (myCount != null) {
				myCount.cancel();
			}
		} else if ("验证手机号".equals(methodName)) {//验证手机号
			ToastUtils.showToastShort(ModifyPhoneActivity.this, data);

		} else if ("重置手机号".equals(methodName)) {//重置手机号
			ToastUtils.showToastShort(ModifyPhoneActivity.this, data);
		}
	}

	/**
	 * Used only by the send-code flow; the verify and update requests neither create nor dismiss
	 * it.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Cancelling before super.onDestroy stops any pending onTick or onFinish from writing to views
	 * that are being torn down.
	 */
	@Override
	protected void onDestroy() {
		//倒计时会更新本页面的控件，随页面结束
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Inner class so its callbacks can reach tv_send_message and currentActivity of the enclosing
	 * screen directly.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_send_message.setText(currentActivity.getResources().getString(R.string.user_profile_recapture));
			tv_send_message.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_send_message.setText(millisUntilFinished / 1000 + "s");

		}

	}


}

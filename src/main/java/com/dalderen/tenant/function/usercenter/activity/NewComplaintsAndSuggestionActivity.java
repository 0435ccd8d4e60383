/*
 * Builds a complaint or suggestion: on creation it requests the list of target organisations, the
 * user then picks a type and a target in separate dialog screens and types the text, and confirm
 * posts the submission. Picker results come back through onActivityResult keyed by two request
 * codes, and the chosen target is kept in bean for the submit payload. Both network calls report
 * to onSuccess and onFaild, which tell them apart by tag; a successful submit returns RESULT_OK to
 * the caller and closes the screen.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.function.property.activity.DialogItmeActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//新建投诉
public class NewComplaintsAndSuggestionActivity extends BaseActivity implements OnNetRequestListener, View.OnClickListener {
	private ImageView img_btn_back;
	private TextView tv_title;
	private TextView tv_type;
	private TextView tv_project;
	private EditText edt_content;
	private Button btn_cancel;
	private Button btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must exist before the reply arrives, since onSuccess appends to it, and before
		// the target picker checks it.
		typeServerlist=new ArrayList<AddressBean>();
		progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...",
				"正在获取数据中...");
		progressDialog.setCancelable(true);
		setContentView(R.layout.activity_new_complaints_suggestion);
		findViewById();
		// The organisation request is sent at once, so the target picker stays inert until its
		// reply fills typeServerlist.
		String typeString = JsonTool.JosnToolLandingData(NewComplaintsAndSuggestionActivity.this);
		RequestNetwork.postRequest("投诉建议项目", ConstantNet.NEW_COMPLAINTS_PROJECT, APIProxy.getParams(typeString), this);
	}

	private void findViewById() {
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新建投诉建议");
		tv_project = (TextView) findViewById(R.id.tv_project);
		edt_content = (EditText) findViewById(R.id.edt_content);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		img_btn_back.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_project.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * Organisations for the target picker, filled from the organisation reply and passed whole as
	 * a Serializable extra.
	 */
	private List<AddressBean> typeServerlist;
	
	@Override
	public void onSuccess(String methodName, String result) {
		
		// Each array element must carry orgId and orgName; a missing key throws, keeping the items
		// parsed before it in the list and showing the parse-failure toast.
		if (methodName.equals("投诉建议项目")) {
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					AddressBean bean = new AddressBean();
					bean.setId(jsonObject.getString("orgId"));
					bean.setName(jsonObject.getString("orgName"));
					typeServerlist.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToastShort(NewComplaintsAndSuggestionActivity.this, "数据解析失败");
			}
		} else {
			// Any other tag is the submission, so success means the entry was saved and the caller
			// is told through RESULT_OK.
			this.setResult(Activity.RESULT_OK);
			finishiCurrentActivity();
		}
		// Dismissed after both kinds of reply, because the loading dialog from onCreate and the
		// submit dialog share this field.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onFaild(String methodName, String data) {
		// Only a submission failure gets a toast; a failed organisation request just leaves the
		// target list empty.
		if (methodName.equals("提交建议")) {
			Toast.makeText(NewComplaintsAndSuggestionActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private ProgressDialog progressDialog = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.btn_cancel:
			finishiCurrentActivity();
			break;
		case R.id.btn_confirm:
			// Checks run in order: type, target, content present, content at most 150 characters;
			// each failure returns before any request is made.
			if (tv_type.getText().toString().isEmpty()) {
				Toast.makeText(NewComplaintsAndSuggestionActivity.this, "类型不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (tv_project.getText().toString().isEmpty()) {
				Toast.makeText(NewComplaintsAndSuggestionActivity.this, "对象不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (edt_content.getText().toString().isEmpty()) {
				Toast.makeText(NewComplaintsAndSuggestionActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (edt_content.getText().toString().length()>150) {
				Toast.makeText(NewComplaintsAndSuggestionActivity.this, "内容不能超150个字", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The label text returned by the type picker chooses the code: a label equal to
				// "建议" sends "02", anything else sends "01".
				String type=tv_type.getText().equals("建议")?"02":"01";
				progressDialog = MyProgressDialog.getNetDialog(
						NewComplaintsAndSuggestionActivity.this, "请稍等...",
						"正在提交数据中...");
				progressDialog.setCancelable(true);
				// bean is assigned only in onActivityResult from the target picker's "AddressBean"
				// extra, and its id names the target in the payload.
				String sgzString = JsonTool.JosnToolNewComplaintsAndAdvice(NewComplaintsAndSuggestionActivity.this, type, bean.getId(), edt_content.getText().toString());
				RequestNetwork.postRequest("提交建议", ConstantNet.NEW_COMPLAINTS_SAVE, APIProxy.getParams(sgzString), this);
			}
			
			break;
		case R.id.tv_type:
			
			Intent intent=new Intent(NewComplaintsAndSuggestionActivity.this, ChoiceSexDialogActivity.class);
			intent.putExtra("data", "1");
			intent.putExtra("type", false);
			startActivityForResult(intent,CODE_SELECT_TYPE);
			
			break;
		case R.id.tv_project:
			// The picker opens only when organisations were loaded; otherwise the tap does
			// nothing.
			if (!typeServerlist.isEmpty()) {
				Intent intent2 = new Intent(NewComplaintsAndSuggestionActivity.this, DialogItmeActivity.class);
				intent2.putExtra("name", "请选择投诉建议对象");
				intent2.putExtra("list", (Serializable) typeServerlist);
				startActivityForResult(intent2,CODE_SELECT_PROJECT);
			}
			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the current selections untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CODE_SELECT_TYPE:
				tv_type.setText(data.getStringExtra("data"));
				break;
			case CODE_SELECT_PROJECT:
				bean=(AddressBean) data.getSerializableExtra("AddressBean");
				tv_project.setText(bean.getName());
				break;
			}
		}
	}
	private AddressBean bean;
	/**
	 * Distinct request codes let onActivityResult tell which picker answered.
	 */
	private static final int CODE_SELECT_TYPE=1001;
	private static final int CODE_SELECT_PROJECT=1002;
	 
}

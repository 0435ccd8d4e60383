/*
 * Shows a web page whose address is first fetched from the server. onCreate builds a WebView in
 * code, puts it in the layout and posts the account id to APP.BASE_URL plus the intent's
 * "requestUrl". The JSON reply's "url" field is then handed to initWebView, which loads it and
 * sets up the page. The back key steps through web history before leaving. onDestroy tears the
 * WebView down and may reopen MainTabActivity.
 */
package com.dalderen.tenant.function.maintab.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView tv_title;
	private WebSettings webSettings;
	private LinearLayout ll_webview_parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		ll_webview_parent = (LinearLayout) findViewById(R.id.ll_webview_parent);
		Intent intent = getIntent();
		// When the "close" extra is true, the back icon is hidden and the close text is shown
		// instead; onClick finishes the page the same way for both.
		boolean isOnlyClose = intent.getBooleanExtra("close", false);
		if (isOnlyClose) {
			findViewById(R.id.img_btn_back).setVisibility(View.GONE);
			findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
		}
		// Built with the application context instead of this activity and added to
		// ll_webview_parent, which is the parent that releaseWebViews later detaches it from.
		webView = new MyWebView(APP.mContext);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
		ll_webview_parent.addView(webView);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(intent.getStringExtra("title"));
		DataHelper dataHelper = new DataHelper(this);
		dataHelper.query(DataHelper.NEW_TABLE_USER);
		// This value is concatenated onto APP.BASE_URL, so it must be a path relative to that
		// base; a missing extra becomes the text "null" in the address.
		String url = intent.getStringExtra("requestUrl");
		getUrl(url);
	}

	private void getUrl(String requestUrl) {
		// Sends accountId from the UserBean singleton as the only parameter; the page stays empty
		// until onSuccess hands a URL to initWebView.
		RequestNetwork.postRequest("获取账单链接", APP.BASE_URL + requestUrl,
				APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId()), new OnNetRequestListener() {
			@Override
			public void onSuccess(String tag, String result) {
				try {
					// A reply that is not JSON or has no "url" key throws JSONException, so the
					// user sees a parse-failure toast and no page is loaded.
					JSONObject object = new JSONObject(result);
					String url = object.getString("url");
					initWebView(url);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToastShort(BillDetailActivity.this, "数据解析失败");
				}
			}

			@Override
			public void onFaild(String tag, String error) {
				ToastUtils.showToastShort(BillDetailActivity.this, error);
			}
		});
	}

	private void initWebView(String url) {
		webView.loadUrl(url);
		webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The back and close listeners are only attached here, after a URL has arrived, so before
		// that tapping either view does nothing.
		findViewById(R.id.tv_close).setOnClickListener(this);
		findViewById(R.id.img_btn_back).setOnClickListener(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("url", url);
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back goes one page back; only with no history left does
		// the activity handle the key itself.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.tv_close:
			finishiCurrentActivity();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseWebViews();
		// When MainTabActivity.isRunApplicat is 0, MainTabActivity is started as this page closes.
		if (MainTabActivity.isRunApplicat == 0) {
			Intent intent = new Intent(BillDetailActivity.this, MainTabActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Detaches the view from its parent first, then clears it, loads a blank page and destroys it.
	 * The field is set to null even if IllegalArgumentException is caught, so a second call does
	 * nothing.
	 */
	public synchronized void releaseWebViews() {
		if (webView != null) {
			try {
				if (webView.getParent() != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
				}
				webView.clearAnimation();
				webView.clearCache(false);
				webView.clearFormData();
				webView.removeAllViews();
				webView.loadUrl("about:blank");
				webView.destroy();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			webView = null;
		}
	}
}

/*
 * Shows the page given by the "htmlUrl" extra in a WebView built in code, with JavaScript enabled.
 * The page can be closed by a swipe from the left side. It extends SwipeBackActivity instead of
 * BaseActivity, so it adds itself to ActivityManagerStack and closes through that stack. Back
 * first walks web history, and the WebView is destroyed in onDestroy.
 */
package com.dalderen.tenant.function.maintab.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.utils.other.DevUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 主页详情的WEBVIEW页面，支持左滑返回
 */
public class HomePageDetailActivity extends SwipeBackActivity {
	private WebView webView;
	private TextView tv_title;
	private ImageView img_btn_back;
	private LinearLayout ll_webview_parent;
private SwipeBackLayout mSwipeBackLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is what lets finishiCurrentActivity close this page through the shared
		// stack.
		ActivityManagerStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_homepage_detail);
		ll_webview_parent = (LinearLayout) findViewById(R.id.ll_webview_parent);
		// 用应用Context在代码中创建WEBVIEW
		webView = new WebView(APP.mContext);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ll_webview_parent.addView(webView);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		// The edge size is half the display width in pixels, for example 540 on a 1080-pixel-wide
		// screen, so a swipe starting anywhere in the left half can close the page.
		mSwipeBackLayout
				.setEdgeSize(DevUtils.getDisplayPxX(HomePageDetailActivity.this)/2);
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);// 支持JS
		webView.loadUrl(getIntent().getStringExtra("htmlUrl"));
		img_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishiCurrentActivity();
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true after loading the URL here keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

		});
	}

	/** 按后退按钮时 优先相应WEBVIEW内的后退事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With web history, back goes one page back. Without it, a back ACTION_DOWN closes the
		// page through the stack. All other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
			finishiCurrentActivity();// 退出本Activity
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finishiCurrentActivity() {
		ActivityManagerStack.getInstance().finishCurrentActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseWebViews();
	}

	/**
	 * 释放WEBVIEW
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
			// Cleared even after a caught IllegalArgumentException, so any later call skips the
			// cleanup.
			webView = null;
		}
	}
}

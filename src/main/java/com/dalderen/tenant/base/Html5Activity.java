/*
 * Shows a web page inside the app. onCreate finds the address through pageUrl and loads it into a
 * MyWebView added at runtime to the layout's holder. The back key steps back through the page
 * history before it closes the screen, and onDestroy detaches and destroys the web view.
 */
package com.dalderen.tenant.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.widgets.MyWebView;

/**
 * 应用内网页。extras: "title" 标题；"webHtml" 完整网址；"urlPath" 菜单给出的地址，
 * 不以http开头时接在APP.BASE_URL之后；"close" 为真时只显示"关闭"而不显示返回箭头。
 */
public class Html5Activity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        Intent intent = getIntent();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(intent.getStringExtra("title"));
        if (intent.getBooleanExtra("close", false)) {
            findViewById(R.id.img_btn_back).setVisibility(View.GONE);
            findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        webView = new MyWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findViewById(R.id.ll_webview_parent)).addView(webView);
        // pageUrl gives null when neither extra holds an address, and the view then stays blank.
        String url = pageUrl(intent);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The address the extras name: "webHtml" first, else "urlPath" (relative ones under APP.BASE_URL). */
    static String pageUrl(Intent intent) {
        String url = intent.getStringExtra("webHtml");
        if (url == null || url.length() == 0) {
            url = intent.getStringExtra("urlPath");
            if (url != null && url.length() > 0 && !url.startsWith("http")) {
                url = APP.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
            }
        }
        return url == null || url.length() == 0 ? null : url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, back goes to the previous page; only when none is left
        // does the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
            case R.id.tv_close:
                finishiCurrentActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The view is taken out of its parent before destroy so the layout no longer holds it, and
        // the field is cleared so later key presses skip it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

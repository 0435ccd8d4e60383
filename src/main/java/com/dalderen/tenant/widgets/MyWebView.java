/*
 * A WebView that turns on JavaScript and DOM storage when constructed, and installs a plain
 * WebViewClient so that links followed inside a page load in this view.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内网页用的WebView：默认开启JavaScript与DOM存储，网页内的链接留在本视图中打开
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new android.webkit.WebViewClient());
    }
}

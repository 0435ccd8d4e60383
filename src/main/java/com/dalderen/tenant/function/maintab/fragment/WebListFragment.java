/*
 * Shows one web page in a fragment. setUrl stores the address in the fragment's arguments, and
 * each time the view is created a fresh MyWebView loads whatever address the arguments hold. The
 * web view is destroyed along with the view, so the url is what carries over when the view is
 * recreated.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalderen.tenant.widgets.MyWebView;

/**
 * 头条一个页签的网页列表：打开setUrl给出的网址
 */
public class WebListFragment extends Fragment {
    private static final String KEY_URL = "url";
    private MyWebView webView;

    public void setUrl(String url) {
        // Reuses the existing bundle when there is one, so a later url overwrites the earlier one
        // in place.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putString(KEY_URL, url);
        // setArguments is refused once the fragment's state is saved. In that case a newly made
        // bundle is dropped, and the url only sticks if a bundle already existed.
        if (!isStateSaved()) {
            setArguments(args);
        }
    }

    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(KEY_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new MyWebView(getContext());
        // With no url, the web view is returned blank.
        if (getUrl() != null) {
            webView.loadUrl(getUrl());
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Releases the page when the view goes away, even if the fragment itself is kept.
            // Nulling the field keeps later code from touching a destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

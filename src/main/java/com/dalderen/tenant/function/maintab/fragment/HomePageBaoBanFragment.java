/*
 * Shows a home page in a WebView placed inside a pull-to-refresh layout, with the page address
 * fetched through a presenter. createView builds the WebView and requests the address both at
 * start and on each pull. The presenter answers through onGetHomePagerUrlSuccess or
 * onGetHomePagerUrlFaild: success loads the address and stores it in shared preferences under
 * "spkeyhomepageurl", while failure loads the stored one instead. Taps on any other link open
 * HomePageDetailActivity rather than navigating in place. onDetach tears the WebView down through
 * releaseWebViews.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.BaseFragment;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.function.maintab.activity.HomePageDetailActivity;
import com.dalderen.tenant.function.maintab.bean.HtmlUrlBean;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.function.maintab.presenter.HomePagerPresenter;
import com.dalderen.tenant.utils.other.SpUtils;
import com.dalderen.tenant.widgets.MyWebView;

public class HomePageBaoBanFragment extends BaseFragment implements TabContract.MHomePagerView {

    private MyWebView webView;
    private SwipeRefreshLayout swipeLayout;
    private TabContract.MHomePagePresenter mPresenter;

    @Override
        public int setRootViewId() {
            return R.layout.fragment_homepage_baoban;
        }

        @Override
        protected void createView(View rootView) {
            // getPresenter below builds a HomePagerPresenter with this fragment as its view, so
            // results come back to the two callbacks further down.
            mPresenter = (TabContract.MHomePagePresenter)getPresenter(this,getActivity());
            swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            // The WebView is built in code with the application context and added to the refresh
            // layout, not inflated from the layout file.
            webView = new MyWebView(APP.mContext);
            swipeLayout.addView(webView);

            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            //下拉刷新
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //1.请求数据
                    mPresenter.getHomePagerVersion();
                }
            });
            //获取启动数据
            mPresenter.getHomePagerVersion();
        }

        private void setRefreshWebView(final String getUrl){
            webView.loadUrl(getUrl);
            // A new client is set on every load, so the comparison below always uses the address
            // passed to the latest call.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only the loaded page itself stays in place. For example, after loading page
                    // A, tapping a link to B starts the detail activity with B under "htmlUrl".
                    if (!url.equals(getUrl)){
                        Intent intent = new Intent(getActivity(),HomePageDetailActivity.class);
                        intent.putExtra("htmlUrl",url);
                        startActivity(intent);
                    }
                    // Returning true for every URL stops the WebView from loading any link itself.
                    return true;
                }
            });
        }

    @Override
    public void onGetHomePagerUrlSuccess(HtmlUrlBean version) {
        // The spinner is stopped in both callbacks, so a pull always ends whatever the outcome.
        swipeLayout.setRefreshing(false);
        setRefreshWebView(version.getShouye());
        //保存数据
        SpUtils.getInstance().putString("spkeyhomepageurl",version.getShouye());
    }

    @Override
    public void onGetHomePagerUrlFaild(String msg) {
        // Falls back to the address saved by the last successful request.
        swipeLayout.setRefreshing(false);
        //数据设置为原数据.
        setRefreshWebView(SpUtils.getInstance().getString("spkeyhomepageurl",""));
    }

    @Override
    public BasePresenter getPresenter(BaseView view, Activity activity) {
        return new HomePagerPresenter(view,activity);
    }

    @Override
        public void onDetach() {
            super.onDetach();
            releaseWebViews();
        }

    /**
     * Detaches the view from its parent first, then clears it, blanks it and destroys it. Setting
     * webView to null at the end makes a second call do nothing.
     */
    public synchronized void releaseWebViews() {
        if(null != webView) {
            try {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.clearAnimation();
                // 清除缓存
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

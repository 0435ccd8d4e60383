/*
 * Checks that the home web fragment loads the address the server publishes and stores it in
 * SpUtils under "spkeyhomepageurl", and that its WebViewClient keeps the home page but sends any
 * other link to HomePageDetailActivity. The address is put into the fake MainApi under "shouye"
 * and published before the fragment is hosted in FragmentLayoutActivity. A second test checks that
 * MainMessage shows its title and finishes on back.
 */
package com.dalderen.tenant.function.maintab;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.MainApi;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.function.maintab.activity.HomePageDetailActivity;
import com.dalderen.tenant.function.maintab.activity.MainMessage;
import com.dalderen.tenant.function.maintab.fragment.HomePageBaoBanFragment;
import com.dalderen.tenant.utils.other.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home web page: its address comes from HTML_PAGER, and links leave it for the detail page. */
public class HomePageWebTest extends AppTestBase {

    @Test
    public void homePageLoadsTheServedAddressAndOpensLinksInTheDetailPage() {
        MainApi api = server.api(MainApi.class);
        api.homePages.put("shouye", "http://localhost/pages/home-v2.html");
        api.publishHomePages();
        Intent intent = new Intent(APP.mContext, FragmentLayoutActivity.class)
                .putExtra("title", "首页").putExtra("fragment", HomePageBaoBanFragment.class);
        FragmentLayoutActivity activity = Robolectric.buildActivity(FragmentLayoutActivity.class, intent).setup().get();
        // The WebView is the second child of the swipe layout.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.swipeLayout)).getChildAt(1);
        // Loading happens after the server answers, so the test waits for the WebView's last
        // loaded URL.
        waitFor(() -> "http://localhost/pages/home-v2.html".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("http://localhost/pages/home-v2.html", SpUtils.getInstance().getString("spkeyhomepageurl", ""));

        // the home page itself stays; any other link opens the detail page
        assertEquals(true, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/pages/home-v2.html"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Any other link queues an intent for the detail page; the return value is not checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/news/9.html");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageDetailActivity.class.getName(), detail.getComponent().getClassName());
        HomePageDetailActivity page = Robolectric.buildActivity(HomePageDetailActivity.class, detail).setup().get();
        WebView detailWeb = (WebView) ((ViewGroup) page.findViewById(R.id.ll_webview_parent)).getChildAt(0);
        // The detail page loads the link it was given in its WebView, the first child of
        // ll_webview_parent.
        assertEquals("http://localhost/news/9.html", shadowOf(detailWeb).getLastLoadedUrl());
    }

    @Test
    public void messagePageShowsItsTitleAndGoesBack() {
        MainMessage message = Robolectric.buildActivity(MainMessage.class).setup().get();
        assertEquals(APP.mContext.getString(R.string.user_center_message), ((TextView) message.findViewById(R.id.tv_title)).getText().toString());
        // The back button finishes the message page.
        message.findViewById(R.id.img_btn_back).performClick();
        assertEquals(true, message.isFinishing());
    }
}

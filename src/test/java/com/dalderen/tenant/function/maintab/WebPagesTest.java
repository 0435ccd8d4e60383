/*
 * Checks two screens that show remote content: the bill page, whose address the server gives for
 * the logged-in account, and the headlines, whose channels appear as tabs. Both are hosted outside
 * the main screen.
 */
package com.dalderen.tenant.function.maintab;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.MainApi;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.function.maintab.activity.BillDetailActivity;
import com.dalderen.tenant.function.maintab.fragment.HeadlinesFrament;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bill page and the headlines. */
public class WebPagesTest extends MainScreenTestBase {

    @Test
    public void billPageLoadsTheAddressTheServerGivesTheAccount() {
        // The main screen is opened here only for the login state it sets; the bill screen is
        // built on its own.
        openMainScreen(menus(), "[]");
        Intent intent = new Intent(APP.mContext, BillDetailActivity.class).putExtra("title", "账单")
                .putExtra("requestUrl", MainApi.BILL_URL_PATH);
        BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) bill.findViewById(R.id.ll_webview_parent)).getChildAt(0);
        // The address comes in an answer, so the load is waited for.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The expected URL is the server's "zhangdan" home page with the account id appended, as
        // page?accountId=<id>.
        assertEquals(api.homePages.get("zhangdan") + "?accountId=" + account.accountId, shadowOf(web).getLastLoadedUrl());
        assertEquals("账单", ((TextView) bill.findViewById(R.id.tv_title)).getText().toString());

    }

    @Test
    public void headlinesShowATabPerChannel() {
        Intent intent = new Intent(APP.mContext, FragmentLayoutActivity.class).putExtra("fragment", HeadlinesFrament.class);
        FragmentLayoutActivity activity = Robolectric.buildActivity(FragmentLayoutActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.fragment_new_shop_tablayout);
        // Five channel tabs are expected, and the second one (index 1) is titled "科技".
        assertEquals(5, tabs.getTabCount());
        assertEquals("科技", tabs.getTabAt(1).getText().toString());
    }
}

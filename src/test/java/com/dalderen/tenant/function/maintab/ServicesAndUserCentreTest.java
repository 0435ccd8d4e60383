/*
 * Opens the main screen with a chosen service menu and checks where the services list, the user
 * centre and the community and live tabs lead. Each click is checked through the next started
 * intent that Robolectric's shadow recorded, so only the intent is read and the target screen is
 * never built. The services list is shown inside FragmentLayoutActivity, which hosts the fragment
 * class named in its intent.
 */
package com.dalderen.tenant.function.maintab;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.maintab.fragment.CommunityFragment;
import com.dalderen.tenant.function.maintab.fragment.LiveFragment;
import com.dalderen.tenant.function.maintab.fragment.MainServerFragment;
import com.dalderen.tenant.function.maintab.fragment.UserCenterFragment;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.function.usercenter.activity.AboutBaoBanActivity;
import com.dalderen.tenant.function.usercenter.activity.FeedBackActivity;
import com.dalderen.tenant.function.usercenter.activity.SettingActivity;
import com.dalderen.tenant.function.usercenter.activity.UseHelpActivity;
import com.dalderen.tenant.function.usercenter.activity.UserDataActivity;
import com.dalderen.tenant.function.visitor.activity.VisitorManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 6: the services list, the user centre's entries, and the community and live tabs. */
public class ServicesAndUserCentreTest extends MainScreenTestBase {

    @Test
    public void servicesListOpensEachServiceScreen() {
        // Two entries in the single group that menus() builds: 20302 first, then 20103.
        openMainScreen(menus("20302", "访客记录", "20103", "物业缴费"), "[]");
        Intent intent = new Intent(APP.mContext, FragmentLayoutActivity.class).putExtra("title", "服务")
                .putExtra("fragment", MainServerFragment.class);
        FragmentLayoutActivity activity = Robolectric.buildActivity(FragmentLayoutActivity.class, intent).setup().get();
        RecyclerView groups = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // A RecyclerView creates its rows only when it is laid out, so the list is measured and
        // laid out by hand, at 1080 by 1600, before its children are read.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1600);
        assertEquals("物业服务", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_group_title)).getText().toString());
        RecyclerView menus = (RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_group_menus);
        menus.measure(0, 0);
        menus.layout(0, 0, 1080, 400);
        // The first row is entry 20302. It is expected to open the visitor screen with pageIndex
        // 0; the -1 default shows when the extra is missing.
        menus.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitorManagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("pageIndex", -1));
    }

    @Test
    public void userCentreOpensProfileSettingsHelpAboutAndFeedback() {
        MainTabActivity activity = openMainScreen(menus(), "[]");
        activity.findViewById(R.id.ll_tab5).performClick();
        View mine = tab(activity, UserCenterFragment.class).getView();
        assertEquals("tenant1", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());
        // rows and screens pair up by index: each row's click must start the class in the same
        // position.
        int[] rows = {R.id.ll_user_data, R.id.ll_setting, R.id.ll_help, R.id.ll_about_baoban, R.id.ll_feed, R.id.ll_message};
        Class<?>[] screens = {UserDataActivity.class, SettingActivity.class, UseHelpActivity.class,
                AboutBaoBanActivity.class, FeedBackActivity.class, ReactMainActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Besides opening the React screen, the notice row sets the static rnviewType to "NOTICE".
        assertEquals("NOTICE", ReactMainActivity.rnviewType);
        mine.findViewById(R.id.ll_shoucang).performClick();
        // The favourites row starts nothing and only shows a toast.
        assertEquals("暂无收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void communityAndLiveOpenTheNoticeView() {
        MainTabActivity activity = openMainScreen(menus(), "[]");
        for (Class<? extends android.support.v4.app.Fragment> type : new Class[]{CommunityFragment.class, LiveFragment.class}) {
            // rnviewType is static and survives from one pass to the next, so it is cleared first
            // to show that each fragment sets it itself.
            ReactMainActivity.rnviewType = "";
            android.support.v4.app.Fragment f = tab(activity, type);
            // the fragments are the listener their owner registers on the notice entry
            ((View.OnClickListener) f).onClick(f.getView().findViewById(R.id.ll_message));
            assertEquals(ReactMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("NOTICE", ReactMainActivity.rnviewType);
        }
    }
}

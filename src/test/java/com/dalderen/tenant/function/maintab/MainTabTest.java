/*
 * Drives the main screen through openMainScreen and checks what it does once it is open: switching
 * tabs, asking for permissions only once, refreshing the unread count after a polling broadcast,
 * and the dialogs and downloads that server releases and notices lead to. Each test puts its
 * release or notices on the server through MainApi before it opens the screen, because the screen
 * sends its requests while it is being set up. Answers arrive asynchronously, so the tests wait
 * for them with waitFor instead of reading the result at once.
 */
package com.dalderen.tenant.function.maintab;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.MainApi;
import com.dalderen.tenant.base.Constant;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.maintab.fragment.UserCenterFragment;
import com.dalderen.tenant.function.property.bean.MessageCountBean;
import com.dalderen.tenant.function.usercenter.activity.AboutBaoBanActivity;
import com.dalderen.tenant.service.PollingService;
import com.dalderen.tenant.widgets.CantScrollViewpager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, its update and notice checks and the unread count. */
public class MainTabTest extends MainScreenTestBase {

    @Test
    public void mainScreenShowsTabsNoticesAndTheUnreadCount() {
        // Calling menus() with no arguments gives one service group with an empty menu list, and
        // the QR menu list is empty; these tests need only the screen's fixed tabs.
        MainTabActivity activity = openMainScreen(menus(), "[]");
        CantScrollViewpager pager = (CantScrollViewpager) activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());            // the pass card opens first
        // Tab 5 drives pager index 4, and the selected tab's label takes the colour #33b2b0.
        activity.findViewById(R.id.ll_tab5).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(Color.parseColor("#33b2b0"), ((TextView) activity.findViewById(R.id.tv_main_tab5)).getCurrentTextColor());

        // the missing permissions are asked for together once, not again each time the screen comes back
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // All three missing permissions go into a single request.
        assertEquals(3, asked.requestedPermissions.length);
        // Pausing and resuming runs onResume again. assertSame passes only if no newer request was
        // recorded, so the screen did not ask a second time.
        screen.pause().resume();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // two unread messages arrive; the polling service's broadcast refreshes the user centre
        api.addUnread(account.accountId, "billInfoCount");
        // One unread entry is added under each of two count keys, so the expected total is 2.
        api.addUnread(account.accountId, "sysInfoCount");
        // create() followed by a single startCommand (flags 0, startId 1) makes the service poll
        // once. Its answer comes back asynchronously, so the badge is waited for rather than read
        // at once.
        Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
        UserCenterFragment mine = tab(activity, UserCenterFragment.class);
        // The badge is matched by its prefix, so any text after the count does not matter.
        waitFor(() -> ((TextView) mine.getView().findViewById(R.id.tv_notify_count_wd)).getText().toString().startsWith("2"));
        // MessageCountBean is a shared singleton, so the total the poll stored can be read here
        // directly.
        assertEquals(2, MessageCountBean.getInstance().getTotalCount());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.view_main_notification).getVisibility());
    }

    @Test
    public void forcedUpdateDownloadsTheReleaseThatAboutThenOpens() throws Exception {
        // The release is marked mandatory by its last argument and is added before the screen
        // opens, so the version check made during setup finds it.
        server.api(MainApi.class).release("9.9", "新版本", "必须更新", true);
        MainTabActivity activity = openMainScreen(menus(), "[]");
        // The update dialog appears only after the version answer is handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // The view intent comes only after the download, so it is waited for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        File apk = new File(Constant.NEW_VERSION_FILE);
        // The server serves the release file as "tenant " plus the version. Reading those bytes
        // back from Constant.NEW_VERSION_FILE shows that the download landed at that path.
        assertEquals("tenant 9.9", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // About knows of the newer version and opens the same download
        AboutBaoBanActivity about = Robolectric.buildActivity(AboutBaoBanActivity.class).setup().get();
        // About is built after the main screen has learned of 9.9, so it shows the can-update
        // string.
        assertEquals(about.getString(R.string.about_can_update), ((TextView) about.findViewById(R.id.tv_new_version)).getText().toString());
        about.findViewById(R.id.ll_check_version).performClick();
        // Its click opens a URI that ends in the name of the file downloaded above.
        assertTrue(shadowOf(about).getNextStartedActivity().getData().toString().endsWith(apk.getName()));
    }

    @Test
    public void hotNoticeAndNewVersionOpenDialogs() {
        // The notice flagged true and the optional release are expected to give the two dialogs.
        // The notice flagged false goes to the pass card instead.
        server.api(MainApi.class).addNotice("停水通知", "明日停水", true);
        server.api(MainApi.class).release("9.9", "新版本", "修复问题", false);
        server.api(MainApi.class).addNotice("电梯检修", "周三检修", false);
        MainTabActivity activity = openMainScreen(menus(), "[]");
        // The test waits until at least two dialogs have been shown, then counts only those still
        // showing, so a dialog that was shown and then closed does not count.
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown += d.isShowing() ? 1 : 0;
        }
        assertEquals(2, shown);
        // the focus notice scrolls on the pass card
        View card = tab(activity, com.dalderen.tenant.function.maintab.fragment.PasscardFragment.class).getView();
        // The top box becomes visible only after the notice answer is handled. The lock in
        // openMainScreen holds that answer back until the card has its view.
        waitFor(() -> card.findViewById(R.id.fragment_passcard_topbox).getVisibility() == View.VISIBLE);
        com.gongwen.marqueen.MarqueeView marquee = (com.gongwen.marqueen.MarqueeView) card.findViewById(R.id.marqueeView);
        // The marquee's first child carries the title of the notice flagged false.
        assertEquals("电梯检修", ((TextView) marquee.getChildAt(0)).getText().toString());
    }
}

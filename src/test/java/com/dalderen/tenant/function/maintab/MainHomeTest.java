/*
 * Opens the main screen through MainScreenTestBase's openMainScreen with four menus given as code
 * and name pairs, switches to the home tab, and checks the project name, the two menu rows, and
 * the news slideshow with the read log that a click on a slide adds to. api and account come from
 * the base class.
 */
package com.dalderen.tenant.function.maintab;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.maintab.fragment.MainHomeFragment;
import com.dalderen.tenant.function.maintab.fragment.MainServerFragment;
import com.dalderen.tenant.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.tenant.widgets.SlideShowView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's project, menus, slideshow and news. */
public class MainHomeTest extends MainScreenTestBase {

    @Test
    public void homeTabShowsMenusAndNewsThatOpenTheirScreens() {
        MainTabActivity activity = openMainScreen(menus("20307", "邀请访客", "20103", "物业缴费", "20302", "访客记录", "20999", "园区导览"), "[]");
        activity.findViewById(R.id.ll_tab1).performClick();
        View home = tab(activity, MainHomeFragment.class).getView();
        // The project name "一号园区" is shown at the top of the home tab.
        assertEquals("一号园区", ((TextView) home.findViewById(R.id.tv_project)).getText().toString());

        // the first three menus and "more" in the first row, the rest below
        RecyclerView row1 = (RecyclerView) home.findViewById(R.id.recyclerViewMenu1);
        RecyclerView row2 = (RecyclerView) home.findViewById(R.id.recyclerViewMenu2);
        // With four menus, the first row holds three plus "more", 4 items, and the second row
        // holds the remaining one.
        assertEquals(4, row1.getAdapter().getItemCount());
        assertEquals(1, row2.getAdapter().getItemCount());
        row1.measure(0, 0);
        // Measuring and laying out the row makes it bind its items as child views.
        row1.layout(0, 0, 1080, 400);
        // The first item, code 20307, opens the visitor invitation screen.
        row1.getChildAt(0).performClick();
        assertEquals(InviteVisitorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row1.getChildAt(3).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentLayoutActivity.class.getName(), more.getComponent().getClassName());
        // "More" opens FragmentLayoutActivity carrying MainServerFragment in its "fragment" extra.
        assertEquals(MainServerFragment.class, more.getSerializableExtra("fragment"));

        // the slideshow shows the news placed on the home page; a slide opens its page and is logged
        SlideShowView slides = (SlideShowView) home.findViewById(R.id.slideView);
        // The slide comes from the server in the background, so the test waits until exactly one
        // view is present.
        waitFor(() -> slides.getViews().size() == 1);
        assertEquals(View.VISIBLE, slides.getVisibility());
        slides.getViews().get(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        // The slide's page address is passed to Html5Activity in the "webHtml" extra.
        assertEquals("http://localhost/news/1.html", page.getStringExtra("webHtml"));
        waitFor(() -> api.readLog.size() == 1);
        // The log entry is the account id, a space, then the news id "N1".
        assertEquals(account.accountId + " N1", api.readLog.get(0));
    }
}

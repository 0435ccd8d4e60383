/*
 * Checks the feedback screen. The text is confirmed through a popup, trimmed and sent under the
 * logged-in account; blank or short text is stopped before the popup opens.
 */
package com.dalderen.tenant.function.usercenter;

import android.content.Intent;
import android.widget.PopupWindow;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.usercenter.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackTest extends UserCentreTestBase {
    @Test
    public void sendsFeedbackAfterConfirming() {
        login();
        FeedBackActivity screen = start(FeedBackActivity.class, new Intent());
        // The surrounding spaces test trimming, since the saved text must have none.
        type(screen, R.id.edt_content, "  电梯门禁有时打不开  ");
        screen.findViewById(R.id.btn_confirm).performClick();
        // The confirm button only opens a popup; nothing is sent until the popup's own confirm is
        // clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitForToast("提交成功");
        assertEquals(1, userApi().feedback.size());
        // Each feedback entry holds the account id first and the text second.
        assertEquals(account.accountId, userApi().feedback.get(0)[0]);
        assertEquals("电梯门禁有时打不开", userApi().feedback.get(0)[1]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrShortFeedbackIsNotSent() {
        login();
        FeedBackActivity screen = start(FeedBackActivity.class, new Intent());
        // Blank text is stopped silently: no popup opens.
        type(screen, R.id.edt_content, "   ");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Three characters fall short of the five that the toast asks for.
        type(screen, R.id.edt_content, "打不开");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入至少5个字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(userApi().feedback.isEmpty());
    }
}

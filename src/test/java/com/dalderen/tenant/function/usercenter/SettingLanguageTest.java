/*
 * Checks the language screen and the settings screen. Choosing a language stores it locally at
 * once, restarts the main screen in a cleared task and reports the choice to the server
 * afterwards. The restarted main screen is built from the returned intent to check its label in
 * the new language. The logout test checks the cache flags the settings screen writes and the move
 * to the login screen.
 */
package com.dalderen.tenant.function.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.function.login.activity.LoginActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.usercenter.activity.LanguageSetActivity;
import com.dalderen.tenant.function.usercenter.activity.SettingActivity;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.cache.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingLanguageTest extends UserCentreTestBase {
    @Test
    public void choosesALanguageAndRestartsTheMainScreen() {
        login();
        // One entry is removed from the server's language list; the assertions below expect rb_ja
        // to stay hidden while rb_en and rb_zh show.
        userApi().languages.remove("15003");
        LanguageSetActivity screen = start(LanguageSetActivity.class, new Intent());
        // The buttons' visibility is set when the list arrives, so the test waits on it.
        waitFor(() -> screen.findViewById(R.id.rb_en).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rb_zh).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rb_ja).getVisibility());

        screen.findViewById(R.id.rb_en).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
        // The local choice is stored synchronously on confirm; the server's record is waited for
        // separately below.
        assertEquals("en", Store.getLanguageLocal(APP.mContext));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the restarted main screen replace the whole back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The server hears of the choice only after the restart has been started, so the test
        // polls for it.
        waitFor(() -> "15002".equals(userApi().chosenLanguage.get(account.accountId)));
        // The restarted main screen takes the account id from the cache, where the app's login puts it.
        ACache.get(APP.mContext).put("accId", account.accountId);
        assertEquals("Home", text(start(MainTabActivity.class, main), R.id.tv_main_tab1));

        // 中文 again brings the Chinese back. The screen checks the stored language once the list comes.
        LanguageSetActivity again = start(LanguageSetActivity.class, new Intent());
        waitFor(() -> ((RadioButton) again.findViewById(R.id.rb_en)).isChecked());
        again.findViewById(R.id.rb_zh).performClick();
        again.findViewById(R.id.btn_ok).performClick();
        // Switching back restores the "zh" setting and the Chinese tab label, and the server's
        // record follows.
        assertEquals("zh", Store.getLanguageLocal(APP.mContext));
        assertEquals("首页", text(start(MainTabActivity.class, shadowOf(again).getNextStartedActivity()), R.id.tv_main_tab1));
        waitFor(() -> "15001".equals(userApi().chosenLanguage.get(account.accountId)));
    }

    @Test
    public void logsOutToTheLoginScreen() {
        login();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // isLanding is set to true first, so the change to false on logout can be seen.
        cache.put("isLanding", "true");
        SettingActivity screen = start(SettingActivity.class, new Intent());
        screen.findViewById(R.id.img_msg_push).performClick();
        // The push toggle writes its state to the cache as a string.
        assertEquals("false", cache.getAsString("thumb"));

        screen.findViewById(R.id.btn_exit_account).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Logout runs only after the popup's confirm.
        popup.getContentView().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        assertEquals("false", cache.getAsString("isLanding"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

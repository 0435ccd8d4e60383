/*
 * Starts the launcher (WelcomeActivity) under Robolectric from different stored states and checks
 * which screen it opens after its pause; it also checks the guide pager and the splash page.
 * launch(accountId) puts that id (or null) into UserBean, builds the launcher, moves the main
 * looper's clock past the delay and returns the class name of the screen it started, requiring the
 * launcher to finish itself. Before each launch the tests write "isLanding1", "isLanding", "accId"
 * and "laningTime" into ACache, and those values pick the branch. server and waitFor are inherited
 * from AppTestBase.
 */
package com.dalderen.tenant.function.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.LoginApi;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.login.activity.GuidePageActivity;
import com.dalderen.tenant.function.login.activity.LoginActivity;
import com.dalderen.tenant.function.login.activity.WelcomeActivity;
import com.dalderen.tenant.function.login.activity.WelcomeSpActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.utils.cache.ACache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: guide on a first run, login without one, the main screen with one; and the splash page. */
public class LauncherTest extends AppTestBase {
    private ACache cache;

    @Before
    public void freshStart() {
        // A new ACache handle is taken on the application context before each test, and the tests
        // write the launcher's state through it.
        cache = ACache.get(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher as a new process does (no user in memory); returns the screen it opens after its pause. */
    private String launch() {
        return launch(null);
    }

    /** Starts the launcher with that user still in memory, as a process where the user logged in does. */
    private String launch(String accountId) {
        // Null models a cold start with no user restored; the third test passes the demo id to
        // model a process that still holds its login.
        UserBean.getInstance().setAccountId(accountId);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the virtual main-looper clock by 1600 ms so the launcher's delayed jump runs;
        // if it had not run, getNextStartedActivity would be null and the return line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertTrue(welcome.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageLeadsToLogin() {
        // With nothing written to the cache, the launcher opens the guide.
        assertEquals(GuidePageActivity.class.getName(), launch());
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        View start = guide.findViewById(R.id.btn_login);
        // The start button stays hidden until the pager shows index 2, the third page.
        assertFalse(start.isShown());
        ((ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(2);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutALoginTheLauncherOpensLoginAndWithOneTheMainScreenAfterARefresh() {
        // Setting "isLanding1" to "false" skips the guide, and with no "isLanding" stored the
        // launcher goes to login.
        cache.put("isLanding1", "false");
        assertEquals(LoginActivity.class.getName(), launch());

        // The fake server's demo account supplies the id that the cache must hold for a remembered
        // login.
        String demoId = server.api(Accounts.class).byLogin(LoginApi.DEMO_LOGIN).accountId;
        cache.put("isLanding", "true");
        cache.put("accId", demoId);
        // A timestamp of now makes the stored login recent.
        cache.put("laningTime", String.valueOf(System.currentTimeMillis()));
        assertEquals(MainTabActivity.class.getName(), launch());
        // After opening the main screen the launcher refreshes in the background; the wait ends
        // once the server holds a token for the demo account and the user table can be queried,
        // and only then is the restored phone checked.
        waitFor(() -> server.api(LoginApi.class).tokens.containsKey(demoId)
                && new DataHelper(RuntimeEnvironment.getApplication()).query(DataHelper.NEW_TABLE_USER));
        assertEquals(LoginApi.DEMO_PHONE, UserBean.getInstance().getMobilephone());

        // a login last seen more than a week ago asks for the password again
        cache.put("laningTime", String.valueOf(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        // 8L * 24 * 3600 * 1000 is 691,200,000 ms, so the stored time lies eight days back.
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void withTheUserStillInMemoryTheLauncherOpensTheMainScreenOrAfterALogoutTheLogin() {
        String demoId = server.api(Accounts.class).byLogin(LoginApi.DEMO_LOGIN).accountId;
        cache.put("isLanding1", "false");
        cache.put("isLanding", "true");
        cache.put("accId", demoId);
        cache.put("laningTime", String.valueOf(System.currentTimeMillis()));
        // With the user still in memory and "isLanding" true, the launcher opens the main screen.
        assertEquals(MainTabActivity.class.getName(), launch(demoId));
        cache.put("isLanding", "false");
        // Flipping "isLanding" to "false" sends the launcher to login even though UserBean still
        // holds the demo id.
        assertEquals(LoginActivity.class.getName(), launch(demoId));
    }

    @Test
    public void splashPageShowsItsAdAndMovesOnToTheMainScreen() {
        WelcomeSpActivity splash = Robolectric.buildActivity(WelcomeSpActivity.class).setup().get();
        // The text view shows the skip label from the string resources.
        assertEquals(splash.getString(R.string.login_splash_skip), ((TextView) splash.findViewById(R.id.tv)).getText().toString());
        assertTrue(splash.findViewById(R.id.welcome_sp).isShown());
        // Moving the clock 3100 ms ahead lets the splash timer fire, so the main screen is started
        // and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

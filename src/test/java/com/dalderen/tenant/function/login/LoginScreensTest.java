/*
 * Drives LoginActivity, RegisterCodeActivity and the screens reached from them the way a user
 * does, by typing into fields and clicking views while the fake server answers in the background.
 * type sets an EditText's text; next takes the next started intent and returns its class name, or
 * null if there is none; waitForNext waits until an intent is queued without removing it, so next
 * can still read it. The tests cover what a login stores and the door code on the main screen's
 * pass card, the housekeeper's route to work orders and complaints, the language switch, refusals
 * and links, and registration by invitation followed by a login.
 */
package com.dalderen.tenant.function.login;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.LoginApi;
import com.dalderen.tenant.backend.UserApi;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsListActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersNoticeDotItemActivity;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersNoticeItemBean;
import com.dalderen.tenant.function.login.activity.ForgetPwdCodeAvtivity;
import com.dalderen.tenant.function.login.activity.LoginActivity;
import com.dalderen.tenant.function.login.activity.RegisterCodeActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.maintab.fragment.MainServerFragment;
import com.dalderen.tenant.function.usercenter.activity.ClauseActivity;
import com.dalderen.tenant.utils.BarCode.SecretUtils;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.cache.Store;
import com.dalderen.tenant.utils.other.SpUtils;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen and the invitation registration screen, driven as a user does. */
public class LoginScreensTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call yields the following
     * one, or null when none is left.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void waitForNext(Activity activity) {
        // Peeks rather than takes, leaving the intent queued for next.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void accountAndPasswordOpenTheMainScreenWithTheUsersMenus() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_loginName, LoginApi.DEMO_LOGIN);
        type(login, R.id.edt_loginPsw, LoginApi.DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitForNext(login);
        assertEquals(MainTabActivity.class.getName(), next(login));
        // The cached account id must be the demo account's, and the stored menus must contain code
        // 20301.
        assertEquals(server.api(Accounts.class).byLogin(LoginApi.DEMO_LOGIN).accountId, ACache.get(login).getAsString("accId"));
        assertTrue(SpUtils.getInstance().getString("menus", "").contains("20301"));

        // the pass card of the main screen that opens carries the account's card in its door code
        Accounts.Account demo = server.api(Accounts.class).byLogin(LoginApi.DEMO_LOGIN);
        // The main screen is built only after the user row is stored and UserBean holds the card,
        // so the code it produces can be checked against that card.
        waitFor(() -> new DataHelper(login).query(DataHelper.NEW_TABLE_USER) && demo.cardId.equals(UserBean.getInstance().getQrId()));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.img_code).performClick();
        String code = shadowOf(main).getNextStartedActivity().getStringExtra("data");
        // The "data" extra is encrypted; decrypted, it must begin with "1001" followed by the card
        // id.
        assertTrue(SecretUtils.decryptStr(code).startsWith("1001" + demo.cardId));
    }

    @Test
    public void theHousekeeperReachesTheWorkOrdersAndComplaintsFromTheServicesList() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_loginName, LoginApi.KEEPER_LOGIN);
        type(login, R.id.edt_loginPsw, LoginApi.KEEPER_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitForNext(login);
        // Builds the main screen from the intent the login started, before the services list is
        // opened on its own.
        Robolectric.buildActivity(MainTabActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // FragmentLayoutActivity hosts the fragment class passed in the "fragment" extra.
        Intent intent = new Intent(login, FragmentLayoutActivity.class).putExtra("fragment", MainServerFragment.class);
        FragmentLayoutActivity services = Robolectric.buildActivity(FragmentLayoutActivity.class, intent).setup().get();
        RecyclerView groups = (RecyclerView) services.findViewById(R.id.recyclerView);
        // Measuring and laying out in a 1080 by 1600 box makes the RecyclerView bind its groups as
        // child views, which getChildAt reads.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1600);
        // The third group must be titled "管家服务"; its menu list is laid out the same way.
        View keeping = groups.getChildAt(2);
        assertEquals("管家服务", ((TextView) keeping.findViewById(R.id.tv_group_title)).getText().toString());
        RecyclerView menus = (RecyclerView) keeping.findViewById(R.id.rv_group_menus);
        menus.measure(0, 0);
        menus.layout(0, 0, 1080, 400);
        // The second menu opens the complaints list and the first opens the work-order projects.
        menus.getChildAt(1).performClick();
        assertEquals(ComplaintsListActivity.class.getName(), next(services));
        menus.getChildAt(0).performClick();
        Intent orders = shadowOf(services).getNextStartedActivity();
        assertEquals(OrdersNoticeDotItemActivity.class.getName(), orders.getComponent().getClassName());

        // the project it keeps house in, with the rights to dispatch and take
        OrdersNoticeDotItemActivity projects = Robolectric.buildActivity(OrdersNoticeDotItemActivity.class, orders).setup().get();
        ListView list = projects.findViewById(android.R.id.list);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the count is read from the
        // wrapped adapter; the wait ends when the server's single project has arrived.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Row 0 is built straight from the adapter, and its ll_wait view is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_wait).performClick();
        OrdersNoticeItemBean project = (OrdersNoticeItemBean) shadowOf(projects).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("p1", project.getProjectId());
        // The project handed on must be "p1", with both pd and jd set to "1".
        assertEquals("1", project.getPd());
        assertEquals("1", project.getJd());
    }

    @Test
    public void aLanguageTickedOnTheLoginScreenShowsAtOnceAndIsSavedAtLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Clicking the English checkbox switches the language; idling the main looper runs the
        // work it queued.
        controller.get().findViewById(R.id.language_cb_en).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is fetched again from the controller after idling, and the label and
        // checkbox are read from it.
        LoginActivity login = controller.get();
        assertEquals("en", Store.getLanguageLocal(login));
        // The login button now carries the English label.
        assertEquals("Log in", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.language_cb_en)).isChecked());
        type(login, R.id.edt_loginName, LoginApi.DEMO_LOGIN);
        type(login, R.id.edt_loginPsw, LoginApi.DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        String demoId = server.api(Accounts.class).byLogin(LoginApi.DEMO_LOGIN).accountId;
        // The login sends the chosen language to the server; the wait ends once the server has
        // recorded "15002" for the demo account.
        waitFor(() -> "15002".equals(server.api(UserApi.class).chosenLanguage.get(demoId)));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefusedAndTheLinksOpenTheirScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String tooltip = login.getString(R.string.login_error_tooltip);
        type(login, R.id.edt_loginName, LoginApi.DEMO_LOGIN);
        // With the password empty, the tooltip toast appears at once, before any request is made.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(tooltip, ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_loginPsw, "wrongpass1");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is refused asynchronously, so the test waits for a second toast with
        // the same tooltip text.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals(tooltip, ShadowToast.getTextOfLatestToast());
        // No screen was started by either failed attempt.
        assertNull(next(login));

        // The forgotten-password and register links each start their own screen.
        login.findViewById(R.id.tv_forget_psw).performClick();
        assertEquals(ForgetPwdCodeAvtivity.class.getName(), next(login));
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterCodeActivity.class.getName(), next(login));
    }

    @Test
    public void invitationRegistersANewAccountThatThenLogsIn() {
        String phone = "13911112222";
        String invitation = server.api(LoginApi.class).invite(phone, "lisi", "P002", "东区园区");
        // The invitation reaches the screen in the "code" extra.
        RegisterCodeActivity screen = Robolectric.buildActivity(RegisterCodeActivity.class,
                new Intent().putExtra("code", invitation)).setup().get();
        TextView phoneView = screen.findViewById(R.id.tv_phone);
        // The screen looks up the invitation and shows its phone; the wait ends when the text
        // matches.
        waitFor(() -> phone.equals(phoneView.getText().toString()));
        screen.findViewById(R.id.tv_send_message).performClick();
        // The code is kept on the server before its answer reaches the app: the answer's toast is
        // waited for too, or it could come after (and hide) the toast of the wrong code below.
        waitFor(() -> server.api(Accounts.class).lastCode(phone) != null
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.api(Accounts.class).lastCode(phone);
        // A wrong code is entered first, chosen the same way as in the presenter test, and must be
        // refused.
        type(screen, R.id.edt_message_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_next_step).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.edt_message_code, code);
        screen.findViewById(R.id.btn_next_step).performClick();
        View passwords = screen.findViewById(R.id.ll_input_psw);
        // The password fields appear only after the correct code passes.
        waitFor(passwords::isShown);

        type(screen, R.id.edt_psw1, "abcd1234");
        // Passwords that differ by one character are refused at once with a toast, without a
        // request.
        type(screen, R.id.edt_psw2, "abcd1235");
        screen.findViewById(R.id.btn_next_step).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_psw2, "abcd1234");
        screen.findViewById(R.id.btn_next_step).performClick();
        waitForNext(screen);
        // Registration with matching passwords opens the main screen.
        assertEquals(MainTabActivity.class.getName(), next(screen));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen comes up with the registered phone already filled in as the login name.
        assertEquals(phone, ((EditText) login.findViewById(R.id.edt_loginName)).getText().toString());
        type(login, R.id.edt_loginPsw, "abcd1234");
        login.findViewById(R.id.btn_login).performClick();
        waitForNext(login);
        assertEquals(MainTabActivity.class.getName(), next(login));

        // The terms link on the registration screen opens the clause screen.
        screen.findViewById(R.id.tv_xieyi).performClick();
        assertEquals(ClauseActivity.class.getName(), next(screen));
    }
}

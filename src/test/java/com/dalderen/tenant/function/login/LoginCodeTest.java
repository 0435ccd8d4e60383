/*
 * Walks LoginCodePresenter's invitation flow against the fake server: look up the invited phone,
 * send a code, check it, then register a new account or log an existing one in. Each presenter
 * call answers through one of the view callbacks, which writes a tagged string into outcome;
 * step() clears it, runs the call and waits, so steps run one at a time. The server's lastCode
 * supplies the code that was sent, and loggedAccount reads the account field of the newest entry
 * in the login log cached under PublicNetRequest.LOG_CACHE_KEY. The refusal test ends by requiring
 * that no account exists for the new phone.
 */
package com.dalderen.tenant.function.login;

import android.app.Activity;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.LoginApi;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.PublicNetRequest;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.function.login.model.LoginAccountModel;
import com.dalderen.tenant.function.login.presenter.LoginCodePresenter;
import com.dalderen.tenant.utils.cache.ACache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invitation steps of the registration screen, through its presenter as RegisterCodeActivity calls it. */
public class LoginCodeTest extends AppTestBase {
    /**
     * The phone has no account on the server, so it drives the registration path; the last test
     * checks that no account is created for it.
     */
    private static final String NEW_PHONE = "13911112222";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String outcome;

    private final LoginContract.MCodeView view = new LoginContract.MCodeView() {
        public void onGetPhoneNumByCodeSuccess(String phone) { outcome = "phone:" + phone; }
        public void onGetPhoneNumByCodeFaild(String msg) { outcome = "failed:" + msg; }
        public void onSendCodeInvicationSuccess() { outcome = "sent"; }
        public void onSendCodeInvicationFaild(String msg) { outcome = "failed:" + msg; }
        // isNew separates new from existing phones; only the name is recorded and head is ignored.
        public void onTestCodeInvicationSuccess(boolean isNew, String head, String name) { outcome = (isNew ? "new:" : "exists:") + name; }
        public void onTestCodeInvicationFaild(String msg) { outcome = "failed:" + msg; }
        public void onDoLoginSuccess() { outcome = "logged in"; }
        public void onDoLoginFaild(String msg) { outcome = "failed:" + msg; }
        public void onDoRegisterSuccess() { outcome = "registered"; }
        public void onDoRegisterFaild(String msg) { outcome = "failed:" + msg; }
        public BasePresenter getPresenter(BaseView v, Activity a) { return null; }
    };

    /**
     * One presenter serves every step of a test, so a check passed in testCodeInvitation carries
     * over to the later doRegister or doLogin; the last test shows both are refused without it.
     */
    private final LoginCodePresenter presenter = new LoginCodePresenter(view, activity);

    private String step(Runnable call) {
        // Clearing outcome first stops the previous step's result from ending the wait at once.
        outcome = null;
        call.run();
        waitFor(() -> outcome != null);
        return outcome;
    }

    /** Looks the invitation's phone up, has a code sent and checks it, as the screen's first step does. */
    private String verify(String invitation, String phone) {
        assertEquals("phone:" + phone, step(() -> presenter.getPhoneNumByCode(invitation)));
        assertEquals("sent", step(() -> presenter.sendCodeInvitation(phone)));
        // The code is read from the server's record, so no message has to be received.
        String code = server.api(Accounts.class).lastCode(phone);
        return step(() -> presenter.testCodeInvitation(phone, invitation, code));
    }

    /** The account that the login log's newest entry names. */
    private String loggedAccount() {
        try {
            JSONArray log = new JSONArray(ACache.get(activity).getAsString(PublicNetRequest.LOG_CACHE_KEY));
            // Takes the last element, the newest entry; a parse failure turns into an
            // AssertionError and fails the test.
            return log.getJSONObject(log.length() - 1).getString("account");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private String login(String name, String password) {
        final String[] result = new String[1];
        // Goes through LoginAccountModel directly, without a presenter, to show the new password
        // works.
        new LoginAccountModel().doLogin(name, password, new OnBaseModelListener<JSONObject, String>() {
            public void onSuccess(JSONObject json) { result[0] = "ok"; }
            public void onFaild(String msg) { result[0] = "failed:" + msg; }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void invitedNewPhoneRegistersAndThenLogsInWithItsPassword() {
        String invitation = server.api(LoginApi.class).invite(NEW_PHONE, "lisi", "P002", "东区园区");
        assertEquals("new:lisi", verify(invitation, NEW_PHONE));
        // After the checks succeed, registering sets the name "lisi" and the password "abcd1234",
        // and the login log's newest entry names the phone.
        assertEquals("registered", step(() -> presenter.doRegister(NEW_PHONE, invitation, "", "lisi", "abcd1234")));
        assertEquals(NEW_PHONE, loggedAccount());

        Accounts.Account account = server.api(Accounts.class).byLogin("lisi");
        assertEquals(NEW_PHONE, account.phone);
        assertEquals(account.accountId, ACache.get(activity).getAsString("accId"));
        // The new account's profile lists the park named in the invitation.
        assertTrue(account.profile.get("project").toString().contains("东区园区"));
        // Both the phone and the login name "lisi" log in with the new password.
        assertEquals("ok", login(NEW_PHONE, "abcd1234"));
        assertEquals("ok", login("lisi", "abcd1234"));
    }

    @Test
    public void invitedAccountLogsInWithTheInvitationAndJoinsItsPark() {
        String invitation = server.api(LoginApi.class).invite(LoginApi.DEMO_PHONE, "演示租户", "P003", "西区园区");
        assertEquals("exists:演示租户", verify(invitation, LoginApi.DEMO_PHONE)); // the person's name
        // An existing phone logs in with the invitation alone, without a password.
        assertEquals("logged in", step(() -> presenter.doLogin(LoginApi.DEMO_PHONE, invitation)));
        assertEquals(LoginApi.DEMO_PHONE, loggedAccount());
        Accounts.Account demo = server.api(Accounts.class).byLogin(LoginApi.DEMO_LOGIN);
        assertEquals(demo.accountId, ACache.get(activity).getAsString("accId"));
        // The invitation adds its park to the demo account's profile.
        assertTrue(demo.profile.get("project").toString().contains("西区园区"));
        // an invitation is used once
        assertEquals("failed:邀请码无效", step(() -> presenter.doLogin(LoginApi.DEMO_PHONE, invitation)));
        // After the refused second use, the log's newest entry still names the phone.
        assertEquals(LoginApi.DEMO_PHONE, loggedAccount());
    }

    @Test
    public void unknownInvitationBadPhoneWrongCodeAndUncheckedStepsAreRefused() {
        // An invitation the server never issued is refused at the lookup.
        assertEquals("failed:邀请码无效", step(() -> presenter.getPhoneNumByCode("Zz12345x")));
        // A seven-digit number fails the phone format check before any code is sent.
        assertEquals("failed:手机号码格式有误", step(() -> presenter.sendCodeInvitation("1391111")));

        String invitation = server.api(LoginApi.class).invite(NEW_PHONE, "lisi", "P002", "东区园区");
        // Registering before testCodeInvitation has succeeded is refused.
        assertEquals("failed:请先验证手机号", step(() -> presenter.doRegister(NEW_PHONE, invitation, "", "lisi", "abcd1234")));
        assertEquals(NEW_PHONE, loggedAccount());
        assertEquals("sent", step(() -> presenter.sendCodeInvitation(NEW_PHONE)));
        String code = server.api(Accounts.class).lastCode(NEW_PHONE);
        // Picks a code that is surely wrong: "111111" if the real code is "000000", otherwise
        // "000000"; for example, a real code of "482913" gives "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("failed:验证码错误", step(() -> presenter.testCodeInvitation(NEW_PHONE, invitation, wrong)));
        // The right code with a phone other than the invited one is refused as not matching the
        // invitation.
        assertEquals("failed:手机号与邀请码不符", step(() -> presenter.testCodeInvitation("13700001111", invitation, code)));
        // After only failed checks, logging in with the invitation is still refused.
        assertEquals("failed:请先验证手机号", step(() -> presenter.doLogin(NEW_PHONE, invitation)));
        // None of the refused steps created an account for the new phone.
        assertEquals(null, server.api(Accounts.class).byLogin(NEW_PHONE));
    }
}

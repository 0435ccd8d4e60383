/*
 * Robolectric tests for password recovery: ask for a text code, enter it, choose a new password,
 * then log in through the app's login model. `askCode` fills in the phone and taps send without
 * waiting, so callers wait for the toast that follows. `login` calls `LoginAccountModel.doLogin`
 * and blocks until one of its callbacks sets the outcome. The demo account under `PHONE` is used
 * throughout, and its password changes only in the first test.
 */
package com.dalderen.tenant.function.login;

import android.content.Intent;
import android.widget.EditText;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.LoginApi;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.login.activity.ForgetPwdCodeAvtivity;
import com.dalderen.tenant.function.login.activity.NewPasswordActivity;
import com.dalderen.tenant.function.login.model.LoginAccountModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends AppTestBase {
    /**
     * `byLogin(PHONE)` finds this account on the test server.
     */
    private static final String PHONE = LoginApi.DEMO_PHONE;

    /** Logs in through the app's model: "ok:<accountId>" or "failed:<message>". */
    private String login(String name, String password) {
        // A one-element array carries the outcome out of the anonymous callback, and `waitFor`
        // polls until either callback has set it.
        final String[] outcome = new String[1];
        new LoginAccountModel().doLogin(name, password, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject json) {
                // `optString` gives an empty string when "accountId" is missing, so the result
                // would then read "ok:".
                outcome[0] = "ok:" + json.optString("accountId");
            }

            @Override
            public void onFaild(String msg) {
                outcome[0] = "failed:" + msg;
            }
        });
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private ForgetPwdCodeAvtivity askCode(String phone) {
        ForgetPwdCodeAvtivity screen = Robolectric.buildActivity(ForgetPwdCodeAvtivity.class).setup().get();
        type(screen, R.id.edt_phone, phone);
        screen.findViewById(R.id.tv_send_message).performClick();
        return screen;
    }

    @Test
    public void newPasswordFromTheTextCodeLogsInAndTheOldNoLonger() {
        ForgetPwdCodeAvtivity screen = askCode(PHONE);
        waitForToast(screen.getString(R.string.forgetpwd_send_success));
        // Reads the code the server issued for this phone, as the user would read it from the text
        // message.
        type(screen, R.id.edt_message_code, server.api(Accounts.class).lastCode(PHONE));
        screen.findViewById(R.id.btn_next_step).performClick();
        // Checking the code is asynchronous. `peek` only looks, while the next call takes the
        // intent.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The code screen closes itself once it has handed over to the new-password screen.
        assertTrue(screen.isFinishing());

        NewPasswordActivity newPwd = Robolectric.buildActivity(NewPasswordActivity.class, next).setup().get();
        type(newPwd, R.id.edt_new_psw1, "newpass88");
        type(newPwd, R.id.edt_new_psw2, "newpass88");
        newPwd.findViewById(R.id.btn_next_step).performClick();
        waitForToast(newPwd.getString(R.string.newpwd_success));
        assertTrue(newPwd.isFinishing());

        String demoId = server.api(Accounts.class).byLogin(PHONE).accountId;
        assertEquals("ok:" + demoId, login(PHONE, "newpass88"));
        // After the reset, the old demo password is refused with the server's message.
        assertEquals("failed:账号或密码错误", login(PHONE, LoginApi.DEMO_PASSWORD));
    }

    @Test
    public void badPhoneEmptyOrWrongCodeAndUnknownPhoneAreRefused() {
        // Seven digits are refused on the screen itself, so the toast is there at once and no code
        // is issued.
        ForgetPwdCodeAvtivity screen = askCode("1380000");
        assertEquals(screen.getString(R.string.forgetpwd_right_phone), ShadowToast.getTextOfLatestToast());
        assertNull(server.api(Accounts.class).lastCode("1380000"));

        // A well-formed but unregistered number reaches the server, which refuses it and issues no
        // code.
        askCode("13912345678");
        waitForToast("该手机号未注册");
        assertNull(server.api(Accounts.class).lastCode("13912345678"));

        screen = askCode(PHONE);
        waitForToast(screen.getString(R.string.forgetpwd_send_success));
        // An empty code is refused locally, before any server call.
        screen.findViewById(R.id.btn_next_step).performClick();
        assertEquals(screen.getString(R.string.forgetpwd_please_input_vcode), ShadowToast.getTextOfLatestToast());
        String code = server.api(Accounts.class).lastCode(PHONE);
        // Types a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(screen, R.id.edt_message_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_next_step).performClick();
        waitForToast("验证码错误");
        // A wrong code starts no next screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void newPasswordMustBeEightToTwentyLettersOrDigitsTypedTwice() {
        // The new-password screen needs only the "loginName" extra.
        Intent intent = new Intent().putExtra("loginName", PHONE);
        NewPasswordActivity screen = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
        // Each entry is first field, second field, expected toast. "abc 12345" has nine
        // characters, so it passes the length check and fails on the space, which shows that
        // length is checked before characters.
        String[][] refused = {{"", "", screen.getString(R.string.login_password_placeholder)},
                {"abc123", "abc123", "密码长度不能少于8位"}, {"abc 12345", "abc 12345", "请输入8-20位数字或字母"},
                {"abcd1234", "abcd1235", "两次密码输入不一致"}};
        for (String[] r : refused) {
            type(screen, R.id.edt_new_psw1, r[0]);
            type(screen, R.id.edt_new_psw2, r[1]);
            screen.findViewById(R.id.btn_next_step).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts changed the password, because the demo password still logs
        // in.
        assertEquals("ok:" + server.api(Accounts.class).byLogin(PHONE).accountId, login(PHONE, LoginApi.DEMO_PASSWORD));
    }
}

/*
 * Exercises the password and phone change screens of the user centre, for an account logged in
 * before each test. Rules checked on the screen itself show their toast as the button is clicked.
 * Answers from the backend arrive later and are waited for by their toast text. Verification codes
 * are read from the backend's record of the last code sent to each number. The account's fields
 * are read back to see what the server stored.
 */
package com.dalderen.tenant.function.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.usercenter.activity.ModifyPassWordActivity;
import com.dalderen.tenant.function.usercenter.activity.ModifyPhoneActivity;
import com.dalderen.tenant.utils.other.MacConfirm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSafetyTest extends UserCentreTestBase {
    @Before
    public void setUp() {
        login();
    }

    @Test
    public void changesThePassword() {
        ModifyPassWordActivity screen = start(ModifyPassWordActivity.class, new Intent());
        type(screen, R.id.edt_old_psw, "oldpass123");
        type(screen, R.id.edt_new_psw1, "newpass456");
        type(screen, R.id.edt_new_psw2, "newpass456");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitForToast("修改密码成功");
        // The backend keeps the MD5 hash of the password, so the new one is compared in hashed
        // form.
        assertEquals(MacConfirm.MD5("newpass456"), account.password);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordRules() {
        ModifyPassWordActivity screen = start(ModifyPassWordActivity.class, new Intent());
        String[][] cases = {
                {"", "newpass456", "newpass456", "原密码不能为空"},
                {"oldpass123", "short1", "short1", "新密码不能少于8位"},
                {"oldpass123", "newpass456", "newpass789", "两次密码输入不一致"},
                {"oldpass123", "new_pass456", "new_pass456", "请输入8-20位数字或字母"},
        };
        // Each case breaks one rule and is refused on the screen, so its toast is read right after
        // the click with no wait.
        for (String[] c : cases) {
            type(screen, R.id.edt_old_psw, c[0]);
            type(screen, R.id.edt_new_psw1, c[1]);
            type(screen, R.id.edt_new_psw2, c[2]);
            screen.findViewById(R.id.btn_confirm).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // a wrong old password goes to the server, which refuses it
        type(screen, R.id.edt_old_psw, "wrongpass1");
        type(screen, R.id.edt_new_psw1, "newpass456");
        type(screen, R.id.edt_new_psw2, "newpass456");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitForToast("原密码错误");
        // The refused change leaves the stored hash of the old password in place.
        assertEquals(MacConfirm.MD5("oldpass123"), account.password);
    }

    @Test
    public void changesThePhoneInTwoSteps() {
        Accounts accounts = server.api(Accounts.class);
        // type true opens the step that confirms the current number, already filled in from the
        // account.
        ModifyPhoneActivity first = start(ModifyPhoneActivity.class, new Intent().putExtra("type", true));
        assertEquals("13800000001", text(first, R.id.edt_phopne));
        first.findViewById(R.id.tv_send_message).performClick();
        waitForToast("验证码已发送");
        // The code typed is the one the backend recorded as sent to the current number.
        type(first, R.id.edt_code, accounts.lastCode("13800000001"));
        first.findViewById(R.id.btn_next).performClick();
        waitFor(first::isFinishing);

        Intent next = shadowOf(first).getNextStartedActivity();
        // The second step is started from the intent that the first step launched.
        ModifyPhoneActivity second = start(ModifyPhoneActivity.class, next);
        type(second, R.id.edt_phopne, "13900000002");
        // The first step's toast has the same text: wait for the toast of this sending.
        int toasts = ShadowToast.shownToastCount();
        second.findViewById(R.id.tv_send_message).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(second, R.id.edt_code, accounts.lastCode("13900000002"));
        second.findViewById(R.id.btn_next).performClick();
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.newpwd_success));
        assertEquals("13900000002", account.phone);
        // Both the backend account and the in-app user record take the new number.
        assertEquals("13900000002", UserBean.getInstance().getMobilephone());
    }

    @Test
    public void phoneRules() {
        Accounts accounts = server.api(Accounts.class);
        ModifyPhoneActivity first = start(ModifyPhoneActivity.class, new Intent().putExtra("type", true));
        // the code must be the one sent
        first.findViewById(R.id.tv_send_message).performClick();
        waitForToast("验证码已发送");
        // Whichever of two fixed codes differs from the one sent is typed, so the code is certain
        // to be wrong.
        type(first, R.id.edt_code, "000000".equals(accounts.lastCode("13800000001")) ? "111111" : "000000");
        first.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码错误");

        // type false opens the new-number step directly.
        Activity second = start(ModifyPhoneActivity.class, new Intent().putExtra("type", false));
        // a bad number is refused before anything is sent
        type(second, R.id.edt_phopne, "1390000");
        second.findViewById(R.id.tv_send_message).performClick();
        assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
        // No code was recorded for the number, so nothing was sent.
        assertNull(accounts.lastCode("1390000"));
        // a number another account uses gets no code
        accounts.add("other", "13700000003", MacConfirm.MD5("x12345678"));
        type(second, R.id.edt_phopne, "13700000003");
        second.findViewById(R.id.tv_send_message).performClick();
        waitForToast("该手机号已注册");
        assertNull(accounts.lastCode("13700000003"));
        // the new number is bound only with the code sent to it
        type(second, R.id.edt_phopne, "13900000002");
        second.findViewById(R.id.tv_send_message).performClick();
        waitForToast("验证码已发送");
        type(second, R.id.edt_code, "000000".equals(accounts.lastCode("13900000002")) ? "111111" : "000000");
        second.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码错误");
        // The failed binding leaves the account on its first number.
        assertEquals("13800000001", account.phone);
        // once the countdown is over, another code may be asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(second.findViewById(R.id.tv_send_message).isEnabled());
    }
}

/*
 * Checks changing the login name from the account safety screen. The name typed into the dialog is
 * first checked on the spot for letters and digits, then by the server for uniqueness. Only an
 * accepted name updates the screen, the server account and UserBean.
 */
package com.dalderen.tenant.function.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.usercenter.activity.AccountSafetyActivity;
import com.dalderen.tenant.utils.other.MacConfirm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LoginNameTest extends UserCentreTestBase {
    @Test
    public void changesTheLoginNameWithItsRules() {
        login();
        // A second account holds taken01 so the server has a name to refuse.
        server.api(Accounts.class).add("taken01", "13700000009", MacConfirm.MD5("x12345678"));
        AccountSafetyActivity screen = start(AccountSafetyActivity.class, new Intent());
        assertEquals("13800000001", text(screen, R.id.tv_account_phone));
        screen.findViewById(R.id.ll_modify_login_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edt_dialog);

        name.setText("new name");
        dialog.findViewById(R.id.btn_set_popwindow_confirm).performClick();
        // The space is refused on the spot: the toast is read without waiting.
        assertEquals("请输入字母或数字", ShadowToast.getTextOfLatestToast());
        name.setText("taken01");
        dialog.findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitForToast("登录名已被使用");
        // The refused name leaves the account's login name unchanged.
        assertEquals("tenant01", account.loginName);

        name.setText("newname01");
        dialog.findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(() -> "newname01".equals(text(screen, R.id.tv_login_name)));
        assertEquals("newname01", account.loginName);
        assertEquals("newname01", UserBean.getInstance().getLoginId());
    }
}

/*
 * Checks two screens. The company detail screen loads a company by the id in its "data" extra and
 * shows its fields, or the server's error. The sex picker dialog returns the chosen sex as a
 * string result.
 */
package com.dalderen.tenant.function.usercenter;

import android.app.Activity;
import android.content.Intent;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.UserApi;
import com.dalderen.tenant.function.usercenter.activity.ChoiceSexDialogActivity;
import com.dalderen.tenant.function.usercenter.activity.CompanyDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends UserCentreTestBase {
    @Test
    public void showsTheCompanyAndTheChosenSex() {
        login();
        UserApi.Company company = userApi().addCompany(account, "达德科技", "深圳", "南山区科技园1号", "0755-12345678");
        Activity detail = start(CompanyDetailActivity.class, new Intent().putExtra("data", company.companyId));
        waitFor(() -> text(detail, R.id.tv_company_name).equals("达德科技"));
        assertEquals("深圳", text(detail, R.id.tv_company_city));
        assertEquals("南山区科技园1号", text(detail, R.id.tv_company_address));
        assertEquals("0755-12345678", text(detail, R.id.tv_company_phone));

        // the sex picker starts on the stored choice (1: man) and returns the one picked
        Activity sex = start(ChoiceSexDialogActivity.class, new Intent().putExtra("data", 1).putExtra("type", true));
        // Clicking the other button before confirming makes the result differ from the starting
        // choice.
        sex.findViewById(R.id.rb_dialog_ms).performClick();
        sex.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sex).getResultCode());
        assertEquals("女", shadowOf(sex).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void unknownCompanyShowsTheServersMessage() {
        login();
        // No company has this id, so the server's error message is shown and the name field stays
        // empty.
        Activity detail = start(CompanyDetailActivity.class, new Intent().putExtra("data", "404"));
        waitFor(() -> "公司不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(detail, R.id.tv_company_name));
    }
}

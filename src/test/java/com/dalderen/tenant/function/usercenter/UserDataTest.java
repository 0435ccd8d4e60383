/*
 * Checks the user data screen. It lists the companies held in UserBean, uploads a head picture
 * returned by the picture picker, saves a sex returned by the sex picker once the server accepts
 * it, and opens a company's detail. Each picker is answered with receiveResult instead of being
 * run. The server's stored profile is checked after each change.
 */
package com.dalderen.tenant.function.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.UserApi;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.usercenter.activity.ChoiceSexDialogActivity;
import com.dalderen.tenant.function.usercenter.activity.CompanyDetailActivity;
import com.dalderen.tenant.function.usercenter.activity.SelectPricturesDialogActivity;
import com.dalderen.tenant.function.usercenter.activity.UserDataActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDataTest extends UserCentreTestBase {
    @Test
    public void changesHeadAndSexAndOpensACompany() throws Exception {
        login();
        UserApi.Company company = userApi().addCompany(account, "达德科技", "深圳", "科技园1号", "0755-1");
        // The screen reads its companies from UserBean, so the server profile's companies JSON is
        // copied there as a string.
        UserBean.getInstance().setCompanies(account.profile.get("companies").toString());
        // Sex starts as 男 so the picker's starting value can be checked.
        UserBean.getInstance().setSex("男");
        UserDataActivity screen = start(UserDataActivity.class, new Intent());
        ListView companies = (ListView) screen.findViewById(R.id.listView_company);
        assertEquals(1, companies.getAdapter().getCount());

        // head picture: the picker hands back a picture file, which is uploaded
        screen.findViewById(R.id.ll_user_header).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPricturesDialogActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(screen.getFilesDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A few bytes are written so the picker's result points at a real, non-empty file.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForToast("上传头像成功");
        // The server stores the upload under files/head/, while UserBean keeps the local file's
        // path.
        assertTrue(account.profile.get("headPath").getAsString().startsWith("files/head/"));
        assertEquals(picture.getPath(), UserBean.getInstance().getHeadPath());

        // sex: the picker starts on 男 (1) and its choice is saved once the server takes it
        screen.findViewById(R.id.ll_user_sex).performClick();
        Intent sex = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChoiceSexDialogActivity.class.getName(), sex.getComponent().getClassName());
        // 男 is handed to the picker as 1.
        assertEquals(1, sex.getIntExtra("data", 0));
        shadowOf(screen).receiveResult(sex, Activity.RESULT_OK, new Intent().putExtra("data", "女"));
        // The label and the profile are checked only after the success toast, because the change
        // is saved once the server answers.
        waitForToast("修改成功");
        assertEquals("女", text(screen, R.id.tv_user_sex));
        assertEquals("女", account.profile.get("sex").getAsString());

        // A company click passes the company's id as a String extra.
        companies.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(company.companyId, detail.getStringExtra("data"));
    }
}

/*
 * Fills in and submits the screen for a new property service request as a tenant logged in through
 * PropertyTestBase, then checks what the server stored or which message refused the request. The
 * pickers are never run: pick clicks a row, checks which screen the click would start and feeds
 * the answer straight back as its result. open returns only after the address list has loaded,
 * because the form's address and contact come from that list. api().services holds each request
 * that reaches the server.
 */
package com.dalderen.tenant.function.property;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.ImagePagerActivity;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.function.property.activity.CreatePropertyServeActivity;
import com.dalderen.tenant.function.property.activity.DialogItmeActivity;
import com.dalderen.tenant.function.property.activity.SelectPropertyTimeActivity;
import com.dalderen.tenant.function.usercenter.activity.SelectPricturesDialogActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreatePropertyServeTest extends PropertyTestBase {

    /** Clicks a view and answers the screen it opens with data, as that screen would. */
    private Intent pick(Activity activity, int id, Class<?> expected, Intent data) {
        activity.findViewById(id).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // receiveResult looks up the request code of the started intent, so the answer reaches
        // onActivityResult as it would from a real picker.
        shadow.receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    private CreatePropertyServeActivity open() {
        CreatePropertyServeActivity activity = Robolectric.buildActivity(CreatePropertyServeActivity.class).setup().get();
        // The address list has come when its progress dialog closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void requestWithAPictureIsStoredWithIt() throws Exception {
        login();
        CreatePropertyServeActivity activity = open();
        // The first project's address and the contact name fill the form as soon as the list
        // arrives.
        assertEquals("滨江路88号  大德人大厦", text(activity, R.id.tv_select_address));
        assertEquals("李娜", text(activity, R.id.edt_name));

        // The type answer travels as an AddressBean. Its type name is what the request stores as
        // billType.
        Intent typeData = new Intent().putExtra("AddressBean", new AddressBean("1", "保洁类", ""));
        Intent typePicker = pick(activity, R.id.ll_serve_type, DialogItmeActivity.class, typeData);
        // The type picker receives its title in the "name" extra.
        assertEquals("选择服务单类型", typePicker.getStringExtra("name"));
        pick(activity, R.id.ll_except_time, SelectPropertyTimeActivity.class,
                new Intent().putExtra("date", "2026-12-20  14:00-18:00"));

        // A real 8x8 PNG file is written so that the URI returned by the picture picker points at
        // an existing file.
        File picture = new File(activity.getCacheDir(), "leak.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, R.id.imgbtn_take_picture, SelectPricturesDialogActivity.class,
                new Intent().setData(Uri.fromFile(picture)));
        activity.findViewById(R.id.img_picture_one).performClick();
        // Tapping the thumbnail opens the image pager with the picture's file path as its first
        // entry.
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(picture.getPath(), pager.getStringArrayListExtra("data").get(0));

        ((EditText) activity.findViewById(R.id.edt_room_num)).setText("1201");
        ((EditText) activity.findViewById(R.id.edt_serve_title)).setText("厨房漏水");
        ((EditText) activity.findViewById(R.id.edt_serve_content)).setText("水槽下方的水管漏水");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Submitting goes through the server, so the screen's finish is waited for.
        waitFor(activity::isFinishing);

        assertEquals(1, api().services.size());
        JsonObject stored = api().services.get(0);
        assertEquals("厨房漏水", stored.get("tittle").getAsString());
        assertEquals("保洁类", stored.get("billType").getAsString());
        assertEquals("2026-12-20  14:00-18:00", stored.get("servertime").getAsString());
        // The stored address joins the street part and the room number; the building name shown on
        // screen is not kept.
        assertEquals("滨江路88号 1201", stored.get("address").getAsString());
        // A newly created request is stored with status code "02".
        assertEquals("02", stored.get("statusCode").getAsString());
        // One picture was chosen, so one path is stored.
        assertEquals(1, stored.getAsJsonArray("picPath").size());
        assertEquals("服务单新建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestWithoutAddressOrContentIsRefused() {
        login();
        // With no projects the address stays empty, and the screen refuses before it sends
        // anything.
        api().projects.clear();
        CreatePropertyServeActivity activity = open();
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // A reset server and a new login bring the projects back for the second case.
        server.reset();
        login();
        activity = open();
        pick(activity, R.id.ll_serve_type, DialogItmeActivity.class,
                new Intent().putExtra("AddressBean", new AddressBean("0", "工程类", "")));
        ((EditText) activity.findViewById(R.id.edt_room_num)).setText("1201");
        ((EditText) activity.findViewById(R.id.edt_serve_title)).setText("门锁坏了");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("报修内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // The main looper is drained so that a request sent by mistake would be handled; none must
        // have been stored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, api().services.size());
    }
}

/*
 * Drives the complaint detail screen against the test backend, passing only the complaint id in
 * the intent. The first test has the logged-in housekeeper read a pending complaint and send a
 * reply, then checks the toast, the activity result and the record's new fields. The second opens
 * a complaint that already has a reply, shows that another send is refused, and shows that a
 * tenant who is not a housekeeper of the project gets no content.
 */
package com.dalderen.tenant.function.bbgj.complainnts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.bbgj.BbgjTestBase;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintsDetailTest extends BbgjTestBase {

    private ComplaintsDetailActivity open(JsonObject complaint) {
        // The screen loads everything else from the backend by this id, so a test edits the record
        // before opening it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintsDetailActivity.class)
                .putExtra("complaintId", complaint.get("complaintId").getAsString());
        return Robolectric.buildActivity(ComplaintsDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void housekeeperRepliesToAComplaint() {
        JsonObject complaint = orders.addComplaint("p1", tenant, "德人科技", "01", "电梯经常停运");
        ComplaintsDetailActivity activity = open(complaint);
        // Waiting on the content text ties the checks that follow to the loaded answer, not to the
        // empty layout.
        waitFor(() -> text(activity, R.id.ac_details_com_content_tv).equals("电梯经常停运"));
        // For a pending complaint the name line is the submitter followed by the company in
        // parentheses; the replied complaint below shows the name alone.
        assertEquals("tenant(德人科技)", text(activity, R.id.ac_details_com_name_tv));
        assertEquals("待回复", text(activity, R.id.ac_details_com_status_tv));
        assertEquals("投诉", text(activity, R.id.ac_details_com_type_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_details_com_lin1).getVisibility());

        ((EditText) activity.findViewById(R.id.ac_details_com_con_ed)).setText("已安排维保检修");
        activity.findViewById(R.id.ac_details_com_send_bt).performClick();
        waitFor(activity::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // These read the JsonObject the backend returned, so they expect the reply to have changed
        // that same record: statusCode 04, the text and the replier's name.
        assertEquals("04", complaint.get("statusCode").getAsString());
        assertEquals("已安排维保检修", complaint.get("replyContents").getAsString());
        assertEquals("boss", complaint.get("replyUser").getAsString());
    }

    @Test
    public void aRepliedComplaintShowsItsReplyAndTakesNoOther() {
        JsonObject complaint = orders.addComplaint("p1", tenant, "德人科技", "02", "大堂增加座椅");
        // Editing the stored record before opening turns it into an answered complaint without
        // going through the reply screen.
        complaint.addProperty("statusCode", "04");
        complaint.addProperty("status", "已回复");
        complaint.addProperty("replyContents", "下周添置");
        complaint.addProperty("replyUser", "boss");
        ComplaintsDetailActivity activity = open(complaint);
        waitFor(() -> text(activity, R.id.ac_details_com_content_ytv).equals("下周添置"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_details_com_lin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ac_details_com_lin1).getVisibility());
        assertEquals("tenant", text(activity, R.id.ac_details_com_name_tv));

        // sendCom is called directly with a null view. The refusal comes as a toast, the screen
        // stays open and the stored reply is unchanged.
        activity.sendCom(null);
        waitFor(() -> "该投诉建议已回复".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("下周添置", complaint.get("replyContents").getAsString());

        // A tenant who keeps no house in the project is refused the complaint.
        logIn(tenant);
        ComplaintsDetailActivity other = open(complaint);
        waitFor(() -> "你不是该项目的管家".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(other, R.id.ac_details_com_content_tv));
    }
}

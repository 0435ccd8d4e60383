/*
 * Robolectric tests of the visitor manager screen, which has a tab for saved visitors and a tab
 * for invitation records. Test data goes in through real requests (saveVisitor and invite), some
 * backend state is changed directly on visitors, and the screen is then driven by clicks and
 * waits. The tests cover deleting a visitor, resending and deleting an invitation, paging ten
 * records at a time with a load-more footer, refusing to resend to a visitor who has arrived, and
 * the screen staying usable when a list request fails or its answer does not parse.
 */
package com.dalderen.tenant.function.visitor;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.BackendServer;
import com.dalderen.tenant.backend.VisitorApi;
import com.dalderen.tenant.function.visitor.activity.VisitorManagerActivity;
import com.dalderen.tenant.function.visitor.fragment.InviteRecordFragment;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.widgets.YesOrNoDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VisitorManagerTest extends VisitorTestBase {

    /**
     * The invitation is posted with an empty visitorid, so the backend also saves a new visitor.
     * The far-future date keeps the invitation from being past.
     */
    private void invite(String name, String phone) {
        post(ConstantNet.INVITATION_VISITORS_ADD, "accountId", account.accountId, "name", name, "phone", phone,
                "roomNum", "A座1201", "regionalId", "1", "orgId", "11", "isMessage", "true", "visitorid", "",
                "time", "2999-01-01");
    }

    private ListView openInviteRecords(VisitorManagerActivity activity) {
        // The click switches to the invite-record tab. Idling the main looper lets the fragment
        // change run before the list is looked up by the framework's list id.
        activity.findViewById(R.id.rb_invite_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(android.R.id.list);
    }

    @Test
    public void deletesAVisitorResendsAndDeletesAnInvitation() {
        saveVisitor("张三", "13800000001");
        saveVisitor("李四", "13800000002");
        invite("王五", "13800000003");
        VisitorManagerActivity activity = Robolectric.buildActivity(VisitorManagerActivity.class).setup().get();
        ListView visitorsList = (ListView) activity.findViewById(R.id.listView);
        // Three rows appear because the invitation also saved a visitor.
        waitFor(() -> visitorsList.getAdapter().getCount() == 3);
        // Sorted by pinyin: 李四, 王五 (saved by the invitation), 张三.
        View first = visitorsList.getAdapter().getView(0, null, visitorsList);
        assertEquals("李四", text(first, R.id.tv_name));
        first.findViewById(R.id.btn_delete_visitor).performClick();
        waitFor(() -> visitorsList.getAdapter().getCount() == 2);
        // Deleting the row also removes the visitor from the backend, not only from the list.
        assertEquals(null, visitors.byPhone(account.accountId, "13800000002"));

        ListView records = openInviteRecords(activity);
        waitFor(() -> records.getAdapter().getCount() == 2); // one record and the load-more footer
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("王五", text(row, R.id.tv_name));
        // Not arrived yet: the status offers a resend, which opens the share dialog again. The resend
        // first shows a progress dialog ("正在加载..."), so the share dialog is the YesOrNoDialog that
        // the answer opens.
        row.findViewById(R.id.tv_status).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof YesOrNoDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("      被邀请人：王五      ",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The delete button first asks for confirmation. Nothing is removed until the dialog's
        // confirm is clicked.
        row.findViewById(R.id.btn_delete_record).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除邀请记录？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        // One row remains, and that row is the load-more footer.
        waitFor(() -> records.getAdapter().getCount() == 1);
        assertTrue(visitors.invitations.isEmpty());
    }

    @Test
    public void invitationsComeTenAPageAndArrivedOnesCannotBeResent() {
        for (int i = 0; i < 12; i++) {
            // Twelve invitations give phones 13800001000 to 13800001011, two more than one page
            // holds.
            invite("访客" + i, "1380000" + (1000 + i));
        }
        // The newest visitor comes today and passes a door: the invitation shows as arrived.
        visitors.invitations.get(0).visitorDate = VisitorApi.today();
        visitors.pass(visitors.invitations.get(0).visitorId, System.currentTimeMillis(), "A座大门", "大德人广场", "二维码");
        VisitorManagerActivity activity = Robolectric.buildActivity(VisitorManagerActivity.class).setup().get();
        ListView records = openInviteRecords(activity);
        // Eleven is ten records of the first page plus the footer.
        waitFor(() -> records.getAdapter().getCount() == 11);
        View arrived = records.getAdapter().getView(0, null, records);
        assertEquals("访客11", text(arrived, R.id.tv_name));
        assertEquals("已到访", text(arrived, R.id.tv_status));
        assertEquals(View.VISIBLE, arrived.findViewById(R.id.tv_arriveTime).getVisibility());
        arrived.findViewById(R.id.tv_status).performClick();
        // An arrived invitation's status does not open the share dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof YesOrNoDialog);
        // One who arrives after the list came: the re-send is refused and its progress dialog closes.
        visitors.invitations.get(1).visitorDate = VisitorApi.today();
        visitors.pass(visitors.invitations.get(1).visitorId, System.currentTimeMillis(), "A座大门", "大德人广场", "二维码");
        records.getAdapter().getView(1, null, records).findViewById(R.id.tv_status).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "访客已到访".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // The invite-record tab is the second of the two fragments.
        InviteRecordFragment fragment = (InviteRecordFragment) activity.getSupportFragmentManager().getFragments().get(1);
        fragment.loadMore();
        // Thirteen is all twelve records plus the footer. Row 11 is the oldest invitation.
        waitFor(() -> records.getAdapter().getCount() == 13);
        assertEquals("访客0", text(records.getAdapter().getView(11, null, records), R.id.tv_name));
    }

    @Test
    public void listsThatFailOrDontParseLeaveTheScreenWorkingAndARecreationKeepsItsTabs() {
        // The visitor list request fails with an ApiError, whose message is shown as a toast.
        server.route(ConstantNet.MY_VISITORS, request -> {
            throw new BackendServer.ApiError("100300009", "查询失败");
        });
        // The record request succeeds but its data is not a list, which produces the parse-failure
        // toast.
        server.route(ConstantNet.INVITE_RECORD, request -> Collections.singletonMap("data", "none"));
        ActivityController<VisitorManagerActivity> controller = Robolectric.buildActivity(VisitorManagerActivity.class).setup();
        VisitorManagerActivity activity = controller.get();
        waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.edt_search)).setText("li");
        // Searching after the failed load filters an empty adapter and does not fail.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());

        openInviteRecords(activity);
        waitFor(() -> "解析失败".equals(ShadowToast.getTextOfLatestToast()));

        // The restored tabs are kept, none added over them.
        assertEquals(2, controller.recreate().get().getSupportFragmentManager().getFragments().size());
    }
}

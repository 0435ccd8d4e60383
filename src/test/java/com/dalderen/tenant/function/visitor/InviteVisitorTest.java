/*
 * Robolectric tests that drive the visitor-invitation screens against the fake backend set up by
 * VisitorTestBase. Each test builds a screen and waits with waitFor for its asynchronous loads to
 * show. When the screen opens a picker for a result, the test takes the captured intent with
 * started, builds the picker from it, clicks a row, and hands the picker's result back with
 * returnResult. The assertions then check the shown text, the toasts, and what the backend
 * recorded in visitors.invitations and visitors.visitors.
 */
package com.dalderen.tenant.function.visitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.VisitorApi;
import com.dalderen.tenant.function.property.activity.DialogItmeActivity;
import com.dalderen.tenant.function.visitor.activity.ContactsListActivity;
import com.dalderen.tenant.function.visitor.activity.InviteMyVisitorActivity;
import com.dalderen.tenant.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.utils.cache.Store;
import com.dalderen.tenant.widgets.SideBar;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteVisitorTest extends VisitorTestBase {

    @Test
    public void invitesASavedVisitorToAnotherOrganisationAndSharesToWeChat() {
        // The visitor is saved through the real request path before the screen opens, so the
        // my-visitors picker has exactly one row to offer.
        saveVisitor("张三", "13800138000");
        // An empty Intent starts the screen with no preset visitor, and setup() runs it through
        // create, start and resume.
        InviteVisitorActivity activity = Robolectric.buildActivity(InviteVisitorActivity.class, new Intent()).setup().get();
        // The first project and organisation are chosen and that organisation's rooms loaded.
        waitFor(() -> text(activity, R.id.edt_visitor_shihao).equals("A座1201"));
        assertEquals("大德人广场", text(activity, R.id.tv_visitor_address));
        assertEquals("大德人物业", text(activity, R.id.tv_visitor_zuzhi));

        // The saved visitor, picked from "my visitors".
        activity.findViewById(R.id.btn_set_popwindow_confirm2).performClick();
        // Each call takes the next start-for-result recorded on the shadow. Building the picker
        // from that same intent gives it the extras the inviting screen sent.
        ShadowActivity.IntentForResult pick = started(activity);
        InviteMyVisitorActivity mine = Robolectric.buildActivity(InviteMyVisitorActivity.class, pick.intent).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listView);
        // The picker's list fills asynchronously. Waiting for a count of one makes sure position 0
        // is the saved visitor when it is clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A null view is enough here, because only the list's item listener has to run to set the
        // picker's result.
        list.performItemClick(null, 0, 0);
        // The picker's result code and data reach the inviting screen's onActivityResult, which
        // fills in the name and phone asserted below.
        returnResult(activity, pick, mine);
        assertEquals("张三", text(activity, R.id.edt_visitor_name));
        assertEquals("13800138000", text(activity, R.id.edt_visitor_phone));

        // Another organisation of the project, picked in the list dialog: its rooms come in.
        activity.findViewById(R.id.ll_visitor_zuzhi).performClick();
        ShadowActivity.IntentForResult org = started(activity);
        DialogItmeActivity dialog = Robolectric.buildActivity(DialogItmeActivity.class, org.intent).setup().get();
        assertEquals("选择组织", text(dialog, R.id.tv_dialog_title));
        ListView orgs = (ListView) dialog.findViewById(R.id.listView_dialog_item);
        // Position 1 is the project's second organisation, which differs from the organisation the
        // screen picked by default.
        orgs.performItemClick(null, 1, 1);
        returnResult(activity, org, dialog);
        // Choosing an organisation starts a new rooms request. The room text changing to the
        // second organisation's room is the sign that the request has finished.
        waitFor(() -> text(activity, R.id.edt_visitor_shihao).equals("B座0801"));
        assertEquals("星河科技", text(activity, R.id.tv_visitor_zuzhi));

        activity.findViewById(R.id.btn_confirm).performClick();
        // Confirming posts the invitation asynchronously. The share dialog appearing shows that
        // the backend has answered.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        VisitorApi.Invitation invitation = visitors.invitations.get(0);
        // The invitation reuses the saved visitor's id. The size check that follows shows that no
        // second visitor was created for the same phone.
        assertEquals(visitors.byPhone(account.accountId, "13800138000").visitorId, invitation.visitorId);
        assertEquals(1, visitors.visitors.size());
        assertEquals("星河科技", invitation.orgName);
        assertEquals("B座0801", invitation.roomNum);
        Dialog share = ShadowDialog.getLatestDialog();
        // The spaces around the title are part of the expected text, so the match is exact.
        assertEquals("      被邀请人：张三      ", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());

        share.findViewById(R.id.tv_dialog_confirm).performClick();
        // WeChat is not installed here: the share is tried and reported, and the screen closes.
        assertTrue(text(activity, R.id.tv).contains("微信分享拉起结果：false"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortsVisitorsByPinyinAndJumpsByLetter() {
        // The five names cover a Latin name, Chinese names under two pinyin letters, and a numeric
        // name outside A-Z.
        saveVisitor("张三", "13800000001");
        saveVisitor("Amy", "13800000002");
        saveVisitor("李四", "13800000003");
        saveVisitor("123", "13800000004");
        saveVisitor("刘备", "13800000005");
        InviteMyVisitorActivity activity = Robolectric.buildActivity(InviteMyVisitorActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Each row is built straight from the adapter, so its header and name can be read
            // without laying out the list.
            android.view.View row = list.getAdapter().getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.tv_letter_title);
            // A row adds "letter:" only when its header is visible, so the string records where
            // each group starts.
            shown.append(letter.getVisibility() == android.view.View.VISIBLE ? letter.getText() + ":" : "")
                    .append(text(row, R.id.tv_call_name)).append(' ');
        }
        // Letters A-Z, "#" last; within a letter by pinyin (li before liu); headers once a group.
        assertEquals("A:Amy L:李四 刘备 Z:张三 #:123 ", shown.toString());

        // Touching "Z" on the letter bar shows the letter and selects its first visitor.
        SideBar sideBar = (SideBar) activity.findViewById(R.id.sideBar);
        // The bar splits its height evenly among SideBar.LETTERS, and 25.5 slots down is the
        // middle of the slot at index 25. For example, a height of 520 with 26 letters gives y =
        // 520 * 25.5 / 26 = 510.
        float y = sideBar.getHeight() * 25.5f / SideBar.LETTERS.length;
        sideBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("Z", text(activity, R.id.tv_letter_dialog));
        // In the order A, L, L, Z, # the Z group starts at position 3.
        assertEquals(3, list.getSelectedItemPosition());

        // The search box filters by name or by the start of the pinyin.
        ((EditText) activity.findViewById(R.id.edt_search)).setText("li");
        // "li" matches the start of both pinyin names in the L group (li and liu) and nothing
        // else, which leaves two rows.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void refusesAnEmptyNameOrAWrongPhone() {
        InviteVisitorActivity activity = Robolectric.buildActivity(InviteVisitorActivity.class, new Intent()).setup().get();
        waitFor(() -> text(activity, R.id.edt_visitor_shihao).equals("A座1201"));
        // Both fields are empty, and the name check runs first, so its toast is the one shown.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_visitor_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.edt_visitor_phone)).setText("12");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        // Neither refused confirm reached the backend.
        assertTrue(visitors.invitations.isEmpty());
    }

    @Test
    public void theStoredOrganisationIsFoundInTheStoredProjectAndASuggestionSplitsAtItsName() {
        // The phone starts with 0 and has no "1", which is what the suggestion split below is
        // tested against.
        saveVisitor("王五", "02088886666");
        // The stored organisation belongs to a different project than the stored address. The
        // screen keeps the stored project and, not finding that organisation in it, shows the
        // project's first organisation.
        Store.setVisitorAddress(RuntimeEnvironment.getApplication(), "滨江大厦");
        Store.setVisitorZuzhi(RuntimeEnvironment.getApplication(), "星河科技");
        // This route replaces the project list with three projects: one with two organisations,
        // one with a single organisation and one with none. Gson's parse accepts the unquoted keys
        // and single quotes because it reads leniently.
        server.route(ConstantNet.VISITORS_GETPROORGBYACCID, request -> new JsonParser().parse("[{projectId:'1',projectName:'大德人广场',"
                + "orgList:[{orgId:'11',orgName:'大德人物业'},{orgId:'12',orgName:'星河科技'}]},"
                + "{projectId:'2',projectName:'滨江大厦',orgList:[{orgId:'21',orgName:'滨江贸易'}]},{projectId:'3',projectName:'新楼',orgList:[]}]"));
        InviteVisitorActivity activity = Robolectric.buildActivity(InviteVisitorActivity.class, new Intent()).setup().get();
        AutoCompleteTextView name = (AutoCompleteTextView) activity.findViewById(R.id.edt_visitor_name);
        // The wait covers both the rooms and the autocomplete listener, which is set only after
        // the visitor suggestions load.
        waitFor(() -> text(activity, R.id.edt_visitor_shihao).equals("3层301") && name.getOnItemClickListener() != null);
        assertEquals("滨江贸易", text(activity, R.id.tv_visitor_zuzhi));

        // A project without organisations leaves the organisation to be chosen.
        activity.findViewById(R.id.ll_visitor_address).performClick();
        ShadowActivity.IntentForResult pick = started(activity);
        DialogItmeActivity dialog = Robolectric.buildActivity(DialogItmeActivity.class, pick.intent).setup().get();
        ((ListView) dialog.findViewById(R.id.listView_dialog_item)).performItemClick(null, 2, 2);
        returnResult(activity, pick, dialog);
        assertEquals("新楼", text(activity, R.id.tv_visitor_address));
        assertEquals("", text(activity, R.id.tv_visitor_zuzhi));

        // A suggestion is the name and the phone run together; this phone has no "1".
        name.setText("王五02088886666");
        // Calling the listener directly with position 0 stands for choosing the first suggestion.
        // The screen then splits the combined text back into the name and phone fields.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("王五", text(activity, R.id.edt_visitor_name));
        assertEquals("02088886666", text(activity, R.id.edt_visitor_phone));
    }

    @Test
    public void emptyPickersCanBeSearchedAndTouched() {
        // No visitor saved and no contact on the phone; the letter bars are touched before the lists load.
        InviteMyVisitorActivity mine = Robolectric.buildActivity(InviteMyVisitorActivity.class).setup().get();
        SideBar sideBar = (SideBar) mine.findViewById(R.id.sideBar);
        // The touch at y=5 lands in the top letter slot before any adapter exists, so the bar's
        // handler has to cope with there being no list yet.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The bar is hidden once the empty result arrives, which also marks the end of loading.
        waitFor(() -> sideBar.getVisibility() == View.GONE);
        ((EditText) mine.findViewById(R.id.edt_search)).setText("li");
        // With nothing loaded the adapter stays null, and typing in the search box must neither
        // create an adapter nor fail without one.
        assertNull(((ListView) mine.findViewById(R.id.listView)).getAdapter());

        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        // The contacts screen has its own letter bar and search box, and the same
        // touch-before-load and search-on-empty steps are repeated on them.
        View letters = contacts.findViewById(R.id.sidebar_letter);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> letters.getVisibility() == View.GONE);
        ((EditText) contacts.findViewById(R.id.edt_contacts_search)).setText("li");
        assertNull(((ListView) contacts.findViewById(R.id.listView_contacts)).getAdapter());
    }
}

/*
 * Checks creating a visitor whose name and phone are picked from the phone's contacts. A fake
 * contacts provider, registered under the ContactsContract authority, answers every query with the
 * same three rows. The contact list screen is run from the intent the visitor screen launched, and
 * its pick is handed back. The second test covers the on-screen checks on name and phone and the
 * server's refusal of a phone already saved.
 */
package com.dalderen.tenant.function.visitor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.VisitorApi;
import com.dalderen.tenant.function.visitor.activity.ContactsListActivity;
import com.dalderen.tenant.function.visitor.activity.CreateNewVisitorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CreateNewVisitorTest extends VisitorTestBase {

    /** The phone's contacts: name, sort key, contact id and number, one row a number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection, and each row fills four
            // of them. The query must therefore ask for exactly four columns, in the order name,
            // sort key, id, number; MatrixCursor.addRow throws on any other count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Amy", "Amy", 1, "137-0000-0000"});
            cursor.addRow(new Object[]{"张三", "张三", 2, "138 0013 8000"});
            // This row repeats the previous row's number, which the list collapses into one entry.
            cursor.addRow(new Object[]{"张三丰", "张三丰", 3, "138 0013 8000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void savesAVisitorPickedFromThePhonesContacts() {
        // Registering the provider under ContactsContract.AUTHORITY sends the app's contact
        // queries to it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CreateNewVisitorActivity activity = Robolectric.buildActivity(CreateNewVisitorActivity.class).setup().get();
        activity.findViewById(R.id.img_add_visitor_phone).performClick();
        ShadowActivity.IntentForResult pick = started(activity);
        // The contacts screen is built from the intent the visitor screen launched, so it runs
        // with the extras that request carried.
        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, pick.intent).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.listView_contacts);
        // The contacts load asynchronously, and the adapter is set only when they arrive.
        waitFor(() -> list.getAdapter() != null);
        // One entry a number: the second contact with the same number is left out.
        assertEquals(2, list.getAdapter().getCount());
        // A Chinese sort key is grouped under its pinyin initial.
        assertEquals("Z", text(list.getAdapter().getView(1, null, list), R.id.tv_letter_title));
        // Position 1 is the second entry, 张三, after Amy.
        list.performItemClick(null, 1, 1);
        // The pick is delivered back to the visitor screen as the result of its original request.
        returnResult(activity, pick, contacts);
        assertEquals("张三", text(activity, R.id.edt_name));

        ((EditText) activity.findViewById(R.id.edt_company)).setText("星河科技");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);
        VisitorApi.Visitor saved = visitors.visitors.get(0);
        assertEquals("张三", saved.name);
        // The spaces in the contact's number are dropped before saving.
        assertEquals("13800138000", saved.phone);
        assertEquals("星河科技", saved.company);
        assertEquals("新建访客成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAnEmptyNameOrPhoneAndATakenPhone() {
        CreateNewVisitorActivity activity = Robolectric.buildActivity(CreateNewVisitorActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.edt_name);
        EditText phone = (EditText) activity.findViewById(R.id.edt_phone);
        // A name made only of spaces is refused as empty.
        name.setText("  ");
        phone.setText("13800138000");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入访客姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        // "1-3" is refused as a phone number, and neither refusal saves anything.
        phone.setText("1-3");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(visitors.visitors.isEmpty());

        saveVisitor("张三", "13800138000");
        // The dashed form of the saved number counts as the same phone, so the save is refused and
        // one visitor remains.
        phone.setText("138-0013-8000");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "该访客已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, visitors.visitors.size());
    }
}

/*
 * Exercises the local user table and the contacts reader against Robolectric's application. One
 * test saves a login answer built from JSON, reads it back into the UserBean singleton through a
 * fresh helper, and then overwrites the row with a second login. The other installs a test
 * contacts provider and reads the phone's contacts twice.
 */
package com.dalderen.tenant.database;

import android.provider.ContactsContract;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.visitor.CreateNewVisitorTest;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataHelperTest extends AppTestBase {

    /** A login answer's user part, as LoginAccountPresenter hands it to getContentValues. */
    private static JSONObject loginAnswer(String name, long serverTime) throws Exception {
        // Each listed field gets a value of the form key-name, such as token-tenant1, so an
        // assertion can tell which login a field came from.
        JSONObject user = new JSONObject();
        for (String key : new String[]{"statusCode", "loginId", "email", "token", "accountCode", "icId", "nfcId",
                "fpId", "headPath", "sex", "score", "billCount"}) {
            user.put(key, key + "-" + name);
        }
        user.put("accountId", "1001");
        user.put("loginName", name);
        user.put("qrId", "QR1001");
        user.put("mobilephone", "13800000001");
        // currentTime travels as a string of epoch milliseconds: the phone's clock plus the lead
        // the test chooses.
        user.put("currentTime", String.valueOf(serverTime));
        user.put("companies", new JSONArray().put(new JSONObject().put("companyId", "7")));
        return user;
    }

    @Test
    public void aSavedUserIsReadBackAndUpdated() throws Exception {
        DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
        // A fresh database has no user row yet, so query reports false.
        assertFalse(db.query(DataHelper.NEW_TABLE_USER));

        long ahead = 60000;
        db.insertInfo(db.getContentValues(loginAnswer("tenant1", System.currentTimeMillis() + ahead)), DataHelper.NEW_TABLE_USER);
        // Blanking the singleton first means the values asserted below can only come from the
        // stored row.
        UserBean.getInstance().setAccountId(null);
        UserBean.getInstance().setLoginName("");
        assertTrue(new DataHelper(RuntimeEnvironment.getApplication()).query(DataHelper.NEW_TABLE_USER));
        UserBean user = UserBean.getInstance();
        assertEquals("1001", user.getAccountId());
        assertEquals("tenant1", user.getLoginName());
        assertEquals("QR1001", user.getQrId());
        assertEquals("13800000001", user.getMobilephone());
        assertEquals("token-tenant1", user.getToken());
        assertEquals("[{\"companyId\":\"7\"}]", user.getCompanies());
        // The server clock's lead over the phone's, not a time.
        long offset = Long.parseLong(user.getCurrentTime());
        // With ahead = 60000 the offset must fall in (55000, 60000]. Time passes between building
        // the answer and saving it, which can only shrink the lead, and five seconds allows for a
        // slow run.
        assertTrue(offset > ahead - 5000 && offset <= ahead);

        // A later login with a user already saved updates that row.
        db.updateUserInfo(db.getContentValues(loginAnswer("tenant2", System.currentTimeMillis())), DataHelper.NEW_TABLE_USER);
        assertTrue(db.query(DataHelper.NEW_TABLE_USER));
        assertEquals("tenant2", UserBean.getInstance().getLoginName());
        assertEquals("sex-tenant2", UserBean.getInstance().getSex());
    }

    @Test
    public void eachReadOfThePhonesContactsListsThemOnce() {
        Robolectric.setupContentProvider(CreateNewVisitorTest.Contacts.class, ContactsContract.AUTHORITY);
        // The first list is kept and checked after a second read, so reading again must not add
        // rows to a list already returned; both must hold three.
        List<VisitorListBean> first = GetContactsList.getInstance().getNumber(RuntimeEnvironment.getApplication());
        assertEquals(3, GetContactsList.getInstance().getNumber(RuntimeEnvironment.getApplication()).size());
        assertEquals(3, first.size());
    }
}

/*
 * Checks the launch options ReactMainActivity hands to React Native. These carry the user's id and
 * token, the base URL, the view to show, and a notice only when that view is the notice detail.
 * The view type and the notice are static fields on the activity, set before each build. The
 * delegate is created directly to read the screenProps JSON string it carries.
 */
package com.dalderen.tenant.function.react;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.NoticeEntity;
import com.dalderen.tenant.react.ReactActivityDelegateWrap;
import com.facebook.react.ReactApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The JavaScript runtime can't start on the JVM (ReactActivity.onCreate), so this checks what the
 * activity hands it: the launch options built when the activity is constructed.
 */
public class ReactMainActivityTest extends AppTestBase {

    private static JsonObject screenProps(ReactMainActivity activity) {
        ReactActivityDelegateWrap delegate = (ReactActivityDelegateWrap) activity.createReactActivityDelegate();
        // screenProps is stored as a JSON string inside the launch options bundle, so it is parsed
        // back into an object.
        return new JsonParser().parse(delegate.getLaunchOptions().getString("screenProps")).getAsJsonObject();
    }

    @Test
    public void launchOptionsCarryTheUserTheViewAndOnlyForTheDetailTheNotice() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ReactApplication);
        // React Native's own resources are there (its R comes from aapt's --extra-packages).
        assertEquals("Reload", RuntimeEnvironment.getApplication().getString(com.facebook.react.R.string.catalyst_reloadjs));

        UserBean.getInstance().setAccountId("1001");
        UserBean.getInstance().setToken("tok");
        NoticeEntity notice = new NoticeEntity();
        notice.setNoticeType(2);
        notice.setMessage("{\"infoType\":\"0501\"}");
        ReactMainActivity.noticeEntity = notice;
        ReactMainActivity.rnviewType = new String("RN_NOTICE_DETAIL"); // handed in from JavaScript: another String
        // get() without setup() only constructs the activity, so onCreate and the JavaScript
        // runtime are never started.
        ReactMainActivity activity = Robolectric.buildActivity(ReactMainActivity.class).get();
        assertEquals("IBaobanAPP", activity.getMainComponentName());
        JsonObject props = screenProps(activity);
        assertEquals("RN_NOTICE_DETAIL", props.get("rnviewType").getAsString());
        JsonObject token = props.getAsJsonObject("tokenEntity");
        assertEquals("1001", token.get("accountId").getAsString());
        assertEquals("tok", token.get("token").getAsString());
        assertEquals(APP.BASE_URL, token.get("baseUrl").getAsString());
        // No serve menus were set, so the field is an empty JSON array written as a string.
        assertEquals("[]", token.get("serveMenus").getAsString());
        assertEquals(2, props.getAsJsonObject("noticeEntity").get("noticeType").getAsInt());

        ReactMainActivity.rnviewType = "NOTICE";
        // noticeEntity is still set from above, so its absence shows that the notice goes only
        // with the detail view.
        props = screenProps(Robolectric.buildActivity(ReactMainActivity.class).get());
        assertEquals("NOTICE", props.get("rnviewType").getAsString());
        assertFalse(props.has("noticeEntity"));
    }
}

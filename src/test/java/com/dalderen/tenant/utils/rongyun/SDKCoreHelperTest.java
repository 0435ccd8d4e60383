/*
 * SDKCoreHelper.init logs in to ECDevice as the current UserBean account. Each delivered text
 * message carries a JSON notice, which is saved as a SystemPushNoticeBean under that account and
 * may also be posted as a notification. The checks read the DAO by account id and the shadow
 * NotificationManager. They poll with waitFor until handling has finished.
 */
package com.dalderen.tenant.utils.rongyun;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.SystemPushNoticeBean;
import com.dalderen.tenant.dao.SystemPushNoticeBeanDao;
import com.dalderen.tenant.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.utils.cache.ACache;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SDKCoreHelperTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Logs out after every test, so the next init connects again as that test's own account.
        ECDevice.unInitial();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Filters by account id, so rows saved under another account are not counted.
     */
    private List<SystemPushNoticeBean> stored(String accountId) {
        return APP.mDaoSession.getSystemPushNoticeBeanDao().queryBuilder()
                .where(SystemPushNoticeBeanDao.Properties.AccountId.eq(accountId)).list();
    }

    /**
     * Builds a type "01" notice whose map carries the operator, the bill and systemDate in
     * milliseconds. systemDate decides whether the notice is recent enough to be shown.
     */
    private static String orderNotice(String id, long systemDate) {
        return "{\"type\":\"01\",\"id\":\"" + id + "\",\"map\":{\"operatorName\":\"张师傅\",\"systemDate\":\""
                + systemDate + "\",\"billName\":\"空调维修\"}}";
    }

    @Test
    public void aReceivedNoticeIsStoredForTheAccountAndShownOpeningItsScreen() {
        UserBean.getInstance().setAccountId("1001");
        UserBean.getInstance().setLoginName("tenant1");
        SDKCoreHelper.init(app);
        // Login finishes asynchronously, so the test waits for the connection before delivering
        // anything.
        waitFor(() -> ECDevice.isConnected());
        assertEquals("1001", ECDevice.getLoginParams().getUserid());

        ECDevice.deliverMessage(ECMessage.createTextMessage("物业", "您的工单已受理", orderNotice("S1", System.currentTimeMillis())));
        waitFor(() -> stored("1001").size() == 1);
        SystemPushNoticeBean bean = stored("1001").get(0);
        assertEquals("张师傅", bean.getDoMan());
        assertEquals("您的工单已受理", bean.getContent());
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("您的工单已受理", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent for a type "01" notice opens
        // PropertyServiceDetailsActivty, with the notice id as "serverId".
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PropertyServiceDetailsActivty.class.getName(), opens.getComponent().getClassName());
        assertEquals("S1", opens.getStringExtra("serverId"));

        // A pushed notice for the React Native detail screen: it takes the one notification's place.
        ECDevice.deliverMessage(ECMessage.createTextMessage("物业", "停水通知", "{\"type\":\"0501\",\"id\":\"N1\"}"));
        // The test waits on the shown text, not the count, because the count stays at one when the
        // new notice replaces the old.
        waitFor(() -> "停水通知".equals(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(1, notifications().size());
        assertEquals("RN_NOTICE_DETAIL", ReactMainActivity.rnviewType);
        // The notice handed to ReactMainActivity has type 2 and a message whose JSON carries the
        // pushed type as "infoType".
        assertEquals(2, ReactMainActivity.noticeEntity.getNoticeType());
        assertTrue(ReactMainActivity.noticeEntity.getMessage().contains("\"infoType\":\"0501\""));
    }

    @Test
    public void oldNoticesAreKeptSilentlyAndNoneWhenNoticesAreOff() {
        UserBean.getInstance().setAccountId("1002");
        SDKCoreHelper.init(app);
        waitFor(() -> ECDevice.isConnected());

        // Older than ten minutes: stored, not shown.
        ECDevice.deliverMessage(ECMessage.createTextMessage("物业", "昨天的工单", orderNotice("S2", System.currentTimeMillis() - 3600000L)));
        waitFor(() -> stored("1002").size() == 1);
        assertEquals(0, notifications().size());

        // The user turned notices off ("thumb" false): neither stored nor shown.
        ACache.get(app).put("thumb", "false");
        ECDevice.deliverMessage(ECMessage.createTextMessage("物业", "新工单", orderNotice("S3", System.currentTimeMillis())));
        // Nothing here can be waited for, so running the main looper's pending work is enough
        // before checking that nothing new appeared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The single row is S2 from before; S3 was not saved.
        assertEquals(1, stored("1002").size());
        assertEquals(0, notifications().size());
    }
}

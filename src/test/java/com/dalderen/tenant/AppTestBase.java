package com.dalderen.tenant;

import android.os.Looper;

import android.support.v4.content.LocalBroadcastManager;

import com.dalderen.tenant.backend.BackendServer;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.GetContactsList;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.tenant.function.login.activity.LoginActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.function.property.bean.MessageCountBean;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.SpUtils;
import com.dalderen.tenant.utils.rongyun.SDKCoreHelper;
import com.dalderen.tenant.widgets.PopwindowDateUtil;
import com.dalderen.tenant.widgets.SettingShowPopwindow;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs a test against a fresh backend stand-in, with a way to wait for the app's network answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.shared();
        server.reset();
        // The app's singletons outlive a test's application: each test starts with none of them.
        clearStatic(UserBean.class, "instance");
        clearStatic(SpUtils.class, "instance");
        clearStatic(ActivityManagerStack.class, "instance");
        clearStatic(LocalBroadcastManager.class, "mInstance");
        clearStatic(MessageCountBean.class, "instance");
        clearStatic(SDKCoreHelper.class, "helper");
        clearStatic(SDKCoreHelper.class, "aCache");
        clearStatic(GetContactsList.class, "instance");
        clearStatic(GetContactsList.class, "cursor");
        setStatic(GetContactsList.class, "lists", new ArrayList<>());
        clearStatic(PopwindowDateUtil.class, "instance");
        clearStatic(SettingShowPopwindow.class, "window");
        try {
            Field caches = ACache.class.getDeclaredField("INSTANCES");
            caches.setAccessible(true);
            ((Map<?, ?>) caches.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Screens hand state to each other through static fields, which no test's end clears (the
        // activities are never destroyed here): each test starts with the values the app starts with.
        ReactMainActivity.systemNoticeVo = null;
        ReactMainActivity.rnviewType = "NOTICE";
        ReactMainActivity.noticeEntity = null;
        ReactMainActivity.serveMenuIndex = "";
        PropertyServeTabActivity.mStateType = "1";
        PropertyServeTabActivity.page = 1;
        PropertyServeTabActivity.SEND_OK = false;
        MainTabActivity.isRunApplicat = 0;
        LoginActivity.RongYunLoginMode = ECInitParams.LoginMode.AUTO;
        WaitOrderActivity.bpaccountId = null;
        OrdersTabActivity.serverType = null;
        OrdersTabActivity.isAdmin = null;
        SDKCoreHelper.mSoftUpdate = null;
        // The IM SDK stand-in keeps its sign-in and listeners (holding an earlier test's screens) in
        // static fields: each test starts signed out and uninitialised, as the app does.
        ECDevice.unInitial();
    }

    /**
     * Waits until no request of this test is still on its way. An answer that comes later would be
     * posted to the main looper after Robolectric has emptied it for the next test, and run there:
     * an earlier test's screen would show its toasts and dialogs in the next test (and its request
     * would reach the next test's fresh backend). Answers that came but were not run are dropped
     * with the looper's queue, as at the end of a test.
     */
    @After
    public void finishRequests() throws Exception {
        Field field = RequestNetwork.class.getDeclaredField("CLIENT");
        field.setAccessible(true);
        Dispatcher[] dispatchers = {
                ((OkHttpClient) field.get(null)).dispatcher(),
                OkHttpUtils.getInstance().getOkHttpClient().dispatcher(),
        };
        long end = System.currentTimeMillis() + 10000;
        while (busy(dispatchers) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        if (busy(dispatchers)) {
            // A request that hangs (none should, against the stand-in on this machine) is given up.
            for (Dispatcher d : dispatchers) {
                d.cancelAll();
            }
        }
    }

    private static boolean busy(Dispatcher[] dispatchers) {
        for (Dispatcher d : dispatchers) {
            if (d.runningCallsCount() > 0 || d.queuedCallsCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private static void clearStatic(Class<?> type, String name) {
        setStatic(type, name, null);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: answers arrive from okhttp's threads. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }
}

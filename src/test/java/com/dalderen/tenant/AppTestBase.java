package com.dalderen.tenant;

import android.os.Looper;

import android.support.v4.content.LocalBroadcastManager;

import com.dalderen.tenant.backend.BackendServer;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.SpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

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
        try {
            Field caches = ACache.class.getDeclaredField("INSTANCES");
            caches.setAccessible(true);
            ((Map<?, ?>) caches.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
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

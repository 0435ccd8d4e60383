/*
 * Drives MainServeModule through a ReactApplicationContext built on the test application, with a
 * resumed activity made current by onHostResume. openNativeView is judged by the intent it starts
 * from that activity, read back through the activity's shadow, by the static fields it leaves on
 * ReactMainActivity, or by a toast or the activity finishing. rnUpdate is judged by the files it
 * leaves under the React Native paths after a zip served over HTTP. JUnit makes a new test
 * instance per method, so each test gets its own context and module.
 */
package com.dalderen.tenant.react.module;

import android.app.Activity;
import android.content.Intent;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.R;
import com.dalderen.tenant.base.Constant;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.function.door.acyivity.EnterDoorDialogActivity;
import com.dalderen.tenant.function.door.acyivity.MyPassAreaActivity;
import com.dalderen.tenant.function.door.acyivity.PassLogMonthActivity;
import com.dalderen.tenant.function.maintab.fragment.PasscardFragment;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.react.constants.RNViewConstants;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainServeModuleTest extends AppTestBase {
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final MainServeModule module = new MainServeModule(context);

    /**
     * Starts the screen for fun and returns the intent it launched, or null if none was started.
     * getNextStartedActivity takes the intent off the shadow's queue, so each call sees only the
     * intent its own openNativeView started.
     */
    private Intent open(Activity activity, String fun, String rnView) {
        module.openNativeView(fun, rnView);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachNameOpensItsScreen() {
        Activity activity = Robolectric.buildActivity(EnterDoorDialogActivity.class).setup().get();
        // Makes the built activity the context's current activity; the asserts below read the
        // intents started from it and check that it finishes.
        context.onHostResume(activity);

        assertEquals(MyPassAreaActivity.class.getName(), open(activity, "20303", "").getComponent().getClassName());
        assertEquals(PassLogMonthActivity.class.getName(), open(activity, "Main_Serve_Txrz", "").getComponent().getClassName());

        Intent door = open(activity, "Main_Serve_Znmj", "");
        assertEquals(FragmentLayoutActivity.class.getName(), door.getComponent().getClassName());
        assertEquals(PasscardFragment.class, door.getSerializableExtra("fragment"));
        assertEquals(activity.getString(R.string.AI_Door), door.getStringExtra("title"));

        assertEquals(ReactMainActivity.class.getName(), open(activity, "20305", "").getComponent().getClassName());
        // rnviewType and serveMenuIndex are static, so their values carry over from one call to
        // the next. Each is checked right after the call that sets it.
        assertEquals(RNViewConstants.RN_K_TXMM_V2, ReactMainActivity.rnviewType);
        // The second argument carries the menu index, here "3", through to serveMenuIndex.
        open(activity, "SERVE_MORE", "3");
        assertEquals(RNViewConstants.RN_SERVE_MORE, ReactMainActivity.rnviewType);
        assertEquals("3", ReactMainActivity.serveMenuIndex);

        // A name it doesn't know opens nothing and says so.
        assertNull(open(activity, "99999", ""));
        assertEquals("程序猿正在努力开发中···", ShadowToast.getTextOfLatestToast());

        // RN_CLOSE starts nothing; it finishes the current activity.
        module.openNativeView("RN_CLOSE", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rnUpdateDownloadsTheBundleAndUnpacksIt() throws Exception {
        // The zip is built in memory with the bundle as its first entry and the logo as its last.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("index.android.bundle"));
        out.write("bundle v2".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.putNextEntry(new ZipEntry("assets/logo.txt"));
        out.write("logo".getBytes(StandardCharsets.UTF_8));
        out.close();
        // Makes the zip's bytes answer a download of that path; rnUpdate is given the same
        // relative path.
        server.file("rn/bundle-v2.zip", zip.toByteArray());
        final File bundle = new File(Constant.NEW_REACT_NATIVE_VERSION_PATH, "index.android.bundle");
        // Deleting an earlier bundle means the read at the end can only pass on what this run
        // unpacked.
        bundle.delete();

        context.onHostResume(Robolectric.buildActivity(EnterDoorDialogActivity.class).setup().get());
        module.rnUpdate("rn/bundle-v2.zip");
        // Unpacked on another thread: the wait is over once the zip's last entry is out.
        final File logo = new File(Constant.NEW_REACT_NATIVE_VERSION_PATH, "assets/logo.txt");
        waitFor(() -> logo.isFile() && new String(Files.readAllBytes(logo.toPath()), StandardCharsets.UTF_8).equals("logo"));
        assertEquals("bundle v2", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        // Downloaded beside the APK, not into its path.
        assertTrue(new File(Constant.NEW_VERSION_FILE_PATH, "jsBundle.zip").isFile());
    }
}

// The README's start command: starts the backend stand-in and opens the app's launcher under Robolectric,
// follows it to the screen it opens and prints what that screen shows. Not a *Test, so `mvn test` skips it:
//   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.dalderen.tenant.backend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.shared();
        System.out.println("backend stand-in on http://localhost:" + server.port() + "/ (demo account: "
                + LoginApi.DEMO_LOGIN + " / " + LoginApi.DEMO_PASSWORD + ", phone " + LoginApi.DEMO_PHONE + "; housekeeper: "
                + LoginApi.KEEPER_LOGIN + " / " + LoginApi.KEEPER_PASSWORD + ", phone " + LoginApi.KEEPER_PHONE + ")");

        // The launcher, found as Android finds it: the manifest's MAIN/LAUNCHER activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        Activity launcher = open(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch);
        // The launcher decides after its pause (1.5 s) where to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            print(launcher);
            return;
        }
        print(open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
    }

    /** Creates, starts and resumes the screen, then lets its first network answers arrive. */
    private static Activity open(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the views that are shown on the screen; an empty field shows its hint, in brackets. */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView tv = (TextView) view;
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

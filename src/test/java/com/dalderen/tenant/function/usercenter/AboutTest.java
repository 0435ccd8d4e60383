/*
 * Opens the About screen with a version value put in the app cache. It checks the version shown,
 * the link to the terms screen, and that the terms text is filled. It then puts a newer version in
 * the cache and reopens the screen to see the update line change.
 */
package com.dalderen.tenant.function.usercenter;

import android.app.Activity;
import android.content.Intent;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.usercenter.activity.AboutBaoBanActivity;
import com.dalderen.tenant.function.usercenter.activity.ClauseActivity;
import com.dalderen.tenant.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends UserCentreTestBase {
    @Test
    public void showsVersionUpdateStateAndTerms() {
        ACache.get(RuntimeEnvironment.getApplication()).put("appVersion", "1.0");
        // The version shown comes from the cache, so it is put there before the screen is started.
        Activity about = start(AboutBaoBanActivity.class, new Intent());
        assertEquals("V 1.0", text(about, R.id.tv_version));
        assertEquals(about.getString(R.string.about_last_version), text(about, R.id.tv_new_version));

        about.findViewById(R.id.ll_xieyi).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(ClauseActivity.class.getName(), next.getComponent().getClassName());
        Activity terms = start(ClauseActivity.class, next);
        assertEquals(terms.getString(R.string.clause_title), text(terms, R.id.tv_title));
        // Checks only that the terms text is more than a stub, without fixing its wording.
        assertTrue(text(terms, R.id.tv_clause).length() > 20);

        // a newer version in the cache offers the update
        ACache.get(RuntimeEnvironment.getApplication()).put("appVersion", "1.2.0");
        Activity again = start(AboutBaoBanActivity.class, new Intent());
        assertEquals(again.getString(R.string.about_can_update), text(again, R.id.tv_new_version));
    }
}

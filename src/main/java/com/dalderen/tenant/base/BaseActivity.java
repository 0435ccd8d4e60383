package com.dalderen.tenant.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalderen.tenant.utils.other.LanguageUtils;

/**
 * Base of the app's screens. Each screen applies the chosen language before its views are built
 * and is kept in ActivityManagerStack from onCreate to onDestroy.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Whether this screen may show an advertisement; a screen turns it off in onCreate.
     */
    protected boolean canPlayAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before the subclass inflates its layout, so a screen
        // opened after a language change shows the new language.
        LanguageUtils.changeAppLanguage(this);
        ActivityManagerStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Closes this screen and takes it out of the activity stack.
     */
    public void finishiCurrentActivity() {
        ActivityManagerStack.getInstance().finishActivity(this);
    }
}

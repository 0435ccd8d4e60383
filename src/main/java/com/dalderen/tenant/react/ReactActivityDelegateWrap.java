package com.dalderen.tenant.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;

/**
 * A ReactActivityDelegate whose launch options (the initial props of the root component, such as
 * "screenProps") are set by the activity that creates it.
 */
public class ReactActivityDelegateWrap extends ReactActivityDelegate {
    private Bundle launchOptions;

    public ReactActivityDelegateWrap(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    @Override
    public Bundle getLaunchOptions() {
        return launchOptions;
    }
}

package com.dalderen.tenant.base;

import android.app.Activity;

/**
 * An MVP view: a screen or fragment that creates its presenter.
 */
public interface BaseView {

    /**
     * Creates the presenter for the given view, running in the given activity.
     */
    BasePresenter getPresenter(BaseView view, Activity activity);
}

package com.dalderen.tenant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. A subclass names its layout in setRootViewId and finds its views in
 * createView. The root view is inflated once and kept, so createView runs once per fragment even
 * when a pager destroys and recreates the fragment's view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The inflated layout, null until onCreateView first runs.
     */
    protected View rootView;

    /**
     * The layout resource of this fragment.
     */
    public abstract int setRootViewId();

    /**
     * Called once, right after the layout is inflated.
     */
    protected abstract void createView(View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(setRootViewId(), container, false);
            createView(rootView);
        } else {
            // A kept view may still hang on its previous parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}

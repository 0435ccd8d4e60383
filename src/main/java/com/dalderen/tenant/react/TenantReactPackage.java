package com.dalderen.tenant.react;

import com.dalderen.tenant.react.module.BTransModule;
import com.dalderen.tenant.react.module.MainServeModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules for the React Native screens: BTransModule (push notices) and
 * MainServeModule (native screens, message dot, bundle updates).
 */
public class TenantReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BTransModule(reactContext));
        modules.add(new MainServeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

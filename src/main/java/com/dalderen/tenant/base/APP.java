package com.dalderen.tenant.base;

import android.app.Application;
import android.content.Context;

import com.dalderen.tenant.dao.DaoSession;
import com.dalderen.tenant.dao.SystemPushNoticeBeanDao;
import com.dalderen.tenant.react.TenantReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application. It keeps the application context for the static helpers and the server
 * addresses that every request is built on, and hosts the React Native screens.
 */
public class APP extends Application implements ReactApplication {

    /**
     * The application context. Set in onCreate, so it is null only before the application starts.
     */
    public static Context mContext;

    /**
     * Base address of the backend, always ending in "/". The system property "tenant.base.url"
     * points it at another server; the default is the server on this machine.
     */
    public static String BASE_URL = withSlash(System.getProperty("tenant.base.url", "http://localhost:8808/"));

    /**
     * Base address that file paths (for example the React Native bundle) are downloaded from. The
     * system property "tenant.file.url" sets it; without it files come from BASE_URL.
     */
    public static String BASE_FILE_URL = withSlash(System.getProperty("tenant.file.url", BASE_URL));

    /**
     * The greenDAO session of the push notice table, opened in onCreate.
     */
    public static DaoSession mDaoSession;

    /**
     * The file name of the JavaScript bundle inside a hot-update folder.
     */
    public static final String JS_BUNDLE_NAME = "index.android.bundle";

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new MainReactPackage());
            packages.add(new TenantReactPackage());
            return packages;
        }

        /** A bundle unpacked by a hot update (MainServeModule.rnUpdate) wins over the one in the assets. */
        @Override
        protected String getJSBundleFile() {
            File bundle = new File(Constant.NEW_REACT_NATIVE_VERSION_PATH, JS_BUNDLE_NAME);
            return bundle.isFile() ? bundle.getAbsolutePath() : null;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mDaoSession = openDaoSession(this);
    }

    /** Opens the push notice database, making its table on first use. */
    private static DaoSession openDaoSession(Context context) {
        StandardDatabase db = new StandardDatabase(context.openOrCreateDatabase("push_notice.db", MODE_PRIVATE, null));
        SystemPushNoticeBeanDao.createTable(db, true);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(SystemPushNoticeBeanDao.class, new DaoConfig(db, SystemPushNoticeBeanDao.class));
        return new DaoSession(db, IdentityScopeType.Session, configs);
    }

    private static String withSlash(String url) {
        if (url == null || url.isEmpty()) {
            return "/";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}

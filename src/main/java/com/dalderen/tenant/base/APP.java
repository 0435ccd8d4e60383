package com.dalderen.tenant.base;

import android.app.Application;
import android.content.Context;

import com.dalderen.tenant.dao.DaoSession;
import com.dalderen.tenant.dao.SystemPushNoticeBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The application. It keeps the application context for the static helpers and the server
 * addresses that every request is built on.
 */
public class APP extends Application {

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

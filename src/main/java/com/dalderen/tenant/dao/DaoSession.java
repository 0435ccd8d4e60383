/*
 * greenDAO session that wires up one DAO, SystemPushNoticeBeanDao. The constructor clones its
 * config, attaches an identity scope, builds the DAO and registers it for SystemPushNoticeBean, so
 * generic session calls on that entity go to it. clear() empties that scope's cache.
 */
package com.dalderen.tenant.dao;

import com.dalderen.tenant.bean.SystemPushNoticeBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig systemPushNoticeBeanDaoConfig;

    private final SystemPushNoticeBeanDao systemPushNoticeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope and leaves the shared config map
        // untouched. If the map has no entry for this DAO class, get returns null and this line
        // throws.
        systemPushNoticeBeanDaoConfig = daoConfigMap.get(SystemPushNoticeBeanDao.class).clone();
        systemPushNoticeBeanDaoConfig.initIdentityScope(type);

        systemPushNoticeBeanDao = new SystemPushNoticeBeanDao(systemPushNoticeBeanDaoConfig, this);

        registerDao(SystemPushNoticeBean.class, systemPushNoticeBeanDao);
    }
    
    public void clear() {
        systemPushNoticeBeanDaoConfig.clearIdentityScope();
    }

    public SystemPushNoticeBeanDao getSystemPushNoticeBeanDao() {
        return systemPushNoticeBeanDao;
    }

}

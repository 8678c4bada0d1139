/*
 * Holds the single ChantierMobileDao for one database. The constructor clones the shared
 * ChantierMobileDao config so its identity-scope state belongs to this session alone. It then sets
 * that scope to the requested type, builds the DAO with this session and registers it under
 * ChantierMobile. clear() empties only that identity scope.
 */
package com.brirelin.mobile.ecoaccesscct2c.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chantierMobileDaoConfig;

    private final ChantierMobileDao chantierMobileDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        chantierMobileDaoConfig = daoConfigMap.get(ChantierMobileDao.class).clone();
        chantierMobileDaoConfig.initIdentityScope(type);

        chantierMobileDao = new ChantierMobileDao(chantierMobileDaoConfig, this);

        registerDao(ChantierMobile.class, chantierMobileDao);
    }
    
    public void clear() {
        chantierMobileDaoConfig.clearIdentityScope();
    }

    public ChantierMobileDao getChantierMobileDao() {
        return chantierMobileDao;
    }

}

/*
 * Holds one DAO for each cloud album table within a session. The constructor copies each DAO
 * configuration from the master's map and gives the copy its own identity scope of the requested
 * type. It then builds the DAO on that copy and registers it under its entity class, so the
 * session's generic entity methods can find it.
 */
package com.garmemex.app.db.dao;

import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity;
import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity;
import com.garmemex.app.db.entity.DbCloudRenderTaskEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig albumInfoConfig;
    private final DaoConfig albumMediaConfig;
    private final DaoConfig renderTaskConfig;

    private final DbCloudAlbumInfoEntityDao albumInfoDao;
    private final DbCloudAlbumMediaEntityDao albumMediaDao;
    private final DbCloudRenderTaskEntityDao renderTaskDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The configuration is cloned so this session's identity cache stays separate from other
        // sessions built from the same master. The get call returns null, and this line throws, if
        // DaoMaster did not register the DAO class.
        albumInfoConfig = daoConfigMap.get(DbCloudAlbumInfoEntityDao.class).clone();
        albumInfoConfig.initIdentityScope(type);

        albumMediaConfig = daoConfigMap.get(DbCloudAlbumMediaEntityDao.class).clone();
        albumMediaConfig.initIdentityScope(type);

        renderTaskConfig = daoConfigMap.get(DbCloudRenderTaskEntityDao.class).clone();
        renderTaskConfig.initIdentityScope(type);


        albumInfoDao = new DbCloudAlbumInfoEntityDao(albumInfoConfig, this);
        albumMediaDao = new DbCloudAlbumMediaEntityDao(albumMediaConfig, this);
        renderTaskDao = new DbCloudRenderTaskEntityDao(renderTaskConfig, this);

        // Maps each entity class to its DAO; generic session calls such as insert(entity) look up
        // the DAO through this mapping.
        registerDao(DbCloudAlbumInfoEntity.class, albumInfoDao);
        registerDao(DbCloudAlbumMediaEntity.class, albumMediaDao);
        registerDao(DbCloudRenderTaskEntity.class, renderTaskDao);

    }

    public DbCloudAlbumInfoEntityDao getAlbumInfoDao() {
        return albumInfoDao;
    }

    public DbCloudAlbumMediaEntityDao getAlbumMediaDao() {
        return albumMediaDao;
    }

    public DbCloudRenderTaskEntityDao getRenderTaskDao() {
        return renderTaskDao;
    }
}

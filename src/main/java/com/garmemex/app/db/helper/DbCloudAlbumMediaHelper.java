/*
 * Lists and bulk-deletes media rows by their parent infoId, using the album media DAO taken from
 * the shared DbCore session.
 */
package com.garmemex.app.db.helper;

import com.garmemex.app.db.DbCore;
import com.garmemex.app.db.dao.DbCloudAlbumMediaEntityDao;
import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity;

import java.util.List;

import third.db.BaseDbHelper;

/**
 * 功能：云相册上传资料附表，根据infoId关联
 */

public class DbCloudAlbumMediaHelper extends BaseDbHelper<DbCloudAlbumMediaEntity, Long, DbCloudAlbumMediaEntityDao> {

    /**
     * 根据infoId批量删除
     */
    public void deleteByInfoId(Long infoId) {
        // Runs one DELETE statement for all matching rows. Because it does not detach entities,
        // copies of those rows that were already loaded may still be served from the DAO's
        // identity scope.
        queryBuilder().where(DbCloudAlbumMediaEntityDao.Properties.InfoId.eq(infoId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据infoId取出实体数据
     * @param infoId 父id
     */
    public List<DbCloudAlbumMediaEntity> listByInfoId(Long infoId) {
        // Returns an empty list when no media rows carry this infoId.
        return queryBuilder().where(DbCloudAlbumMediaEntityDao.Properties.InfoId.eq(infoId))
                .list();
    }

    @Override
    protected DbCloudAlbumMediaEntityDao getDao() {
        return DbCore.getInstance().getDaoSession().getAlbumMediaDao();
    }
}

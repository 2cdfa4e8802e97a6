/*
 * Reads upload records through the greenDAO query builder that BaseDbHelper provides, filtering
 * every query on userId and, for the missing-file list, also on state. getDao hands the helper the
 * album info DAO from the shared DbCore session.
 */
package com.garmemex.app.db.helper;

import android.support.annotation.IntRange;

import com.garmemex.app.db.DbCore;
import com.garmemex.app.db.dao.DbCloudAlbumInfoEntityDao;
import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import third.db.BaseDbHelper;

/**
 * 功能：云相册上传资料表
 */

public class DbCloudAlbumInfoHelper extends BaseDbHelper<DbCloudAlbumInfoEntity, Long, DbCloudAlbumInfoEntityDao> {

    /**
     * 分页根据当前用户id取出所有记录
     * @param pageIndex 页码
     * @param pageSize 单页最大数量
     */
    public List<DbCloudAlbumInfoEntity> listPageByUserId(String userId, @IntRange(from = 1) int pageIndex, int pageSize) {
        // No order is set, so the rows inside each page follow the database's default order.
        QueryBuilder<DbCloudAlbumInfoEntity> queryBuilder = queryBuilder()
                .where(DbCloudAlbumInfoEntityDao.Properties.UserId.eq(userId));

        // Converts the 1-based page number to a 0-based index and clamps anything below 1 to the
        // first page. For example, pageIndex 3 with pageSize 20 gives offset 40 and returns rows
        // 41 to 60, while pageIndex 0 behaves like pageIndex 1.
        int index = pageIndex - 1;
        if (index < 0)
            index = 0;
        return queryBuilder.offset(index * pageSize)
                .limit(pageSize)
                .list();
    }

    /**
     * 根据当前用户id取出所有记录
     * @param userId 用户id
     */
    public List<DbCloudAlbumInfoEntity> listByUserId(String userId) {
        return queryBuilder().where(DbCloudAlbumInfoEntityDao.Properties.UserId.eq(userId))
                .list();
    }

    @Override
    protected DbCloudAlbumInfoEntityDao getDao() {
        return DbCore.getInstance().getDaoSession().getAlbumInfoDao();
    }

    /**
     * 根据用户id取出文件不存在的记录
     */
    public List<DbCloudAlbumInfoEntity> listNoFileByUserId(String userId) {
        // The IN list holds only STATE_FAIL_NO_FILE, so rows in STATE_FAIL_FILE_SIZE are not
        // returned here.
        return queryBuilder().where(DbCloudAlbumInfoEntityDao.Properties.UserId.eq(userId),
                DbCloudAlbumInfoEntityDao.Properties.State.in(new Object[]{
                        DbCloudAlbumInfoEntity.STATE_FAIL_NO_FILE, DbCloudAlbumInfoEntity.STATE_FAIL_NO_FILE}))
                .list();
    }

    /**
     * 查询是否有记录
     */
    public boolean hasAnyByUserId(String userId) {
        // The query is limited to one row, so at most one entity is loaded before the size check,
        // and an empty table gives false.
        return queryBuilder().where(DbCloudAlbumInfoEntityDao.Properties.UserId.eq(userId))
                .offset(0)
                .limit(1)
                .list()
                .size() > 0;
    }
}

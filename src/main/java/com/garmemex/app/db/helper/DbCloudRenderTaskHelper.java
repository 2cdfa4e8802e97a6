/*
 * Keeps a local table of cloud render jobs keyed by a taskId string. addTask inserts a job,
 * getByTaskId and updateStatus read or change a single job, and listRunning and deleteCompleted
 * select jobs by the status strings defined in DbCloudRenderTaskEntity.
 */
package com.garmemex.app.db.helper;

import com.garmemex.app.db.DbCore;
import com.garmemex.app.db.dao.DbCloudRenderTaskEntityDao;
import com.garmemex.app.db.entity.DbCloudRenderTaskEntity;

import java.util.List;

import third.db.BaseDbHelper;

/**
 * 功能：云端任务表
 */

public class DbCloudRenderTaskHelper extends BaseDbHelper<DbCloudRenderTaskEntity, Long, DbCloudRenderTaskEntityDao> {

    /**
     * 根据taskId取出任务
     */
    public DbCloudRenderTaskEntity getByTaskId(String taskId) {
        // unique() returns null when no row has this taskId and throws when more than one does.
        // Because addTask inserts without checking for an existing row, callers must keep each
        // taskId to a single row.
        return queryBuilder().where(DbCloudRenderTaskEntityDao.Properties.TaskId.eq(taskId))
                .unique();
    }

    /**
     * 根据任务id获取封面图
     */
    public String getTopicImgByTaskId(String tasId){
        DbCloudRenderTaskEntity taskEntity =  queryBuilder().where(DbCloudRenderTaskEntityDao.Properties.TaskId.eq(tasId))
                .unique();
        // Returns null both when no task exists and when the task's topicImg is null.
        return taskEntity == null ? null : taskEntity.getTopicImg();
    }
    /**
     * 取出所有正在渲染的任务
     */
    public List<DbCloudRenderTaskEntity> listRunning() {
        return queryBuilder().where(DbCloudRenderTaskEntityDao.Properties.Status.eq(DbCloudRenderTaskEntity.STATUS_RUNNING))
                .list();
    }

    /**
     * 删除所有已完成的任务
     */
    public void deleteCompleted() {
        // Bulk-deletes every row whose status is exactly "completed", leaving rows that are
        // rendering or have failed.
        queryBuilder().where(DbCloudRenderTaskEntityDao.Properties.Status.eq(DbCloudRenderTaskEntity.STATUS_COMPLETE))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    protected DbCloudRenderTaskEntityDao getDao() {
        return DbCore.getInstance().getDaoSession().getRenderTaskDao();
    }

    /**
     * 添加一个任务
     */
    public void addTask(String taskId, String status, String type, String topicImg) {
        DbCloudRenderTaskEntity entity = new DbCloudRenderTaskEntity();
        entity.setTaskId(taskId);
        entity.setStatus(status);
        entity.setType(type);
        entity.setTopicImg(topicImg);
        // Inserts a new row on every call, even when a row with the same taskId is already stored.
        dao().insert(entity);
    }

    /**
     * 删除一个任务
     */
    public void deleteByTaskId(String taskId) {
        queryBuilder().where(DbCloudRenderTaskEntityDao.Properties.TaskId.eq(taskId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 更新状态
     */
    public void updateStatus(String taskId, String status) {
        // Loads the row, changes its status and writes the whole entity back. When no task
        // matches, nothing happens, and duplicate taskIds raise the same exception as in
        // getByTaskId.
        DbCloudRenderTaskEntity entity = getByTaskId(taskId);
        if (entity != null) {
            entity.setStatus(status);
            dao().update(entity);
        }
    }
}

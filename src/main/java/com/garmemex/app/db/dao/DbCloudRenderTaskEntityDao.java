package com.garmemex.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garmemex.app.db.entity.DbCloudRenderTaskEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DbCloudRenderTaskEntity to table DB_CLOUD_RENDER_TASK_ENTITY, keyed by a Long stored in column _id.
 */
public class DbCloudRenderTaskEntityDao extends AbstractDao<DbCloudRenderTaskEntity, Long> {

    public static final String TABLENAME = "DB_CLOUD_RENDER_TASK_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property TopicImg = new Property(4, String.class, "topicImg", false, "TOPIC_IMG");
    }

    public DbCloudRenderTaskEntityDao(DaoConfig config) {
        super(config);
    }

    public DbCloudRenderTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CLOUD_RENDER_TASK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"TASK_ID\" TEXT,"  + // 1: taskId
                "\"STATUS\" TEXT,"  + // 2: status
                "\"TYPE\" TEXT,"  + // 3: type
                "\"TOPIC_IMG\" TEXT );"); // 4: topicImg
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CLOUD_RENDER_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCloudRenderTaskEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String topicImg = entity.getTopicImg();
        if (topicImg != null) {
            stmt.bindString(5, topicImg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCloudRenderTaskEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String topicImg = entity.getTopicImg();
        if (topicImg != null) {
            stmt.bindString(5, topicImg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbCloudRenderTaskEntity readEntity(Cursor cursor, int offset) {
        return new DbCloudRenderTaskEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // topicImg
        );
    }

    @Override
    public void readEntity(Cursor cursor, DbCloudRenderTaskEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopicImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbCloudRenderTaskEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbCloudRenderTaskEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCloudRenderTaskEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

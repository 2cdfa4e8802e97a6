/*
 * Maps DbCloudAlbumInfoEntity objects to rows of one table and back for greenDAO. Column positions
 * are fixed: the Properties ordinals 0 to 6 match the cursor offsets in readEntity and, plus one,
 * the statement indexes in bindValues. These must therefore change together with createTable. The
 * id column is an INTEGER PRIMARY KEY, so a null id on insert lets SQLite choose the row id, which
 * updateKeyAfterInsert copies back into the entity.
 */
package com.garmemex.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DbCloudAlbumInfoEntityDao extends AbstractDao<DbCloudAlbumInfoEntity, Long> {

    public static final String TABLENAME = "DB_CLOUD_ALBUM_INFO_ENTITY";


    /**
     * Each Property gives its ordinal, Java type, field name, whether it is the primary key, and
     * its column name; query conditions are built from these.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property FromAlbumFeedId = new Property(3, String.class, "fromAlbumFeedId", false, "FROM_ALBUM_FEED_ID");
        public final static Property Permission = new Property(4, String.class, "permission", false, "PERMISSION");
        public final static Property SetWatermark = new Property(5, boolean.class, "setWatermark", false, "SET_WATERMARK");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
    }


    public DbCloudAlbumInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public DbCloudAlbumInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CLOUD_ALBUM_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL ," + // 1: userId
                "\"CONTENT\" TEXT," + // 2: content
                "\"FROM_ALBUM_FEED_ID\" TEXT," + // 3: fromAlbumFeedId
                "\"PERMISSION\" TEXT," + // 4: permission
                "\"SET_WATERMARK\" INTEGER NOT NULL ," + // 5: setWatermark
                "\"STATE\" INTEGER NOT NULL );"); // 6: state
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CLOUD_ALBUM_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCloudAlbumInfoEntity entity) {
        // Clearing first means any index left unbound is NULL rather than a value left over from
        // the previous entity that used this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is bound without a null check, matching its NOT NULL column; Android's bindString
        // throws on null, so userId must be set before an insert or update.
        stmt.bindString(2, entity.getUserId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String fromAlbumFeedId = entity.getFromAlbumFeedId();
        if (fromAlbumFeedId != null) {
            stmt.bindString(4, fromAlbumFeedId);
        }

        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(5, permission);
        }
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getSetWatermark() ? 1L : 0L);
        // state is a primitive int, so it is always bound and is never NULL.
        stmt.bindLong(7, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCloudAlbumInfoEntity entity) {
        // Performs the same binding as the DatabaseStatement version for when greenDAO works on a
        // plain SQLiteStatement, so the two methods must be kept in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUserId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String fromAlbumFeedId = entity.getFromAlbumFeedId();
        if (fromAlbumFeedId != null) {
            stmt.bindString(4, fromAlbumFeedId);
        }

        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(5, permission);
        }
        stmt.bindLong(6, entity.getSetWatermark() ? 1L : 0L);
        stmt.bindLong(7, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key is at
        // offset + 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DbCloudAlbumInfoEntity readEntity(Cursor cursor, int offset) {
        // A NULL id or text column becomes null, while userId is read directly because its column
        // is NOT NULL.
        DbCloudAlbumInfoEntity entity = new DbCloudAlbumInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromAlbumFeedId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // permission
                cursor.getShort(offset + 5) != 0, // setWatermark
                cursor.getInt(offset + 6) // state
        );
        return entity;
    }


    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DbCloudAlbumInfoEntity entity, int offset) {
        // Refreshes an existing object in place instead of creating a new one, using the same
        // column order and null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromAlbumFeedId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPermission(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSetWatermark(cursor.getShort(offset + 5) != 0);
        entity.setState(cursor.getInt(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DbCloudAlbumInfoEntity entity, long rowId) {
        // rowId is the INTEGER PRIMARY KEY value that SQLite assigned, so the entity now holds the
        // key greenDAO will use for it.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DbCloudAlbumInfoEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DbCloudAlbumInfoEntity entity) {
        // Only a non-null id counts as a key.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows of this table.
        return true;
    }


}

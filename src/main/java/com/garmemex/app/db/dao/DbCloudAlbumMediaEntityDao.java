package com.garmemex.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DbCloudAlbumMediaEntity to table DB_CLOUD_ALBUM_MEDIA_ENTITY, keyed by a Long stored in column _id.
 */
public class DbCloudAlbumMediaEntityDao extends AbstractDao<DbCloudAlbumMediaEntity, Long> {

    public static final String TABLENAME = "DB_CLOUD_ALBUM_MEDIA_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property InfoId = new Property(2, Long.class, "infoId", false, "INFO_ID");
        public final static Property Uri = new Property(3, String.class, "uri", false, "URI");
        public final static Property CompressUri = new Property(4, String.class, "compressUri", false, "COMPRESS_URI");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        public final static Property VideoKey = new Property(6, String.class, "videoKey", false, "VIDEO_KEY");
        public final static Property CoverKey = new Property(7, String.class, "coverKey", false, "COVER_KEY");
        public final static Property ImageKey = new Property(8, String.class, "imageKey", false, "IMAGE_KEY");
        public final static Property Format = new Property(9, String.class, "format", false, "FORMAT");
        public final static Property Rotation = new Property(10, int.class, "rotation", false, "ROTATION");
        public final static Property Width = new Property(11, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(12, int.class, "height", false, "HEIGHT");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(14, String.class, "name", false, "NAME");
        public final static Property MimeType = new Property(15, String.class, "mimeType", false, "MIME_TYPE");
    }

    public DbCloudAlbumMediaEntityDao(DaoConfig config) {
        super(config);
    }

    public DbCloudAlbumMediaEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CLOUD_ALBUM_MEDIA_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"USER_ID\" TEXT,"  + // 1: userId
                "\"INFO_ID\" INTEGER,"  + // 2: infoId
                "\"URI\" TEXT,"  + // 3: uri
                "\"COMPRESS_URI\" TEXT,"  + // 4: compressUri
                "\"COVER_URL\" TEXT,"  + // 5: coverUrl
                "\"VIDEO_KEY\" TEXT,"  + // 6: videoKey
                "\"COVER_KEY\" TEXT,"  + // 7: coverKey
                "\"IMAGE_KEY\" TEXT,"  + // 8: imageKey
                "\"FORMAT\" TEXT,"  + // 9: format
                "\"ROTATION\" INTEGER NOT NULL,"  + // 10: rotation
                "\"WIDTH\" INTEGER NOT NULL,"  + // 11: width
                "\"HEIGHT\" INTEGER NOT NULL,"  + // 12: height
                "\"TYPE\" INTEGER NOT NULL,"  + // 13: type
                "\"NAME\" TEXT,"  + // 14: name
                "\"MIME_TYPE\" TEXT );"); // 15: mimeType
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CLOUD_ALBUM_MEDIA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCloudAlbumMediaEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        Long infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindLong(3, infoId);
        }
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(4, uri);
        }
        String compressUri = entity.getCompressUri();
        if (compressUri != null) {
            stmt.bindString(5, compressUri);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        String videoKey = entity.getVideoKey();
        if (videoKey != null) {
            stmt.bindString(7, videoKey);
        }
        String coverKey = entity.getCoverKey();
        if (coverKey != null) {
            stmt.bindString(8, coverKey);
        }
        String imageKey = entity.getImageKey();
        if (imageKey != null) {
            stmt.bindString(9, imageKey);
        }
        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(10, format);
        }
        stmt.bindLong(11, entity.getRotation());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getHeight());
        stmt.bindLong(14, entity.getType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(15, name);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(16, mimeType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCloudAlbumMediaEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        Long infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindLong(3, infoId);
        }
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(4, uri);
        }
        String compressUri = entity.getCompressUri();
        if (compressUri != null) {
            stmt.bindString(5, compressUri);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        String videoKey = entity.getVideoKey();
        if (videoKey != null) {
            stmt.bindString(7, videoKey);
        }
        String coverKey = entity.getCoverKey();
        if (coverKey != null) {
            stmt.bindString(8, coverKey);
        }
        String imageKey = entity.getImageKey();
        if (imageKey != null) {
            stmt.bindString(9, imageKey);
        }
        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(10, format);
        }
        stmt.bindLong(11, entity.getRotation());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getHeight());
        stmt.bindLong(14, entity.getType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(15, name);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(16, mimeType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbCloudAlbumMediaEntity readEntity(Cursor cursor, int offset) {
        return new DbCloudAlbumMediaEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // infoId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uri
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // compressUri
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoKey
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coverKey
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageKey
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // format
                cursor.getInt(offset + 10), // rotation
                cursor.getInt(offset + 11), // width
                cursor.getInt(offset + 12), // height
                cursor.getInt(offset + 13), // type
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // name
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // mimeType
        );
    }

    @Override
    public void readEntity(Cursor cursor, DbCloudAlbumMediaEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfoId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompressUri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFormat(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRotation(cursor.getInt(offset + 10));
        entity.setWidth(cursor.getInt(offset + 11));
        entity.setHeight(cursor.getInt(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMimeType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbCloudAlbumMediaEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbCloudAlbumMediaEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCloudAlbumMediaEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

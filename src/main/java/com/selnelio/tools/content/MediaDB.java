/*
 * SQLiteOpenHelper for the app's media.db, at schema version 1, with a single media table. The
 * tables are created from createSql when the file is first made and again after an upgrade. The
 * database handed to onCreate is kept so that close can release it.
 */
package com.selnelio.tools.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilanor.android.logcat.Logcat;

/**
 * 本APP的私有数据库, 与公共的媒体存储数据库无关
 */
final class MediaDB extends SQLiteOpenHelper {
    private final Logcat logger = Logcat.forObject(this);

    private SQLiteDatabase database;

    private MediaDB(Context context) {
        super(context, "media.db", null, 1);
    }

    @Override
    public void close() {
        if (null != database) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // store db
        database = db;
        // create table sql
        for (String sql : createSql) {
            // Each statement uses "if not exists", so running it again from onUpgrade keeps
            // existing tables and rows.
            database.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.error("Upgrade sqlite3: V" + oldVersion + "----> V" + newVersion);

        db.beginTransaction();
        try {
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        logger.error("Upgrade complete");

        onCreate(db);
    }

    /**
     * 可存储的表结构
     */
    private static final String[] createSql = new String[] {
            " create table if not exists media  (  id varchar(30), keyword varchar(50),  type int  )"
    };
}

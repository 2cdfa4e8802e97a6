/*
 * Opens the app database and, when the schema version changes, passes the upgrade to
 * MigrationHelper instead of the parent class's drop-everything upgrade. The migration receives
 * the three entity DAO classes and a listener whose callbacks drop and create all tables through
 * DaoMaster. Table creation for a new file is still handled by DaoMaster.OpenHelper.onCreate.
 */
package com.garmemex.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmemex.app.db.dao.DaoMaster;
import com.garmemex.app.db.dao.DbCloudAlbumInfoEntityDao;
import com.garmemex.app.db.dao.DbCloudAlbumMediaEntityDao;
import com.garmemex.app.db.dao.DbCloudRenderTaskEntityDao;

import org.greenrobot.greendao.database.Database;

import third.db.MigrationHelper;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Runs when the file's stored version is below DaoMaster.SCHEMA_VERSION, which is currently 2.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void dropTables(Database db, boolean ifExists) {
                // ifExists comes from the migration helper's call and is forwarded unchanged to
                // each table's DROP statement.
                DaoMaster.dropAllTables(db, ifExists);
            }

            @Override
            public void createTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }
        }, DbCloudAlbumInfoEntityDao.class
                , DbCloudAlbumMediaEntityDao.class
                , DbCloudRenderTaskEntityDao.class
        );
    }
}

/*
 * Ties the three cloud album DAOs to one database and one schema version. The constructor
 * registers each DAO class so that newSession can build sessions from their configurations. The
 * static createAllTables and dropAllTables run each DAO's table statement in turn. OpenHelper
 * stamps files with SCHEMA_VERSION and creates every table on a new file, while DevOpenHelper
 * upgrades by dropping all tables and creating them again, which loses the stored rows.
 */
package com.garmemex.app.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes the open helper call onUpgrade on any database file written with a
     * lower version.
     */
    public static final int SCHEMA_VERSION = 2;

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android database in greenDAO's Database interface and passes it to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DbCloudAlbumInfoEntityDao.dropTable(db, ifExists);
        DbCloudAlbumMediaEntityDao.dropTable(db, ifExists);
        DbCloudRenderTaskEntityDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because a brand-new file has no tables yet, so a plain CREATE TABLE is
            // used.
            DaoMaster.createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {


        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String msg = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Passes true so the drop succeeds even when a table is missing from the old file.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        DbCloudAlbumInfoEntityDao.createTable(db, ifNotExists);
        DbCloudAlbumMediaEntityDao.createTable(db, ifNotExists);
        DbCloudRenderTaskEntityDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores the DAO's configuration in daoConfigMap, and sessions copy
        // their configurations from that map.
        registerDaoClass(DbCloudAlbumInfoEntityDao.class);
        registerDaoClass(DbCloudAlbumMediaEntityDao.class);
        registerDaoClass(DbCloudRenderTaskEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Default sessions use a session-wide identity scope, so loading the same key twice
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

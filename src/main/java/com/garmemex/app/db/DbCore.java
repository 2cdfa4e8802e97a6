/*
 * Holds the app's single greenDAO database setup. setup or init records the application context
 * and the database file name, and getDaoSession later opens the encrypted database and returns one
 * shared session. Call order matters: getDaoSession and getDbPath throw IllegalArgumentException
 * until setup has stored a context and a non-empty name. The DaoMaster and the session are built
 * lazily on first use and reused after that.
 */
package com.garmemex.app.db;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garmemex.app.db.dao.DaoMaster;
import com.garmemex.app.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbCore {

    /**
     * This field is volatile so that the double-checked lock in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile DbCore instance;

    private Application application;
    private String dbName;
    private DaoSession daoSession; //数据库操作

    private DaoMaster daoMaster;
    private DaoMaster.OpenHelper openHelper;

    /**
     * Builds the master once. It opens the file through DbOpenHelper with a fixed password for the
     * encrypted database, and opening the file runs table creation or upgrade as needed.
     */
    private DaoMaster obtainDaoMaster() {
        if (application == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        if (TextUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("db name can't be null");
        }
        if (daoMaster == null) {
            openHelper = new DbOpenHelper(application, dbName);
            Database db = openHelper.getEncryptedWritableDb("DB_PASSWORD_PLACEHOLDER");
            daoMaster = new DaoMaster(db);
        }
        return daoMaster;
    }

    private DbCore() {
    }

    public static DbCore getInstance() {
        if (instance == null) {
            synchronized (DbCore.class) {
                if (instance == null) {
                    instance = new DbCore();
                }
            }
        }
        return instance;
    }


    /**
     * Uses the default database file name.
     */
    public void init(@NonNull Context appContext) {
        setup(appContext, "feitui-app.db");
    }

    public String getDbPath() {
        if (application == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        if (TextUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("db name can't be null");
        }

        // Resolves the name under the app's private database directory; the file does not need to
        // exist yet.
        return application.getDatabasePath(dbName).getPath();
    }

    public void setup(@NonNull Context appContext, @NonNull String dbName) {
        // Keeps the application context rather than the caller's context, so an activity passed in
        // is not retained.
        application = (Application) appContext.getApplicationContext();
        this.dbName = dbName;
        // These are static flags, so they turn off greenDAO's SQL and bound-value logging for
        // every query builder in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Synchronized so that concurrent first calls build only one master and one session; every
     * later call returns the same session.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = obtainDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }
}

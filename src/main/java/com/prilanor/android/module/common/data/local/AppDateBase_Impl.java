/*
 * Room database implementation for a single table, cloud_render_tasks, keyed by task_id with
 * status and type text columns. createOpenHelper supplies a version-1 delegate that creates, drops
 * and validates that table and relays lifecycle events to the registered callbacks. onOpen stores
 * the opened database and starts the invalidation tracker, which watches only this table. The one
 * DAO is created lazily, and a single instance is shared among threads by means of double-checked
 * locking. clearAllTables empties the table inside a transaction and then compacts the file.
 */
package com.prilanor.android.module.common.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.prilanor.android.module.common.data.local.dao.CloudRenderTaskDao;
import com.prilanor.android.module.common.data.local.dao.CloudRenderTaskDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDateBase_Impl extends AppDateBase {
    /**
     * Volatile so a DAO published by one thread inside the synchronized block is seen fully built
     * by threads reading it without the lock.
     */
    private volatile CloudRenderTaskDao cloudRenderTaskDao;

    // Invalidation tracker watching the cloud_render_tasks table
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean there are no shadow tables and no views to map, so only
        // cloud_render_tasks is tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "cloud_render_tasks");
    }

    @Override
    public void clearAllTables() {
        // Clearing does blocking disk work, so calling it on the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `cloud_render_tasks`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends, folding the deleted pages back from
            // the write-ahead log. VACUUM is skipped while any outer transaction is still open,
            // because SQLite refuses to VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Builds the open helper that creates, drops and validates the schema
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version; the two strings passed after the delegate are the identity
        // hashes Room checks against the stored value when it opens the file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_render_tasks` (`task_id` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`task_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in Room's master table under the fixed row id 42, so
                // later opens can tell whether the schema matches.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30c572a58d69be83ea9f7994848f48d4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used in a destructive migration: the table is dropped and every registered
                // callback is told, so it can react before the delegate recreates the schema.
                _db.execSQL("DROP TABLE IF EXISTS `cloud_render_tasks`");
                if (AppDateBase_Impl.this.mCallbacks != null) {
                    int _size = AppDateBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDateBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDateBase_Impl.this.mCallbacks != null) {
                    int _size = AppDateBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDateBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the tracker is set up before the callbacks run, so a
                // callback that queries or observes already finds both in place.
                AppDateBase_Impl.this.mDatabase = _db;
                AppDateBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDateBase_Impl.this.mCallbacks != null) {
                    int _size = AppDateBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDateBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes the triggers Room keeps for FTS tables before migrating; this schema has
                // none, so the call is a generic step.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCloudRenderTasks = new HashMap<String, TableInfo.Column>(3);
                // Expected shape: three NOT NULL TEXT columns; task_id alone has primary-key
                // position 1, and the others have 0, meaning they are not part of the key.
                _columnsCloudRenderTasks.put("task_id", new TableInfo.Column("task_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCloudRenderTasks.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCloudRenderTasks.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCloudRenderTasks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCloudRenderTasks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCloudRenderTasks = new TableInfo("cloud_render_tasks", _columnsCloudRenderTasks, _foreignKeysCloudRenderTasks, _indicesCloudRenderTasks);
                final TableInfo _existingCloudRenderTasks = TableInfo.read(_db, "cloud_render_tasks");
                // Any difference from the table found on disk, whether in a column, type,
                // nullability or key, fails the open with a message that shows both forms.
                if (! _infoCloudRenderTasks.equals(_existingCloudRenderTasks)) {
                    return new RoomOpenHelper.ValidationResult(false, "cloud_render_tasks(com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity).\n"
                            + " Expected:\n" + _infoCloudRenderTasks + "\n"
                            + " Found:\n" + _existingCloudRenderTasks);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "30c572a58d69be83ea9f7994848f48d4", "ca461bab8deaf7bdf9587f4b9a5da173");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Type converters required by each DAO
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The DAO needs no type converters, so its entry maps to an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CloudRenderTaskDao.class, CloudRenderTaskDao_Impl.emptyDependencies());
        return _typeConvertersMap;
    }

    @Override
    public CloudRenderTaskDao getCloudRenderTaskDao() {
        // The fast path needs no lock once the DAO exists; the second null check inside the lock
        // stops two racing threads from each building an instance.
        if (cloudRenderTaskDao != null) {
            return cloudRenderTaskDao;
        } else {
            synchronized(this) {
                if(cloudRenderTaskDao == null) {
                    cloudRenderTaskDao = new CloudRenderTaskDao_Impl(this);
                }
                return cloudRenderTaskDao;
            }
        }
    }
}

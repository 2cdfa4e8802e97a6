/*
 * Room DAO for cloud_render_tasks, turning each call into one SQL statement on the shared
 * database. Writes reuse prepared statements built in the constructor: each call acquires one,
 * binds its arguments, runs it in its own transaction and releases it in a finally block. Reads
 * bind a pooled RoomSQLiteQuery, walk the cursor and close it and release the query afterwards.
 * Every method checks first that it is not being called inside a suspending transaction.
 */
package com.prilanor.android.module.common.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CloudRenderTaskDao_Impl implements CloudRenderTaskDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DbCloudRenderTaskEntity> insertionAdapter;

    private final SharedSQLiteStatement deleteByTaskIdStatement;

    private final SharedSQLiteStatement deleteByNotStatusStatement;

    private final SharedSQLiteStatement updateStatusStatement;

    public CloudRenderTaskDao_Impl(RoomDatabase database) {
        this.database = database;
        // OR REPLACE turns a duplicate task_id into an overwrite of the existing row rather than a
        // constraint error. Null fields are bound as SQL NULL; because every column is NOT NULL
        // with no default, SQLite rejects such a row.
        this.insertionAdapter = new EntityInsertionAdapter<DbCloudRenderTaskEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `cloud_render_tasks` (`task_id`,`status`,`type`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DbCloudRenderTaskEntity value) {
                if (value.getTaskId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTaskId());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStatus());
                }
                if (value.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getType());
                }
            }
        };
        // Each SharedSQLiteStatement compiles its query once and hands the same statement out
        // again after release, so acquire and release have to be paired.
        this.deleteByTaskIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM cloud_render_tasks WHERE task_id == ?";
            }
        };
        this.deleteByNotStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // If null is bound here, "status != NULL" is NULL for every row, so nothing is
                // deleted.
                return "DELETE FROM cloud_render_tasks WHERE status != ?";
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE cloud_render_tasks SET status = ? WHERE task_id = ?";
            }
        };
    }

    // Tells the database implementation that this DAO needs no type converters.
    public static List<Class<?>> emptyDependencies() {
        return Collections.emptyList();
    }

    @Override
    public void insert(DbCloudRenderTaskEntity task) {
        this.database.assertNotSuspendingTransaction();
        // Wrapping the insert means that a failure in the adapter rolls the write back, because
        // endTransaction runs without the success mark.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(task);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateStatus(String status, String taskId) {
        this.database.assertNotSuspendingTransaction();
        // Bound parameters follow the SQL order: position 1 is the new status and position 2 is
        // the task_id in the WHERE clause.
        final SupportSQLiteStatement _stmt = this.updateStatusStatement.acquire();
        if (status == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, status);
        }
        if (taskId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, taskId);
        }
        this.database.beginTransaction();
        try {
            // The count of changed rows is discarded, so an unknown taskId quietly changes
            // nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released after the transaction ends, even on failure, so the next
            // caller can acquire it again.
            this.updateStatusStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByTaskId(String taskId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByTaskIdStatement.acquire();
        if (taskId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, taskId);
        }
        this.database.beginTransaction();
        try {
            // The row count is ignored here as well, so deleting a missing id does nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByTaskIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteExcludingStatus(String status) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByNotStatusStatement.acquire();
        if (status == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, status);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByNotStatusStatement.release(_stmt);
        }
    }

    @Override
    public boolean existsByTaskId(String taskId) {
        // EXISTS always yields one row holding 0 or 1; the moveToFirst fallback to false only
        // comes into play if no row is returned at all.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM cloud_render_tasks WHERE task_id == ?)", 1);
        if (taskId == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, taskId);
        }
        this.database.assertNotSuspendingTransaction();
        final boolean _result;
        // The false argument asks for the cursor not to be copied, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    @Override
    public List<DbCloudRenderTaskEntity> getByStatus(String status) {
        // A null status compares as "status == NULL", which matches no row, so the method returns
        // an empty list.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM cloud_render_tasks WHERE status == ?", 1);
        if (status == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, status);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws at once rather than on some later row.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Sizing the list from getCount avoids regrowth; no matching rows give an empty list,
            // never null.
            final List<DbCloudRenderTaskEntity> _result = new ArrayList<DbCloudRenderTaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbCloudRenderTaskEntity _item;
                final String _tmpTaskId;
                if (_cursor.isNull(_cursorIndexOfTaskId)) {
                    _tmpTaskId = null;
                } else {
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                }
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                // Each row becomes a new entity in cursor order; the query has no ORDER BY, so
                // that order is SQLite's own choice.
                _item = new DbCloudRenderTaskEntity(_tmpTaskId,_tmpStatus,_tmpType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool whether the mapping succeeds
            // or throws.
            _cursor.close();
            _sql.release();
        }
    }
}

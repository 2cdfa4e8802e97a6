/*
 * Builds the same HTTP upstream factory as ExoLoaderHelper, with isOkHttp changing only the
 * User-Agent token, and on first construction creates static ExoDatabaseProvider and
 * CacheMapOperator instances. The operator's constructor builds a CacheIndexer for the exo_map
 * database. When that database is opened, the indexer creates URI_MAPPING on first creation and,
 * on any version change, drops every schema object and recreates that table empty. Beyond these
 * constructor side effects the class offers callers no methods.
 */
package com.prilanor.android.player.exo;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

class ExoLoaderHelperNew {
    private static final Logcat logger = Logcat.forClass(ExoLoaderHelperNew.class);
    private static final String userAgent = DeviceKits.getUserAgent() + " exoplayer/2.11.3.0 ";

    static {
        new HashMap<>();
    }

    private final static Call.Factory httpClient = new OkHttpClient();
    private Context context;
    private DataSource.Factory dataSourceFactory;

    private static DatabaseProvider databaseProvider;
    private static CacheMapOperator mapOperator;

    ExoLoaderHelperNew(Context context, boolean isOkHttp) {
        this.context = context.getApplicationContext();
        dataSourceFactory = createUpstreamFactory(isOkHttp);

        // Static and shared by all instances; only the first constructor creates them, using its
        // application context.
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this.context);
        }
        if (mapOperator == null) {
            mapOperator = new CacheMapOperator(this.context);
        }
    }

    /**
     * DefaultDataSourceFactory serves local file, asset and content URIs itself and passes network
     * URIs to the HTTP factory, whose only difference between the branches is the User-Agent.
     */
    private DataSource.Factory createUpstreamFactory(boolean isOkHttp) {
        DataSource.Factory factory;
        if (isOkHttp) {
            DataSource.Factory factory1 = new DefaultHttpDataSourceFactory(userAgent + " okhttp/3.12.1 ");
            factory = new DefaultDataSourceFactory(context, null, factory1);
        } else {
            DataSource.Factory factory1 = new DefaultHttpDataSourceFactory(userAgent);
            factory = new DefaultDataSourceFactory(context, null, factory1);
        }
        return factory;
    }

    private static class CacheMeta {
        CacheMeta(String key1, String key2, String url, String filePath) {
        }
    }

    private static class CacheIndexer extends SQLiteOpenHelper {
        private static void dropAllTables(SQLiteDatabase sqLiteDatabase) {
            // Lists every schema object in sqlite_master and drops it with its own type keyword,
            // skipping sqlite_sequence, which SQLite will not drop; each failing drop is logged
            // without stopping the loop.
            try (Cursor cursor = sqLiteDatabase.query("sqlite_master", new String[]{"type", "name"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String row = cursor.getString(0);
                    String name = cursor.getString(1);
                    if (!"sqlite_sequence".equals(name)) {
                        String newSql = "DROP " + row + " IF EXISTS " + name;
                        try {
                            sqLiteDatabase.execSQL(newSql);
                        } catch (SQLException e) {
                            logger.exception(e);
                        }
                    }
                }
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            logger.error("开始创建数据库： " + NAME);
            createMappingTable(db);
        }

        private void createMappingTable(SQLiteDatabase db) {
            try {
                // Drop and create share one transaction, so an exception skips
                // setTransactionSuccessful and endTransaction rolls both back.
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS URI_MAPPING");
                StringBuilder builder = new StringBuilder();
                builder.append("CREATE TABLE IF NOT EXISTS URI_MAPPING (");
                builder.append("id INTEGER PRIMARY KEY NOT NULL,");
                builder.append("key1 TEXT,");
                builder.append("key2 TEXT,");
                builder.append("url TEXT,");
                builder.append("file TEXT)");
                db.execSQL(builder.toString());
                db.setTransactionSuccessful();
            } catch (Exception e) {
                logger.exception(e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db);
            createMappingTable(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db);
            createMappingTable(db);
        }

        /**
         * SQLiteOpenHelper compares this with the version stored in the database file when it is
         * opened, and chooses onCreate, onUpgrade or onDowngrade.
         */
        private static final int VERSION = 100;
        private static final String NAME = "exo_map";

        private CacheIndexer(Context context, int version) {
            super(context, NAME, null, version);
        }
    }

    private static class CacheMapOperator {
        private CacheMapOperator(Context context) {
            // Constructing a SQLiteOpenHelper neither opens nor creates the database; that waits
            // for the first getReadableDatabase or getWritableDatabase call.
            CacheIndexer indexer = new CacheIndexer(context, CacheIndexer.VERSION);
        }
    }
}

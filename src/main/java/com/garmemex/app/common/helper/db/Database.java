/*
 * Opens the app's SQLite file at schema version 11, creates all its tables on a fresh install and
 * migrates older versions; it offers no row-access methods. onCreate executes each create
 * statement. onUpgrade walks a falling-through switch from the stored version inside one
 * transaction, then calls onCreate so tables absent from the old file appear with the current
 * layout. It shares the file name with AppDBHelper, whose version and table list are larger.
 */
package com.garmemex.app.common.helper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.garmemex.app.common.helper.db.entity.TableName;
import com.garmemex.app.module.userinfo.entity.PublishDraftEntity;

import java.util.ArrayList;
import java.util.List;

public final class Database extends SQLiteOpenHelper {

    /**
     * The oldVersion passed to onUpgrade is always below 11 here, so case 10 is the highest case
     * that can match.
     */
    private final static int DB_VERSION = 11;
    /**
     * Names the same data.db file that AppDBHelper opens, which declares version 14.
     */
    private static final String DB_NAME = "data.db";

    /**
     * Each statement uses create if not exists, so rerunning the list adds only missing tables and
     * leaves existing ones and their columns untouched. onUpgrade indexes this array with
     * TableName.Contacts.getIndex(), so the order has to match those indices. The WorkDraft layout
     * here has no preview or poster columns.
     */
    private static final String[] createStatements = new String[]{
            " create table if not exists " + TableName.KeywordHistory.getTableName() + " ( " +
                    " id varchar(30), " +
                    "keyword varchar(50), " +
                    " type int " + " )",
            " create table if not exists " + TableName.CacheManager.getTableName() + " ( " +
                    " path varchar(100), " +
                    " size long, " +
                    " time long, " +
                    " type int " + " )",
            " create table if not exists " + TableName.PublishDraft.getTableName() + " ( " +
                    " task_id varchar(50), " +
                    " video_path varchar(100), " +
                    " video_url varchar(100), " +
                    " snap_path varchar(100), " +
                    " snap_url varchar(100), " +
                    " channel_id varchar(50), " +
                    " topic_id varchar(50), " +
                    " desc varchar(50)," +
                    " sina int," +
                    " wechat int," +
                    " time long, " +
                    " status int, " +
                    " error varchar(50), " +
                    " user_id varchar(50), " +
                    " pub_status int, " +
                    " snap_index int, " +
                    " channel_name varchar(50), " +
                    " password varchar(10), " +
                    " is_drafts int, " +
                    " is_uploading int, " +
                    " is_save_to_album int, " +
                    " locale int, " +
                    " music_id varchar(100), " +
                    " music_name varchar(100), " +
                    " music_artist varchar(100), " +
                    " music_album varchar(100), " +
                    " music_source int, " +
                    " music_source_id varchar(100), " +
                    " video_source int, " +
                    " meipai int, " +
                    " order_id varchar(50), " +
                    " location varchar(50), " +
                    " file_size int, " +
                    " sec_key varchar(100), " +
                    " clip_snap varchar(100), " +
                    " player_data varchar(500), " +
                    " player_version varchar(100), " +
                    " theme_json TEXT, " +
                    " lite_path varchar(100), " +
                    " h5_path varchar(100) " +
                    " )",
            " create table if not exists " + TableName.Contacts.getTableName() + " ( " +
                    " mobile_phone_number varchar(20), " +
                    " username varchar(20), " +
                    " bitmap varchar(100), " +
                    " is_uploaded int " + " )",
            " create table if not exists " + TableName.WorkDraft.getTableName() + " ( " +
                    " id varchar(50), " +
                    " user_id varchar(50), " +
                    " theme_json TEXT, " +
                    " theme_serializable_path varchar(150), " +
                    " tpl_path varchar(150), " +
                    " editor_path varchar(150), " +
                    " thumb_uri varchar(150), " +
                    " create_at int " + " )"
    };

    private SQLiteDatabase database;
    private final Logcat logger = Logcat.forObject(this);

    /**
     * Opens data.db at version 11 through the private constructor; tables are created or migrated
     * lazily, the first time the parent helper opens the database.
     */
    public Database(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only the file name and version are passed to the parent; no factory is given, so the default
     * cursor factory is used.
     */
    private Database(Context context, TableName tableName) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void close() {
        // database is set only in onCreate. On an instance that never ran onCreate, only
        // super.close() runs.
        if (null != database) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;
        for (String sql : createStatements) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.i("Upgrade sqlite3: V" + oldVersion + "----> V" + newVersion);
        // All steps share one transaction: a throwing statement makes endTransaction roll every
        // step back, and the exception propagates before onCreate.
        db.beginTransaction();
        try {
            // Without a break, each case runs its own step and every later one. From 3, all steps
            // through 10 run. From 7, only video_source, meipai, the version 9 columns and the
            // version 10 rename run. Other old versions hit default and change nothing.
            switch (oldVersion) {
                case 3:
                    // Defaults fill the new columns for existing rows, so they read -4 and -5.
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add is_uploading integer default -4");
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add is_save_to_album integer default -5");
                    //status、pubStatus的值互换
                    Cursor draftCursor = db.query(false, TableName.OlderDraft.getTableName(), null, null, null, null, null, null, null);
                    // All rows are read into a list and the cursor is closed before updating,
                    // swapping status and pub_status: status 0 with pub_status 3 becomes status 3
                    // with pub_status 0.
                    draftCursor.moveToFirst();
                    List<PublishDraftEntity> drafts = new ArrayList<PublishDraftEntity>();
                    while (!draftCursor.isAfterLast()) {
                        PublishDraftEntity draft = new PublishDraftEntity();
                        // The first column's value becomes the id that the update matches against
                        // task_id.
                        draft.setId(draftCursor.getString(0));
                        draft.setPubStatus(draftCursor.getInt(draftCursor.getColumnIndex("status")));
                        draft.setStatus(draftCursor.getInt(draftCursor.getColumnIndex("pub_status")));
                        drafts.add(draft);
                        draftCursor.moveToNext();
                    }
                    draftCursor.close();

                    for (PublishDraftEntity draft : drafts) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("pub_status", draft.getPubStatus());
                        contentValues.put("status", draft.getStatus());
                        db.update(TableName.OlderDraft.getTableName(), contentValues, " task_id = ? ", new String[]{draft.getId()});
                    }
                case 4:
                    // Contacts is created with the current layout from the same statement list
                    // that onCreate uses.
                    db.execSQL(createStatements[TableName.Contacts.getIndex()]);
                case 5:
                    // Existing rows read -10 in the new locale column.
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add locale integer default -10");
                case 6:
                    TableName tableName_6 = TableName.OlderDraft;
                    // The six music columns are added without defaults, so existing rows hold null
                    // in them.
                    db.execSQL(" alter table " + tableName_6.getTableName() + " add music_id varchar(100) ");
                    db.execSQL(" alter table " + tableName_6.getTableName() + " add music_name varchar(100) ");
                    db.execSQL(" alter table " + tableName_6.getTableName() + " add music_artist varchar(100) ");
                    db.execSQL(" alter table " + tableName_6.getTableName() + " add music_album varchar(100) ");
                    db.execSQL(" alter table " + tableName_6.getTableName() + " add music_source int ");
                    db.execSQL(" alter table " + tableName_6.getTableName() + " add music_source_id varchar(100) ");
                case 7:
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add video_source int ");
                case 8:
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add meipai int ");
                case 9:
                    TableName tableName_9 = TableName.OlderDraft;
                    // Existing rows get null in these five new columns.
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add order_id varchar(50) ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add location varchar(50) ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add file_size int ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add sec_key varchar(100) ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add clip_snap varchar(100) ");
                case 10:
                    TableName olderTable = TableName.OlderDraft;
                    TableName newTable = TableName.PublishDraft;
                    // The rename must come first, because the following adds target the table
                    // under its new name.
                    db.execSQL(" alter table " + olderTable.getTableName() + " rename to " +  newTable.getTableName());
                    db.execSQL(" alter table " + newTable.getTableName() + " add player_data varchar(500) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add player_version varchar(100) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add lite_path varchar(100) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add h5_path varchar(100) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add theme_json TEXT ");
                    // Ends the chain; 10 is the last migration step.
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        logger.i("Upgrade complete");
        // Creates any table the old file lacked, for example WorkDraft if it was absent, with the
        // current columns; existing tables are left as they are.
        onCreate(db);
    }

}

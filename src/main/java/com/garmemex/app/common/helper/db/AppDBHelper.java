/*
 * Opens the app's SQLite file, creates its tables, migrates older schemas and gives row access to
 * one table per instance. A new install runs onCreate, which executes every create statement. An
 * upgrade runs onUpgrade, whose switch falls through from the old version onward until a break,
 * all in one transaction; it then calls onCreate so tables still missing are created with the
 * current layout. The insert, update, delete and query helpers all act on the table chosen in
 * create, opening the writable database lazily through the parent helper.
 */
package com.garmemex.app.common.helper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.garmemex.app.common.helper.db.entity.TableName;
import com.garmemex.app.module.userinfo.entity.PublishDraftEntity;

import java.util.ArrayList;
import java.util.List;

public class AppDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number sends every older stored database through onUpgrade on its next open,
     * starting at the stored version's case.
     */
    private final static int DB_VERSION = 14;
    /**
     * Database uses the same file name and declares version 11.
     */
    private static final String DB_NAME = "data.db";

    /**
     * Every statement uses create if not exists, so running the list again only adds absent tables
     * and leaves existing tables and their columns as they are. onUpgrade picks the Contacts
     * statement by TableName.Contacts.getIndex(), so the array order has to match those indices.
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
                    " editor_poster_path varchar(150), " +
                    " preview_path varchar(150), " +
                    " thumb_uri varchar(150), " +
                    " create_at int " + " )",
            " create table if not exists " + TableName.Actions.getTableName() + " ( " +
                    " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " topicId varchar(30)," +
                    " type varchar(50), " +
                    " action varchar(50), " +
                    " timestamp varchar(50)" + " )"
    };

    private SQLiteDatabase database;
    private final Logcat logger = Logcat.forObject(this);

    /**
     * The table that every row helper below reads and writes; it is assigned only in the
     * constructor.
     */
    private TableName tableName;

    private AppDBHelper(@NonNull Context context, @NonNull TableName tableName) {
        super(context, DB_NAME, null, DB_VERSION);
        this.tableName = tableName;
    }

    /**
     * Returns a new helper on each call; the lock only serializes construction, and no instance is
     * shared between callers.
     */
    public static synchronized AppDBHelper create(@NonNull Context context, @NonNull TableName tableName) {
        return new AppDBHelper(context, tableName);
    }

    @Override
    public void close() {
        // database is set only in onCreate. On an instance that never ran onCreate, only the
        // parent close runs.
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
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException {
        logger.i("Upgrade sqlite3: V" + oldVersion + "----> V" + newVersion);
        // All steps run in one transaction: if any statement throws, endTransaction in finally
        // rolls every step back, and the exception leaves before onCreate runs.
        db.beginTransaction();
        try {
            // Cases without break fall through, so each starting version runs its own step and
            // every later one up to the next break. From 3 the chain runs through 10. From 11 it
            // runs 11 and the shared 12/13 step. From 12 or 13 it runs only that step. Any other
            // value matches default and changes nothing.
            switch (oldVersion) {
                case 3:
                    // Added columns get defaults, so rows already in the table read -4 and -5 in
                    // them.
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add is_uploading integer default -4");
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add is_save_to_album integer default -5");
                    //status、pubStatus的值互换
                    Cursor draftCursor = db.query(false, TableName.OlderDraft.getTableName(), null, null, null, null, null, null, null);
                    // Reads every row first and closes the cursor before any update, swapping the
                    // two status columns in memory: a row with status 1 and pub_status 2 is
                    // written back as status 2 and pub_status 1.
                    draftCursor.moveToFirst();
                    List<PublishDraftEntity> drafts = new ArrayList<PublishDraftEntity>();
                    while (!draftCursor.isAfterLast()) {
                        PublishDraftEntity draft = new PublishDraftEntity();
                        // The first column's value serves as the key matched against task_id in
                        // the update below.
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
                    // Creates Contacts with its current layout from the shared statement list.
                    db.execSQL(createStatements[TableName.Contacts.getIndex()]);
                case 5:
                    db.execSQL(" alter table " + TableName.OlderDraft.getTableName() + " add locale integer default -10");
                case 6:
                    TableName tableName_6 = TableName.OlderDraft;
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
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add order_id varchar(50) ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add location varchar(50) ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add file_size int ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add sec_key varchar(100) ");
                    db.execSQL(" alter table " + tableName_9.getTableName() + " add clip_snap varchar(100) ");
                case 10:
                    TableName olderTable = TableName.OlderDraft;
                    TableName newTable = TableName.PublishDraft;
                    // Renames the old draft table to the current draft name, then adds the
                    // remaining columns to it under the new name.
                    db.execSQL(" alter table " + olderTable.getTableName() + " rename to " +  newTable.getTableName());
                    db.execSQL(" alter table " + newTable.getTableName() + " add player_data varchar(500) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add player_version varchar(100) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add lite_path varchar(100) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add h5_path varchar(100) ");
                    db.execSQL(" alter table " + newTable.getTableName() + " add theme_json TEXT ");
                    // Ends the fall-through, so chains starting at 10 or below stop here.
                    break;
                case 11:
                    db.execSQL(" alter table " + TableName.WorkDraft.getTableName() + " add preview_path varchar(100) ");
                case 12:
                // 12 has no step of its own and shares 13's body.
                case 13:
                    logger.i("Upgrade complete tpl v4");
                    db.execSQL(" alter table " + TableName.WorkDraft.getTableName() + " add editor_poster_path varchar(150) ");
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        logger.i("Upgrade complete");
        // Creates any table absent from the old schema with the full current layout; for example,
        // a file last written by Database at version 11 gains the Actions table here.
        onCreate(db);
    }

    //------------------------------------------------------------------------
    //DataBaseHelper
    //------------------------------------------------------------------------

    public int deleteRows(String selections, String[] args) {
        // Returns the number of rows removed; the selection is padded with spaces, and its ?
        // placeholders are filled from args in order.
        return getWritableDatabase().delete(tableName.getTableName(), " " + selections + " ", args);
    }

    public int updateRows(ContentValues entity, String selections, String[] args) {
        // Returns the number of rows changed; a null selection updates every row of the table.
        return getWritableDatabase().update(tableName.getTableName(),
                entity, selections, args
        );
    }

    public long insert(ContentValues contentValues) {
        // Returns the new row id, or -1 if the insert failed, as SQLiteDatabase.insert reports.
        return getWritableDatabase().insert(tableName.getTableName(), null, contentValues);
    }


    public Cursor queryRows(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Selects all columns of this instance's table with optional grouping, ordering and limit;
        // the caller owns the cursor and must close it.
        return getWritableDatabase().query(false, tableName.getTableName(), null, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // Runs the given SQL as is, so it is not limited to this instance's table.
        return getWritableDatabase().rawQuery(sql, selectionArgs);
    }

}

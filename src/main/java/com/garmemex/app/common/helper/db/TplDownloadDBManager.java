/*
 * Gives lazily created single-instance access to the SQLite database above, opened with the
 * application context, and can wipe every stored JSON object.
 */
package com.garmemex.app.common.helper.db;

import android.database.sqlite.SQLiteDatabase;

import com.garmemex.app.basic.application.CoreApplication;

@Deprecated
public class TplDownloadDBManager implements ISQLiteDBService {
    private SQLiteDBOpenHelper dbHelper;
    private static TplDownloadDBManager instance;

    private TplDownloadDBManager() {
        dbHelper = new SQLiteDBOpenHelper(CoreApplication.getInstance2());
    }

    public static TplDownloadDBManager getInstance() {
        if (instance == null) {
            instance = new TplDownloadDBManager();
        }
        return instance;
    }


    public void release() {

    }

    public void clearJsonObjects() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes all rows of jsonObject, then closes the handle opened on the line before.
        db.execSQL("delete from jsonObject", new Object[0]);
        db.close();
    }
}

/*
 * Opens the app's SQLite database at schema version 5 and creates its five tables: downloaded
 * topics, H5 topics, JSON objects keyed by id and class name, event records and letter records.
 * Every statement uses CREATE TABLE IF NOT EXISTS, so running any of them on an existing database
 * leaves existing tables and rows untouched.
 */
package com.garmemex.app.common.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDBOpenHelper extends SQLiteOpenHelper {

	private static String databaseName = "selnelio2_0.sqlite";

	public SQLiteDBOpenHelper(Context context) {
		// A null cursor factory gives the framework's default cursors. Raising the version number
		// is what makes onUpgrade run on databases that are already installed.
		super(context, databaseName, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadTopic(id integer primary key autoincrement,topic_id varchar(100),topic_content text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadH5Topic(id integer primary key autoincrement,topic_id varchar(100),topic_content text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS jsonObject(id integer primary key autoincrement,object_id varchar(100),object_className varchar(100),json_content text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS umEvent(id integer primary key autoincrement,object_id varchar(128),object_describle varchar(128))");
		db.execSQL("CREATE TABLE IF NOT EXISTS letter(id integer primary key autoincrement,object_id varchar(128),object_msg_id varchar(128))");
	}

	/**
	 * 升级时补建缺失的表，然后执行 onCreate
	 */
	@Override
	public void onUpgrade(SQLiteDatabase dp, int oldVersion, int newVersion) {
		// Existing tables are never altered or dropped here, so a column change to one of them
		// would not reach databases already on disk.
		dp.beginTransaction();
		try {
			dp.execSQL("CREATE TABLE IF NOT EXISTS jsonObject(id integer primary key autoincrement,object_id varchar(100),object_className varchar(100),json_content text)");
			dp.execSQL("CREATE TABLE IF NOT EXISTS umEvent(id integer primary key autoincrement,object_id varchar(128),object_describle varchar(128))");
			dp.execSQL("CREATE TABLE IF NOT EXISTS letter(id integer primary key autoincrement,object_id varchar(128),object_msg_id varchar(128))");
			dp.execSQL("CREATE TABLE IF NOT EXISTS downloadH5Topic(id integer primary key autoincrement,topic_id varchar(100),topic_content text)");
			dp.setTransactionSuccessful();
		} finally {
			dp.endTransaction();
		}
		// onCreate runs again after the commit and adds downloadTopic if it is missing, because
		// the block above does not create that table.
		this.onCreate(dp);
	}
}

/*
 * Defines the SQLite schema for the two tables that Database reads and writes, and lets
 * SQLiteOpenHelper create them the first time the file is opened. Every data column is NOT NULL
 * text, and each table has an autoincrementing integer _id.
 */
package i_it.game.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "Bead32.db";
	/**
	 * Raising this number makes onUpgrade run the next time the database is opened.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NOTIFICATION_CREATE =
			"CREATE TABLE tbl_notifications(" +
					" _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"title TEXT NOT NULL, " +
					"message TEXT NOT NULL, " +
					"url_title TEXT NOT NULL, " +
					"url TEXT NOT NULL, " +
					"image_url TEXT NOT NULL, " +
					"image_local TEXT NOT NULL, " +
					"notification_type TEXT NOT NULL, " +
					"timestamp TEXT NOT NULL, " +
					"is_read TEXT NOT NULL" +
					" )";

	private static final String TABLE_USER_FEDBACK_CREATE =
			"CREATE TABLE tbl_user_feedback(" +
					" _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"message TEXT NOT NULL, " +
					"type TEXT NOT NULL, " +
					"reply_id TEXT NOT NULL, " +
					"url_title TEXT NOT NULL, " +
					"url TEXT NOT NULL, " +
					"image_url TEXT NOT NULL, " +
					"image_local TEXT NOT NULL, " +
					"timestamp TEXT NOT NULL, " +
					"is_read TEXT NOT NULL" +
					" )";

	public DatabaseHelper(Context context) {
		// Passing a null factory makes the database use the default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_NOTIFICATION_CREATE);
		db.execSQL(TABLE_USER_FEDBACK_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop tables if it exists
		db.execSQL("DROP TABLE IF EXISTS tbl_notifications");
		// An upgrade discards all stored notifications and feedback, then onCreate recreates both
		// tables empty.
		db.execSQL("DROP TABLE IF EXISTS tbl_user_feedback");
		onCreate(db);
	}
}

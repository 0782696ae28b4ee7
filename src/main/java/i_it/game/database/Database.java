/*
 * Wraps one writable SQLite database holding two tables, notifications and user feedback, whose
 * schema DatabaseHelper creates. The constructor opens the database and precompiles one INSERT per
 * table. Each insert call rebinds all nine parameters of its shared statement, so the statement is
 * reused rather than recompiled. The delete methods report whether any row was removed, and the
 * select methods copy every row through a cursor into item objects, notifications newest first and
 * feedback oldest first. An instance must be constructed before any method runs, since every
 * method goes through the opened db.
 */
package i_it.game.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import i_it.game.pojo.FeedbackItem;
import i_it.game.pojo.NotificationItem;

import java.util.ArrayList;
import java.util.List;

public class Database {
	private static final String TABLE_NOTIFICATIONS = "tbl_notifications";
	private static final String TABLE_USER_FEEDBACK = "tbl_user_feedback";

	private Context context = null;
	private SQLiteDatabase db = null;
	private SQLiteStatement insertNotificationStmt = null;
	private SQLiteStatement insertFeedbackStmt = null;

	/**
	 * Placeholders are numbered in this column order: 1 title, 2 message, 3 url_title, 4 url, 5
	 * image_url, 6 image_local, 7 notification_type, 8 timestamp, 9 is_read.
	 */
	private static final String INSERT_NOTIFICATION = "INSERT INTO " + TABLE_NOTIFICATIONS
			+ "(title, message, url_title, url, image_url, image_local, notification_type, timestamp, is_read) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String INSERT_FEEDBACK = "INSERT INTO " + TABLE_USER_FEEDBACK
			+ "(message, type, reply_id, url_title, url, image_url, image_local, timestamp, is_read) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

	//Constructor
	public Database(Context context) {
		this.context = context;

		DatabaseHelper DbHelper = new DatabaseHelper(this.context);
		db = DbHelper.getWritableDatabase();

		insertNotificationStmt = db.compileStatement(INSERT_NOTIFICATION);
		insertFeedbackStmt = db.compileStatement(INSERT_FEEDBACK);
	}


	public long countUnreadNotification() {
		// is_read holds text, so only rows whose value is exactly 'no' count as unread; any other
		// value, such as 'yes', counts as read.
		String query = "select count(*) from " + TABLE_NOTIFICATIONS + " where is_read='no'; ";
		// A new statement is compiled on every call and closed once it has counted.
		SQLiteStatement cs = db.compileStatement(query);
		long count = cs.simpleQueryForLong();
		cs.close();
		return count;

	}

	public void deleteAllFeedback() {
		db.delete(TABLE_USER_FEEDBACK, null, null);
	}

	public void deleteAllNotification() {
		db.delete(TABLE_NOTIFICATIONS, null, null);
	}

	public boolean deleteFeedbackForID(int id) {
		// Returns true when at least one row matched, so deleting an id that no longer exists
		// gives false.
		return db.delete(TABLE_USER_FEEDBACK, "_id='" + id + "'", null) > 0;
	}

	public boolean deleteNotificationAt(long rowIndexId) {
		// rowIndexId is the table's _id, not a cursor position, and it is written into the where
		// clause directly with no bound arguments.
		String where = "_id = " + rowIndexId;

		return db.delete(TABLE_NOTIFICATIONS, where, null) > 0;
	}

	public boolean deleteNotificationForID(int id) {
		return db.delete(TABLE_NOTIFICATIONS, "_id='" + id + "'", null) > 0;
	}


	public boolean deleteNotificationForTitle(String title) {
		// String.valueOf turns a null title into the text "null", which then matches only rows
		// whose title is literally that text.
		return db.delete(TABLE_NOTIFICATIONS, "title=?", new String[]{String.valueOf(title)}) > 0;
	}

	// Insert a new data
	public long insertFeedback(String feedback_message, String feedback_type, String feedback_reply_id,
							   String feedback_url_title,  String feedback_url,
							   String feedback_image_url, String feedback_image_local,
							   String feedback_timestamp, String feedback_isread) {


		// Android's bindString rejects null with an IllegalArgumentException, so every argument
		// must be a string; empty text still satisfies the NOT NULL columns.
		insertFeedbackStmt.bindString(1, feedback_message);
		insertFeedbackStmt.bindString(2, feedback_type);
		insertFeedbackStmt.bindString(3, feedback_reply_id);
		insertFeedbackStmt.bindString(4, feedback_url_title);
		insertFeedbackStmt.bindString(5, feedback_url);
		insertFeedbackStmt.bindString(6, feedback_image_url);
		insertFeedbackStmt.bindString(7, feedback_image_local);
		insertFeedbackStmt.bindString(8, feedback_timestamp);
		insertFeedbackStmt.bindString(9, feedback_isread);
		// Returns the new row's _id, or -1 if the insert failed.
		return insertFeedbackStmt.executeInsert();
	}

	// Insert a new data
	public long insertNotification(String notification_title, String notification_message, String notification_url_title,
								   String notification_url,  String notification_type,
								   String notification_image_url, String notification_image_local,
								   String notification_timestamp, String notification_isread) {



		insertNotificationStmt.bindString(1, notification_title);
		insertNotificationStmt.bindString(2, notification_message);
		insertNotificationStmt.bindString(3, notification_url_title);
		insertNotificationStmt.bindString(4, notification_url);
		// The method's parameters arrive in a different order than the columns, and the index
		// rather than the call order decides the column: the type goes to slot 7,
		// notification_type, while the image fields fill slots 5 and 6.
		insertNotificationStmt.bindString(7, notification_type);
		insertNotificationStmt.bindString(5, notification_image_url);
		insertNotificationStmt.bindString(6, notification_image_local);
		insertNotificationStmt.bindString(8, notification_timestamp);
		insertNotificationStmt.bindString(9, notification_isread);
		return insertNotificationStmt.executeInsert();
	}


	// Returns all data from table
	public List<FeedbackItem> selectAllFeedback() {
		List<FeedbackItem> fbkList = new ArrayList<>();
		// The column order here fixes the cursor indices read below: 0 is _id, 1 is message, and
		// so on through 9, which is is_read.
		Cursor cursor = db.query(TABLE_USER_FEEDBACK, new String[]
						{"_id", "message", "type", "reply_id",
								"url_title", "url",
								"image_url", "image_local",
								"timestamp", "is_read"},
				null, null, null, null, "_id asc");

		// moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
		// returned.
		if (cursor.moveToFirst()) {
			do {
				fbkList.add(new FeedbackItem(cursor.getInt(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getString(9)));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return fbkList;
	}

	public List<NotificationItem> selectAllNotification() {
		List<NotificationItem> notiList = new ArrayList<>();
		// Sorting by _id descending puts the most recently inserted notification first, because
		// AUTOINCREMENT ids grow with each insert; index 7 is notification_type.
		Cursor cursor = db.query(TABLE_NOTIFICATIONS, new String[]
						{"_id", "title", "message", "url_title",
								"url", "image_url",
								"image_local", "notification_type",
								"timestamp", "is_read"},
				null, null, null, null, "_id desc");

		if (cursor.moveToFirst()) {
			do {
				notiList.add(new NotificationItem(cursor.getInt(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getString(9)));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return notiList;
	}
}

/*
 * Base class for the local DAOs. The constructor opens a writable ring.db at version 1 through
 * DBUtil. The protected query, insert, update and delete methods pass straight to that
 * SQLiteDatabase. dispose closes the helper, and no method should be used after that.
 */
package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvitro.utils.DBUtil;

/**
 * Base of the local DAOs: opens the app database through DBUtil, which creates the contact and
 * personality_recording tables on first use.
 */
public abstract class AbstractDao {

	private static final String DB_NAME = "ring.db";

	private static final int DB_VERSION = 1;

	private DBUtil mHelper;

	private SQLiteDatabase mDb;

	public AbstractDao(Context context) {
		mHelper = new DBUtil(context, DB_NAME, null, DB_VERSION);
		// Each DAO opens the database in its constructor, so creating a DAO does disk work on the
		// calling thread.
		mDb = mHelper.getWritableDatabase();
	}

	protected Cursor query(String sql, String[] selectionArgs) {
		// The caller owns the returned cursor and must close it.
		return mDb.rawQuery(sql, selectionArgs);
	}

	protected long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 if the insert fails.
		return mDb.insert(table, nullColumnHack, values);
	}

	protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns the number of rows changed.
		return mDb.update(table, values, whereClause, whereArgs);
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows deleted.
		return mDb.delete(table, whereClause, whereArgs);
	}

	/**
	 * 关闭数据库
	 */
	public void dispose() {
		// Closing the helper also closes the database this DAO opened.
		mHelper.close();
	}
}

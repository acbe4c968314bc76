/*
 * Keeps the settings object in memory and copies three of its values to a name/value table. It
 * loads them once at initialization and writes them back only then and at uninitialization.
 * Changes made in between to the object getConfig returns, such as use3G, are stored only when
 * ConfigUnInitialization runs.
 */
package com.torvira.comm.config;

import java.io.File;
import java.util.Date;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvira.comm.bean.AppConfig;

/**
 * 应用设置，保存在dbPath下的config.db中<br>
 * 初始化时把上次的启动时间记为lastStartTime并记下本次启动时间，反初始化时记下退出时间
 */
public class ConfigManager implements ConfigInterface {
	private static final String TAG = "ConfigManager";
	private static final String TABLE = "config";
	private static final String USE_3G = "use3G";
	private static final String START_TIME = "startTime";
	private static final String END_TIME = "endTime";

	private SQLiteDatabase mDb;
	/**
	 * Created up front, so getConfig returns a usable object even if the database never opens.
	 */
	private AppConfig mConfig = new AppConfig();

	@Override
	public void ConfigInitialization(Context context, String dbPath) {
		try {
			new File(dbPath).mkdirs();
			mDb = SQLiteDatabase.openOrCreateDatabase(new File(dbPath, "config.db"), null);
			mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT PRIMARY KEY, value TEXT)");
			String use3G = read(USE_3G);
			if (use3G != null) {
				mConfig.setUse3G(Boolean.parseBoolean(use3G));
			}
			// The stored start time must be read before the new one is set, because that order is
			// what turns the previous launch into lastStartTime; swapping the two steps would lose
			// it.
			mConfig.setLastStartTime(readDate(START_TIME));
			mConfig.setEndTime(readDate(END_TIME));
		} catch (Exception e) {
			// A failed open leaves mDb null, and save then does nothing. A malformed stored number
			// stops the remaining reads, but the new start time is still set and saved.
			Log.e(TAG, "ConfigInitialization: " + e);
		}
		mConfig.setStartTime(new Date());
		save();
	}

	@Override
	public AppConfig getConfig() {
		return mConfig;
	}

	@Override
	public void ConfigUnInitialization() {
		mConfig.setEndTime(new Date());
		save();
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}

	private void save() {
		if (mDb == null) {
			return;
		}
		try {
			write(USE_3G, String.valueOf(mConfig.isUse3G()));
			writeDate(START_TIME, mConfig.getStartTime());
			writeDate(END_TIME, mConfig.getEndTime());
		} catch (Exception e) {
			Log.e(TAG, "save: " + e);
		}
	}

	private String read(String name) {
		Cursor c = mDb.query(TABLE, new String[] { "value" }, "name = ?", new String[] { name }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private Date readDate(String name) {
		String value = read(name);
		return value == null ? null : new Date(Long.parseLong(value));
	}

	private void write(String name, String value) {
		// A null value deletes the row, so a missing date reads back as null rather than as a
		// number.
		if (value == null) {
			mDb.delete(TABLE, "name = ?", new String[] { name });
			return;
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		mDb.replace(TABLE, null, values);
	}

	private void writeDate(String name, Date date) {
		write(name, date == null ? null : String.valueOf(date.getTime()));
	}
}

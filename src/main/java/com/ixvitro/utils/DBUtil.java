/*
 * Opens the app's SQLite database: the first creation builds the contact and personality_recording
 * tables and seeds contact rows, and each later version step runs a numbered SQL script from the
 * assets. SQLiteOpenHelper calls onCreate or onUpgrade, and both go through executeSchema, which
 * treats the name held in sql as a marker for the built-in schema rather than a file to read. The
 * stored Context supplies the assets and the localized names for the seeded rows.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvitro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBUtil extends SQLiteOpenHelper {

	/**
	 * Marker name: passing it to executeSchema selects the statements written in code, and no
	 * asset of this name is read.
	 */
	private static final String sql = "schema.sql";

	private Context mContext;

	public DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.mContext = context;
	}


	private void executeSchema(SQLiteDatabase db, String script) {
		if (!script.equals(sql)) {
			String sqlScript = "";
			BufferedReader bufferReader = null;
			try {
				bufferReader = new BufferedReader(new InputStreamReader(
						mContext.getAssets().open("schema/" + script)));
				while (true) {
					String line = bufferReader.readLine();
					if (line == null) {
						break;
					}
					sqlScript += line;
					// Other names are read from schema/ in the assets line by line; lines are
					// joined with no separator, and the buffer runs as one statement once a
					// trimmed line ends in ';', so text after the last ';' never runs.
					if (line.trim().endsWith(";")) {
						db.execSQL(sqlScript);
						sqlScript = "";
					}
				}
				bufferReader.close();
			} catch (IOException e) {
				e.fillInStackTrace();
			} finally {
				if (bufferReader != null) {
					try {
						bufferReader.close();
					} catch (IOException e) {

					}
				}
			}
		} else {
			db.execSQL("CREATE TABLE [contact] ("
					+ "[contactid] INT64, "
					+ "[nick_name] TEXT, "
					+ "[kind] INTEGER, "
					+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "CONSTRAINT pk UNIQUE(contactid,kind));");
			db.execSQL("CREATE TABLE [personality_recording] ("
					+ "[name] TEXT UNIQUE, " + "[synopsis] TEXT, "
					+ "[art_name] TEXT, " + "[pic_path] TEXT, "
					+ "[rec_path] TEXT, " + "[duration] TEXT, "
					+ "[size] TEXT," + "[date] INT64," + "[type] INTEGER, "
					+ "[upload_state] INTEGER, "
					+ "[record_time] TEXT,"
					+ "[ring_id] INTEGER, " + "[column_type] INTEGER, "
					+ "[activity_id] TEXT, "
					+ "[activity_name] TEXT, "
					+
					"[_id] INTEGER PRIMARY KEY AUTOINCREMENT);");
			// Seeds eight rows with fixed _id 0 to 7: seven with kind 2 named from template
			// strings, then one with kind 1.
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.template_my) + "\",2, 0);");
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.template_half) + "\",2, 1);");
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.template_dad) + "\",2, 2);");
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.template_mom) + "\",2, 3);");
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.template_boss) + "\",2, 4);");
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.template_frienda) + "\",2, 5);");
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.template_friendb) + "\",2, 6);");
			db.execSQL("INSERT INTO contact (nick_name, kind, _id) values(\""
					+ mContext.getString(R.string.add_friend) + "\",1, 7);");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		executeSchema(db, sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs one script per version step in order, e.g. going from 1 to 3 runs update2_0.sql
		// then update3_0.sql; an equal or lower newVersion runs nothing.
		if (newVersion > oldVersion) {
			int length = newVersion - oldVersion;
			for (int i = 0; i < length; i++) {
				String scriptName = "update" + (oldVersion + i + 1) + "_0.sql";
				executeSchema(db, scriptName);
			}
		}
	}
}

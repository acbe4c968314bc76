/*
 * Creates the folder, opens or creates playlist.db inside it, and reads the playlist back by
 * deserializing the blob stored in a single row.
 */
package com.torvira.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvira.comm.bean.Playlist;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;

/**
 * A SQLite file in the given folder; the playlist is kept as one serialized row.
 */
public class DatabaseImpl implements Database
{
	private static final String TAG = "DatabaseImpl";

	private static final String DB_NAME = "playlist.db";

	private final SQLiteDatabase mDb;

	public DatabaseImpl(Context context, String dbPath)
	{
		new File(dbPath).mkdirs();
		mDb = SQLiteDatabase.openOrCreateDatabase(new File(dbPath, DB_NAME), null);
		mDb.execSQL("CREATE TABLE IF NOT EXISTS playlist (_id INTEGER PRIMARY KEY, data BLOB)");
	}

	@Override
	public synchronized Playlist loadPlaylist()
	{
		// Only the row with _id 1 is read; when that row is missing, the result is null.
		Cursor c = mDb.query("playlist", new String[] { "data" }, "_id = 1", null, null, null, null);
		try
		{
			if (!c.moveToFirst())
			{
				return null;
			}
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(0)));
			try
			{
				return (Playlist) in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			// A blob that no longer deserializes as a Playlist, or any other read error, is logged
			// and treated as no saved playlist.
			Log.w(TAG, "cannot read the saved playlist", e);
			return null;
		}
		finally
		{
			c.close();
		}
	}
}

// Stand-in for the device's media store provider (authority MediaStore.AUTHORITY), which the host
// (Robolectric) does not have. Test scope.
package com.ixvitro.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The host's media store, which Robolectric lacks: one in-memory table of audio rows for
 * content://media/VOLUME/audio/media[/ID], enough for the app's ring inserts, look-ups by path and
 * deletes. Rows get ids 1, 2, ... in insert order.
 */
public class MediaStoreStub extends ContentProvider
{
	private SQLiteDatabase mDb;

	/** Registers the stand-in under MediaStore's authority. */
	public static MediaStoreStub register()
	{
		return Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate()
	{
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, title_key TEXT, _display_name TEXT,"
				+ " artist TEXT, _data TEXT, _size INTEGER, mime_type TEXT, is_ringtone INTEGER DEFAULT 0,"
				+ " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0)");
		return true;
	}

	private static String where(Uri uri, String selection)
	{
		String last = uri.getLastPathSegment();
		if (last == null || !last.matches("\\d+"))
		{
			return selection;
		}
		String id = "_id=" + last;
		return selection == null || selection.length() == 0 ? id : "(" + selection + ") AND " + id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
	{
		return mDb.query("audio", projection, where(uri, selection), args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, mDb.insert("audio", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		return mDb.update("audio", values, where(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args)
	{
		return mDb.delete("audio", where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri)
	{
		return "audio/mpeg";
	}
}

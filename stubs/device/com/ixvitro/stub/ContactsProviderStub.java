// Stand-in for the device's contacts provider (authority ContactsContract.AUTHORITY), which the
// host (Robolectric) does not have. An in-memory SQLite answers the ContactsContract queries and
// updates ContactsManager makes: contacts (custom ringtone), raw_contacts, data and data/phones,
// and contacts/#/photo. Inserting a raw contact makes a contact of its own; a name row sets its
// display name. Register it with Robolectric.setupContentProvider(ContactsProviderStub.class,
// ContactsContract.AUTHORITY).
package com.ixvitro.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsProviderStub extends ContentProvider {

	private static final int CONTACTS = 1;
	private static final int CONTACT_ID = 2;
	private static final int CONTACT_PHOTO = 3;
	private static final int RAW_CONTACTS = 4;
	private static final int DATA = 5;
	private static final int PHONES = 6;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = ContactsContract.AUTHORITY;
		MATCHER.addURI(a, "contacts", CONTACTS);
		MATCHER.addURI(a, "contacts/#", CONTACT_ID);
		MATCHER.addURI(a, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(a, "data", DATA);
		MATCHER.addURI(a, "data/phones", PHONES);
	}

	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
				+ " custom_ringtone TEXT, times_contacted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)");
		mDb.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
		mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data2 INTEGER, data15 BLOB)");
		mDb.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, raw_contact_id, contact_id, mimetype,"
				+ " data1, data2, data15, display_name, custom_ringtone, times_contacted, starred"
				+ " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
				+ " JOIN contacts ON raw_contacts.contact_id = contacts._id");
		return true;
	}

	private static String and(String a, String b) {
		if (a == null || a.length() == 0) {
			return b;
		}
		return "(" + a + ") AND (" + b + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		Cursor cursor;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			cursor = mDb.query("contacts", projection, selection, args, null, null, sortOrder);
			break;
		case CONTACT_ID:
			cursor = mDb.query("contacts", projection, and(selection, "_id=" + ContentUris.parseId(uri)), args, null,
					null, sortOrder);
			break;
		case CONTACT_PHOTO:
			cursor = mDb.query("view_data", projection, "contact_id=? AND mimetype=?",
					new String[] { uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE }, null, null, null);
			break;
		case RAW_CONTACTS:
			cursor = mDb.query("raw_contacts", projection, selection, args, null, null, sortOrder);
			break;
		case DATA:
			cursor = mDb.query("view_data", projection, selection, args, null, null, sortOrder);
			break;
		case PHONES:
			cursor = mDb.query("view_data", projection,
					and(selection, "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'"), args, null, null, sortOrder);
			break;
		default:
			return null;
		}
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id;
		switch (MATCHER.match(uri)) {
		// Inserting a raw contact ignores the given values and stores only a link to a new
		// contact. The real contacts provider keeps the raw contact's columns, such as its
		// account.
		case RAW_CONTACTS:
			long contactId = mDb.insert("contacts", "display_name", new ContentValues());
			ContentValues raw = new ContentValues();
			raw.put("contact_id", contactId);
			id = mDb.insert("raw_contacts", null, raw);
			break;
		case DATA:
			id = mDb.insert("data", null, values);
			if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
				mDb.execSQL("UPDATE contacts SET display_name=? WHERE _id=(SELECT contact_id FROM raw_contacts"
						+ " WHERE _id=?)", new Object[] { values.getAsString("data1"), values.getAsLong("raw_contact_id") });
			}
			break;
		default:
			return null;
		}
		notifyChange();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int rows;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			rows = mDb.update("contacts", values, selection, args);
			break;
		case CONTACT_ID:
			rows = mDb.update("contacts", values, and(selection, "_id=" + ContentUris.parseId(uri)), args);
			break;
		case DATA:
			rows = mDb.update("data", values, "_id IN (SELECT _id FROM view_data"
					+ (selection == null ? "" : " WHERE " + selection) + ")", args);
			break;
		default:
			return 0;
		}
		if (rows > 0) {
			notifyChange();
		}
		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// This stub deletes nothing and returns 0, whereas the real contacts provider removes the
		// matching rows and returns their count.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, whereas the real contacts provider gives the MIME type of
		// its contact, raw contact and data URIs.
		return null;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
	}
}

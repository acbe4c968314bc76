/*
 * Reads the phone's contacts from the ContactsContract Phone rows, merges the rows of each contact
 * into one ContactInfo and sorts the result by pinyin. It writes contact photos and per-contact
 * ringtones back to the contacts provider, and finds each ring's URI through RingManager. Local
 * friend rows go through a ContactsDao that is opened and disposed within each call.
 * getContactInofBy_id joins the two sources: it reads a local row, then fills it from the phone
 * contact it is bound to.
 */
package com.ixvitro.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.dao.ContactsDao;
import com.ixvitro.utils.HanziToPinyin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 联系人管理: the phone's contacts through ContactsContract, the local friend table through
 * ContactsDao, and the per-contact ringtones.
 */
public class ContactsManager {

	/** 最常用联系人的最大数量 */
	private static final int COMMONLY_USED_MAX = 10;

	/**
	 * getContacts reads these columns by index, 0 to 5 in this order, so changing the order or
	 * inserting a column means changing those indexes too.
	 */
	private static final String[] PHONE_PROJECTION = new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME,
			Phone.NUMBER, Phone.TYPE, Phone.TIMES_CONTACTED, Phone.CUSTOM_RINGTONE };

	/**
	 * Phone contacts that have a number, one entry per contact with all its numbers, sorted by
	 * pinyin. The selection is on the Data columns (e.g. "display_name like '张%'" or
	 * "contact_id in(12,40)"); null selects every contact. Never returns null.
	 */
	public static List<ContactInfo> getContacts(Context context, String selection) {
		// One contact has one Phone row per number, so rows are merged by contact id; the
		// LinkedHashMap keeps first-seen order until the pinyin sort.
		LinkedHashMap<Long, ContactInfo> map = new LinkedHashMap<Long, ContactInfo>();
		ContentResolver resolver = context.getContentResolver();
		// Only contacts with at least one Phone row can appear here, and since no selection
		// arguments are passed, any values must be written into the selection string itself.
		Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_PROJECTION, selection, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					long contactId = cursor.getLong(0);
					ContactInfo info = map.get(contactId);
					// Name, pinyin, contact count, ringtone and photo come from the contact's
					// first row only; later rows just add numbers, and the photo is read once per
					// contact.
					if (info == null) {
						info = new ContactInfo();
						info.setContactId(contactId);
						info.setName(cursor.getString(1));
						info.setPinyin(getPinyin(cursor.getString(1)));
						info.setCount(cursor.getInt(4));
						info.setRingToneUri(cursor.getString(5));
						info.setAvatar(getAvatar(resolver, contactId));
						map.put(contactId, info);
					}
					String number = cursor.getString(2);
					// A contact whose only number is empty is still listed, with no PhoneInfo.
					if (!TextUtils.isEmpty(number)) {
						info.addPhone(new PhoneInfo(number, cursor.getInt(3)));
					}
				}
			} finally {
				cursor.close();
			}
		}
		List<ContactInfo> list = new ArrayList<ContactInfo>(map.values());
		Collections.sort(list, new Comparator<ContactInfo>() {
			@Override
			public int compare(ContactInfo a, ContactInfo b) {
				// getPinyin returns "#" or a lower-case string, so '#' sorts before any letter;
				// for example "li si" comes before "zhang san".
				return a.getPinyin().compareTo(b.getPinyin());
			}
		});
		return list;
	}

	/**
	 * The same as getContacts, with the local rows' _id and kind kept for each contact found.
	 */
	public static List<ContactInfo> getContacts(Context context, String selection, List<ContactInfo> locList) {
		List<ContactInfo> list = getContacts(context, selection);
		// First local row with the same contact id wins; phone contacts with no local row keep
		// ContactInfo's default _id and kind.
		for (ContactInfo info : list) {
			for (ContactInfo loc : locList) {
				if (loc.getContactId() == info.getContactId()) {
					info.set_id(loc.get_id());
					info.setKind(loc.getKind());
					break;
				}
			}
		}
		return list;
	}

	/**
	 * The most contacted of the given contacts, most contacted first.
	 */
	public static List<ContactInfo> getCommonlyUsedContact(Context context, List<ContactInfo> all) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		for (ContactInfo info : all) {
			// Contacts with a count of 0 are dropped, so the result can be empty.
			if (info.getCount() > 0) {
				list.add(info);
			}
		}
		Collections.sort(list, new ContactInfo.CountComparator());
		if (list.size() > COMMONLY_USED_MAX) {
			// Copying the sub-list gives a list that no longer depends on the longer one; for
			// example, 14 contacted contacts leave the first 10.
			list = new ArrayList<ContactInfo>(list.subList(0, COMMONLY_USED_MAX));
		}
		return list;
	}

	/**
	 * Lower-case pinyin syllables separated by spaces, e.g. "zhang san"; "#" when the name does
	 * not start with a letter or a Chinese character.
	 */
	private static String getPinyin(String name) {
		StringBuilder sb = new StringBuilder();
		for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(name)) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// PINYIN tokens add their pinyin; any other token adds its source text unchanged.
			sb.append(token.type == HanziToPinyin.Token.PINYIN ? token.target : token.source);
		}
		String pinyin = sb.toString().toLowerCase(Locale.ENGLISH);
		// The check is on the first character of the joined, lower-cased string: "zhang san" is
		// kept, while a string that is empty or starts with, say, '1' becomes "#".
		if (pinyin.length() == 0 || pinyin.charAt(0) < 'a' || pinyin.charAt(0) > 'z') {
			return "#";
		}
		return pinyin;
	}

	/**
	 * Reads the whole photo stream into memory in 4 KB chunks; returns null when the contact has
	 * no photo or the read fails, and the stream is closed in both cases.
	 */
	private static byte[] getAvatar(ContentResolver resolver, long contactId) {
		InputStream in = Contacts.openContactPhotoInputStream(resolver,
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Bitmap createBitmap(byte[] avatar) {
		if (avatar == null || avatar.length == 0) {
			return null;
		}
		// BitmapFactory returns null when the bytes cannot be decoded, so callers must handle null
		// here as well.
		return BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
	}

	/**
	 * 设置联系人头像: replaces the contact's photo, or adds one to its first raw contact.
	 */
	public static boolean setContactIcon(Context context, Bitmap bitmap, long contactId) {
		ContentResolver resolver = context.getContentResolver();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the stored bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		ContentValues values = new ContentValues();
		values.put(Photo.PHOTO, out.toByteArray());
		// First tries to overwrite an existing photo Data row of any raw contact of this contact;
		// one or more updated rows means the photo is set.
		int rows = resolver.update(Data.CONTENT_URI, values, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { String.valueOf(contactId), Photo.CONTENT_ITEM_TYPE });
		if (rows > 0) {
			return true;
		}
		// -1 marks "no raw contact found", which ends with false.
		long rawContactId = -1;
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				// Only the first raw contact the query returns gets the new photo row.
				if (cursor.moveToFirst()) {
					rawContactId = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		if (rawContactId < 0) {
			return false;
		}
		// The same values that hold the photo bytes are reused; an insert also needs the raw
		// contact id and the mimetype.
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		return resolver.insert(Data.CONTENT_URI, values) != null;
	}

	/**
	 * The contact's own ringtone, or null when it has none.
	 */
	public static Uri getContactRingUri(Context context, long contactId) {
		Uri uri = null;
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
				new String[] { Contacts.CUSTOM_RINGTONE }, null, null, null);
		if (cursor != null) {
			try {
				// An empty ringtone string counts as no ringtone, the same as a missing row.
				if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
					uri = Uri.parse(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		return uri;
	}

	public static Ringtone getContactRingtone(Context context, long contactId) {
		Uri uri = getContactRingUri(context, contactId);
		return uri == null ? null : RingtoneManager.getRingtone(context, uri);
	}

	/**
	 * Makes the ring file the ringtone of each contact; returns how many contacts were set.
	 */
	public static int setContactRing(Context context, RingInfo info, List<ContactInfo> contacts) {
		// The ring is inserted first; a null URI or a null list returns 0 without touching any
		// contact.
		Uri uri = RingManager.insertRing(context, info);
		if (uri == null || contacts == null) {
			return 0;
		}
		ContentValues values = new ContentValues();
		values.put(Contacts.CUSTOM_RINGTONE, uri.toString());
		int count = 0;
		for (ContactInfo contact : contacts) {
			// Each update adds its own row count, so a contact that no longer exists adds 0.
			count += context.getContentResolver().update(
					ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.getContactId()), values, null, null);
		}
		return count;
	}

	/**
	 * 铃声被设为几个联系人的来电铃声
	 */
	public static int searchRingsetted(Context context, RingInfo info) {
		Uri uri = RingManager.searchRingtone(context, info);
		if (uri == null) {
			return 0;
		}
		int count = 0;
		// Matching is on the exact string of the ring's URI, so the same file stored under another
		// URI string is not counted.
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID },
				Contacts.CUSTOM_RINGTONE + "=?", new String[] { uri.toString() }, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 铃声是否为系统默认来电铃声
	 */
	public static boolean isDefaulRing(Context context, RingInfo info) {
		String path = info.getPlayurl();
		if (TextUtils.isEmpty(path)) {
			path = DownloadManager.getInstance().getDownloadPath(info);
		}
		// The play URL is compared first, then the download path when no URL is set; when no path
		// can be found the answer is false.
		return path != null && path.equals(RingManager.getDefaultRingPath(context));
	}

	/**
	 * Before the ring files are deleted: contacts using them go back to the default ringtone, and
	 * a default ringtone among them is replaced by a system one.
	 */
	public static void delContactRing(Context context, ArrayList<RingInfo> infos) {
		ContentValues values = new ContentValues();
		// A null CUSTOM_RINGTONE clears the contact's own ringtone, so it rings with the phone
		// default.
		values.putNull(Contacts.CUSTOM_RINGTONE);
		for (RingInfo info : infos) {
			Uri uri = RingManager.searchRingtone(context, info);
			if (uri != null) {
				// A single update resets every contact whose ringtone equals this ring's URI.
				context.getContentResolver().update(Contacts.CONTENT_URI, values, Contacts.CUSTOM_RINGTONE + "=?",
						new String[] { uri.toString() });
			}
			if (isDefaulRing(context, info)) {
				// The phone default is set to the URI that RingtoneManager.getValidRingtoneUri
				// returns.
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
						RingtoneManager.getValidRingtoneUri(context));
			}
		}
	}

	public static boolean addContactToLoc(Context context, ContactInfo info) {
		// As in each local-table wrapper here, the dao is disposed in finally, even when the call
		// throws, and its result is returned unchanged.
		ContactsDao dao = new ContactsDao(context);
		try {
			return dao.addContact(info, context);
		} finally {
			dao.dispose();
		}
	}

	/**
	 * 本地好友列表 (an ArrayList)
	 */
	public static List<ContactInfo> getLocContactList(Context context) {
		ContactsDao dao = new ContactsDao(context);
		try {
			return dao.getContactList(context);
		} finally {
			dao.dispose();
		}
	}

	public static boolean deleteContactByLoc(Context context, long _id) {
		ContactsDao dao = new ContactsDao(context);
		try {
			return dao.deleteContact(_id);
		} finally {
			dao.dispose();
		}
	}

	public static boolean updateContactByLoc(Context context, ContactInfo info) {
		ContactsDao dao = new ContactsDao(context);
		try {
			return dao.updateContact(info);
		} finally {
			dao.dispose();
		}
	}

	/**
	 * The local row bound to this phone contact, or null.
	 */
	public static ContactInfo queryMode(Context context, long contactId) {
		ContactsDao dao = new ContactsDao(context);
		try {
			return dao.isExistMode(contactId);
		} finally {
			dao.dispose();
		}
	}

	/**
	 * The local row with this _id; when it is bound to a phone contact, that contact's name,
	 * numbers and photo are filled in.
	 */
	public static ContactInfo getContactInofBy_id(Context context, int _id) {
		ContactInfo info;
		ContactsDao dao = new ContactsDao(context);
		try {
			info = dao.getContactCursorBy_id(_id);
		} finally {
			// The dao is disposed before the provider is queried.
			dao.dispose();
		}
		// A contact id above 0 means the row is bound to a phone contact.
		if (info != null && info.getContactId() > 0) {
			List<ContactInfo> locList = new ArrayList<ContactInfo>();
			locList.add(info);
			// A one-item locList copies the local _id and kind into the phone data; when the phone
			// contact is gone the list is empty and the local row is returned alone.
			List<ContactInfo> list = getContacts(context, Data.CONTACT_ID + "=" + info.getContactId(), locList);
			if (!list.isEmpty()) {
				return list.get(0);
			}
		}
		return info;
	}
}

/*
 * Checks the contacts helper against in-memory contacts and media store providers registered
 * afresh for each test. addContact writes a raw contact with a name row and a mobile phone row,
 * then reads back the contact id that the provider assigned. One test checks how contacts are read
 * and sorted by pinyin and filtered by a raw selection; the other checks that a ring is written to
 * exactly one contact through a new media store entry.
 */
package com.ixvitro.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.RuntimeEnvironment;

import com.ixvitro.bean.ContactInfo;
import com.ixvitro.stub.MediaStoreStub;
import com.ixvitro.stub.ContactsProviderStub;
import com.torvira.api.bean.RingInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsManagerTest {

	private Application context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Both stub providers are registered before each test, so every test starts with no
		// contacts and no media rows.
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
		MediaStoreStub.register();
	}

	private long addContact(String name, String number) {
		ContentResolver resolver = context.getContentResolver();
		// The new row's id is parsed from the URI returned by insert, and both data rows are tied
		// to the raw contact through it.
		long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, values);
		values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, values);
		// The aggregate contact id comes from the provider, not from the raw id; the ring and
		// filter calls take this id.
		Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID }, "_id=" + rawId,
				null, null);
		c.moveToFirst();
		long contactId = c.getLong(0);
		c.close();
		return contactId;
	}

	@Test
	public void readsContactsSortedByPinyin() {
		addContact("张三", "13800000001");
		addContact("李四", "13900000002");
		addContact("Amy", "13700000003");

		List<ContactInfo> all = ContactsManager.getContacts(context, null);
		assertEquals(3, all.size());
		// The Latin name sorts before both pinyin names, and the two Chinese names come out in
		// pinyin order, li si before zhang san.
		assertEquals("Amy", all.get(0).getName(null));
		assertEquals("li si", all.get(1).getPinyin());
		assertEquals("zhang san", all.get(2).getPinyin());
		assertEquals("13800000001", all.get(2).getPhoneInfoList().get(0).getPhoneNumber());

		// The selection text goes to the provider as it stands, so a SQL LIKE on display_name
		// returns the single match.
		List<ContactInfo> found = ContactsManager.getContacts(context, "display_name like '张%'");
		assertEquals(1, found.size());
		assertEquals("张三", found.get(0).getName(null));
	}

	@Test
	public void setsContactRingtone() throws Exception {
		long zhang = addContact("张三", "13800000001");
		long li = addContact("李四", "13900000002");
		File ring = new File(context.getCacheDir(), "ring.mp3");
		FileOutputStream out = new FileOutputStream(ring);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		RingInfo info = new RingInfo();
		info.setTrack("ring");
		info.setPlayurl(ring.getAbsolutePath());
		info.setRingType(2);
		ContactInfo contact = ContactsManager.getContacts(context, "contact_id=" + zhang).get(0);

		// The return value counts the contacts that were updated, here 1 for a one-element list.
		assertEquals(1, ContactsManager.setContactRing(context, info, Collections.singletonList(contact)));

		Uri ringUri = ContactsManager.getContactRingUri(context, zhang);
		// The ring must be the first media row, id 1, under the content URI that MediaStore
		// chooses for the file's path.
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(ring.getAbsolutePath()), 1),
				ringUri);
		assertNull(ContactsManager.getContactRingUri(context, li));
	}
}

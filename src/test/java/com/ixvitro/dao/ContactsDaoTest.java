/*
 * Walks one contact through ContactsDao's add, update and delete on Robolectric's plain
 * Application, checking the lookups after each step.
 */
package com.ixvitro.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.ixvitro.bean.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsDaoTest {

	@Test
	public void addsUpdatesAndDeletesFriend() {
		Application context = RuntimeEnvironment.getApplication();
		ContactsDao dao = new ContactsDao(context);

		ContactInfo friend = new ContactInfo();
		friend.setContactId(12);
		friend.setName("张三");
		assertTrue(dao.addContact(friend, context));
		ContactInfo stored = dao.isExistMode(12);
		assertEquals("张三", stored.getName(null));

		// Changing the contact id and updating moves the same row: id 12 no longer finds it, while
		// id 40 finds the same _id.
		stored.setContactId(40);
		assertTrue(dao.updateContact(stored));
		assertNull(dao.isExistMode(12));
		assertEquals(stored.get_id(), dao.isExistMode(40).get_id());

		assertTrue(dao.deleteContact(stored.get_id()));
		// After deleting, the cursor lookup by that _id is expected to be null, while _id 0 still
		// yields a cursor.
		assertNull(dao.getContactCursorBy_id(stored.get_id()));
		assertNotNull(dao.getContactCursorBy_id(0));
		dao.dispose();
	}
}

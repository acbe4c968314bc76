/*
 * Keeps the app's own contact rows in the "contact" table and merges them with the phone address
 * book. A row with contactid > 0 is linked to an address-book entry; the others are stored with
 * their own name. getContactList reads every row, resolves the linked ones through
 * ContactsManager.getContacts, sorts the result and appends the row with _id 7, renamed to the
 * "add friend" string, at the end. addContact sets the static flag
 * FriendsRingSetActivity.ContactUpdateStyle to true whenever it inserts.
 */
package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvitro.R;
import com.ixvitro.activity.FriendsRingSetActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: ContactsDao
 * @Description: 通讯录数据处理类
 */
public class ContactsDao extends AbstractDao {

    private static final String TABLE_NAME = "contact";

    /**
     * fetchDataFromCursor looks columns up by name, so their order here does not matter, but all
     * four must be selected.
     */
    private static final String FIELDS = "contactid, nick_name, kind, _id";

    private ContactInfo fetchDataFromCursor(Cursor cursor) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        contactInfo.setName(cursor.getString(cursor.getColumnIndex("nick_name")));
        contactInfo.setKind(cursor.getInt(cursor.getColumnIndex("kind")));
        contactInfo.setContactId(cursor.getLong(cursor.getColumnIndex("contactid")));
        return contactInfo;
    }

    public ContactsDao(Context context) {
        super(context);
    }

    /**
     * Returns the first row for this contactid, or null. A contactid of 0 drops the filter, so the
     * first row of the whole table comes back. Errors are printed and give null; the cursor is
     * closed either way.
     */
    public ContactInfo isExistMode(long contactid) {
        String sql = "select " + FIELDS + " from " + TABLE_NAME;
        if (contactid != 0) {
            sql += " where contactid=" + contactid;
        }
        Cursor cursor = query(sql, null);
        try {
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                final ContactInfo contactInfo = fetchDataFromCursor(cursor);
                return contactInfo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same query as isExistMode, but the open cursor is returned and the caller must close it.
     */
    private Cursor getContactCursor(long contactid) {
        String sql = "select " + FIELDS + " from " + TABLE_NAME;
        if (contactid != 0) {
            sql += " where contactid=" + contactid;
        }
        return query(sql, null);
    }

    /**
     * Looks up one row by primary key; null when no row has this _id.
     */
    public ContactInfo getContactCursorBy_id(long _id) {
        String sql = "select " + FIELDS + " from " + TABLE_NAME;
        sql += " where _id=" + _id;
        Cursor cursor = query(sql, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return fetchDataFromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * @Title: addContact
     * @Description: 新增联系人
     */
    public boolean addContact(ContactInfo contactInfo, Context context) {
        // The existence check goes through contactId. With contactId 0 the query has no filter, so
        // once the table holds any row, exists is true and the method returns false without
        // inserting.
        Cursor cursor = getContactCursor(contactInfo.getContactId());
        boolean exists = null != cursor && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        if (!exists) {

            // The flag is set before the insert runs, so it is true even when the insert returns
            // no row id.
            FriendsRingSetActivity.ContactUpdateStyle = true;
            return insert(TABLE_NAME, null, add(contactInfo, context)) > 0;
        } else {
            return false;
        }

    }

    /**
     * contactid is left out when it is not positive, so the row gets the column's default. The
     * name comes from getName(context), and null data gives null values.
     */
    private ContentValues add(ContactInfo data, Context context) {
        ContentValues values = null;
        if (data != null) {
            values = new ContentValues();
            if (data.getContactId() > 0) {
                values.put("contactid", data.getContactId());
            }
            values.put("nick_name", data.getName(context));
            values.put("kind", data.getKind());
        }
        return values;
    }

    /**
     * @Title: deleteContact
     * @Description: 删除联系人
     */
    public boolean deleteContact(long _id) {

        return delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(_id)}) > 0;
    }

    /**
     * Rows are split three ways: linked rows go to contactIdList for an address-book lookup, the
     * row with _id 7 is kept aside as the "add friend" entry, and every other row goes straight
     * into the result.
     */
    public List<ContactInfo> getContactList(Context context) {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        List<ContactInfo> contactIdList = null;
        ContactInfo contactInfoCall = null;
        Cursor cursor = getContactCursor(0);
        if (cursor != null) {
            contactIdList = new ArrayList<ContactInfo>();
            try {

                while (cursor.moveToNext()) {
                    ContactInfo contactInfo = fetchDataFromCursor(cursor);
                    if (contactInfo.getContactId() > 0) {
                        contactIdList.add(contactInfo);
                        continue;
                    } else {
                        // Unlinked rows, including the add-friend row, get "#" as their pinyin.
                        contactInfo.setPinyin("#");
                        // 设置增加好友的常量
                        if (contactInfo.get_id() == 7) {
                            contactInfo
                                    .setName(context
                                            .getString(R.string.add_friend));
                            contactInfoCall = contactInfo;
                            continue;
                        }
                    }
                    list.add(contactInfo);
                }

            } finally {
                cursor.close();
            }
        }
        if (!ListUtil.isEmpty(contactIdList)) {
            // Builds a selection such as "contact_id in(12,15)" for contactIds 12 and 15. The
            // comma is skipped after the last element by comparing references, not values.
            StringBuffer contactidStringBuffer = new StringBuffer("contact_id in(");
            for (ContactInfo contactInfo : contactIdList) {
                contactidStringBuffer.append(contactInfo.getContactId());
                if (contactIdList.get(contactIdList.size() - 1) != contactInfo) {
                    contactidStringBuffer.append(",");
                }
            }
            contactidStringBuffer.append(")");
            List<ContactInfo> contactsList = ContactsManager.getContacts(context, contactidStringBuffer.toString(),
                    contactIdList);
            list.addAll(contactsList);
            // Sorting happens only when linked contacts were found; otherwise the list keeps
            // cursor order.
            Collections.sort(list, new ContactInfo.ContactComparator());
        }
        // The add-friend entry is appended after sorting so it stays last, and only when the list
        // already holds at least one contact.
        if (!ListUtil.isEmpty(list)) {
            list.add(contactInfoCall);
        }

        return list;
    }

    /**
     * @Title: updateContact
     * @Description: 修改某个联系人的通讯录中关联的ID
     */
    public boolean updateContact(ContactInfo contactInfo) {
        // A contactId of 0 writes SQL NULL to contactid, unlinking the row; any other id is stored
        // as its decimal string. The row is chosen by _id.
        final ContentValues initialValues = new ContentValues();
        String tmpStr = null;
        if (contactInfo.getContactId() != 0) {
            tmpStr = String.valueOf(contactInfo.getContactId());
        }
        initialValues.put("contactid", tmpStr);
        return update(TABLE_NAME, initialValues, " _id=?",
                new String[]{String.valueOf(contactInfo.get_id())}) > 0;
    }
}

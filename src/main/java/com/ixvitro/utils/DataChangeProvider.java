/*
 * Registers a contacts observer that turns every change under the contacts URI into an empty
 * CONTACT_CHANGE message on the given handler. Because the handler is also passed to the
 * ContentObserver, onChange runs on that handler's thread.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

/**
 * Watches the phone's contacts. The caller unregisters the returned observer.
 */
public class DataChangeProvider {

	/** 通讯录数据变化 */
	public static final int CONTACT_CHANGE = 5001;

	public static ContentObserver registerContentObserver(Context context, final Handler handler) {
		ContentObserver observer = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				handler.sendEmptyMessage(CONTACT_CHANGE);
			}
		};
		// Passing true also reports changes to any URI below the contacts URI, such as a single
		// contact's row.
		context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
				observer);
		return observer;
	}
}

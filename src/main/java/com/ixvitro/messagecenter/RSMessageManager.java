/*
 * Fetches messages with get_message on a new thread, retrying up to a set count, and merges those
 * with unseen ids at the head of an in-memory list. The list, the unread ids and the last fetch
 * time are saved to shared preferences as JSON under keys prefixed with the app id. Only one app
 * id's data is in memory at a time: every public call first loads the id it is given, which
 * rereads the preferences only when the id changes. initialize schedules the first poll one
 * interval later, so an immediate fetch needs getMessageNow. New messages lead to a notification
 * and then a broadcast.
 */
package com.ixvitro.messagecenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;
import com.ixvitro.manager.RingApiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 消息中心: fetches the user's messages with get_message (now, and every poll interval while the
 * app runs), keeps them with their read state in shared preferences, and on new ones shows a
 * notification and broadcasts ACTION_MESSAGE_CENTER. Messages are kept per app id.
 */
public enum RSMessageManager {
	/**
	 * The single instance holds all state; its public methods that touch the lists are
	 * synchronized on it.
	 */
	INSTANCE;

	public static final String ACTION_MESSAGE_CENTER = "android.intent.action.messageCenter";

	private static final String TAG = "RSMessageManager";
	private static final String PREFS = "message_center";
	private static final String CHANNEL_ID = "message_center";

	/**
	 * The application context is kept, so no activity is held by the singleton.
	 */
	private Context mContext;
	private int mPollMinutes;
	private int mRetryCount;
	private int mIconRes;
	private Class<?> mLaunchActivity;
	private Handler mHandler;
	private Runnable mPollRunnable;

	/**
	 * mMessages is kept newest first; mUnread holds the ids of the messages not yet read.
	 */
	private final ArrayList<MessageInfo> mMessages = new ArrayList<MessageInfo>();
	private final Set<Integer> mUnread = new HashSet<Integer>();
	/**
	 * "0" is the last-time value used when nothing is stored, and it is sent to get_message.
	 */
	private String mLastTime = "0";
	/**
	 * The app id whose data is in memory; load does nothing while this id is asked for again.
	 */
	private String mLoadedAppid;

	/**
	 * @param pollMinutes minutes between fetches
	 * @param retryCount  attempts per fetch
	 */
	public synchronized void initialize(Context context, int pollMinutes, int retryCount, int iconRes,
			Class<?> launchActivity, final String uniqAppid, String packageName) {
		mContext = context.getApplicationContext();
		mPollMinutes = pollMinutes;
		mRetryCount = retryCount;
		mIconRes = iconRes;
		mLaunchActivity = launchActivity;
		load(uniqAppid);
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		// Removing the earlier runnable keeps repeated initialize calls from stacking up poll
		// loops.
		if (mPollRunnable != null) {
			mHandler.removeCallbacks(mPollRunnable);
		}
		mPollRunnable = new Runnable() {
			@Override
			public void run() {
				getMessageNow(mContext, uniqAppid);
				// The next run is posted as soon as this one has started its fetch thread; for
				// example, 30 minutes gives 1,800,000 ms.
				mHandler.postDelayed(this, mPollMinutes * 60 * 1000L);
			}
		};
		mHandler.postDelayed(mPollRunnable, mPollMinutes * 60 * 1000L);
	}

	/**
	 * Fetches new messages in the background.
	 */
	public void getMessageNow(Context context, final String uniqAppid) {
		// This lets a fetch run even before initialize has been called.
		if (mContext == null) {
			mContext = context.getApplicationContext();
		}
		// Calls can overlap; the merge in fetch is synchronized, so each result is applied as a
		// whole.
		new Thread(TAG) {
			@Override
			public void run() {
				fetch(uniqAppid);
			}
		}.start();
	}

	private void fetch(String uniqAppid) {
		Message message = null;
		// A retry count of 0 or less still makes one attempt; 3 means up to three attempts,
		// stopping at the first non-null reply.
		int attempts = Math.max(1, mRetryCount);
		for (int i = 0; i < attempts && message == null; i++) {
			// The network call runs outside the lock; getLastTime holds it only while reading.
			message = RingApiManager.getInstance(mContext).getMessage(mContext, getLastTime(uniqAppid));
		}
		// A failed fetch or a code other than 1 changes nothing, not even the last time.
		if (message == null || message.getCode() != 1) {
			return;
		}
		int added = 0;
		synchronized (this) {
			// Reloading handles the case where another app id was loaded while the request was
			// running.
			load(uniqAppid);
			if (message.getLastTime() != null) {
				mLastTime = message.getLastTime();
			}
			if (message.getMessageList() != null) {
				for (MessageInfo info : message.getMessageList()) {
					if (indexOf(info.getId()) < 0) {
						// Ids already kept are skipped; each new message goes to index 0, so a
						// batch [A, B] ends up as B, A, then the older messages.
						mMessages.add(0, info);
						mUnread.add(info.getId());
						added++;
					}
				}
			}
			// Saving happens even when nothing was added, so the new last time is kept.
			save(uniqAppid);
		}
		if (added > 0) {
			notifyNew(uniqAppid);
			mContext.sendBroadcast(new Intent(ACTION_MESSAGE_CENTER));
		}
	}

	private synchronized String getLastTime(String uniqAppid) {
		load(uniqAppid);
		return mLastTime;
	}

	/**
	 * All kept messages, newest first.
	 */
	public synchronized Message getCurrAllmsg(String uniqAppid) {
		load(uniqAppid);
		Message message = new Message();
		message.setMessageList(new ArrayList<MessageInfo>(mMessages));
		message.setCount(mMessages.size());
		return message;
	}

	public synchronized int getNoneReadedMsgNum(String uniqAppid) {
		load(uniqAppid);
		return mUnread.size();
	}

	public synchronized void setReadedMsg(String uniqAppid) {
		load(uniqAppid);
		mUnread.clear();
		save(uniqAppid);
	}

	public synchronized void delMsg(String uniqAppid) {
		load(uniqAppid);
		mMessages.clear();
		mUnread.clear();
		save(uniqAppid);
	}

	public synchronized void delMsg(int id, String uniqAppid) {
		load(uniqAppid);
		int index = indexOf(id);
		if (index >= 0) {
			mMessages.remove(index);
		}
		mUnread.remove(id);
		save(uniqAppid);
	}

	public void cancelCurrNotif(String uniqAppid) {
		if (mContext != null) {
			NotificationManager manager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification is tagged with the app id and uses id 0, the same pair notifyNew
			// posts.
			manager.cancel(uniqAppid, 0);
		}
	}

	/**
	 * Stops polling; with cancelNotif the message notification is removed too.
	 */
	public synchronized void stopService(Context context, String uniqAppid, boolean cancelNotif) {
		if (mHandler != null && mPollRunnable != null) {
			// This only stops future polls; a fetch thread that is already running still finishes
			// and saves.
			mHandler.removeCallbacks(mPollRunnable);
			mPollRunnable = null;
		}
		if (cancelNotif) {
			cancelCurrNotif(uniqAppid);
		}
	}

	private int indexOf(int id) {
		for (int i = 0; i < mMessages.size(); i++) {
			if (mMessages.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	private void notifyNew(String uniqAppid) {
		// No launch activity means no notification, though the broadcast still goes out.
		if (mLaunchActivity == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息中心",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mContext);
		}
		Intent intent = new Intent(mContext, mLaunchActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 is used every time, so each notification gets the same PendingIntent to
		// the launch activity.
		PendingIntent pending = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		MessageInfo newest = null;
		int unread;
		// Read under the lock because another fetch may be merging at the same time.
		synchronized (this) {
			unread = mUnread.size();
			if (!mMessages.isEmpty()) {
				newest = mMessages.get(0);
			}
		}
		builder.setSmallIcon(mIconRes).setContentTitle(newest != null ? newest.getTitle() : "消息中心")
				.setContentText(newest != null ? newest.getContent() : "").setNumber(unread)
				.setContentIntent(pending).setAutoCancel(true);
		manager.notify(uniqAppid, 0, builder.build());
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the kept messages of this app id once.
	 */
	private void load(String uniqAppid) {
		// With no context the preferences cannot be read, so the in-memory data stays as it is.
		if (uniqAppid.equals(mLoadedAppid) || mContext == null) {
			return;
		}
		mLoadedAppid = uniqAppid;
		mMessages.clear();
		mUnread.clear();
		// Keys are "<appid>_time" and "<appid>_list"; a missing list reads as "[]".
		mLastTime = prefs().getString(uniqAppid + "_time", "0");
		try {
			JSONArray array = new JSONArray(prefs().getString(uniqAppid + "_list", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				MessageInfo info = new MessageInfo();
				// A stored object with no id stops the loop; messages read before it stay loaded
				// and the error is logged.
				info.setId(object.getInt("id"));
				info.setTitle(object.optString("title", null));
				info.setContent(object.optString("content", null));
				info.setType(object.optInt("type"));
				info.setAddress(object.optString("address", null));
				info.setTime(object.optString("time", null));
				mMessages.add(info);
				if (object.optBoolean("unread")) {
					mUnread.add(info.getId());
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "stored messages unreadable", e);
		}
	}

	private void save(String uniqAppid) {
		if (mContext == null) {
			return;
		}
		JSONArray array = new JSONArray();
		try {
			for (MessageInfo info : mMessages) {
				JSONObject object = new JSONObject();
				object.put("id", info.getId());
				// JSONObject.put with a null value removes the key, so null fields are left out
				// and load reads them back as null through optString.
				object.put("title", info.getTitle());
				object.put("content", info.getContent());
				object.put("type", info.getType());
				object.put("address", info.getAddress());
				object.put("time", info.getTime());
				object.put("unread", mUnread.contains(info.getId()));
				array.put(object);
			}
		} catch (JSONException e) {
			Log.e(TAG, "messages not saved", e);
			return;
		}
		// commit writes the list and the time together, synchronously.
		prefs().edit().putString(uniqAppid + "_list", array.toString()).putString(uniqAppid + "_time", mLastTime)
				.commit();
	}
}

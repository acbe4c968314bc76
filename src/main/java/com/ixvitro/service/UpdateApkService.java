/*
 * Downloads an APK from a URL given in the start intent on a background thread, writes it to a
 * fixed file under UiCommon.DEFAULT_DATE_APK, and reports the outcome through a status-bar
 * notification and a broadcast. onStart spawns the thread. downLoadApk streams the body to disk
 * and calls the progress NotifBar overload at most once a second. It then calls the file overload
 * at end of stream, or the no-argument overload on any exception. The three instance overloads
 * share notifiManager and notif, and the finished and failure ones both end by broadcasting
 * UPDATE_APK, with the file attached only on success. The static MM methods drive a second
 * notification through their own static state.
 */
package com.ixvitro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateApkService extends Service {
	/**
	 * Action of the broadcast sent by sendBroadcast(File) after a download ends, whether it
	 * succeeded or failed.
	 */
	public static final String UPDATE_APK = "android.intent.action.updateapk";
	/**
	 * Extra key under which the downloaded APK File is put; the extra is absent when the download
	 * failed.
	 */
	public static final String UPDATE_APK_FILE = "updateApkFile";
	/**
	 * Extra key read in onStart for the download URL; a null or empty value starts nothing.
	 */
	public static final String UPDATEURL = "UPDATE_URL";

	/**
	 * Notification id shared by the progress, finished and failure notifications, so each one
	 * replaces the previous entry on the status bar.
	 */
	private int UpdateNotifId = 1011;

	/**
	 * Static so NotifDownMMBar and RemoveNotifMMBar work without a service instance; id 1 keeps
	 * this notification apart from the one using UpdateNotifId.
	 */
	private static NotificationManager MMnotifiManager = null;
	private static Notification MMnotif = null;
	static int MMUpdateNotifId = 1;
	private NotificationManager notifiManager;
	
	/**
	 * Base name of the saved APK; onCreate replaces it with the package name, so the file becomes
	 * <package>.apk.
	 */
	private String fileName = "IxviTro";
	private Notification notif;
	
	/**
	 * startTime and currTime throttle the progress notifications in downLoadApk to one per second.
	 */
	private long startTime = 0;
	private long currTime = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; returning null means no client can bind.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		fileName = getPackageName();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start that carries a URL spawns a separate download thread, which keeps the network
		// and file work off the main thread.
		if (intent != null) {
			final String updateurl = intent.getStringExtra(UPDATEURL);
			if (updateurl != null && !updateurl.equals("")) {
				Log.d("update", "start update Service!");
				Log.d("update", "update_url:" + updateurl);
				new Thread(new Runnable() {
					@Override
					public void run() {
						downLoadApk(UpdateApkService.this, updateurl);
					}
				}).start();
			}
		}
	}

	/**
	 * Failure notification: cancels any progress entry, shows a tap-to-dismiss entry whose
	 * PendingIntent wraps an empty Intent, then broadcasts with no file.
	 */
	private void NotifBar() {
		if (notifiManager == null) {
			notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notifiManager.cancel(UpdateNotifId);
		if (notif != null) {
			notif = null;
		}
		notif = new Notification(R.drawable.ico_120x120,
				getString(R.string.downloadfail), System.currentTimeMillis());
		notif.contentView = new RemoteViews(getPackageName(),
				R.layout.download_act);
		notif.contentView.setProgressBar(R.id.down_pb, 100, 0, true);
		// FLAG_AUTO_CANCEL removes the entry when tapped; FLAG_ONLY_ALERT_ONCE keeps later notify
		// calls with the same id from alerting again.
		notif.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONLY_ALERT_ONCE;
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		notif.setLatestEventInfo(this, getString(R.string.downloadfail),
				getString(R.string.tryAgain), pendingIntent);

		notifiManager.notify(UpdateNotifId, notif);
		sendBroadcast((File) null);
	}

	/**
	 * Progress notification: builds notif only when it is null, afterwards just updates its bar
	 * and text; e.g. progress 42 fills the bar to 42 of 100 and the text shows 42 followed by the
	 * str_bai suffix.
	 */
	private void NotifBar(int progress) {
		
		if (notifiManager == null) {
			notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		if (notif == null) {
			notif = new Notification(R.drawable.ico_120x120,
					getString(R.string.isdownLoding), System.currentTimeMillis());
			RemoteViews rv = new RemoteViews(getPackageName(),
					R.layout.download_act);
			rv.setProgressBar(R.id.down_pb, 100, 0, false);
			rv.setTextViewText(R.id.down_tx, getString(R.string.isdownLoding)
					+ "0" + getString(R.string.str_bai));
			notif.contentView = rv;
			notif.flags = Notification.FLAG_ONLY_ALERT_ONCE;
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(), 0);
			notif.contentIntent = pendingIntent;
		}
		notif.contentView.setProgressBar(R.id.down_pb, 100, progress, false);
		notif.contentView.setTextViewText(R.id.down_tx,
				getString(R.string.isdownLoding) + progress
						+ getString(R.string.str_bai));

		notifiManager.notify(UpdateNotifId, notif);
	}

	/**
	 * Finished notification: replaces any progress entry with one that, when tapped, opens the
	 * saved file as an Android package archive so the system installer can handle it.
	 */
	private void NotifBar(File apkFile) {
		
		if (notifiManager == null) {
			notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		notifiManager.cancel(UpdateNotifId);
		if (notif != null) {
			notif = null;
		}
		notif = new Notification(R.drawable.ico_120x120,
				getString(R.string.downloadDone), System.currentTimeMillis());
		notif.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONLY_ALERT_ONCE;

		Intent it = new Intent();
		// Needed because the activity is launched from a notification, outside any existing task.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setAction(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, it, 0);
		notif.setLatestEventInfo(this, getString(R.string.downloadDone),
				getString(R.string.setUp), pendingIntent);

		notifiManager.notify(UpdateNotifId, notif);

		/* 发送广播 */
		sendBroadcast(apkFile);
	}

	/**
	 * Static counterpart of the progress overload for callers holding only a Context; the manager
	 * and notification are created on the first call and reused by later calls.
	 */
	public static void NotifDownMMBar(Context context, int progress) {
		if (MMnotifiManager == null) {
			MMnotifiManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		if (MMnotif == null) {
			MMnotif = new Notification(R.drawable.ico_120x120,
					context.getString(R.string.isdownLoding),
					System.currentTimeMillis());
			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.download_act);
			rv.setProgressBar(R.id.down_pb, 100, 0, false);
			rv.setTextViewText(R.id.down_tx,
					context.getString(R.string.isdownLoding)
							+ context.getString(R.string.str_progress));
			MMnotif.contentView = rv;
			MMnotif.flags = Notification.FLAG_ONLY_ALERT_ONCE;
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					new Intent(), 0);
			MMnotif.contentIntent = pendingIntent;
		}
		MMnotif.contentView.setProgressBar(R.id.down_pb, 100, progress, false);
		MMnotif.contentView.setTextViewText(R.id.down_tx,
				context.getString(R.string.isdownLoding) + progress
						+ context.getString(R.string.str_bai));

		MMnotifiManager.notify(MMUpdateNotifId, MMnotif);
	}

	/**
	 * Has effect only after NotifDownMMBar has created the manager at least once.
	 */
	public static void RemoveNotifMMBar() {
		if (MMnotifiManager != null) {
			MMnotifiManager.cancel(MMUpdateNotifId);
		}
	}

	/**
	 * Streams mUrl into the APK file in reads of up to 100 KB. A missing stream, connection
	 * failure or I/O error falls into the catch and shows the failure notification. If
	 * createNewFile returns false, the method ends with neither a notification nor a broadcast.
	 */
	private void downLoadApk(Context context, String mUrl) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(mUrl);
			URLConnection urlconn = url.openConnection();
			urlconn.connect();
			in = urlconn.getInputStream();
			if (in == null) {
				throw new Exception("stream is null");
			}
			File rootFile = new File(UiCommon.DEFAULT_DATE_APK);
			if (rootFile != null && !rootFile.isDirectory()) {
				rootFile.mkdir();
			}
			File apkFile = new File(UiCommon.DEFAULT_DATE_APK, fileName
					+ ".apk");
			// Any earlier download is deleted so createNewFile can create a fresh empty file.
			if (apkFile != null && apkFile.exists()) {
				apkFile.delete();
			}
			if (apkFile.createNewFile()) {
				out = new FileOutputStream(apkFile);
				// getContentLength returns -1 when the server sends no length; progress then stays
				// 0 for the whole download.
				int downLoadFileSize = urlconn.getContentLength();
				Log.d("update", "download total" + downLoadFileSize);
				startTime = System.currentTimeMillis();
				int bufferSize = 0;
				int totalSize = 1024 * 100;
				byte[] buffer = new byte[totalSize];
				int size = 0;
				int progress = 0;
				while (true) {
					currTime = System.currentTimeMillis();
					bufferSize = in.read(buffer);
					
					size += bufferSize;
					// 用 long 计算,避免大文件时溢出
					progress = downLoadFileSize > 0 ? (int) ((long) size * 100 / downLoadFileSize) : 0;
					
					// Only a read more than 1000 ms after the last update posts a notification, so
					// many small, fast reads do not flood the notification manager.
					if((currTime-startTime) > 1000){
						startTime = currTime;
						NotifBar(progress);
					}
					
					Log.d("update", "download stream" + bufferSize);
					Log.d("update" + getString(R.string.str_bai),
							progress + "");
					// read returns -1 at end of stream; the finished notification and broadcast
					// are sent before the finally block closes the streams.
					if (bufferSize <= 0) {
						NotifBar(apkFile);
						return;
					}
					out.write(buffer, 0, bufferSize);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotifBar();
			Log.d("update", "update error");
		} finally {
			// out is closed before in; closeQuietly swallows errors, so a failure closing one
			// stream does not skip the other.
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receivers tell success from failure by whether UPDATE_APK_FILE is present; File is
	 * Serializable, so it goes into the extra directly.
	 */
	private void sendBroadcast(File file) {
		Intent broadcast = new Intent();
		broadcast.setAction(UPDATE_APK);
		if (file != null) {
			broadcast.putExtra(UPDATE_APK_FILE, file);
		}
		sendBroadcast(broadcast);
		
		Log.d("updateAPK", "have send broadcast!");
	}
}

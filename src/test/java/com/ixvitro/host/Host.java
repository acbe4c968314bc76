package com.ixvitro.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.ixvitro.stub.ContactsProviderStub;
import com.ixvitro.stub.MediaStoreStub;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.ApplicationContext;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.RingApiManager;
import com.ixvitro.manager.UserManager;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.RingApiServer;

/**
 * Does the host's part that Robolectric lacks, for the start and the job tests: the stand-in
 * server on this machine behind the app's own setting, a SIM identity, the device's contacts and
 * media info for what the app plays, the running tasks (this app's over the launcher's) and
 * mounted external storage.
 */
public final class Host
{
	public static final String IMEI = "860000000000017";
	public static final String IMSI = "460001234567890";
	public static final String USERCODE = IMEI + "@" + IMSI;

	private Host()
	{
	}

	public static RingApiServer start() throws Exception
	{
		RingApiServer server = RingApiServer.start();
		UiCommon.API_URL = server.apiUrl();
		UiCommon.XL_DIY_URL = server.apiUrl();

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowSim.imsi = IMSI;
		// A fresh process: no session, the download records of this start's application, and the
		// API client (set up once a process) set up against this server.
		UserManager.setUser(null);
		UserManager.setCrbtSpinfo(null);
		UserManager.setCrbtState(null);
		UserManager.isLogin = false;
		ReflectionHelpers.setStaticField(DownloadManager.class, "downloadInterface",
				ApplicationContext.getInstance().getDownloadManager());
		ReflectionHelpers.setStaticField(DownloadManager.class, "downloadManager", null);
		RingApiManager.getInstance(app, true);

		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
		addContact(app, "张三", "13800000001");
		addContact(app, "李四", "13900000002");
		addContact(app, "王五", "18600000003");
		MediaStoreStub.register();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(task(app.getPackageName(), "activity.MainGroupActivity"),
				task("com.android.launcher", "Launcher")));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// Every source the app opens plays for twelve seconds, as the server's tones do.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(12000, 0));
		return server;
	}

	private static ActivityManager.RunningTaskInfo task(String pkg, String activity)
	{
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.baseActivity = new ComponentName(pkg, pkg + "." + activity);
		t.topActivity = t.baseActivity;
		return t;
	}

	private static void addContact(Context context, String name, String number)
	{
		ContentResolver cr = context.getContentResolver();
		Uri raw = cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
		long rawId = Long.parseLong(raw.getLastPathSegment());
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		cr.insert(ContactsContract.Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, number);
		cr.insert(ContactsContract.Data.CONTENT_URI, v);
	}

	/**
	 * Lets the app's background tasks end within the test that started them, as they would before
	 * the process ends, then stops the server.
	 */
	public static void stop(RingApiServer server)
	{
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		server.stop();
	}

	/** Runs the main looper until the condition holds, ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return true;
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return false;
			}
		}
		return false;
	}
}

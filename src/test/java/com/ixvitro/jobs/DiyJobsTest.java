/*
 * Drives the app's DIY recording flows end to end under Robolectric, against a local ring API
 * server from Host and a synthetic microphone. setUp starts the server and feeds AudioRecord a
 * generated tone, and tearDown clears the tone, stops the optional share host, then the server.
 * Most tests open MainGroupActivity through startMain, which waits for login and the background
 * pre-cache. They then click through the recording screen and check the saved files and the
 * requests the server recorded. All waiting goes through Host.waitFor or running, and the
 * confirmed field carries the last pressed dialog from one confirm call to the next.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.SelectBgSoundActivity;
import com.ixvitro.activity.SelectRingDetailActivity;
import com.ixvitro.activity.order.OrderGroupActivity;
import com.ixvitro.host.Host;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.view.listview.RingListView;
import com.torvira.api.bean.RingInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RingApiServer;

/**
 * Record a personalised ring and pre-cache the DIY backgrounds, through the real
 * recorder, the native audio library and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyJobsTest
{
	/**
	 * Server for the current test; its received, last and uploads hold what the app sent, which
	 * the assertions read.
	 */
	private RingApiServer server;
	/**
	 * Set only by shareHost; stays null in every other test, which is why tearDown checks it.
	 */
	private HttpServer shareHost;
	/**
	 * Last dialog confirm pressed, so the next confirm waits for a different one instead of
	 * pressing the still-latest old dialog again.
	 */
	private Dialog confirmed;

	@Before
	public void setUp() throws Exception
	{
		// tearDown passes this same server back to Host.stop.
		server = Host.start();
		// The microphone hears a 440 Hz tone, delivered in real time.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
		{
			// Sample counter kept across reads, so the sine continues without a phase jump from
			// one buffer to the next.
			private long n;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking)
			{
				// Writes 16-bit little-endian samples, two bytes each, low byte first; the i + 1 <
				// size test leaves an odd last byte unwritten.
				for (int i = 0; i + 1 < size; i += 2, n++)
				{
					// Phase assumes 22050 samples a second and peaks at ±8000; at n = 0 the sample
					// is 0.
					short v = (short) (Math.sin(2 * Math.PI * 440 * n / 22050.0) * 8000);
					data[offset + i] = (byte) v;
					data[offset + i + 1] = (byte) (v >> 8);
				}
				try
				{
					// Paces reads at 44100 bytes, i.e. 22050 samples, a second: a 4410-byte read
					// sleeps 100 ms, so a test's Thread.sleep(1000) yields about one second of
					// audio.
					Thread.sleep(size * 1000L / 44100);
				}
				catch (InterruptedException e)
				{
					// An interrupted read reports 0 bytes, although the samples were already
					// written into data.
					return 0;
				}
				return size;
			}
		});
	}

	@After
	public void tearDown()
	{
		// Cleared so the tone source does not carry over into a later test.
		ShadowAudioRecord.clearSource();
		if (shareHost != null)
		{
			shareHost.stop(0);
		}
		Host.stop(server);
	}

	@Test
	public void drawerSettingCachesTheServersDiyBackgrounds()
	{
		// Ids the server's DIY background list is expected to serve.
		String[] ids = { "5001", "5002", "5003" };
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// Building the main activity is enough to start the pre-cache; waiting on cached avoids
		// racing the download threads.
		assertTrue("backgrounds downloaded", Host.waitFor(() -> cached(ids)));
		// Exactly one background-list request (get_partlist, childobjtype 4, type 4) so far.
		assertEquals(1, backgroundLists());
		assertTrue(MoreActivity.cacheDiyBgList.containsAll(List.of(ids)));

		// Switched off, the next start asks for nothing; switched on again, the list is fetched.
		MoreActivity more = (MoreActivity) main.getLocalActivityManager().getActivity(MoreActivity.class.getName());
		// Toggles the DIY background setting off, as the state label then shows.
		more.findViewById(R.id.more_diy_bg).performClick();
		assertEquals(more.getString(R.string.setting_off), ((TextView) more.findViewById(R.id.more_diy_bg_state)).getText().toString());
		// startMain still passes because all three ids were cached earlier, and the count below
		// confirms no new list request.
		main = startMain();
		more = (MoreActivity) main.getLocalActivityManager().getActivity(MoreActivity.class.getName());
		assertEquals(1, backgroundLists());
		more.findViewById(R.id.more_diy_bg).performClick();
		assertEquals(more.getString(R.string.setting_on), ((TextView) more.findViewById(R.id.more_diy_bg_state)).getText().toString());
		// Turning the setting back on fetches again, asynchronously, so the count is waited for.
		assertTrue("asked again", Host.waitFor(() -> backgroundLists() == 2));
	}

	@Test
	public void diyTabRecordsOverAServerBackgroundAndStopsAtTheCrbtGate() throws Exception
	{
		MainGroupActivity main = startMain();
		main.findViewById(R.id.main_tab_diy).performClick();
		PersonalityRecordingActivity diy = (PersonalityRecordingActivity) main.getLocalActivityManager()
				.getActivity(PersonalityRecordingActivity.class.getName());

		// Pick the second background from the server's list.
		diy.findViewById(R.id.select_bg_sound_layout).performClick();
		// The captured intent is later handed to receiveResult, which matches it to the original
		// request.
		Intent pick = nextStarted(SelectBgSoundActivity.class);
		SelectBgSoundActivity select = Robolectric.buildActivity(SelectBgSoundActivity.class, pick).setup().get();
		// The listview id is on a wrapper, so the ListView is searched for by type beneath it.
		ListView list = findType(select.findViewById(R.id.listview), ListView.class);
		// Rows arrive after the server answers; three are needed to pick the second.
		assertTrue("background list", Host.waitFor(() -> list.getChildCount() >= 3));
		TextView detail = (TextView) list.getChildAt(1).findViewById(R.id.item_detail_info);
		// The row detail ends with the server's timestamp formatted as yyyy-MM-dd in the test's
		// time zone.
		assertTrue(detail.getText().toString().endsWith(DateFormat.format("yyyy-MM-dd", 1762500000000L).toString()));
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		// findShown skips hidden views with the same id, so the affirm button found is the visible
		// one.
		assertTrue(Host.waitFor(() -> findShown(select.getWindow().getDecorView(), R.id.affirm_layout) != null));
		findShown(select.getWindow().getDecorView(), R.id.affirm_layout).performClick();
		assertTrue(select.isFinishing());
		// Activities built separately do not pass results, so the picker's result is delivered to
		// the DIY screen by hand.
		shadowOf(diy).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		TextView bg = (TextView) diy.findViewById(R.id.bg_sound);
		assertTrue(Host.waitFor(() -> "欢乐鼓点".equals(bg.getText().toString())));

		// Record; the tabs stay on DIY meanwhile. Stop: the mix is made for audition.
		diy.findViewById(R.id.operate).performClick();
		// START means recording is under way.
		assertEquals(PersonalityRecordingActivity.State.START, diy.getState());
		main.findViewById(R.id.main_tab_ring_setting).performClick();
		// A waitFor whose condition holds at once, used as a pause point before the tab and toast
		// checks.
		Host.waitFor(() -> true);
		assertEquals(R.id.main_tab_diy, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
		assertEquals(diy.getString(R.string.diy_making_prompt), ShadowToast.getTextOfLatestToast());
		Thread.sleep(1000);
		diy.findViewById(R.id.operate).performClick();
		// Stopping leads to REPLAY once the mix for audition is ready, which happens off the main
		// thread.
		assertTrue("mixed for audition", Host.waitFor(() -> diy.getState() == PersonalityRecordingActivity.State.REPLAY));

		// Audition, set the background volume, then record again and finish.
		diy.findViewById(R.id.audition).performClick();
		diy.findViewById(R.id.bg_volume_icon).performClick();
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.volume_progress)).setProgress(60);
		ShadowDialog.getLatestDialog().dismiss();
		// Re-recording asks for confirmation; after it the screen is back in PREPARE.
		diy.findViewById(R.id.rerecording).performClick();
		confirm();
		assertEquals(PersonalityRecordingActivity.State.PREPARE, diy.getState());
		diy.findViewById(R.id.operate).performClick();
		Thread.sleep(1000);
		diy.findViewById(R.id.done).performClick();
		// Resolves once the mixed, encoded ring is offered with the set-default-ringback button.
		Dialog offer = offered(diy, R.string.set_default_crbt);

		// A ringback tone is kept as 8 kHz A-law WAV, as long as its background (8 s).
		RingInfo ring = saved(diy, 4, "欢乐鼓点");
		byte[] wav = Files.readAllBytes(new File(ring.getPlayurl()).toPath());
		assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
		assertEquals("WAVE", new String(wav, 8, 4, "US-ASCII"));
		// WAV header: format code 6 at byte 20 is A-law, and the sample rate at byte 24 is 8000.
		assertEquals(6, le(wav, 20, 2));
		assertEquals(8000, le(wav, 24, 4));
		// At 8000 bytes a second, more than 56000 bytes means over 7 s of audio.
		assertTrue(wav.length > 8000 * 7);
		assertTrue(ring.isDefined());

		// Unpaid: setting it as the default ringback tone stops at the service gate, nothing uploaded.
		clickText(offer, diy.getString(R.string.set_default_crbt));
		confirm();
		// Unpaid, confirming opens OrderGroupActivity with type 7 and no upload request is sent.
		assertEquals(7, nextStarted(OrderGroupActivity.class).getIntExtra("type", 0));
		assertTrue(server.received("get_uploadurl").isEmpty());
		assertTrue(server.uploads.isEmpty());
	}

	@Test
	public void paidDiyWithoutBackgroundIsUploadedAndSetAsCrbt() throws Exception
	{
		// The user is made paid on the server before startMain, so login reads these states.
		RingApiServer.User u = server.user(Host.USERCODE);
		u.orderstate = 2;
		u.iscrbt = 1;
		u.isdiy = 1;
		MainGroupActivity main = startMain();
		main.findViewById(R.id.main_tab_diy).performClick();
		PersonalityRecordingActivity diy = (PersonalityRecordingActivity) main.getLocalActivityManager()
				.getActivity(PersonalityRecordingActivity.class.getName());
		diy.findViewById(R.id.operate).performClick();
		Thread.sleep(1000);
		diy.findViewById(R.id.operate).performClick();
		diy.findViewById(R.id.done).performClick();
		Dialog offer = offered(diy, R.string.set_default_crbt);
		// With no background the ring is saved under the no_background_sound string.
		RingInfo ring = saved(diy, 4, diy.getString(R.string.no_background_sound));
		byte[] wav = Files.readAllBytes(new File(ring.getPlayurl()).toPath());
		assertEquals(6, le(wav, 20, 2));

		clickText(offer, diy.getString(R.string.set_default_crbt));
		confirm();
		// running, not waitFor, because the upload thread checks that its posted progress dialog
		// is showing.
		assertTrue("uploaded and set", running(() -> server.last("set_user_crbt") != null));
		// The upload is requested under the ring's name plus ".wav".
		assertEquals(ring.getTrack() + ".wav", server.last("get_uploadurl").get("filename"));
		RingApiServer.Upload up = server.uploads.get(0);
		assertEquals("upload", up.route);
		assertEquals("stand-in-signature", up.params.get("signature"));
		assertTrue(Arrays.equals(wav, up.bytes));
		Map<String, String> userring = server.last("upload_userring");
		// The url registered with upload_userring is exactly what the upload answered.
		assertEquals(up.answer, userring.get("url"));
		assertEquals(ring.getTrack(), userring.get("title"));
		assertEquals("1", userring.get("usetype"));
		assertTrue(server.last("set_user_crbt").get("ringid").startsWith("9"));
		// Once set, the local recording (its row and file) is removed.
		assertTrue("recording removed", running(() -> RingManager.getRecordingList(diy, 4).isEmpty()));
		assertFalse(new File(ring.getPlayurl()).exists());
	}

	@Test
	public void callRingDiyDownloadsItsSourceMixesAnMp3AndSetsIt() throws Exception
	{
		MainGroupActivity main = startMain();
		// A call-ring category opened as its row opens it (UiCommon.showRingDetailActivity).
		RingInfo category = new RingInfo();
		category.setTrackid("101");
		category.setTrack("流行金曲");
		category.setRingType(1);
		Intent detail = new Intent(main, SelectRingDetailActivity.class);
		detail.putExtra("info", category);
		detail.putExtra("type", 2);
		SelectRingDetailActivity rings = Robolectric.buildActivity(SelectRingDetailActivity.class, detail).setup().get();
		RingListView calls = (RingListView) rings.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> calls.getAdapterList() != null && calls.getAdapterList().size() > 0));
		RingInfo source = (RingInfo) calls.getAdapterList().get(0);
		// Selects the first row, offset by the list's header count, before pressing its
		// personalise button on a fresh adapter view.
		calls.onItemClick(null, calls.getAdapter().getView(0, null, null), calls.getHeaderViewsCount(), 0);
		calls.getAdapter().getView(0, null, null).findViewById(R.id.individuation_layout).performClick();
		Intent open = nextStarted(PersonalityRecordingActivity.class);
		// Opening the DIY screen for a call ring asks the server for the source's file urls by its
		// trackid.
		assertEquals(source.getTrackid(), server.last("get_fileurllist").get("ringid"));
		assertEquals(0, open.getIntExtra("type", -1));

		PersonalityRecordingActivity diy = Robolectric.buildActivity(PersonalityRecordingActivity.class, open).setup().get();
		diy.findViewById(R.id.operate).performClick();
		Thread.sleep(1000);
		diy.findViewById(R.id.done).performClick();
		Dialog offer = offered(diy, R.string.set_default_ring);
		// A call-ring DIY is saved as type 2 under the source's name, as an MP3 file.
		RingInfo ring = saved(diy, 2, source.getTrack());
		assertTrue(ring.getPlayurl().endsWith(".mp3"));
		assertMp3(Files.readAllBytes(new File(ring.getPlayurl()).toPath()));

		clickText(offer, diy.getString(R.string.set_default_ring));
		confirm();
		Application app = RuntimeEnvironment.getApplication();
		// The default ringtone is set asynchronously; its uri then resolves, through _data, to the
		// saved file's path.
		assertTrue("call ring set", Host.waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app,
				RingtoneManager.TYPE_RINGTONE) != null));
		try (Cursor c = app.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(app,
				RingtoneManager.TYPE_RINGTONE), new String[] { "_data" }, null, null, null))
		{
			assertTrue(c.moveToFirst());
			assertEquals(ring.getPlayurl(), c.getString(0));
		}
	}

	@Test
	public void webDiyDownloadsItsBackgroundAndSharesTheRecording() throws Exception
	{
		// Started first so the share host is listening before any upload.
		shareHost();
		MainGroupActivity main = startMain();
		// What the in-app page's openDiy hands over.
		RingInfo named = new RingInfo();
		named.setTrackid("1014");
		named.setTrack("生日祝福");
		named.setRingType(4);
		Intent open = new Intent(main, PersonalityRecordingActivity.class);
		open.putExtra("info", named);
		open.putExtra("type", 5);
		PersonalityRecordingActivity diy = Robolectric.buildActivity(PersonalityRecordingActivity.class, open).setup().get();
		// Latest dialog right after setup is the loading dialog shown while the background
		// downloads.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue("background downloaded", Host.waitFor(() -> !loading.isShowing()));
		// The downloaded background is stored under the page's trackid.
		assertTrue(DownloadManager.getInstance().isExistDB("1014"));
		assertEquals("1014", server.last("get_fileurllist").get("ringid"));

		diy.findViewById(R.id.operate).performClick();
		Thread.sleep(1000);
		diy.findViewById(R.id.done).performClick();
		assertTrue("mixed and encoded", Host.waitFor(() -> diy.getState() == PersonalityRecordingActivity.State.FINISH));
		assertTrue("uploaded", running(() -> !server.uploads.isEmpty()));
		// The screen finishes once the share completes.
		assertTrue("shared", running(() -> diy.isFinishing()));
		RingApiServer.Upload up = server.uploads.get(0);
		assertEquals("share", up.route);
		assertEquals("xuanling", up.params.get("type"));
		assertEquals(UserManager.getUser(null).getUid(), up.params.get("uid"));
		// The shared upload's bytes must equal the saved file.
		RingInfo ring = saved(diy, 4, "生日祝福");
		assertTrue(Arrays.equals(Files.readAllBytes(new File(ring.getPlayurl()).toPath()), up.bytes));
	}

	@Test
	public void deepLinkOpensTheRecordingScreenOverItsBackground()
	{
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ixvitro://main?action=diy&code=1003&name=远方的信"));
		Robolectric.buildActivity(MainGroupActivity.class, link).setup();
		Intent open = nextStarted(PersonalityRecordingActivity.class);
		// A deep link opens the recording screen with type 4.
		assertEquals(4, open.getIntExtra("type", 0));
		PersonalityRecordingActivity diy = Robolectric.buildActivity(PersonalityRecordingActivity.class, open).setup().get();
		assertTrue("background downloaded", Host.waitFor(() -> DownloadManager.getInstance().isExistDB("1003")));
		assertEquals(PersonalityRecordingActivity.State.PREPARE, diy.getState());
	}

	@Test
	public void deepLinkOpensTheRecordingScreenWhenOnlyTheAppsOwnTaskIsListed()
	{
		// Recent platforms list only the caller's own task.
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Keeps only the first running task, as recent platforms list only the caller's own.
		shadowOf(am).setTasks(Arrays.asList(am.getRunningTasks(2).get(0)));
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ixvitro://main?action=diy&code=1004&name=星河漫步"));
		Robolectric.buildActivity(MainGroupActivity.class, link).setup();
		Intent open = nextStarted(PersonalityRecordingActivity.class);
		PersonalityRecordingActivity diy = Robolectric.buildActivity(PersonalityRecordingActivity.class, open).setup().get();
		assertTrue("background downloaded", Host.waitFor(() -> DownloadManager.getInstance().isExistDB("1004")));
		assertEquals(PersonalityRecordingActivity.State.PREPARE, diy.getState());

		// Back with nothing recorded leaves the screen and opens no launcher.
		while (shadowOf(app).getNextStartedActivity() != null)
		{
		}
		// Back with nothing recorded; the remaining started intents are then checked.
		diy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(diy.isFinishing());
		// Drains every intent started after the back press; none may carry the launcher category.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
		{
			assertFalse(i.hasCategory(Intent.CATEGORY_LAUNCHER));
		}
	}

	/**
	 * The share-upload host (127.0.0.1:80) as a phone meets it over the network: its reply comes
	 * after the upload dialog is up (the share thread drops a reply that beats it), from the
	 * stand-in server.
	 */
	private void shareHost() throws IOException
	{
		// Port of the API server, where requests are forwarded.
		int port = new URL(server.apiUrl()).getPort();
		shareHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		shareHost.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			// Holds the reply for up to 500 × 10 ms = 5 s until the center dialog is up, then
			// forwards anyway.
			for (int i = 0; i < 500 && !AlertDialogUtil.centerIsShowing(); i++)
			{
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					break;
				}
			}
			// Forwards the same path and query, method, content type and body to the API server.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + ex.getRequestURI()).openConnection();
			c.setRequestMethod(ex.getRequestMethod());
			c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
			c.setDoOutput(true);
			c.getOutputStream().write(body);
			byte[] reply = c.getInputStream().readAllBytes();
			ex.getResponseHeaders().set("Content-Type", c.getContentType());
			// Copies the status, content type and body back to the caller.
			ex.sendResponseHeaders(c.getResponseCode(), reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		shareHost.start();
	}

	private MainGroupActivity startMain()
	{
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// Login counts as done once the user is a true mobile user and both CRBT service info and
		// state are loaded.
		assertTrue("logged in", Host.waitFor(() -> UserManager.getUser(null) != null
				&& UserManager.getUser(null).getIstruemobile() && UserManager.getCrbtSpinfo(main) != null
				&& UserManager.getCrbtState(main) != null));
		// The drawer's pre-cache of the DIY backgrounds finishes first.
		assertTrue(Host.waitFor(() -> cached("5001", "5002", "5003")));
		return main;
	}

	/** Waits for the encoded ring and the dialog that offers to set it. */
	private static Dialog offered(Activity diy, int button)
	{
		// Resolved once, so the poll compares against a fixed string.
		String text = diy.getString(button);
		assertTrue("mixed, encoded and offered", Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
		return ShadowDialog.getLatestDialog();
	}

	/** The local ring saved under that name. */
	private static RingInfo saved(Activity activity, int type, String name)
	{
		for (RingInfo r : RingManager.getRecordingList(activity, type))
		{
			// A name match also needs a file over 1000 bytes; otherwise the search goes on.
			if (name.equals(r.getTrack()) && new File(r.getPlayurl()).length() > 1000)
			{
				return r;
			}
		}
		// No match fails the test instead of returning null.
		throw new AssertionError("no saved ring " + name);
	}

	/** An MP3 stream: optional ID3v2 tag, then an MPEG audio layer III frame header. */
	private static void assertMp3(byte[] b)
	{
		int i = 0;
		if (b[0] == 'I' && b[1] == 'D' && b[2] == '3')
		{
			// ID3v2 size is synchsafe, seven bits per byte, plus the 10-byte header: bytes 0,0,2,1
			// give 2<<7|1 = 257, so the frame starts at 267.
			i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
		}
		// Frame sync: the first 11 bits all set.
		assertEquals(0xff, b[i] & 0xff);
		assertEquals(0xe0, b[i + 1] & 0xe0);
		// Layer bits 01 in the second byte mean Layer III.
		assertEquals(0x02, b[i + 1] & 0x06);
		assertTrue(b.length > 4000);
	}

	private static int le(byte[] b, int at, int n)
	{
		int v = 0;
		// Assembles n bytes little-endian from the highest down: bytes 0x40,0x1F give 0x1F40 =
		// 8000.
		for (int i = n - 1; i >= 0; i--)
		{
			v = v << 8 | (b[at + i] & 0xff);
		}
		return v;
	}

	/** Waits for a new confirm dialog and presses its affirm button. */
	private void confirm()
	{
		// One-element array so the lambda can hand the found dialog out.
		Dialog[] d = new Dialog[1];
		assertTrue("confirm dialog", Host.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null
				&& d[0] != confirmed && d[0].isShowing() && d[0].findViewById(R.id.dialog_right) != null));
		confirmed = d[0];
		// dialog_right is the affirm button; finding it also tells confirm dialogs from others.
		d[0].findViewById(R.id.dialog_right).performClick();
		Host.waitFor(() -> true);
	}

	private static Intent nextStarted(Class<? extends Activity> type)
	{
		// Consumes started intents in order, dropping non-matching ones, so a later call never
		// sees intents skipped here.
		Intent[] found = new Intent[1];
		assertTrue(type.getSimpleName() + " started", Host.waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			{
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()))
				{
					found[0] = i;
					return true;
				}
			}
			return false;
		}));
		return found[0];
	}

	/**
	 * Runs the main looper without pauses, as a device's runs, until the condition holds (10 s at
	 * most): an upload thread checks that the progress dialog it posted is up.
	 */
	private static boolean running(BooleanSupplier condition)
	{
		// Deadline of 10 s; the main looper is idled each round before the condition is tested.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return true;
			}
		}
		return false;
	}

	private boolean cached(String... ids)
	{
		// Every id must be in the download database; an empty list returns true.
		for (String id : ids)
		{
			if (!DownloadManager.getInstance().isExistDB(id))
			{
				return false;
			}
		}
		return true;
	}

	/** Requests for the DIY background list (get_partlist with childobjtype 4, type 4). */
	private int backgroundLists()
	{
		// Counts only requests with childobjtype 4 and type 4 among all get_partlist calls.
		int n = 0;
		for (Map<String, String> q : server.received("get_partlist"))
		{
			if ("4".equals(q.get("childobjtype")) && "4".equals(q.get("type")))
			{
				n++;
			}
		}
		return n;
	}

	/**
	 * Depth-first, the view itself first; returns the first match or null.
	 */
	private static <T extends View> T findType(View view, Class<T> type)
	{
		if (type.isInstance(view))
		{
			return type.cast(view);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = findType(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static View findShown(View view, int id)
	{
		// isShown also requires every ancestor to be visible.
		if (view.getId() == id && view.isShown())
		{
			return view;
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = findShown(((ViewGroup) view).getChildAt(i), id);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static void clickText(Dialog dialog, String text)
	{
		View v = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("button " + text, v);
		// Climbs to the first clickable ancestor, since the matched text view may not take clicks
		// itself.
		while (!v.isClickable() && v.getParent() instanceof View)
		{
			v = (View) v.getParent();
		}
		v.performClick();
		// Pause point after the click, as in confirm.
		Host.waitFor(() -> true);
	}

	private static View find(View view, String text)
	{
		// Depth-first exact match on a TextView's whole text; null if none.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
		{
			return view;
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}

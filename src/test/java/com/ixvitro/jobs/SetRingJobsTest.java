/*
 * Drives the app's ring-setting jobs end to end under Robolectric against a stub ring server
 * started before each test. Each test boots the main screen through openRingTab, taps rows with
 * select, confirms dialogs with affirm, and picks up launched screens with started, which it then
 * builds by hand from the captured intents. Results are then read back from the system: default
 * ringtones, contact ring URIs, media rows, the download records and files on disk. The main
 * activity is cached in a field, so later tab opens within one test reuse the same screen and
 * login.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.ClippingActivity;
import com.ixvitro.activity.LocalImportActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.LocalRingManageActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.SearchContactActivity;
import com.ixvitro.activity.order.OrderGroupActivity;
import com.ixvitro.activity.SelectBgSoundActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.host.Host;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.RingItemView;
import com.ixvitro.view.Ruler;
import com.ixvitro.view.listview.BaseGroupListView.ItemInfo;
import com.ixvitro.view.listview.ContactListView;
import com.ixvitro.view.listview.RingListView;
import com.torvira.api.bean.RingInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Media;
import stubserver.RingApiServer;

/**
 * Set the default call / SMS ring, a contact's ring, manage local rings, import
 * a local mp3.
 */
@RunWith(RobolectricTestRunner.class)
public class SetRingJobsTest
{
	/**
	 * Stub server handle, replaced in every setUp and stopped in tearDown.
	 */
	private RingApiServer server;
	private Application app;
	/**
	 * Null until the first openRingTab call in a test; JUnit makes a fresh instance per test, so
	 * each test boots its own main screen.
	 */
	private MainGroupActivity main;

	@Before
	public void setUp() throws Exception
	{
		server = Host.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown()
	{
		// Playback is stopped before the server goes down, so a ring still streaming from the stub
		// does not outlive it into the next test.
		PlayRingManager.stop();
		Host.stop(server);
	}

	/** Boots the main screen, waits for the login, opens ring sub-tab type (2 call, 3 SMS) and its newest list. */
	private RingListView openRingTab(int tab, int type)
	{
		// Only the first call builds the activity and waits for the login, which is keyed on the
		// server having recorded a get_user_crbt_state request together with the isLogin
		// condition.
		if (main == null)
		{
			main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
			assertTrue("logged in", Host.waitFor(() -> server.last("get_user_crbt_state") != null && !UserManager.isLogin));
			assertNotNull(UserManager.getCrbtState(main));
		}
		main.findViewById(tab).performClick();
		// The hosted page is looked up by the id the tab registers in the local activity manager;
		// for type 2 this is "com.ixvitro.activity.SelectRingActivity21null".
		String id = "com.ixvitro.activity.SelectRingActivity" + type + "1null";
		assertTrue("newest page", Host.waitFor(() -> main.getLocalActivityManager().getActivity(id) != null));
		Activity page = main.getLocalActivityManager().getActivity(id);
		RingListView list = (RingListView) page.findViewById(R.id.listview);
		assertTrue("newest rings listed", Host.waitFor(() -> list.getAdapterList() != null && list.getAdapterList().size() > 0));
		return list;
	}

	/** Taps row i (it plays and opens its set panel) and gives the row as bound now. */
	private static RingItemView select(RingListView list, int i)
	{
		// onItemClick takes the list position, which counts header views, so a header count of 1
		// turns row 0 into position 1; the id argument stays the raw row index.
		list.onItemClick(null, list.getAdapter().getView(i, null, null), i + list.getHeaderViewsCount(), i);
		// The row is rebuilt after the click so the returned view shows the selected state,
		// including the set panel whose buttons the tests click.
		return (RingItemView) list.getAdapter().getView(i, null, null);
	}

	/** The next activity of this class the app started; waits for it. */
	private static Intent started(Class<?> type)
	{
		Intent[] found = new Intent[1];
		// Each poll drains the queue of started activities and discards every intent of another
		// class, so a second call cannot see intents that an earlier call skipped over.
		assertTrue(type.getSimpleName() + " started", Host.waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			{
				if (type.getName().equals(i.getComponent().getClassName()))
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
	 * Gives the adapter index of the first ring whose track equals the given text, or -1 when none
	 * does; the delete tests use -1 to show a row is gone.
	 */
	private static int indexOf(RingListView list, String track)
	{
		for (int i = 0; i < list.getAdapterList().size(); i++)
		{
			if (track.equals(((RingInfo) list.getAdapterList().get(i)).getTrack()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads the contacts fresh from the provider on every call, so contact ids and ring URIs
	 * reflect the latest writes; an unknown name fails the test.
	 */
	private ContactInfo contact(String name)
	{
		for (ContactInfo c : ContactsManager.getContacts(app, null))
		{
			if (name.equals(c.getName(null)))
			{
				return c;
			}
		}
		throw new AssertionError(name);
	}

	/** Taps a contact row (a ContactInfo or a content ItemInfo holding one) in a contact list. */
	private static void tapContact(ContactListView list, String name)
	{
		List<?> rows = list.getAdapterList();
		for (int i = 0; i < rows.size(); i++)
		{
			// Grouped lists wrap each contact in an ItemInfo, while search results hold the
			// ContactInfo directly; both forms are matched by name.
			Object o = rows.get(i) instanceof ItemInfo ? ((ItemInfo) rows.get(i)).info : rows.get(i);
			if (o instanceof ContactInfo && name.equals(((ContactInfo) o).getName(null)))
			{
				// Position and index are passed unchanged here, unlike select, because contact
				// lists are tapped without a header offset.
				list.onItemClick(null, list.getAdapter().getView(i, null, null), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static File file(String path, byte[] bytes) throws IOException
	{
		File f = new File(path);
		// Parent directories are created first, because the app's ring and record folders do not
		// exist in a fresh test filesystem.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f))
		{
			out.write(bytes);
		}
		return f;
	}

	/**
	 * Confirms the most recent dialog by pressing its right-hand button; it fails when no dialog
	 * has been shown.
	 */
	private static void affirm()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("confirm dialog", dialog);
		dialog.findViewById(R.id.dialog_right).performClick();
	}

	private String[] mediaRow(Uri uri)
	{
		// Reads the media row behind a ring URI as file path, title and the two ringtone and
		// notification flags, in that order, so that row[2] and row[3] can be checked as "1".
		try (Cursor c = app.getContentResolver().query(uri, new String[] { "_data", "title", "is_ringtone",
				"is_notification" }, null, null, null))
		{
			assertTrue(c.moveToFirst());
			return new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) };
		}
	}

	@Test
	public void setsDefaultCallRingAndSmsRing()
	{
		String setSuccess = app.getString(R.string.set_success);

		RingListView calls = openRingTab(R.id.set_call_ring, 2);
		RingInfo ring = (RingInfo) calls.getAdapterList().get(0);
		// Tapping set and confirming downloads the ring, adds it to the media store and makes it
		// the default ringtone; the wait covers the download.
		select(calls, 0).findViewById(R.id.ring_set_layout).performClick();
		affirm();
		assertTrue("call ring set", Host.waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app,
				RingtoneManager.TYPE_RINGTONE) != null));
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
		String[] row = mediaRow(uri);
		assertEquals(DownloadManager.getInstance().getDownloadPath(ring), row[0]);
		assertEquals(ring.getTrack(), row[1]);
		assertEquals("1", row[2]);
		// The download request must name the selected ring's track id, which shows the file came
		// from the server for this ring.
		assertEquals(ring.getTrackid(), server.last("get_fileurllist").get("ringid"));
		assertEquals(setSuccess, ShadowToast.getTextOfLatestToast());

		RingListView sms = openRingTab(R.id.set_msg_ring, 3);
		RingInfo msg = (RingInfo) sms.getAdapterList().get(1);
		select(sms, 1).findViewById(R.id.ring_set_layout).performClick();
		affirm();
		assertTrue("SMS ring set", Host.waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app,
				RingtoneManager.TYPE_NOTIFICATION) != null));
		row = mediaRow(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals(msg.getTrack(), row[1]);
		assertEquals("1", row[3]);
		// Setting the SMS ring must leave the call ringtone URI from the first half unchanged.
		assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		assertEquals(setSuccess, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidUserPastTheCallRingLimitStopsAtTheGate()
	{
		RingListView calls = openRingTab(R.id.set_call_ring, 2);
		RingInfo ring = (RingInfo) calls.getAdapterList().get(4);
		// Three recorded call-ring sets push this unpaid user up to the limit, so the next set is
		// routed to the order screen instead.
		for (int i = 0; i < 3; i++)
		{
			UserLimitManager.addCountToLimit(main, UserLimitManager.Type.SET_CALL);
		}
		select(calls, 4).findViewById(R.id.ring_set_layout).performClick();
		affirm();
		Intent order = started(OrderGroupActivity.class);
		// The order screen is opened with type 5; no ringtone is set and nothing is downloaded.
		assertEquals(5, order.getIntExtra("type", 0));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		assertTrue(!DownloadManager.getInstance().isExistDB(ring.getTrackid()));
	}

	@Test
	public void setsRingForContactsPickedFromListAndSearch()
	{
		RingListView calls = openRingTab(R.id.set_call_ring, 2);
		RingInfo ring = (RingInfo) calls.getAdapterList().get(2);
		select(calls, 2).findViewById(R.id.contact_set_layout).performClick();
		Intent pick = started(SelectContactActivity.class);
		// The contact picker receives the ring with its play URL already pointing at the local
		// download path.
		assertEquals(DownloadManager.getInstance().getDownloadPath(ring), ((RingInfo) pick.getSerializableExtra("info")).getPlayurl());

		SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
		ContactListView contacts = select.getContactListView();
		assertTrue("contacts listed", Host.waitFor(() -> contacts.getAdapterList() != null && !contacts.getAdapterList().isEmpty()));
		Ruler ruler = select.findViewById(R.id.choose_ruler);
		// Height of one of the 27 ruler bands after padding and a 10-pixel margin; with a
		// 280-pixel ruler and no padding, row is 10 and the touch lands at y = 5 + 235 = 240,
		// mid-band of the 24th band, which must show "W" in the letter popup.
		float row = (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom() - 10) / 27f;
		ruler.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ruler.getPaddingTop() + 5 + 23.5f * row, 0));
		assertEquals("W", ReflectionHelpers.<TextView>getField(select, "mDialogText").getText().toString());
		tapContact(contacts, "张三");
		select.findViewById(R.id.select_search_layout).performClick();
		Intent searchIntent = started(SearchContactActivity.class);
		SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText("ls");
		ContactListView found = search.findViewById(R.id.listview);
		assertEquals(1, found.getAdapterList().size());
		tapContact(found, "李四");
		search.findViewById(R.id.search_button).performClick();
		// The search screen's result is fed back to the picker by hand, as Robolectric does not
		// return it; the picker then holds both selected contacts.
		shadowOf(select).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals(2, ContactListView.getSelectedContactList().size());

		select.findViewById(R.id.title_right).performClick();
		affirm();
		// The picker finishes once the ring is written to the selected contacts, so isFinishing
		// serves as the completion signal.
		assertTrue("contacts' ring set", Host.waitFor(select::isFinishing));
		Uri uri = ContactsManager.getContactRingUri(app, contact("张三").getContactId());
		assertEquals(DownloadManager.getInstance().getDownloadPath(ring), mediaRow(uri)[0]);
		// Both picked contacts share one media URI, and the contact that was not picked keeps no
		// ring.
		assertEquals(uri, ContactsManager.getContactRingUri(app, contact("李四").getContactId()));
		assertNull(ContactsManager.getContactRingUri(app, contact("王五").getContactId()));
		assertEquals(ring.getTrackid(), server.last("get_fileurllist").get("ringid"));
		assertEquals(app.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsPlaysSetsAndDeletesLocalRings() throws Exception
	{
		RingListView calls = openRingTab(R.id.set_call_ring, 2);
		RingInfo ring = (RingInfo) calls.getAdapterList().get(3);
		// The download is started directly with throwaway progress views, so the ring sits in
		// local storage without being set anywhere.
		DownloadManager.getInstance().download(main, ring, new android.widget.SeekBar(app), new TextView(app));
		assertTrue("downloaded", Host.waitFor(() -> DownloadManager.getInstance().isExistDB(ring.getTrackid())));
		RingInfo recorded = new RingInfo();
		recorded.setTrack("我的录音");
		recorded.setRingType(2);
		// A three-second 440 Hz tone is written into the record folder and registered as a
		// recording, giving the second local tab one entry.
		recorded.setPlayurl(file(UiCommon.DEFAULT_DATA_MIXING_RECORD + "/mine.wav", Media.tone(440, 3)).getPath());
		recorded.setLen(3000);
		assertTrue(RingManager.addRecording(app, recorded));

		// For a contact (the friend page's "local ring"): the downloaded ring becomes 王五's ring.
		Intent forContact = new Intent(app, LocalRingListActivity.class).putExtra("type", 2).putExtra("info", contact("王五"));
		ActivityController<LocalRingListActivity> friend = Robolectric.buildActivity(LocalRingListActivity.class, forContact).setup();
		// Local activity "1" hosts the downloads tab and "2" the recordings tab; both expose their
		// list through getRingListView.
		RingListView downloads = ((LocalRingManageActivity) friend.get().getLocalActivityManager().getActivity("1")).getRingListView();
		int at = indexOf(downloads, ring.getTrack());
		select(downloads, at).findViewById(R.id.ring_set_layout).performClick();
		affirm();
		long wang = contact("王五").getContactId();
		assertTrue("王五's ring set", Host.waitFor(() -> ContactsManager.getContactRingUri(app, wang) != null));
		assertEquals(DownloadManager.getInstance().getDownloadPath(ring), mediaRow(ContactsManager.getContactRingUri(app, wang))[0]);
		assertEquals(app.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
		// The contact screen is torn down fully before the drawer opens a second
		// LocalRingListActivity.
		friend.pause().stop().destroy();

		// From the drawer: both tabs list, a ring plays, deleting the set ring frees 王五.
		main.getLocalActivityManager().getActivity(MoreActivity.class.getName()).findViewById(R.id.more_localRing).performClick();
		LocalRingListActivity local = Robolectric.buildActivity(LocalRingListActivity.class, started(LocalRingListActivity.class)).setup().get();
		downloads = ((LocalRingManageActivity) local.getLocalActivityManager().getActivity("1")).getRingListView();
		at = indexOf(downloads, ring.getTrack());
		RingItemView row = select(downloads, at);
		// Selecting a local row also starts playback, and the playing id must be that ring's track
		// id.
		assertTrue("plays", Host.waitFor(PlayRingManager::isPlaying));
		assertEquals(ring.getTrackid(), PlayRingManager.getPlayId());
		local.findViewById(R.id.tab_right_layout).performClick();
		RingListView mine = ((LocalRingManageActivity) local.getLocalActivityManager().getActivity("2")).getRingListView();
		assertEquals(0, indexOf(mine, "我的录音"));
		// In a half-hour time zone the recording still shows its own length.
		TimeZone zone = TimeZone.getDefault();
		// Kolkata's offset is five and a half hours, so a length formatted with the default zone
		// would not read 00:03.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try
		{
			String detail = ((TextView) mine.getAdapter().getView(0, null, null).findViewById(R.id.item_detail_info)).getText().toString();
			assertTrue(detail, detail.startsWith("时长：00:03"));
		}
		finally
		{
			// The default zone is restored even if the check fails, since it is shared by every
			// later test in the JVM.
			TimeZone.setDefault(zone);
		}
		local.findViewById(R.id.tab_left_layout).performClick();

		row.findViewById(R.id.delete_layout).performClick();
		// Deleting a ring set on one contact asks first, with the count of affected contacts (here
		// "1") in the dialog title.
		assertEquals(app.getString(R.string.delSettedRing, "1"),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
		affirm();
		assertEquals(-1, indexOf(downloads, ring.getTrack()));
		// Confirming removes the row, clears the contact's ring and drops the download record.
		assertNull(ContactsManager.getContactRingUri(app, wang));
		assertTrue(!DownloadManager.getInstance().isExistDB(ring.getTrackid()));
	}

	@Test
	public void deletesTheDefaultCallRingFromLocalRings()
	{
		RingListView calls = openRingTab(R.id.set_call_ring, 2);
		RingInfo ring = (RingInfo) calls.getAdapterList().get(0);
		select(calls, 0).findViewById(R.id.ring_set_layout).performClick();
		affirm();
		assertTrue("call ring set", Host.waitFor(() -> RingManager.getDefaultRingPath(app) != null));
		String path = RingManager.getDefaultRingPath(app);
		assertEquals(DownloadManager.getInstance().getDownloadPath(ring), path);

		main.getLocalActivityManager().getActivity(MoreActivity.class.getName()).findViewById(R.id.more_localRing).performClick();
		LocalRingListActivity local = Robolectric.buildActivity(LocalRingListActivity.class, started(LocalRingListActivity.class)).setup().get();
		RingListView downloads = ((LocalRingManageActivity) local.getLocalActivityManager().getActivity("1")).getRingListView();
		select(downloads, indexOf(downloads, ring.getTrack())).findViewById(R.id.delete_layout).performClick();
		// A ring that is the default call ring gets its own delete prompt rather than the
		// contact-count one.
		assertEquals(app.getString(R.string.delDefRing),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
		affirm();
		assertEquals(-1, indexOf(downloads, ring.getTrack()));
		assertTrue(!DownloadManager.getInstance().isExistDB(ring.getTrackid()));
		// The downloaded file itself is deleted, not only its list row and record.
		assertTrue(!new File(path).exists());
	}

	@Test
	public void importsShortMp3AndClipsLongOne() throws Exception
	{
		DataSource longMp3 = DataSource.toDataSource(UiCommon.RootPath + "/music/long.mp3");
		// The fake player reports 60 seconds for long.mp3 and 12 seconds for any other source,
		// which steers one file to direct import and the other to clipping.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(longMp3) ? 60000 : 12000, 0));
		file(UiCommon.RootPath + "/music/short.mp3", Media.tone(440, 12));
		file(UiCommon.RootPath + "/music/long.mp3", Media.tone(330, 60));
		// The text file is there to show that the folder lists all three files after "music" is
		// opened, not only the two mp3s.
		file(UiCommon.RootPath + "/music/notes.txt", new byte[] { 1 });

		Intent bg = new Intent(app, SelectBgSoundActivity.class).putExtra("info", new RingInfo()).putExtra("type", 3);
		SelectBgSoundActivity sounds = Robolectric.buildActivity(SelectBgSoundActivity.class, bg).setup().get();
		sounds.findViewById(R.id.title_right).performClick();
		Intent browse = started(LocalImportActivity.class);
		LocalImportActivity local = Robolectric.buildActivity(LocalImportActivity.class, browse).setup().get();
		RingListView files = local.findViewById(R.id.listview);
		select(files, indexOf(files, "music"));
		assertEquals(3, files.getAdapterList().size());
		select(files, indexOf(files, "short.mp3")).findViewById(R.id.affirm_layout).performClick();
		// A short file is picked directly: the browser finishes and returns the file's own path.
		assertTrue(local.isFinishing());
		RingInfo picked = (RingInfo) shadowOf(local).getResultIntent().getSerializableExtra("info");
		assertEquals(UiCommon.RootPath + "/music/short.mp3", picked.getPlayurl());

		// The browser is rebuilt from the same intent, since the first one has already finished.
		local = Robolectric.buildActivity(LocalImportActivity.class, browse).setup().get();
		files = local.findViewById(R.id.listview);
		select(files, indexOf(files, "music"));
		select(files, indexOf(files, "long.mp3")).findViewById(R.id.affirm_layout).performClick();
		Intent clipIntent = started(ClippingActivity.class);
		ClippingActivity clip = Robolectric.buildActivity(ClippingActivity.class, clipIntent).setup().get();
		// The clip window opens at 00:00 - 00:40 on the 60-second file.
		assertEquals("00:00 - 00:40", ((TextView) clip.findViewById(R.id.clipping_time)).getText().toString());
		clip.findViewById(R.id.title_right).performClick();
		assertTrue("clipped", Host.waitFor(clip::isFinishing));
		// Results are fed back by hand through each level, clip to browser and browser to the
		// sound picker, in the same order the screens were opened.
		shadowOf(local).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
		shadowOf(sounds).receiveResult(browse, Activity.RESULT_OK, shadowOf(local).getResultIntent());
		assertTrue(sounds.isFinishing());
		RingInfo clipped = (RingInfo) shadowOf(sounds).getResultIntent().getSerializableExtra("info");
		File wav = new File(clipped.getPlayurl());
		assertEquals(UiCommon.DEFAULT_DATA_MIXING_DECODE + "/long.mp3_0.wav", wav.getPath());
		// forty seconds of the 22050 Hz 16-bit mono tone, after the 44-byte header
		assertEquals(44 + 40 * 22050 * 2, wav.length());
	}
}

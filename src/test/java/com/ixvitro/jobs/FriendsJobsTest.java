/*
 * Drives the friends tab and the per-friend ring page under Robolectric, against a RingApiServer
 * that setUp starts and tearDown stops for each test. Each test builds MainGroupActivity through
 * startMain, which blocks until the app has logged in. It then reaches the friends grid through
 * friendsGrid with an expected cell count. The app's launched screens are not run for it:
 * nextStarted or the page's shadow yields their intents, the test builds those activities itself
 * and hands their results back with receiveResult. Conditions that depend on background work are
 * polled with Host.waitFor, and dialogs are driven through the latest one ShadowDialog reports.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.CrbtBoxActivity;
import com.ixvitro.activity.FriendsRingSetActivity;
import com.ixvitro.activity.Friends_RingtoneActivity;
import com.ixvitro.activity.GroupActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.SystemIcon;
import com.ixvitro.host.Host;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.view.RingItemView;
import com.ixvitro.view.listview.BaseGroupListView.ItemInfo;
import com.ixvitro.view.listview.ContactListView;
import com.torvira.api.bean.RingInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RingApiServer;

/**
 * The friends tab (add from the contacts, delete, open) and the per-friend ring page.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest
{
	/**
	 * Started for each test; its recorded requests, read through received and last, let the tests
	 * check what the app sent.
	 */
	private RingApiServer server;
	private Application app;
	/**
	 * The dialog the last confirm call pressed. It is kept so the next confirm waits for a newer
	 * dialog rather than pressing one that ShadowDialog still reports as latest.
	 */
	private Dialog confirmed;

	@Before
	public void setUp() throws Exception
	{
		server = Host.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown()
	{
		Host.stop(server);
	}

	@Test
	public void friendsTabAddsDeletesAndOpensAFriend()
	{
		MainGroupActivity main = startMain();
		// Before any friend is added the grid holds eight cells, and the add cell is the last of
		// them at index 7.
		GridView grid = friendsGrid(main, 8);
		// Results from the contact picker are delivered to this instance, the friends activity the
		// tab hosts.
		FriendsRingSetActivity friends = FriendsRingSetActivity.INSTANCE;
		assertEquals(app.getString(R.string.add_friend), cellName(grid, 7));

		// "+" opens the single-contact picker; 李四 is picked and Done returns him.
		click(grid, 7);
		Intent pick = nextStarted(SelectContactActivity.class);
		// The -1 default makes a missing "type" extra fail the check rather than match.
		assertEquals(SelectContactActivity.Type.SET_CONTACT, pick.getIntExtra("type", -1));
		SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
		ContactListView list = (ContactListView) select.findViewById(R.id.listview);
		// The picker loads contacts in the background, so the row is polled for before its index
		// is taken.
		assertTrue("contacts listed", Host.waitFor(() -> indexOf(list, "李四") >= 0));
		int at = indexOf(list, "李四");
		// The row view comes from the adapter rather than the list's children, so the click does
		// not depend on layout; position and id are both the row index.
		list.onItemClick(null, list.getAdapter().getView(at, null, null), at, at);
		select.findViewById(R.id.title_right).performClick();
		// Finishing after Done shows the picker accepted the selection and set its result intent.
		assertTrue(select.isFinishing());
		// Replays the picker's result into the friends activity, passing the original pick intent
		// so the shadow matches it to the pending request.
		shadowOf(friends).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// Adding a friend grows the grid from 8 to 9 cells and pushes the add cell to index 8,
		// which is checked below.
		assertTrue("friend shown", Host.waitFor(() -> grid.getCount() == 9 && cellOf(grid, "李四") >= 0));
		ContactInfo lisi = local("李四");
		// A friend added from the picker is stored with kind 0.
		assertEquals(0, lisi.getKind());
		assertEquals(app.getString(R.string.add_friend), cellName(grid, 8));
		// The same contact again is refused.
		shadowOf(friends).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals(app.getString(R.string.not_add_again), ShadowToast.getTextOfLatestToast());

		// A tap opens the friend's ring page.
		click(grid, cellOf(grid, "李四"));
		Intent open = nextStarted(Friends_RingtoneActivity.class);
		// Compared by contact id rather than by object identity.
		assertEquals(lisi.getContactId(), ((ContactInfo) open.getSerializableExtra("CurrFriend_id")).getContactId());

		// A long press enters delete mode; the mark deletes after the confirm; Done ends the mode.
		Button done = main.getTitleRightButton();
		int cell = cellOf(grid, "李四");
		// The long-click listener is invoked directly with the cell's current view, which cellView
		// waits for.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cellView(grid, cell), cell, cell);
		assertEquals(View.VISIBLE, done.getVisibility());
		assertEquals(app.getString(R.string.done), done.getText().toString());
		// The delete mark is looked up inside the long-pressed cell's own view.
		View mark = cellView(grid, cell).findViewById(R.id.del_icon);
		assertEquals(View.VISIBLE, mark.getVisibility());
		mark.performClick();
		// confirm presses the right-hand button of the dialog the mark opened; the friend is
		// removed only after that.
		confirm();
		assertTrue("friend deleted", Host.waitFor(() -> cellOf(grid, "李四") < 0));
		assertNull(local("李四"));
		assertEquals(8, ContactsManager.getLocContactList(app).size());
		done.performClick();
		assertEquals(View.GONE, done.getVisibility());
		// Cell 0, a cell other than the deleted one, shows that Done also cleared its mark.
		assertEquals(View.GONE, cellView(grid, 0).findViewById(R.id.del_icon).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void perFriendPageShowsPlaysAndSetsTheRings() throws Exception
	{
		// The server's user record is changed before the app starts, so the login and later
		// fetches return these values.
		RingApiServer.User u = server.user(Host.USERCODE);
		u.orderstate = 2;
		u.iscrbt = 1;
		u.isdiy = 1;
		// Stores ring 1002 for his number on the server through set_user_crbt, so the page's
		// get_crbt_list request returns a ring for him.
		fill("1002", "13900000002");
		// The contact is read from the contacts provider and added to the friend table before the
		// main screen starts, which is why the grid opens with nine cells.
		ContactInfo lisi = ContactsManager.getContacts(app, "display_name='李四'").get(0);
		assertTrue(ContactsManager.addContactToLoc(app, lisi));
		MainGroupActivity main = startMain();
		GridView grid = friendsGrid(main, 9);
		click(grid, cellOf(grid, "李四"));
		Friends_RingtoneActivity page = Robolectric.buildActivity(Friends_RingtoneActivity.class,
				nextStarted(Friends_RingtoneActivity.class)).setup().get();

		// Name, number, no own ringtone, and the CRBT the server holds for his number.
		assertEquals("李四", text(page, R.id.title_text_one));
		assertEquals("13900000002", text(page, R.id.friend_number));
		assertEquals(app.getString(R.string.FriendsRingtone_system), text(page, R.id.friends_ringtone));
		String crbt = app.getString(R.string.FriendsRingtone_ColorRing, "雨后彩虹");
		// The CRBT line is filled only after the server answers get_crbt_list, so it is polled.
		assertTrue("CRBT shown", Host.waitFor(() -> crbt.equals(text(page, R.id.friends_colorRing))));
		assertEquals("13900000002", server.last("get_crbt_list").get("caller"));
		// Tapping the CRBT row plays it and shows its playing icon.
		page.findViewById(R.id.ColorRingLayout).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ColorRingPlayingIcon).getVisibility());

		// Call ring from the online list for him.
		page.findViewById(R.id.RingtoneIconRight).performClick();
		button(R.string.FriendsRinttone_onlineRing).performClick();
		// The online list is started for a result by the page, so its intent comes from the page's
		// shadow, not from the application queue that nextStarted drains.
		Intent online = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(GroupActivity.class.getName(), online.getComponent().getClassName());
		assertEquals(2, online.getIntExtra("type", 0));
		GroupActivity group = Robolectric.buildActivity(GroupActivity.class, online).setup().get();
		// A one-element array lets the lambda keep the row it found.
		RingItemView[] row = new RingItemView[1];
		// firstRow returns null until the online list shows a RingItemView tagged with a RingInfo.
		assertTrue("online rings", Host.waitFor(() -> (row[0] = firstRow(group.getWindow().getDecorView())) != null));
		RingInfo ring = (RingInfo) row[0].getTag();
		// The row's set button asks for confirmation; the ringtone is written to his contact only
		// after confirm.
		row[0].findViewById(R.id.ring_set_layout).performClick();
		confirm();
		// The contact's ringtone URI is written in the background and read back from the contacts
		// provider.
		assertTrue("his ringtone set", Host.waitFor(() -> ContactsManager.getContactRingUri(app, lisi.getContactId()) != null));
		// The media row the URI points at must carry the track name as its title.
		assertEquals(ring.getTrack(), title(ContactsManager.getContactRingUri(app, lisi.getContactId())));
		String shown = app.getString(R.string.FriendsRingtone_Ringtone, ring.getTrack());
		assertTrue("page shows it", Host.waitFor(() -> shown.equals(text(page, R.id.friends_ringtone))));
		page.findViewById(R.id.RingtoneLayout).performClick();
		// Tapping his ringtone row plays exactly the URI stored on the contact.
		assertEquals(ContactsManager.getContactRingUri(app, lisi.getContactId()).toString(), PlayRingManager.getPlayUri());
		assertEquals(View.VISIBLE, page.findViewById(R.id.RingtonePlayingIcon).getVisibility());

		// A local ring for him.
		page.findViewById(R.id.RingtoneIconRight).performClick();
		button(R.string.FriendsRinttone_localRing).performClick();
		// IntentForResult also carries the request code, checked next.
		ShadowActivity.IntentForResult local = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(LocalRingListActivity.class.getName(), local.intent.getComponent().getClassName());
		assertEquals(2, local.requestCode);
		// The local ring list receives the friend as its "info" extra.
		assertEquals(lisi.getContactId(), ((ContactInfo) local.intent.getSerializableExtra("info")).getContactId());

		// The CRBT box for him.
		page.findViewById(R.id.colorRingRinghtIcon).performClick();
		// The CRBT box is started with a plain start, so it is found in the application queue.
		Intent box = nextStarted(CrbtBoxActivity.class);
		assertEquals(lisi.getContactId(), ((ContactInfo) box.getSerializableExtra("info")).getContactId());

		// Avatar from the gallery, cropped, written to his contact.
		page.findViewById(R.id.infoLayout).performClick();
		button(R.string.FriendsRinttone_cellIcon).performClick();
		// A gallery pick followed by a crop, each answered with an OK result.
		cropFromGallery(page);
		assertEquals(app.getString(R.string.FriendsRinttone_iconSucc), ShadowToast.getTextOfLatestToast());
		// The avatar is re-read through the friend row's _id; a non-null bitmap shows the cropped
		// photo was stored as decodable image bytes.
		assertNotNull(ContactsManager.createBitmap(ContactsManager.getContactInofBy_id(app, local("李四").get_id()).getAvatar()));

		// A built-in icon from the picker becomes his photo.
		page.findViewById(R.id.infoLayout).performClick();
		button(R.string.FriendsRinttone_sysIcon).performClick();
		// The icon picker is a dialog whose grid reuses the id friendsRingSet_GridView, so it is
		// looked up in the dialog and not in the activity.
		GridView icons = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.friendsRingSet_GridView);
		// The icon grid gets its children only after it loads and lays out.
		assertTrue("built-in icons", Host.waitFor(() -> icons.getChildCount() > 0));
		icons.performItemClick(icons.getChildAt(0), 0, 0);
		// The expected bitmap is decoded from the asset "icon/" plus the first SystemIcon's path;
		// sameAs then compares it pixel by pixel with the stored photo.
		Bitmap icon = BitmapFactory.decodeStream(app.getAssets().open("icon/" + ((SystemIcon) icons.getAdapter().getItem(0)).getPath()));
		assertTrue(icon.sameAs(ContactsManager.createBitmap(ContactsManager.getContactInofBy_id(app, local("李四").get_id()).getAvatar())));
		// The page's icon view must now hold a BitmapDrawable whose bitmap is sampled below.
		Bitmap onPage = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.friends_icon)).getDrawable()).getBitmap();
		assertEquals("his page shows it", icon.getPixel(48, 48), onPage.getPixel(48, 48));

		// My own page: my name and number; my avatar goes to the server.
		for (int i = 0; i < grid.getCount(); i++)
		{
			// The user's own cell is the one whose ContactInfo has _id 0; the loop does not stop,
			// so each such cell is clicked.
			if (((ContactInfo) grid.getAdapter().getItem(i)).get_id() == 0)
			{
				click(grid, i);
			}
		}
		Friends_RingtoneActivity me = Robolectric.buildActivity(Friends_RingtoneActivity.class,
				nextStarted(Friends_RingtoneActivity.class)).setup().get();
		// On the own page the title, name and number come from string resources and the server's
		// mobile, not from a contact.
		assertEquals(app.getString(R.string.myRingToneSettiong), text(me, R.id.title_text_one));
		assertEquals(app.getString(R.string.me), text(me, R.id.friend_name));
		assertEquals(app.getString(R.string.FriendsRingtone_number, u.mobile), text(me, R.id.friend_number));
		me.findViewById(R.id.infoLayout).performClick();
		button(R.string.FriendsRinttone_cellIcon).performClick();
		// The same gallery-and-crop flow as for the friend, but here the photo is sent to the
		// server.
		cropFromGallery(me);
		String updated = app.getString(R.string.updateInfoSucc);
		// The success toast appears only after the server answers, so it is polled; u.avatar is
		// then set on the server's user record.
		assertTrue("avatar uploaded", Host.waitFor(() -> updated.equals(ShadowToast.getTextOfLatestToast())));
		assertNotNull(u.avatar);
	}

	/** A friend's name, tapped on his page, is changed there. */
	@Test
	public void friendRenamedOnHisPageShowsTheNewName()
	{
		// Adds the contact to the friend table so the grid opens with nine cells.
		assertTrue(ContactsManager.addContactToLoc(app, ContactsManager.getContacts(app, "display_name='李四'").get(0)));
		GridView grid = friendsGrid(startMain(), 9);
		click(grid, cellOf(grid, "李四"));
		Friends_RingtoneActivity page = Robolectric.buildActivity(Friends_RingtoneActivity.class,
				nextStarted(Friends_RingtoneActivity.class)).setup().get();
		assertEquals("李四", text(page, R.id.friend_name));
		// Tapping the name opens an edit dialog; its dialog_right button saves the typed text.
		page.findViewById(R.id.friend_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("小李");
		dialog.findViewById(R.id.dialog_right).performClick();
		// The new name reaches the page asynchronously, so it is polled.
		assertTrue(Host.waitFor(() -> "小李".equals(text(page, R.id.friend_name))));
	}

	/**
	 * Answers the two requests the page makes after the photo option is chosen: a GET_CONTENT
	 * pick, answered with a media URI, and then a crop, answered with a bitmap in the "data"
	 * extra. The crop request is queued only once the gallery result has been delivered, so the
	 * two steps cannot be swapped.
	 */
	private void cropFromGallery(Activity page)
	{
		ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 96×96 bitmap of a single colour is returned as the cropped image.
		Bitmap photo = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private MainGroupActivity startMain()
	{
		// setup runs create, start and resume, which begin the login.
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// The app looks the number up by IMSI after the first login and logs in again.
		assertTrue("logged in", Host.waitFor(() -> server.received("get_information").size() >= 2
				&& UserManager.getUser(null) != null && UserManager.getUser(null).getIstruemobile()));
		return main;
	}

	/** Opens the friends tab and waits for its grid of n cells. */
	private static GridView friendsGrid(MainGroupActivity main, int n)
	{
		main.findViewById(R.id.main_tab_friend_manage).performClick();
		// The friends tab runs inside the main screen's local activity manager under its class
		// name.
		Activity friends = main.getLocalActivityManager().getActivity(FriendsRingSetActivity.class.getName());
		GridView grid = (GridView) friends.findViewById(R.id.friendsRingSet_GridView);
		// Passes once the adapter is set and the count equals n; any other count still there when
		// waitFor gives up fails the assertion.
		assertTrue("friends grid", Host.waitFor(() -> grid.getAdapter() != null && grid.getCount() == n));
		return grid;
	}

	private static View cellView(GridView grid, int i)
	{
		Host.waitFor(() -> grid.getChildCount() > i);
		// Child views are indexed from the first visible cell, so position i is shifted by
		// getFirstVisiblePosition.
		return grid.getChildAt(i - grid.getFirstVisiblePosition());
	}

	private static void click(GridView grid, int i)
	{
		// The position is also passed as the item id.
		grid.performItemClick(cellView(grid, i), i, i);
	}

	private static String cellName(GridView grid, int i)
	{
		// getName takes a context, which lets a cell such as the add cell return a string
		// resource.
		return ((ContactInfo) grid.getAdapter().getItem(i)).getName(grid.getContext());
	}

	private static int cellOf(GridView grid, String name)
	{
		// Returns the first cell whose name matches, or -1 when none does.
		for (int i = 0; i < grid.getCount(); i++)
		{
			if (name.equals(cellName(grid, i)))
			{
				return i;
			}
		}
		return -1;
	}

	/** The friend table's row for this name, or null. */
	private ContactInfo local(String name)
	{
		// The rows are read from the friend table again on each call; null entries are skipped.
		for (ContactInfo c : ContactsManager.getLocContactList(app))
		{
			if (c != null && name.equals(c.getName(app)))
			{
				return c;
			}
		}
		return null;
	}

	private static int indexOf(ContactListView list, String name)
	{
		// The list may be null before loading, which yields -1.
		List<?> items = list.getAdapterList();
		for (int i = 0; items != null && i < items.size(); i++)
		{
			Object o = items.get(i);
			// Only entries that are an ItemInfo wrapping a ContactInfo are compared; all others
			// are skipped.
			if (o instanceof ItemInfo && ((ItemInfo) o).info instanceof ContactInfo
					&& name.equals(((ContactInfo) ((ItemInfo) o).info).getName(list.getContext())))
			{
				return i;
			}
		}
		return -1;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String title(Uri media)
	{
		// The cursor is closed by try-with-resources; an empty result fails the assertion instead
		// of returning a value.
		try (Cursor c = app.getContentResolver().query(media, new String[] { "title" }, null, null, null))
		{
			assertTrue(c.moveToFirst());
			return c.getString(0);
		}
	}

	/** A button of the latest dialog, by its text. */
	private static View button(int textId)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		List<View> found = new ArrayList<View>();
		// collect searches depth-first, so the result is the first matching button in tree order.
		collect(d.getWindow().getDecorView(), v -> v instanceof Button
				&& d.getContext().getString(textId).equals(((Button) v).getText().toString()), found);
		// A missing button fails here with its text in the message rather than later with an index
		// error.
		assertFalse("button " + d.getContext().getString(textId), found.isEmpty());
		return found.get(0);
	}

	private static RingItemView firstRow(View root)
	{
		List<View> found = new ArrayList<View>();
		// isShown excludes rows in hidden parts of the window.
		collect(root, v -> v instanceof RingItemView && v.isShown() && v.getTag() instanceof RingInfo, found);
		return found.isEmpty() ? null : (RingItemView) found.get(0);
	}

	private static void collect(View view, java.util.function.Predicate<View> p, List<View> found)
	{
		// A matching view is added without searching its children; any other group is searched
		// child by child.
		if (p.test(view))
		{
			found.add(view);
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), p, found);
			}
		}
	}

	private void confirm()
	{
		Dialog[] d = new Dialog[1];
		// Waits for a showing dialog that is not the one pressed before and has a dialog_right
		// button, so a dialog still reported after closing is not pressed twice.
		assertTrue("confirm dialog", Host.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null
				&& d[0] != confirmed && d[0].isShowing() && d[0].findViewById(R.id.dialog_right) != null));
		confirmed = d[0];
		d[0].findViewById(R.id.dialog_right).performClick();
	}

	/** Puts a ring into the stand-in's box as an earlier set would have. */
	private void fill(String ringid, String caller) throws Exception
	{
		// A direct GET to set_user_crbt on the server, outside the app; the values go into the
		// query unencoded.
		HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + "service=set_user_crbt&usercode="
				+ Host.USERCODE + "&ringid=" + ringid + "&caller=" + caller).openConnection();
		// A status other than 200 fails the test before the page is opened.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private static Intent nextStarted(Class<? extends Activity> type)
	{
		Intent[] found = new Intent[1];
		// Each poll drains the application's started-activity queue, so intents for other classes
		// read on the way are discarded.
		assertTrue(type.getSimpleName() + " started", Host.waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			{
				// Intents without a component are skipped.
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
}

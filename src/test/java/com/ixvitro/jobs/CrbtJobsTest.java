/*
 * Exercises ringback-tone (crbt) flows against a RingApiServer started per test through Host.
 * Tests that need access first call paidAndOpen, which sets orderstate 2, iscrbt 1 and isdiy 1 on
 * the server user. Every test then builds main through startMain, which waits for the second
 * login, a verified mobile and a shown ring row. The test then taps row buttons and presses
 * dialogs through confirm. Assertions read the last set_user_crbt and del_crbt_setting parameters
 * and the server user's box, rendered by box() as ringid=callers. fill seeds that box over HTTP
 * without the app, and the confirmed field lets consecutive confirm calls tell a new dialog from
 * one already pressed.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.CrbtBoxActivity;
import com.ixvitro.activity.CrbtReplaceActivity;
import com.ixvitro.activity.CrbtSetFinishActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.activity.order.OrderGroupActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.host.Host;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.view.RingItemView;
import com.ixvitro.view.listview.BaseGroupListView.ItemInfo;
import com.ixvitro.view.listview.ContactListView;
import com.ixvitro.view.listview.RingListView;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.User;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RingApiServer;

/**
 * Ringback tone jobs: set one for me or for contacts, replace one when the box is full,
 * and the box itself. Behind the order gate the stand-in is switched to paid with the service
 * open, here only.
 */
@RunWith(RobolectricTestRunner.class)
public class CrbtJobsTest
{
	private RingApiServer server;
	/**
	 * The last dialog confirm pressed; the next confirm call waits for a different one, so it
	 * never presses the same dialog twice.
	 */
	private Dialog confirmed;

	@Before
	public void setUp() throws Exception
	{
		server = Host.start();
	}

	@After
	public void tearDown()
	{
		Host.stop(server);
	}

	@Test
	public void setCrbtStopsAtTheOrderGateFromTheStart()
	{
		MainGroupActivity main = startMain();
		ringRow(main).findViewById(R.id.ring_set_layout).performClick();
		confirm();
		Intent gate = nextStarted(OrderGroupActivity.class);
		// Without paidAndOpen, setting a ring starts OrderGroupActivity with type 7 right after
		// the confirm.
		assertEquals(7, gate.getIntExtra("type", 0));

		OrderGroupActivity order = Robolectric.buildActivity(OrderGroupActivity.class, gate).setup().get();
		assertEquals("升级会员", text(order.getWindow().getDecorView(), R.id.title_text_one));

		// The box is behind the same gate.
		MoreActivity.INSTANCE.findViewById(R.id.more_crbt_box).performClick();
		// The box entry in the drawer starts the same order screen with type 7.
		assertEquals(7, nextStarted(OrderGroupActivity.class).getIntExtra("type", 0));
		// Nothing reached the server: no box listing, no set request, and the user's box stays
		// empty.
		assertNull(server.last("get_crbt_list"));
		assertNull(server.last("set_user_crbt"));
		assertTrue(server.user(Host.USERCODE).crbt.isEmpty());
	}

	@Test
	public void setsCrbtForMeAndForAContact()
	{
		paidAndOpen();
		MainGroupActivity main = startMain();
		RingItemView row = ringRow(main);
		// Each ring row keeps its RingInfo as its view tag.
		RingInfo mine = (RingInfo) row.getTag();
		row.findViewById(R.id.ring_set_layout).performClick();
		confirm();
		Intent finish = nextStarted(CrbtSetFinishActivity.class);
		Map<String, String> set = server.last("set_user_crbt");
		assertEquals(mine.getTrackid(), set.get("ringid"));
		// Setting for oneself sends an empty caller.
		assertEquals("", set.get("caller"));
		CrbtSetFinishActivity done = Robolectric.buildActivity(CrbtSetFinishActivity.class, finish).setup().get();
		assertTrue(((TextView) done.findViewById(R.id.finish_text)).getText().toString().contains(mine.getTrack()));
		// limitCount reads the counter in the s_crbttrue preference; one set has been counted.
		assertEquals(1, limitCount(main));

		// For a friend: the friend screen opens the box for that contact, and a ring of it is set
		// for the friend too.
		Intent forFriend = new Intent(main, CrbtBoxActivity.class);
		// The contact extra makes the box screen act on 李四's behalf.
		forFriend.putExtra("info", contact(main, "李四"));
		forFriend.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		CrbtBoxActivity friendBox = Robolectric.buildActivity(CrbtBoxActivity.class, forFriend).setup().get();
		RingItemView[] boxRow = new RingItemView[1];
		assertTrue(Host.waitFor(() -> (boxRow[0] = ringRow(friendBox)) != null));
		boxRow[0].findViewById(R.id.ring_set_layout).performClick();
		confirm();
		nextStarted(CrbtSetFinishActivity.class);
		set = server.last("set_user_crbt");
		assertEquals(mine.getTrackid(), set.get("ringid"));
		// 李四's number and name are sent as caller and callername.
		assertEquals("13900000002", set.get("caller"));
		assertEquals("李四", set.get("callername"));
		// Both sets share one box entry: its callers list holds 0 for the own set plus the
		// friend's number.
		assertEquals(Arrays.asList(mine.getTrackid() + "=[0, 13900000002]"), box());
		// Each set, for oneself or for a friend, adds one to the counter.
		assertEquals(2, limitCount(main));
	}

	@Test
	public void setsCrbtForAContactPickedFromARingbackRow()
	{
		paidAndOpen();
		MainGroupActivity main = startMain();
		RingItemView row = ringRow(main);
		RingInfo ring = (RingInfo) row.getTag();
		row.findViewById(R.id.contact_set_layout).performClick();
		SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class,
				nextStarted(SelectContactActivity.class)).setup().get();
		ContactListView list = select.getContactListView();
		assertTrue("contacts listed", Host.waitFor(() -> list.getAdapterList() != null && !list.getAdapterList().isEmpty()));
		ContactInfo lisi = contact(main, "李四");
		for (int i = 0; i < list.getAdapterList().size(); i++)
		{
			// Adapter entries are ItemInfo wrappers; only those holding a ContactInfo are compared
			// by contact id.
			Object o = ((ItemInfo) list.getAdapterList().get(i)).info;
			if (o instanceof ContactInfo && ((ContactInfo) o).getContactId() == lisi.getContactId())
			{
				// Clicking 李四's entry selects it; the title button then confirms the selection.
				list.onItemClick(null, list.getAdapter().getView(i, null, null), i, i);
			}
		}
		select.findViewById(R.id.title_right).performClick();
		confirm();
		nextStarted(CrbtSetFinishActivity.class);
		Map<String, String> set = server.last("set_user_crbt");
		assertEquals(ring.getTrackid(), set.get("ringid"));
		assertEquals("13900000002", set.get("caller"));
		// Picking only a contact gives a box entry whose callers list holds just the friend's
		// number.
		assertEquals(Arrays.asList(ring.getTrackid() + "=[13900000002]"), box());
	}

	@Test
	public void replacesACrbtWhenTheBoxIsFull() throws Exception
	{
		paidAndOpen();
		MainGroupActivity main = startMain();
		RingItemView row = ringRow(main);
		RingInfo ring = (RingInfo) row.getTag();
		// Fills five box slots, skipping the row's own ring; for ring 1001 that is 1002, 1003,
		// 1005, 1006 and 1013 with callers 13700000001 to 13700000005.
		int n = 0;
		for (String id : new String[] { "1001", "1002", "1003", "1005", "1006", "1013" })
		{
			if (n < 5 && !id.equals(ring.getTrackid()))
			{
				fill(id, "1370000000" + ++n);
			}
		}
		row.findViewById(R.id.ring_set_layout).performClick();
		confirm();
		// Two dialogs in a row must be accepted before the replace screen starts.
		confirm();
		Intent replace = nextStarted(CrbtReplaceActivity.class);
		// The replace screen receives id 1.
		assertEquals(1, replace.getIntExtra("id", 0));

		CrbtReplaceActivity screen = Robolectric.buildActivity(CrbtReplaceActivity.class, replace).setup().get();
		RingItemView[] old = new RingItemView[1];
		assertTrue("the box listed", Host.waitFor(() -> (old[0] = ringRow(screen)) != null));
		// The replace screen lists all five rings already in the box.
		assertEquals(5, ((RingListView) screen.findViewById(R.id.listview)).getAdapterList().size());
		// The first listed ring is the one chosen for removal.
		String gone = ((RingInfo) old[0].getTag()).getTrackid();
		old[0].findViewById(R.id.ring_set_layout).performClick();
		confirm();
		nextStarted(CrbtSetFinishActivity.class);
		// The replacement deletes the chosen ring, then sets the new one.
		assertEquals(gone, server.last("del_crbt_setting").get("ringid"));
		assertEquals(ring.getTrackid(), server.last("set_user_crbt").get("ringid"));
		List<String> now = box();
		assertEquals(5, now.size());
		// The box stays at five, and the new ring is set for the user alone (caller 0).
		assertTrue(now.contains(ring.getTrackid() + "=[0]"));
		// The replace screen closes itself once the replacement is done.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void crbtBoxListsPerDefaultAndContactAndDeletes() throws Exception
	{
		paidAndOpen();
		MainGroupActivity main = startMain();
		// An empty caller seeds a default entry; 13900000002 seeds one for 李四.
		fill("1001", "");
		fill("1002", "13900000002");
		MoreActivity.INSTANCE.findViewById(R.id.more_crbt_box).performClick();
		ActivityController<CrbtBoxActivity> controller = Robolectric.buildActivity(CrbtBoxActivity.class,
				nextStarted(CrbtBoxActivity.class)).setup();
		CrbtBoxActivity boxScreen = controller.get();
		assertTrue("the box listed", Host.waitFor(() -> rows(boxScreen).size() == 2));
		assertEquals("默认彩铃", text(row(boxScreen, "1001"), R.id.ring_type_text));
		assertEquals("李四", text(row(boxScreen, "1002"), R.id.ring_type_text));
		// The static number map resolves the box's caller number back to the contact.
		assertEquals("李四", CrbtBoxActivity.getNumberMap().get("13900000002").getName(main));
		// The title shows used/limit: 2 of 5.
		assertEquals("2/5", text(boxScreen.getWindow().getDecorView(), R.id.title_progress_text));

		row(boxScreen, "1002").findViewById(R.id.delete_layout).performClick();
		confirm();
		assertTrue(Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		// Deleting the contact's entry sends caller -2.
		assertEquals("-2", server.last("del_crbt_setting").get("caller"));
		assertEquals(Arrays.asList("1001=[0]"), box());
		// After the delete the app starts CrbtBoxActivity again; passing that intent to newIntent
		// makes the existing screen reload.
		controller.newIntent(nextStarted(CrbtBoxActivity.class));
		assertTrue("the box reloaded", Host.waitFor(() -> rows(boxScreen).size() == 1));
	}

	private void paidAndOpen()
	{
		RingApiServer.User u = server.user(Host.USERCODE);
		// Paid order state plus an open crbt service; isdiy is opened as well.
		u.orderstate = 2;
		u.iscrbt = 1;
		u.isdiy = 1;
	}

	/** Puts a ring into the stand-in's box as an earlier set would have. */
	private void fill(String ringid, String caller) throws Exception
	{
		// The query is concatenated as is; an empty caller leaves the parameter empty, which sets
		// the default ring.
		URL url = new URL(server.apiUrl() + "service=set_user_crbt&usercode=" + Host.USERCODE + "&ringid=" + ringid
				+ "&caller=" + caller);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		// A response code other than 200 fails the test before the app is used.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private List<String> box()
	{
		List<String> l = new ArrayList<String>();
		for (RingApiServer.Crbt c : server.user(Host.USERCODE).crbt)
		{
			// Each entry becomes ringid=callers, using the callers list's toString, e.g. 1001=[0].
			l.add(c.ringid + "=" + c.callers);
		}
		return l;
	}

	private MainGroupActivity startMain()
	{
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// The app looks the number up by IMSI after the first login and logs in again.
		assertTrue("logged in, ring list shown", Host.waitFor(() -> {
			// The app's current user, read through UserManager.getUser(null).
			User user = UserManager.getUser(null);
			// Two get_information requests mean the second login, after the IMSI lookup, has
			// finished.
			return server.received("get_information").size() >= 2 && user != null && user.getIstruemobile()
					&& ringRow(main) != null;
		}));
		return main;
	}

	private static int limitCount(Context context)
	{
		// The preference holds two comma-separated numbers, defaulting to "0,0"; the second one is
		// returned.
		String v = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("s_crbttrue", "0,0");
		return Integer.parseInt(v.split(",")[1]);
	}

	private static ContactInfo contact(Context context, String name)
	{
		// Looks the contact up by display name among all contacts; a missing name fails with an
		// AssertionError.
		for (ContactInfo c : ContactsManager.getContacts(context, null))
		{
			if (name.equals(c.getName(context)))
			{
				return c;
			}
		}
		throw new AssertionError(name);
	}

	/** Waits for a new confirm dialog and presses its affirm button. */
	private void confirm()
	{
		Dialog[] d = new Dialog[1];
		// Waits for a dialog that is newer than the last pressed one, is showing, and has a
		// dialog_right button.
		assertTrue("confirm dialog", Host.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null
				&& d[0] != confirmed && d[0].isShowing() && d[0].findViewById(R.id.dialog_right) != null));
		confirmed = d[0];
		d[0].findViewById(R.id.dialog_right).performClick();
	}

	private static Intent nextStarted(Class<? extends Activity> type)
	{
		Intent[] found = new Intent[1];
		// Polls until an intent for the given class appears, discarding the others; intents
		// without a component are skipped.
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

	/** The first shown ringback tone row. */
	private static RingItemView ringRow(Activity activity)
	{
		for (RingItemView v : rows(activity))
		{
			// Only rows whose ring type is 4 count; returns null when none is shown yet, which the
			// polling callers rely on.
			if (((RingInfo) v.getTag()).getRingType() == 4)
			{
				return v;
			}
		}
		return null;
	}

	private static RingItemView row(Activity activity, String trackid)
	{
		for (RingItemView v : rows(activity))
		{
			if (trackid.equals(((RingInfo) v.getTag()).getTrackid()))
			{
				return v;
			}
		}
		// Fails when no shown row carries that track id.
		throw new AssertionError(trackid);
	}

	private static List<RingItemView> rows(Activity activity)
	{
		List<RingItemView> l = new ArrayList<RingItemView>();
		collect(activity.getWindow().getDecorView(), l);
		return l;
	}

	private static void collect(View view, List<RingItemView> l)
	{
		// Only shown RingItemViews tagged with a RingInfo are collected, and their children are
		// not searched.
		if (view instanceof RingItemView && view.isShown() && view.getTag() instanceof RingInfo)
		{
			l.add((RingItemView) view);
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collect(group.getChildAt(i), l);
			}
		}
	}

	private static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

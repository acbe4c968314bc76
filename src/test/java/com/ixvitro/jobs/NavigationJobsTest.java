/*
 * Covers the launch screen, the main screen's tabs and drawer, the help and about screens, and
 * deep links, against a RingApiServer started and stopped for each test. Tabs are activities
 * hosted in MainGroupActivity's local activity manager. current finds the visible tab by comparing
 * the tabs' windows with main_content's first child, and ringType reads the ring tab's "type"
 * extra. Screens the app starts are read from the application's started-activity queue through
 * next, and gestures are built from MotionEvents sent straight to views or to
 * MainGroupActivity.onTouch.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.AboutActivity;
import com.ixvitro.activity.ActivitiesActivity;
import com.ixvitro.activity.FeedBackActvity;
import com.ixvitro.activity.FriendsRingSetActivity;
import com.ixvitro.activity.HelpActivity;
import com.ixvitro.activity.InitActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MessageActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.RingFragmentActivity;
import com.ixvitro.host.Host;
import com.ixvitro.view.HelpImgView;
import com.ixvitro.view.WorkspaceView;
import com.torvira.api.bean.RingInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.RingApiServer;

/** Launch, tabs and drawer, help, about, deep link. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest
{
	private RingApiServer server;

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
	public void firstOpenAsksForAShortcutAndLaterOpensGoStraightToTheMainScreen()
	{
		InitActivity first = Robolectric.buildActivity(InitActivity.class).setup().get();
		// The splash is the first view under the content frame.
		View splash = ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
		// getCreatedFromResId reports which drawable resource the background was built from.
		assertEquals(R.drawable.start, shadowOf(splash.getBackground()).getCreatedFromResId());
		Intent[] shortcut = new Intent[1];
		// The shortcut broadcast is sent some time after creation, so it is polled.
		assertTrue(Host.waitFor(() -> (shortcut[0] = broadcast("com.android.launcher.action.INSTALL_SHORTCUT")) != null));
		assertEquals(first.getString(R.string.app_name), shortcut[0].getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut's intent must relaunch InitActivity as a launcher entry.
		Intent launch = shortcut[0].getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		// The first open ends on the help images rather than leaving for the main screen.
		assertTrue(Host.waitFor(() -> find(first.getWindow().getDecorView(), HelpImgView.class) != null));

		// The second launch in the same test comes after the first, so it takes the later-open
		// path.
		InitActivity later = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent[] main = new Intent[1];
		assertTrue(Host.waitFor(() -> (main[0] = next(MainGroupActivity.class)) != null));
		assertTrue(Host.waitFor(later::isFinishing));
		assertEquals(null, find(later.getWindow().getDecorView(), HelpImgView.class));
		// A single shortcut broadcast in total shows the second launch did not ask again.
		assertEquals(1, count("com.android.launcher.action.INSTALL_SHORTCUT"));
	}

	@Test
	public void tabsOpenTheirScreensAndTheTitleButtonFollows()
	{
		MainGroupActivity main = main();
		Button right = main.getTitleRightButton();
		// The ring tab opens on type 4; the call and message sub-tabs switch it to 2 and 3.
		assertEquals(4, ringType(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ring_group).getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		main.findViewById(R.id.set_call_ring).performClick();
		assertEquals(2, ringType(main));
		main.findViewById(R.id.set_msg_ring).performClick();
		assertEquals(3, ringType(main));

		main.findViewById(R.id.main_tab_diy).performClick();
		assertTrue(current(main) instanceof PersonalityRecordingActivity);
		assertEquals(View.GONE, main.findViewById(R.id.ring_group).getVisibility());
		assertEquals("个性录音", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.GONE, right.getVisibility());

		main.findViewById(R.id.main_tab_friend_manage).performClick();
		Host.waitFor(() -> true);
		assertTrue(current(main) instanceof FriendsRingSetActivity);
		assertEquals("完成", right.getText().toString());

		main.findViewById(R.id.main_tab_activity).performClick();
		assertTrue(current(main) instanceof ActivitiesActivity);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("我的作品", right.getText().toString());

		// Back on the ring tab, the last sub-tab's type opens again.
		main.findViewById(R.id.main_tab_ring_setting).performClick();
		assertEquals(3, ringType(main));
		assertEquals(View.GONE, right.getVisibility());
	}

	@Test
	public void drawerOpensByItsButtonAndItsEntriesOpenTheirScreens()
	{
		MainGroupActivity main = main();
		// Lets 100 ms of main-looper time pass so the drawer's starting layout is in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		LinearLayout drawer = main.findViewById(R.id.drawer);
		// When closed, the drawer sits off the left edge with a negative margin.
		assertTrue(((LinearLayout.LayoutParams) drawer.getLayoutParams()).leftMargin < 0);
		tap(main.findViewById(R.id.mian_setting));
		// Open means margin 0 and the static MainGroupActivity.isOpenMore flag set.
		assertTrue(Host.waitFor(() -> ((LinearLayout.LayoutParams) drawer.getLayoutParams()).leftMargin == 0
				&& MainGroupActivity.isOpenMore));

		MoreActivity more = (MoreActivity) main.getLocalActivityManager().getActivity(MoreActivity.class.getName());
		// The drawer's content is the window of the hosted MoreActivity.
		assertSame(more.getWindow().getDecorView(), drawer.getChildAt(0));
		// entries and screens are parallel arrays: each entry must start the screen at the same
		// index.
		int[] entries = { R.id.more_localRing, R.id.more_msg, R.id.more_feedback, R.id.more_help, R.id.more_about };
		Class<?>[] screens = { LocalRingListActivity.class, MessageActivity.class, FeedBackActvity.class,
				HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < entries.length; i++)
		{
			more.findViewById(entries[i]).performClick();
			// next drains the queue, so each pass finds only what that entry started.
			assertNotNull(screens[i].getSimpleName(), next(screens[i]));
		}
	}

	@Test
	public void drawerFollowsTheFingerWhileDragged()
	{
		MainGroupActivity main = main();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		LinearLayout drawer = main.findViewById(R.id.drawer);
		View screen = main.findViewById(R.id.main);
		// The closed margin is read after layout, so the drag is measured from it.
		int closed = ((LinearLayout.LayoutParams) drawer.getLayoutParams()).leftMargin;
		long t = SystemClock.uptimeMillis();
		// DOWN at x = 10, then four MOVEs 20 px apart to x = 30, 50, 70 and 90, so the margin must
		// move by 90 − 10 = 80 px.
		main.onTouch(screen, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (int i = 1; i <= 4; i++)
		{
			main.onTouch(screen, MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10 + 20 * i, 100, 0));
		}
		assertEquals(closed + 80, ((LinearLayout.LayoutParams) drawer.getLayoutParams()).leftMargin);
	}

	@Test
	public void helpPagesThroughItsImagesAndAboutShowsTheVersion()
	{
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, screen(HelpActivity.class)).setup().get();
		assertEquals("帮助", ((TextView) help.findViewById(R.id.title_text_one)).getText().toString());
		WorkspaceView pages = help.findViewById(R.id.workspace);
		// Four pages, indexed 0 to 3.
		assertEquals(4, pages.getChildCount());
		// Swipes 1 to 4 must reach screens 1, 2, 3 and 3: the last swipe cannot go past the final
		// page.
		for (int page = 1; page <= 4; page++)
		{
			swipeLeft(pages);
			assertEquals(Math.min(page, 3), pages.getCurrentScreen());
		}

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, screen(AboutActivity.class)).setup().get();
		assertEquals("关于", ((TextView) about.findViewById(R.id.title_text_one)).getText().toString());
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_bate)).getText().toString());
	}

	@Test
	public void deepLinkSelectsTheRingTabOrOpensDiyForTheTrack()
	{
		ActivityController<MainGroupActivity> controller = Robolectric.buildActivity(MainGroupActivity.class,
				link("diy&code=1001&name=晨光序曲")).setup();
		MainGroupActivity main = controller.get();
		ShadowActivity.IntentForResult diy;
		// For-result starts are pulled until the DIY screen appears; others started on the way are
		// skipped.
		do
		{
			diy = shadowOf(main).getNextStartedActivityForResult();
		}
		while (!PersonalityRecordingActivity.class.getName().equals(diy.intent.getComponent().getClassName()));
		assertEquals(4370, diy.requestCode);
		assertEquals(4, diy.intent.getIntExtra("type", 0));
		// The track is built from the link's code and name parameters.
		RingInfo track = (RingInfo) diy.intent.getSerializableExtra("info");
		assertEquals("1001", track.getTrackid());
		assertEquals("晨光序曲", track.getTrack());
		// The DIY screen opens for the track while the bottom bar stays on the ring tab.
		assertEquals(R.id.main_tab_ring_setting, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());

		// A diy link without a track opens the DIY tab; a ring link goes back to the ring tab.
		controller.newIntent(link("diy"));
		assertTrue(current(main) instanceof PersonalityRecordingActivity);
		controller.newIntent(link("ring&code=1001&name=晨光序曲"));
		assertEquals(4, ringType(main));
		assertEquals(R.id.main_tab_ring_setting, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
	}

	private MainGroupActivity main()
	{
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// Waits until the app has sent get_information.
		assertTrue(Host.waitFor(() -> server.last("get_information") != null));
		Host.waitFor(() -> true);
		return main;
	}

	/** The intent the drawer's entry starts. */
	private Intent screen(Class<?> type)
	{
		MainGroupActivity main = main();
		// Only help and about are expected here; any other class gets the about entry.
		int id = type == HelpActivity.class ? R.id.more_help : R.id.more_about;
		// Builds a new main screen on each call and clicks the entry in its hosted drawer.
		main.getLocalActivityManager().getActivity(MoreActivity.class.getName()).findViewById(id).performClick();
		return next(type);
	}

	private static Intent link(String action)
	{
		// The action goes into the query unencoded, so callers append further parameters with &.
		return new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class)
				.setData(Uri.parse("ixvitro://main?action=" + action));
	}

	/** The tab's activity whose window the main screen shows. */
	private static Activity current(MainGroupActivity main)
	{
		View shown = ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
		String ring = RingFragmentActivity.class.getName();
		// Ring tabs are registered as RingFragmentActivity's name plus their type digit, 2, 3 or
		// 4; the other tabs by class name.
		for (String id : new String[] { ring + 2, ring + 3, ring + 4, PersonalityRecordingActivity.class.getName(),
				FriendsRingSetActivity.class.getName(), ActivitiesActivity.class.getName() })
		{
			Activity tab = main.getLocalActivityManager().getActivity(id);
			if (tab != null && tab.getWindow().getDecorView() == shown)
			{
				return tab;
			}
		}
		// null when no hosted tab owns the shown window.
		return null;
	}

	private static int ringType(MainGroupActivity main)
	{
		Activity tab = current(main);
		// Fails if the shown tab is not a ring tab; otherwise returns its "type" extra, or 0 when
		// it is absent.
		assertTrue(tab instanceof RingFragmentActivity);
		return tab.getIntent().getIntExtra("type", 0);
	}

	private static void tap(View view)
	{
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static void swipeLeft(View view)
	{
		long t = SystemClock.uptimeMillis();
		// Starts 10 px inside the right edge at mid-height.
		int y = view.getHeight() / 2;
		int x = view.getWidth() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves of 40 px each, then UP at 160 px left of the start.
		for (int i = 1; i <= 4; i++)
		{
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - 160, y, 0));
		// The next frames: the pager's scroller runs to the page it settled on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		view.computeScroll();
	}

	private static Intent broadcast(String action)
	{
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			// Returns the first matching broadcast, or null.
			if (action.equals(intent.getAction()))
			{
				return intent;
			}
		}
		return null;
	}

	private static int count(String action)
	{
		int n = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			n += action.equals(intent.getAction()) ? 1 : 0;
		}
		return n;
	}

	/** The next started activity of the class, skipping others the app started meanwhile. */
	private static Intent next(Class<?> type)
	{
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			if (type.getName().equals(intent.getComponent().getClassName()))
			{
				return intent;
			}
		}
		return null;
	}

	private static <T extends View> T find(View view, Class<T> type)
	{
		// Depth-first; returns the first match, or null when there is none.
		if (type.isInstance(view))
		{
			return type.cast(view);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * Tests ring browsing, categories, the banner, search, preview, download and the start-up ad under
 * Robolectric, against a RingApiServer that Host.start creates for each test. Every screen is
 * reached as a user reaches it, from MainGroupActivity. The ring tabs and their pages are child
 * activities in the main group's LocalActivityManager, found by the ids they were started under.
 * Lists are read only after a forced measure and layout. Started activities are found by draining
 * Robolectric's record of started intents, which discards intents of other classes. tearDown stops
 * PlayRingManager as well as the server.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.ActivitiesWebViewActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.RingFragmentActivity;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.activity.SelectRingActivity;
import com.ixvitro.activity.SelectRingDetailActivity;
import com.ixvitro.activity.StartUpActivity;
import com.ixvitro.host.Host;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.DrawCircleView;
import com.ixvitro.view.HotStarView;
import com.ixvitro.view.RecommendView;
import com.ixvitro.view.listview.RingListView;
import com.torvira.api.bean.RingInfo;

import java.io.File;
import java.time.Duration;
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
import org.robolectric.util.ReflectionHelpers;

import stubserver.RingApiServer;

/**
 * Browsing, categories, the banner, search, preview, download and the start-up ad,
 * each from the ring tab of the main screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest
{
	private RingApiServer server;
	/**
	 * Set by startMain. ringTab and page read it, so every test calls startMain first.
	 */
	private MainGroupActivity main;

	@Before
	public void setUp() throws Exception
	{
		server = Host.start();
	}

	@After
	public void tearDown()
	{
		// PlayRingManager is used through static calls, so a preview started by one test is
		// stopped before the next test starts.
		PlayRingManager.stop();
		Host.stop(server);
	}

	@Test
	public void browsesNewestHottestAndCategoriesPerRingType()
	{
		startMain();
		// Only the first three titles are compared. The rest of the list is checked by count
		// elsewhere.
		assertEquals(Arrays.asList("快接电话啦", "晨光序曲", "雨后彩虹"), shown(page(4, 1)).subList(0, 3));
		assertTrue(Host.waitFor(() -> filled(page(4, 2))));
		assertEquals(Arrays.asList("快接电话啦", "老街时光", "新年快乐"), shown(page(4, 2)).subList(0, 3));
		Map<String, String> top = server.last("get_toplist");
		assertEquals("3", top.get("objtype"));
		assertEquals("0", top.get("start"));
		assertEquals("20", top.get("records"));
		// all eleven ringback tones came in the first page, so no "more" footer is offered
		assertEquals(11, rows(page(4, 2)).getAdapterList().size());
		assertEquals(0, ((ListView) rows(page(4, 2)).getChildAt(0)).getFooterViewsCount());

		// Pager position 2 shows the page started with order 0, which holds the categories.
		ringTab(4).<ViewPager>findViewById(R.id.pager).setCurrentItem(2);
		assertTrue(Host.waitFor(() -> filled(page(4, 0))));
		assertEquals(Arrays.asList("热门彩铃", "祝福彩铃", "个性彩铃"), shown(page(4, 0)));
		assertEquals("4", server.last("get_partlist").get("childobjtype"));

		// set_call_ring switches to the type 2 tab, whose newest page asks get_toplist with
		// objtype 1. set_msg_ring switches to type 3.
		main.findViewById(R.id.set_call_ring).performClick();
		assertTrue(Host.waitFor(() -> filled(page(2, 1))));
		assertEquals("1", server.last("get_toplist").get("objtype"));
		assertEquals(10, rows(page(2, 1)).getAdapterList().size());
		main.findViewById(R.id.set_msg_ring).performClick();
		assertTrue(Host.waitFor(() -> filled(page(3, 1))));
		assertEquals(Arrays.asList("叮咚", "你有新消息", "水滴"), shown(page(3, 1)));
	}

	@Test
	public void categoryOpensItsNewestHottestAndRecommendTabs()
	{
		startMain();
		ringTab(4).<ViewPager>findViewById(R.id.pager).setCurrentItem(2);
		assertTrue(Host.waitFor(() -> filled(page(4, 0))));
		clickRow(page(4, 0), "祝福彩铃");
		Intent intent = started(SelectRingDetailActivity.class);
		SelectRingDetailActivity detail = Robolectric.buildActivity(SelectRingDetailActivity.class, intent).setup().get();
		assertEquals("祝福彩铃", ((TextView) detail.findViewById(R.id.title_text_one)).getText().toString());
		assertEquals(detail.getString(R.string.first_select_ringback_music),
				((TextView) detail.findViewById(R.id.title_text_two)).getText().toString());
		// Each row holds the toptype the tab sends, followed by the four titles expected in order.
		// subList(1, 5) takes the titles.
		String[][] tabs = { { "1", "雨后彩虹", "新年快乐", "生日祝福", "月光小夜曲" },
				{ "2", "新年快乐", "月光小夜曲", "生日祝福", "雨后彩虹" }, { "3", "新年快乐", "月光小夜曲", "雨后彩虹", "生日祝福" } };
		int[] ids = { R.id.hot_table_newest, R.id.hot_table_hottest, R.id.hot_table_recommend };
		for (int i = 0; i < 3; i++)
		{
			detail.findViewById(ids[i]).performClick();
			String toptype = tabs[i][0];
			List<String> rows = Arrays.asList(tabs[i]).subList(1, 5);
			// The wait is not asserted because the asserts after it say which part differs. Rows
			// are part of the condition so that a list left over from the previous tab is not
			// read.
			Host.waitFor(() -> server.last("get_toplist") != null
					&& toptype.equals(server.last("get_toplist").get("toptype")) && rows.equals(shown(detail)));
			assertEquals(toptype, server.last("get_toplist").get("toptype"));
			// Every tab asks with superiorid 302, the category clicked.
			assertEquals("302", server.last("get_toplist").get("superiorid"));
			assertEquals(rows, shown(detail));
		}
		// the heat bar: hot 30 of the app's 50 shows three fifths of the row's bar in gold
		HotStarView heat = row(detail, "生日祝福").findViewById(R.id.hot_star);
		assertTrue(heat.getWidth() > 0);
		// mScale is read by reflection. For a bar 300 px wide, the expected scale is 300 * 3 / 5 =
		// 180, with integer division.
		assertEquals(heat.getWidth() * 3 / 5, (int) ReflectionHelpers.getField(heat, "mScale"));
	}

	@Test
	public void bannerShowsRecommendsAndGoesWhereTheirTypeSays() throws Exception
	{
		ActivityController<MainGroupActivity> controller = startMain();
		main.findViewById(R.id.set_call_ring).performClick();
		RecommendView banner = ringTab(2).findViewById(R.id.recommend);
		assertTrue(Host.waitFor(() -> banner.getChildCount() == 2));
		assertEquals("4,5", server.last("get_recommend").get("position"));
		// the second page's picture (the stand-in's are 64 px square) comes while the first page shows
		ImageView second = (ImageView) banner.getChildAt(1);
		// The wait also ends if the banner moved off screen 0, so the next assert can report that
		// it moved.
		assertTrue(Host.waitFor(() -> banner.getCurrentScreen() != 0 || second.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth() == 64));
		assertEquals(0, banner.getCurrentScreen());
		banner.getChildAt(0).performClick();
		// The first recommend opens a category with type 2 and trackid 101. The second opens a web
		// page under the server's base URL.
		Intent category = started(SelectRingDetailActivity.class);
		assertEquals(2, category.getIntExtra("type", 0));
		assertEquals("101", ((RingInfo) category.getSerializableExtra("info")).getTrackid());
		banner.getChildAt(1).performClick();
		assertEquals(server.baseUrl() + "/web/event/5", started(ActivitiesWebViewActivity.class).getStringExtra("url"));

		main.findViewById(R.id.set_msg_ring).performClick();
		RecommendView smsBanner = ringTab(3).findViewById(R.id.recommend);
		assertTrue(Host.waitFor(() -> smsBanner.getChildCount() == 2));
		smsBanner.getChildAt(1).performClick();
		// The SMS banner's second item opens search, with its key in SEARCH_KEY.
		assertEquals("叮咚", started(SearchRingActivity.class).getStringExtra(SearchRingActivity.SEARCH_KEY));

		// the banner scrolls again when its tab shows again, and stops with the screen even when it is not finishing
		main.findViewById(R.id.set_call_ring).performClick();
		// mThread is read by reflection. destroy, without finish, must end it within the one
		// second given to join.
		Thread scroll = ReflectionHelpers.getField(banner, "mThread");
		assertTrue(scroll.isAlive());
		controller.destroy();
		scroll.join(1000);
		assertFalse(scroll.isAlive());
	}

	@Test
	public void searchesByHotWordAndFreeTextAndSaysWhenNothingMatches()
	{
		startMain();
		// Called only for its layout pass, so the list has a first row to click.
		shown(page(4, 1));
		((ViewGroup) rows(page(4, 1)).getChildAt(0)).getChildAt(0).performClick();
		Intent intent = started(SearchRingActivity.class);
		SearchRingActivity search = Robolectric.buildActivity(SearchRingActivity.class, intent).setup().get();
		ViewGroup hot = search.findViewById(R.id.hot_tab_layout);
		// Three hot words come from get_recommend with position 2.
		assertTrue(Host.waitFor(() -> hot.getChildCount() == 3));
		assertEquals("2", server.last("get_recommend").get("position"));
		EditText edit = search.findViewById(R.id.search_edit);
		// the user is typing there; Robolectric's activity does not track focus itself
		shadowOf(search).setCurrentFocus(edit);
		hot.getChildAt(1).performClick();
		// Both filled and shown are required, since the list may hold data before it is visible.
		assertTrue(Host.waitFor(() -> filled(search) && rows(search).isShown()));
		assertEquals("祝福", server.last("search_content").get("key"));
		assertEquals("23", server.last("search_content").get("restype"));
		assertEquals(Arrays.asList("生日祝福"), shown(search));

		edit.setText("晨光");
		search.findViewById(R.id.search_button).performClick();
		assertTrue(Host.waitFor(() -> "晨光".equals(server.last("search_content").get("key"))
				&& shown(search).equals(Arrays.asList("晨光序曲"))));

		// A key with no match shows no_data with search_no_data and hides the list.
		edit.setText("没有这首歌");
		search.findViewById(R.id.search_button).performClick();
		TextView noData = search.findViewById(R.id.no_data);
		assertTrue(Host.waitFor(() -> noData.isShown()));
		assertEquals(search.getString(R.string.search_no_data), noData.getText().toString());
		assertFalse(rows(search).isShown());
	}

	@Test
	public void previewPlaysWithProgressPausesResumesAndStopsOnTabChange()
	{
		startMain();
		SelectRingActivity newest = page(4, 1);
		clickRow(newest, "晨光序曲");
		assertTrue(Host.waitFor(PlayRingManager::isPlaying));
		assertTrue("buffering dialog dismissed", Host.waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof ProgressDialog && d.isShowing())));
		assertEquals("1001", server.last("get_fileurllist").get("ringid"));
		assertEquals("1001", PlayRingManager.getPlayId());
		// Three seconds of main-looper time let the progress updates run. endArc is a static field
		// of DrawCircleView, read by reflection.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		float arc = ReflectionHelpers.getStaticField(DrawCircleView.class, "endArc");
		assertTrue("progress circle drawn, was " + arc, arc > 0);

		View circle = row(newest, "晨光序曲").findViewById(R.id.play_progress);
		assertTrue(circle.isShown());
		// The first click on the circle pauses at once, checked without waiting. The second click
		// resumes, which is waited for.
		circle.performClick();
		assertFalse(PlayRingManager.isPlaying());
		assertEquals(PlayRingManager.State.PAUSE, PlayRingManager.PlayState);
		circle.performClick();
		assertTrue(Host.waitFor(PlayRingManager::isPlaying));

		// Switching tabs stops playback and clears the play id.
		main.findViewById(R.id.set_call_ring).performClick();
		assertFalse(PlayRingManager.isPlaying());
		assertEquals(null, PlayRingManager.getPlayId());
	}

	@Test
	public void downloadsRingToMusicFolderWithProgressAndListsItLocally()
	{
		startMain();
		main.findViewById(R.id.set_call_ring).performClick();
		assertTrue(Host.waitFor(() -> filled(page(2, 1))));
		SelectRingActivity newest = page(2, 1);
		clickRow(newest, "快接电话啦");
		// The row is looked up again after clickRow, because its layout pass may rebind the views.
		View row = row(newest, "快接电话啦");
		// contact_set_layout downloads into the row's progress views and then starts
		// SelectContactActivity. The file is named after trackid 1008.
		row.findViewById(R.id.contact_set_layout).performClick();
		assertTrue(row.findViewById(R.id.progress_layout).isShown());
		Intent contacts = started(SelectContactActivity.class);
		assertEquals("1008", ((RingInfo) contacts.getSerializableExtra("info")).getTrackid());
		assertEquals("1008", server.last("get_fileurllist").get("ringid"));
		File file = new File(UiCommon.DEFAULT_DATA_MUSICPATH, "1008.mp3");
		assertTrue(file + " downloaded", file.length() > 0);
		assertEquals(100, ((SeekBar) row.findViewById(R.id.progress)).getProgress());
		assertEquals("100%", ((TextView) row.findViewById(R.id.progress_text)).getText().toString());

		// The local ring list is reached from the More tab. Its current child activity is the
		// downloads list.
		MoreActivity more = (MoreActivity) main.getLocalActivityManager().getActivity(MoreActivity.class.getName());
		more.findViewById(R.id.more_localRing).performClick();
		LocalRingListActivity local = Robolectric.buildActivity(LocalRingListActivity.class,
				started(LocalRingListActivity.class)).setup().get();
		Activity downloads = local.getLocalActivityManager().getCurrentActivity();
		assertTrue(Host.waitFor(() -> filled(downloads)));
		assertEquals(Arrays.asList("快接电话啦"), shown(downloads));
	}

	@Test
	public void startUpAdShowsAfterLoginOnceADayAndOpensItsCategory()
	{
		startMain();
		Intent ad = started(StartUpActivity.class);
		assertNotNull(server.last("get_adlist"));
		// The login count is taken before the click, so the wait below sees a login caused after
		// the ad closes.
		int logins = server.received("login").size();
		StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class, ad).setup().get();
		assertTrue(startUp.findViewById(R.id.picLay).isShown());
		assertFalse(startUp.findViewById(R.id.start_txt).isShown());
		startUp.findViewById(R.id.start_pic).performClick();
		Intent category = started(SelectRingDetailActivity.class);
		assertEquals("301", ((RingInfo) category.getSerializableExtra("info")).getTrackid());
		assertEquals("热门彩铃", ((RingInfo) category.getSerializableExtra("info")).getTrack());
		assertTrue(startUp.isFinishing());
		assertTrue(Host.waitFor(() -> server.received("login").size() > logins));

		// the next start of the day fetches the ads again but shows none
		Robolectric.buildActivity(MainGroupActivity.class).setup();
		assertTrue(Host.waitFor(() -> server.received("get_adlist").size() >= 2));
		settle();
		// next, not started, because started would fail its wait. next returns null once no
		// StartUpActivity intent is left.
		assertEquals(null, next(StartUpActivity.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void startUpTextAdShowsCloseWhichLogsIn()
	{
		// Edits the server's catalog map through reflection before the app starts, making the
		// first ad's first content the text ad this test is about.
		Map<String, Object> catalog = ReflectionHelpers.getField(server, "catalog");
		Map<String, Object> ad = (Map<String, Object>) ((List<Object>) catalog.get("ads")).get(0);
		Map<String, Object> content = (Map<String, Object>) ((List<Object>) ad.get("adconlist")).get(0);
		content.put("adcontype", 2L);
		content.put("adcontent", "<b>铃声包月</b>，每月5元");
		startMain();
		StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class, started(StartUpActivity.class)).setup().get();
		assertTrue(startUp.findViewById(R.id.start_txt).isShown());
		assertFalse(startUp.findViewById(R.id.picLay).isShown());
		assertTrue(startUp.findViewById(R.id.start_close).isShown());
		int logins = server.received("login").size();
		startUp.findViewById(R.id.start_close).performClick();
		assertTrue(startUp.isFinishing());
		assertTrue(Host.waitFor(() -> server.received("login").size() > logins));
	}

	// ---- the app's screens, as the user reaches them ----

	private ActivityController<MainGroupActivity> startMain()
	{
		ActivityController<MainGroupActivity> controller = Robolectric.buildActivity(MainGroupActivity.class).setup();
		main = controller.get();
		// The type 4 newest page is the one shown first, so its filling marks the main screen as
		// ready.
		assertTrue("ring list filled from the server", Host.waitFor(() -> filled(page(4, 1))));
		return controller;
	}

	/** The ring tab of a type, by the id MainGroupActivity starts it under. */
	private RingFragmentActivity ringTab(int type)
	{
		// The id is the class name followed by the type, for example the class name plus 4.
		return (RingFragmentActivity) main.getLocalActivityManager().getActivity(RingFragmentActivity.class.getName() + type);
	}

	/** The ring tab's page of a type and order, by the id RingFragmentAdapter starts it under. */
	private SelectRingActivity page(int type, int order)
	{
		// The int type and order are concatenated as text, so type 4, order 1 gives the class name
		// followed by 41null.
		return (SelectRingActivity) main.getLocalActivityManager()
				.getActivity(SelectRingActivity.class.getName() + type + order + "null");
	}

	private static RingListView rows(Activity activity)
	{
		return activity.findViewById(R.id.listview);
	}

	private static boolean filled(Activity activity)
	{
		// A missing activity counts as not filled, so page can be polled before the page exists.
		return activity != null && rows(activity).getAdapterList() != null && !rows(activity).getAdapterList().isEmpty();
	}

	/** The titles of the rows the list shows, after a layout pass. */
	private static List<String> shown(Activity activity)
	{
		// Lays the window out at exactly 1080 by 4000 px. Only rows that fit in that height get
		// child views.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 4000);
		List<String> titles = new ArrayList<String>();
		// Child 0 of RingListView is the ListView. Rows without text_one, such as headers, are
		// skipped.
		ViewGroup list = (ViewGroup) rows(activity).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView title = list.getChildAt(i).findViewById(R.id.text_one);
			if (title != null)
			{
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	private static View row(Activity activity, String title)
	{
		shown(activity);
		ViewGroup list = (ViewGroup) rows(activity).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			TextView text = row.findViewById(R.id.text_one);
			if (text != null && title.equals(text.getText().toString()))
			{
				return row;
			}
		}
		// The message calls shown again to list the titles that are present.
		throw new AssertionError("no row " + title + " in " + shown(activity));
	}

	private static void clickRow(Activity activity, String title)
	{
		ListView list = (ListView) rows(activity).getChildAt(0);
		View row = row(activity, title);
		// Passes the row's adapter position as a user's tap would, then lays out again so later
		// reads see the changed rows.
		list.performItemClick(row, list.getPositionForView(row), 0);
		shown(activity);
	}

	/** Lets the app's pending work run for about half a second. */
	private static void settle()
	{
		// Half a second of wall time, during which the app's pending work can run.
		long end = System.currentTimeMillis() + 500;
		Host.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The next activity the app started of this class, skipping others; waits for it. */
	private static Intent started(Class<?> type)
	{
		Intent[] found = new Intent[1];
		// Polls next until an intent of this class appears. Each poll drops intents of other
		// classes.
		assertTrue(type.getSimpleName() + " started", Host.waitFor(() -> (found[0] = next(type)) != null));
		return found[0];
	}

	private static Intent next(Class<?> type)
	{
		Intent intent;
		// Drains the application's record of started intents. Intents of other classes are
		// discarded for good.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()))
			{
				return intent;
			}
		}
		return null;
	}
}

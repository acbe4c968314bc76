/*
 * Drives the campaign screens end to end under Robolectric against a RingApiServer that each test
 * starts through Host.start and stops in tearDown. Most tests first build MainGroupActivity
 * through main(), which waits for the automatic login's get_information request. They then tap
 * views and check two things: the intents the app started, found by draining the started-activity
 * queue with next, and the parameters of the request the server last received under each service
 * name. The view-tree walker views backs row lookups and dialog clicks, titles turns a ring list
 * into a comparable string, and call invokes the web page's script interface reflectively. Tests
 * change server user fields and, in one case, UiCommon.API_SPCODE, which is put back in a finally
 * block.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.ActivitiesActivity;
import com.ixvitro.activity.ActivitiesDetailActivity;
import com.ixvitro.activity.ActivitiesWebViewActivity;
import com.ixvitro.activity.ActivityInfoActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.MyWorksActivity;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.activity.WoCenterActivity;
import com.ixvitro.host.Host;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.CryptoUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.ActivitiesItemView;
import com.ixvitro.view.RingItemView;
import com.ixvitro.view.listview.RingListView;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.RingInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RingApiServer;

/** Campaigns, a campaign's works, my works, the in-app web page, the Wo centre. */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest
{
	/**
	 * Number given to the server user in the tests that need a verified mobile; it is then
	 * expected in request parameters and in the signed page URL.
	 */
	private static final String MOBILE = "18600000009";

	private RingApiServer server;

	@Before
	public void setUp() throws Exception
	{
		// Each test gets its own server instance, so server.last and server.received only reflect
		// requests made during that test.
		server = Host.start();
	}

	@After
	public void tearDown()
	{
		Host.stop(server);
	}

	@Test
	public void campaignsTabListsCampaignsAndOpensEachKind()
	{
		MainGroupActivity main = main();
		main.findViewById(R.id.main_tab_activity).performClick();
		// After the tab click, the group's local activity manager hosts the campaigns screen, so
		// its list is looked up on that activity rather than on main.
		ActivitiesActivity tab = (ActivitiesActivity) main.getLocalActivityManager().getCurrentActivity();
		List<ActivitiesItemView> items = new ArrayList<>();
		// The same items list is passed on every poll, and views appends to it; the row titles are
		// then read from it.
		assertTrue(Host.waitFor(() -> views(tab.findViewById(R.id.listview), ActivitiesItemView.class, items).size() == 3));
		assertEquals("我的彩铃我做主", ((TextView) items.get(0).findViewById(R.id.text)).getText().toString());

		// The three rows open three different screens: a detail screen carrying the ActivityInfo
		// for 601, a web view whose url is built from the server's base URL, and the DIY screen
		// with type 2 and track 1001.
		items.get(0).performClick();
		assertEquals("601", ((ActivityInfo) next(ActivitiesDetailActivity.class).getSerializableExtra("info")).getId());
		items.get(1).performClick();
		assertEquals(server.baseUrl() + "/web/act/602", next(ActivitiesWebViewActivity.class).getStringExtra("url"));
		items.get(2).performClick();
		Intent diy = next(PersonalityRecordingActivity.class);
		assertEquals(2, diy.getIntExtra("type", 0));
		assertEquals("1001", ((RingInfo) diy.getSerializableExtra("info")).getTrackid());

		// On the campaigns tab, the shared title bar's right button reads 我的作品 and starts
		// MyWorksActivity.
		assertEquals("我的作品", main.getTitleRightButton().getText().toString());
		main.getTitleRightButton().performClick();
		assertNotNull(next(MyWorksActivity.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void moreRowPagesOnThroughTheCampaigns() throws Exception
	{
		// The operator runs 45 campaigns: pages of 20, 20 and 5.
		Field catalog = RingApiServer.class.getDeclaredField("catalog");
		// catalog is a private field of RingApiServer, so reflection is the only way to grow its
		// campaign list before the app asks for it.
		catalog.setAccessible(true);
		List<Object> campaigns = (List<Object>) ((Map<String, Object>) catalog.get(server)).get("campaigns");
		// Pads the list from its current size up to 45 by copying the first campaign; entry i gets
		// actid 601+i and name 活动i, so the last one is 活动44.
		for (int i = campaigns.size(); i < 45; i++)
		{
			Map<String, Object> campaign = new LinkedHashMap<>((Map<String, Object>) campaigns.get(0));
			campaign.put("actid", String.valueOf(601 + i));
			campaign.put("name", "活动" + i);
			campaigns.add(campaign);
		}
		MainGroupActivity main = main();
		main.findViewById(R.id.main_tab_activity).performClick();
		View list = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview);
		// The first act_getlist page shows 20 rows.
		assertTrue(Host.waitFor(() -> views(list, ActivitiesItemView.class, new ArrayList<>()).size() == 20));
		((View) list.findViewById(R.id.foot_text).getParent()).performClick();
		// Tapping the parent of the footer text acts as the load-more row; the second page brings
		// the total to 40.
		assertTrue(Host.waitFor(() -> views(list, ActivitiesItemView.class, new ArrayList<>()).size() == 40));
		((View) list.findViewById(R.id.foot_text).getParent()).performClick();
		// The third tap loads the remaining 5, giving 20 + 20 + 5 = 45.
		assertTrue(Host.waitFor(() -> views(list, ActivitiesItemView.class, new ArrayList<>()).size() == 45));
		List<ActivitiesItemView> items = views(list, ActivitiesItemView.class, new ArrayList<>());
		assertEquals("活动44", ((TextView) items.get(44).findViewById(R.id.text)).getText().toString());
		// The third request starts at offset 40, which is two full pages of 20.
		assertEquals("40", server.last("act_getlist").get("start"));
	}

	@Test
	public void campaignDetailSortsAndSearchesWorksAndJoins()
	{
		// A mobile number marked as verified (istruemobile 1) is what lets the join button open
		// DIY later in this test.
		server.user(Host.USERCODE).mobile = MOBILE;
		server.user(Host.USERCODE).istruemobile = 1;
		main();
		// The ActivityInfo is built by hand with id 601 and passed as the info extra, the same way
		// the campaigns tab does it.
		ActivityInfo info = new ActivityInfo();
		info.setId("601");
		info.setName("我的彩铃我做主");
		info.setStatus(1);
		info.setContype(1);
		ActivitiesDetailActivity detail = Robolectric.buildActivity(ActivitiesDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivitiesDetailActivity.class).putExtra("info", info)).setup().get();
		RingListView works = detail.findViewById(R.id.listview);
		// Default order from the server; the works request is scoped to the campaign through
		// search_actid.
		assertTrue(Host.waitFor(() -> "[给妈妈的祝福, 早安晨光, 雨后的问候]".equals(titles(works))));
		assertEquals("601", server.last("act_getworkslist").get("search_actid"));
		// The newest-upload tab reverses the order of the same three works.
		detail.findViewById(R.id.top_group_newest_upload).performClick();
		assertTrue(Host.waitFor(() -> "[雨后的问候, 早安晨光, 给妈妈的祝福]".equals(titles(works))));

		detail.findViewById(R.id.select_search_layout).performClick();
		// The intent the detail screen started is replayed into a built SearchRingActivity, so the
		// search screen sees the same extras.
		SearchRingActivity search = Robolectric.buildActivity(SearchRingActivity.class, next(SearchRingActivity.class)).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText("妈妈");
		search.findViewById(R.id.search_button).performClick();
		assertTrue(Host.waitFor(() -> "[给妈妈的祝福]".equals(titles(search.findViewById(R.id.listview)))));
		// A search started from the campaign still sends the campaign id, so the results stay
		// within its works.
		assertEquals("601", server.last("act_getworkslist").get("search_actid"));

		// The ring search opened afterwards, with no campaign, searches the rings.
		SearchRingActivity rings = Robolectric.buildActivity(SearchRingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchRingActivity.class).putExtra("type", 2)).setup().get();
		EditText edit = rings.findViewById(R.id.search_edit);
		// Focus is put on the edit field before the search is triggered, as a user typing there
		// would have it.
		shadowOf(rings).setCurrentFocus(edit);
		edit.setText("晨光");
		rings.findViewById(R.id.search_button).performClick();
		// A type-2 search goes to the search_content service with the typed text as key, instead
		// of act_getworkslist.
		assertTrue(Host.waitFor(() -> server.last("search_content") != null
				&& "晨光".equals(server.last("search_content").get("key"))));

		// The campaign's intro page: act_info's text content in the web view.
		views(works, ActivitiesItemView.class, new ArrayList<>()).get(0).performClick();
		ActivityInfoActivity intro = Robolectric.buildActivity(ActivityInfoActivity.class, next(ActivityInfoActivity.class)).setup().get();
		WebView web = intro.findViewById(R.id.web);
		// Waits until the intro screen has called loadDataWithBaseURL, i.e. until act_info's text
		// has arrived.
		assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("录制你的专属彩铃"));

		// Joining with a verified number opens DIY for the campaign.
		detail.findViewById(R.id.title_right).performClick();
		// A one-element array lets the polling lambda store the intent it found.
		Intent[] diy = new Intent[1];
		assertTrue(Host.waitFor(() -> (diy[0] = next(PersonalityRecordingActivity.class)) != null));
		assertEquals(2, diy[0].getIntExtra("type", 0));
		assertEquals("601", ((RingInfo) diy[0].getSerializableExtra("info")).getTrackid());
	}

	@Test
	public void myWorksUploadsADraftToTheCampaignAndDeletesTheWork() throws Exception
	{
		server.user(Host.USERCODE).mobile = MOBILE;
		server.user(Host.USERCODE).istruemobile = 1;
		main();
		// A recording made for campaign 601 and not uploaded yet, as the DIY screen stores it.
		File wav = new File(UiCommon.DEFAULT_DATA_MIXING, "draft.wav");
		// Creates the mixing directory so the draft files can be written.
		wav.getParentFile().mkdirs();
		// Zero-filled bytes are enough here; the test relies only on the files existing, and
		// checks that the wav is gone after upload.
		Files.write(wav.toPath(), new byte[2048]);
		Files.write(new File(UiCommon.DEFAULT_DATA_MIXING, "draft.mp3").toPath(), new byte[1024]);
		RingInfo draft = new RingInfo();
		draft.setTrack("我的参赛作品");
		draft.setActivityId("601");
		draft.setActName("我的彩铃我做主");
		// The draft's play URL is the local wav path; after a successful upload that file is
		// deleted.
		draft.setPlayurl(wav.getPath());
		draft.setRingType(4);
		draft.setColumnType(6);
		draft.setRecordTime("0,12");
		// Registers the draft locally, so My Works lists it next to the server's works.
		RingManager.addRecording(RuntimeEnvironment.getApplication(), draft);

		MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> "[我的参赛作品]".equals(titles(works.findViewById(R.id.listview)))));
		// My Works asks for works with search_relation 2 and the user's phone, not with a campaign
		// id.
		Map<String, String> asked = server.last("act_getworkslist");
		assertEquals("2", asked.get("search_relation"));
		assertEquals(MOBILE, asked.get("search_phone"));
		RingItemView row = select(works.findViewById(R.id.listview), 0);
		// An unuploaded draft row offers 上传到活动 in place of the usual set action.
		assertEquals("上传到活动", ((TextView) row.findViewById(R.id.ring_set_text)).getText().toString());
		row.findViewById(R.id.ring_set_layout).performClick();
		Intent[] again = new Intent[1];
		// After the upload the app starts MyWorksActivity again; that intent is captured to
		// rebuild the screen.
		assertTrue(Host.waitFor(() -> (again[0] = next(MyWorksActivity.class)) != null));
		// The upload names the campaign: usetype 2 with objid 601.
		assertEquals("2", server.last("upload_userring").get("usetype"));
		assertEquals("601", server.last("upload_userring").get("objid"));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertFalse(wav.exists());

		// The rebuilt screen now lists the uploaded work from the server, which carries a work id.
		MyWorksActivity after = Robolectric.buildActivity(MyWorksActivity.class, again[0]).setup().get();
		RingListView list = after.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> "[我的参赛作品]".equals(titles(list))));
		// The work id is read before deleting, so it can be compared with the act_delwork
		// parameter.
		String workId = ((RingInfo) list.getAdapterList().get(0)).getWorkId();
		select(list, 0).findViewById(R.id.delete_layout).performClick();
		// Deletion only goes ahead after the confirm dialog's 确定 button is pressed.
		click(ShadowDialog.getLatestDialog(), "确定");
		assertTrue(Host.waitFor(() -> list.getAdapterList().isEmpty()));
		assertEquals(workId, server.last("act_delwork").get("workid"));
	}

	@Test
	public void campaignWebPageIsSignedAndItsScriptCallsWork() throws Exception
	{
		server.user(Host.USERCODE).mobile = MOBILE;
		server.user(Host.USERCODE).istruemobile = 1;
		main();
		String page = server.baseUrl() + "/web/act/602";
		ActivitiesWebViewActivity web = Robolectric.buildActivity(ActivitiesWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivitiesWebViewActivity.class).putExtra("url", page)).setup().get();
		WebView view = web.findViewById(R.id.webview);
		String loaded = shadowOf(view).getLastLoadedUrl();
		// The page is loaded with a query appended: the URL-encoded usercode, the mobile and a
		// hash.
		assertTrue(loaded, loaded.startsWith(page + "?"));
		assertTrue(loaded, loaded.contains("usercode=" + java.net.URLEncoder.encode(Host.USERCODE, "UTF-8")));
		assertTrue(loaded, loaded.contains("mobile=" + MOBILE) && loaded.contains("hash="));

		// The page's script reaches the app through the interface registered under the name
		// ixvitro.
		Object js = shadowOf(view).getJavascriptInterface("ixvitro");
		View toolbar = web.findViewById(R.id.toolbar);
		call(js, "hideToolbar");
		// Toolbar changes are polled for, not checked at once, so the test also passes if they are
		// applied asynchronously.
		assertTrue(Host.waitFor(() -> toolbar.getVisibility() == View.GONE));
		call(js, "showToolbar");
		assertTrue(Host.waitFor(() -> toolbar.getVisibility() == View.VISIBLE));

		// The login count before reLogin; the call must add exactly one more login request.
		int logins = server.received("login").size();
		call(js, "reLogin");
		assertTrue(Host.waitFor(() -> server.received("login").size() == logins + 1));

		call(js, "openDiy", "{\"id\":\"1001\",\"name\":\"晨光序曲\"}");
		Intent diy = next(PersonalityRecordingActivity.class);
		// A DIY started from the web page uses type 5 and takes the track id from the JSON id
		// field.
		assertEquals(5, diy.getIntExtra("type", 0));
		assertEquals("1001", ((RingInfo) diy.getSerializableExtra("info")).getTrackid());

		// Count of requests already sent through WXAPIFactory, so only the share's own request is
		// checked.
		int sent = WXAPIFactory.getSentReqs().size();
		call(js, "share", "{\"url\":\"" + page + "\",\"title\":\"新春祝福\",\"description\":\"来录一段\"}");
		// The result of this wait is ignored; its condition is always true.
		Host.waitFor(() -> true);
		click(ShadowDialog.getLatestDialog(), "朋友圈");
		List<BaseReq> reqs = WXAPIFactory.getSentReqs();
		assertEquals(sent + 1, reqs.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) reqs.get(reqs.size() - 1);
		// Choosing 朋友圈 in the share dialog sends with scene 1, carrying the JSON title and url.
		assertEquals(1, req.scene);
		assertEquals("新春祝福", req.message.title);
		assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		// a link to another site opens in the browser; one on the campaign's own site opens here
		WebViewClient client = shadowOf(view).getWebViewClient();
		// A link on a different host starts an ACTION_VIEW intent and leaves the web view's last
		// URL unchanged.
		client.shouldOverrideUrlLoading(view, "http://elsewhere.example/page");
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/page", browser.getDataString());
		assertEquals(loaded, shadowOf(view).getLastLoadedUrl());
		// A link on the server's own base URL is loaded in the same web view.
		client.shouldOverrideUrlLoading(view, server.baseUrl() + "/web/act/603");
		assertEquals(server.baseUrl() + "/web/act/603", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void woCentreOpensFromTheDrawerWithTheEncryptedNumber()
	{
		server.user(Host.USERCODE).mobile = MOBILE;
		server.user(Host.USERCODE).istruemobile = 1;
		// The current spcode is saved and restored in finally, so later tests in the same JVM see
		// the original value.
		String build = UiCommon.API_SPCODE;
		UiCommon.API_SPCODE = "3"; // the carrier build that has the Wo centre
		try
		{
			main();
			// MoreActivity.INSTANCE is the static reference to the drawer screen that main()
			// created.
			View wo = MoreActivity.INSTANCE.findViewById(R.id.more_wo);
			// The Wo row only becomes shown once the app has fetched the user's state, hence the
			// wait.
			assertTrue(Host.waitFor(() -> wo.isShown()));
			wo.performClick();
			WoCenterActivity centre = Robolectric.buildActivity(WoCenterActivity.class, next(WoCenterActivity.class)).setup().get();
			String url = shadowOf((WebView) centre.findViewById(R.id.web)).getLastLoadedUrl();
			// The expected u parameter is CryptoUtil's encryption of mobile=MOBILE; the plain
			// number must not appear anywhere in the URL.
			String u = new CryptoUtil().getEncString("mobile=" + MOBILE);
			assertTrue(url, url.startsWith("https://auth.17wo.cn/login/PhoneMobileController/") && url.endsWith("?u=" + u));
			assertFalse(url.contains(MOBILE));
		}
		finally
		{
			UiCommon.API_SPCODE = build;
		}
	}

	/** The main screen, after the automatic login has fetched the user and the service state. */
	private MainGroupActivity main()
	{
		// Setup runs create, start and resume before the login request is awaited.
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> server.last("get_information") != null));
		// The result of this second wait is ignored; its condition is always true.
		Host.waitFor(() -> true);
		return main;
	}

	/** The next started activity of the class, skipping others the app started meanwhile. */
	private static Intent next(Class<?> type)
	{
		Intent intent;
		// Each call consumes started intents from the queue, dropping any of other classes, and
		// returns null without waiting once the queue is empty.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			if (type.getName().equals(intent.getComponent().getClassName()))
			{
				return intent;
			}
		}
		return null;
	}

	private static <T extends View> List<T> views(View view, Class<T> type, List<T> into)
	{
		// A matching view is collected and its children are not searched; non-matching groups are
		// searched depth first.
		if (type.isInstance(view))
		{
			into.add(type.cast(view));
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				views(((ViewGroup) view).getChildAt(i), type, into);
			}
		}
		// Returns the same list it was given, with the matches appended.
		return into;
	}

	private static String titles(RingListView list)
	{
		List<String> titles = new ArrayList<>();
		// A list with no adapter data yet yields "[]".
		if (list.getAdapterList() != null)
		{
			for (Object o : list.getAdapterList())
			{
				titles.add(((RingInfo) o).getTrack());
			}
		}
		// List.toString gives the "[a, b, c]" form that the tests compare against.
		return titles.toString();
	}

	/** Taps the row as the user does and gives back its view, bound again as selected. */
	private static RingItemView select(RingListView list, int position)
	{
		// A RingListView's first child is the actual ListView.
		ListView inner = (ListView) list.getChildAt(0);
		// Header rows shift the adapter position: position 0 with one header becomes 1.
		int at = position + inner.getHeaderViewsCount();
		// Advances the main looper by 50 ms before and after the click, so layout and rebinding
		// take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The child index is the list position minus the first visible position.
		inner.performItemClick(inner.getChildAt(at - inner.getFirstVisiblePosition()), at, at);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return (RingItemView) inner.getChildAt(at - inner.getFirstVisiblePosition());
	}

	private static void click(Dialog dialog, String text)
	{
		for (TextView t : views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>()))
		{
			// contentEquals compares the label with any CharSequence, including spanned text.
			if (text.contentEquals(t.getText()))
			{
				View v = t;
				// Climbs from the label to the nearest ancestor that has a click listener, since
				// the label itself may not handle clicks.
				while (!v.hasOnClickListeners())
				{
					v = (View) v.getParent();
				}
				v.performClick();
				Host.waitFor(() -> true);
				return;
			}
		}
		// No TextView in the dialog carries that label.
		throw new AssertionError("no " + text + " in the dialog");
	}

	private static void call(Object js, String method, String... args) throws Exception
	{
		// Every parameter type is String, so getMethod finds the public method with exactly
		// args.length String parameters.
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		java.lang.reflect.Method m = js.getClass().getMethod(method, types);
		m.setAccessible(true);
		// The cast to Object[] spreads args as separate arguments instead of passing them as one
		// array.
		m.invoke(js, (Object[]) args);
	}
}

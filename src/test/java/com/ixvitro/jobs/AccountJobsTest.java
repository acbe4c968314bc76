/*
 * Drives the app end to end under Robolectric against a RingApiServer that Host.start creates for
 * each test and Host.stop ends. Each test builds MainGroupActivity or an order page, acts through
 * clicks on real views, and then checks two things: what the server received, through server.last
 * and server.received, and what the app shows or stores. Helpers point the app at a URL by
 * rewriting the static UiCommon.API_URL, find and click views the way a user would, and turn
 * intents the app started into built activities. Most checks poll with Host.waitFor because the
 * app's requests finish later. Tests edit fields of server.user(Host.USERCODE) to change the
 * server's later answers.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.AccountActivityNew;
import com.ixvitro.activity.FriendsRingSetActivity;
import com.ixvitro.activity.Friends_RingtoneActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.activity.PliPayActivity;
import com.ixvitro.activity.order.OrderGroupActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.SystemIcon;
import com.ixvitro.host.Host;
import com.ixvitro.host.ShadowSim;
import com.ixvitro.manager.IconManager;
import com.ixvitro.manager.RingApiManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.service.UpdateApkService;
import com.ixvitro.utils.UiCommon;
import com.torvira.api.bean.User;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.PurchaseCode;
import stubserver.RingApiServer;

/** Auto login, phone binding, account centre, order and pay, update, network change. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest
{
	/**
	 * One test restarts the server from another catalog and reassigns this field, so tearDown
	 * stops whichever server is current.
	 */
	private RingApiServer server;
	private Application app;

	/**
	 * A new server for each test keeps one test's requests out of another's counts, such as the
	 * login count of two checked below.
	 */
	@Before
	public void setUp() throws Exception
	{
		server = Host.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Stops the field's current server, which may not be the one setUp started.
	 */
	@After
	public void tearDown()
	{
		Host.stop(server);
	}

	/** The start logs in and loads the session; a failed login offers the retry dialog. */
	@Test
	public void autoLoginKeepsSessionAndFailureOffersRetry() throws Exception
	{
		// A port where nothing listens makes the first login fail. The session stays empty, so the
		// retry path can be reached.
		point(deadUrl());
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> !UserManager.isLogin));
		assertNull(UserManager.getUser(null));
		// a job that needs the user (the account entry in the drawer) asks to log in again
		click(more(main), R.id.more_account);
		// The dialog raised by the account entry is the latest one. Its decor view holds both the
		// Loginfrist text and the retry text tapped below.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(find(dialog.getWindow().getDecorView(), str(R.string.Loginfrist)));

		// The URL is switched before the retry tap, so the retried login reaches the live server.
		point(server.apiUrl());
		tap(dialog.getWindow().getDecorView(), str(R.string.retry));
		// The wait ends on get_information. The loop then checks that each other request of the
		// login sequence also arrived.
		assertTrue(Host.waitFor(() -> UserManager.getUser(null) != null && server.last("get_information") != null));
		for (String service : new String[] { "login", "get_crbt_spinfo", "get_user_crbt_state", "get_userlimitconfig" })
		{
			assertNotNull(service, server.last(service));
		}
		assertEquals("-1", server.last("get_information").get("code"));
		// The session's uid must equal the one the server keeps for Host.USERCODE, which ties the
		// stored user to that account.
		assertEquals(server.user(Host.USERCODE).uid, UserManager.getUser(null).getUid());
		assertNotNull(UserManager.getCrbtSpinfo(null));
		assertNotNull(UserManager.getCrbtState(null));
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(str(R.string.LoginSucc))));
		// later requests carry the session's uid
		assertTrue(Host.waitFor(() -> server.last("getphonebyimsi") != null));
		assertEquals(UserManager.getUser(null).getUid(), server.last("getphonebyimsi").get("uid"));
	}

	/** On a connectivity change with no user, the receiver logs in, and the phone number is found by IMSI. */
	@Test
	public void networkChangeLogsInAndFindsPhoneByImsi() throws Exception
	{
		// As in the auto-login test, a dead URL first leaves the app without a user, so the
		// broadcast below finds no session.
		point(deadUrl());
		Robolectric.buildActivity(MainGroupActivity.class).setup();
		assertTrue(Host.waitFor(() -> !UserManager.isLogin));
		assertNull(UserManager.getUser(null));

		point(server.apiUrl());
		// Robolectric reports a connected mobile network only after setActiveNetworkInfo. The
		// CONNECTIVITY_ACTION broadcast that follows is what the app reacts to.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// getIstruemobile turning true shows that the IMSI lookup finished, not just the login.
		assertTrue(Host.waitFor(() -> {
			User user = UserManager.getUser(null);
			return user != null && user.getIstruemobile();
		}));
		Map<String, String> byImsi = server.last("getphonebyimsi");
		assertEquals(Host.IMSI, byImsi.get("imsi"));
		assertEquals(server.user(Host.USERCODE).mobile, UserManager.getUser(null).getMobile());
		// Two logins: the failed one at start, plus the one the broadcast caused.
		assertEquals(2, server.received("login").size());
		// with a user whose number is known, a change asks nothing
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// settle gives the second broadcast time to act. The counts stay at 2 logins and 1
		// getphonebyimsi, which shows it asked nothing.
		settle();
		assertEquals(2, server.received("login").size());
		assertEquals(1, server.received("getphonebyimsi").size());
	}

	/** The number found by IMSI after login; binding again with an SMS code (countdown, daily cap). */
	@Test
	public void phoneFoundByImsiAndBoundWithSmsCode() throws Exception
	{
		// loggedIn has already waited for the IMSI lookup, so getphonebyimsi is present here.
		MainGroupActivity main = loggedIn();
		assertEquals(Host.IMSI, server.last("getphonebyimsi").get("imsi"));
		String number = server.user(Host.USERCODE).mobile;
		assertEquals(number, UserManager.getUser(null).getMobile());

		AccountActivityNew account = openAccount(main);
		click(account, R.id.returnBandingBtn);
		// returnBandingBtn starts OrderGroupActivity. The fields are in its current child
		// activity, not in the group.
		OrderGroupActivity group = next(OrderGroupActivity.class);
		Activity page = group.getCurrentActivity();
		assertEquals(number, ((EditText) page.findViewById(R.id.number_edit)).getText().toString());
		View getCode = page.findViewById(R.id.get_vcode);
		// get_vcode may be a layout whose child holds the listener. Clicks therefore go to the
		// view that listener returns, while the enabled state is read from get_vcode itself.
		View getCodeButton = listener(getCode);
		// Each of three rounds advances the main looper 61 seconds with idleFor. That moves
		// Robolectric's clock, not real time, and is enough for the button to be enabled again.
		for (int i = 1; i <= 3; i++)
		{
			getCodeButton.performClick();
			// Copied into an effectively final local so the lambda can read the round number.
			int sent = i;
			assertTrue(Host.waitFor(() -> server.received("send_vcode").size() == sent));
			assertTrue(Host.waitFor(() -> ShadowToast.showedToast(str(R.string.authCodeSendSucc))));
			assertFalse("counting down", getCode.isEnabled());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
			assertTrue(getCode.isEnabled());
		}
		assertEquals(number, server.last("send_vcode").get("mobile"));
		// A fourth click hits the daily cap. The toast is send_msg_end and, after settle, the
		// server still counts three send_vcode requests.
		getCodeButton.performClick();
		assertEquals(str(R.string.send_msg_end), ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(3, server.received("send_vcode").size());

		// the code the SMS brought
		((EditText) page.findViewById(R.id.vcode_edit)).setText(server.user(Host.USERCODE).vcode);
		// The code the server issued for this user is typed in, and open submits the binding. The
		// group finishing marks success.
		click(group, R.id.open);
		assertTrue(Host.waitFor(() -> group.isFinishing()));
		assertEquals(number, server.last("user_binding").get("info"));
		assertTrue(ShadowToast.showedToast(str(R.string.str_check_success)));
	}

	/**
	 * The account centre shows number and VIP state; a built-in icon, then a cropped photo, show at
	 * once and go up by set_userinfo, and the page opened again shows the second from the cache.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void accountCentreShowsStateAndSendsNewAvatar() throws Exception
	{
		MainGroupActivity main = loggedIn();
		AccountActivityNew account = openAccount(main);
		String number = server.user(Host.USERCODE).mobile;
		// cellNumberShow is formatted with the number through str's varargs.
		assertEquals(str(R.string.cellNumberShow, number), text(account, R.id.my_number));
		assertEquals(str(R.string.nonmember), text(account, R.id.my_accountStatue));

		// infoLayout opens a chooser dialog. Tapping the sysIcon text opens a second dialog, so
		// the grid is looked up on the latest dialog again.
		click(account, R.id.infoLayout);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.FriendsRinttone_sysIcon));
		GridView icons = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.friendsRingSet_GridView);
		// The grid fills asynchronously, so it is waited for before item 0 is clicked.
		assertTrue("built-in icons", Host.waitFor(() -> icons.getChildCount() > 0));
		icons.performItemClick(icons.getChildAt(0), 0, 0);
		// The expected colour is the centre pixel of the icon's own asset under icon/. It is
		// compared exactly with the page and, through near, with the cached copy.
		int iconColour = centre(BitmapFactory.decodeStream(app.getAssets().open("icon/"
				+ ((SystemIcon) icons.getAdapter().getItem(0)).getPath())));
		assertEquals(iconColour, centre(shown(account)));
		assertTrue(Host.waitFor(() -> near(iconColour, IconManager.getCacheIcon(app))));

		click(account, R.id.infoLayout);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.FriendsRinttone_cellIcon));
		// The cellIcon choice starts a GET_CONTENT pick for result. Returning a content Uri to it
		// must make the app start a crop of that same Uri.
		ShadowActivity.IntentForResult gallery = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/1");
		shadowOf(account).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture, crop.intent.getData());
		// A solid 96 by 96 bitmap, so the centre pixel stands for the whole picture after any
		// scaling.
		Bitmap photo = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Only the shown colour is exact. set_userinfo is read without waiting, so the upload has
		// already reached the server by this point.
		assertEquals(0xff3366cc, centre(shown(account)));
		Map<String, String> sent = server.last("set_userinfo");
		// The photo upload carries headtype 21. The nickname test sees 22 for its own
		// set_userinfo.
		assertEquals("21", sent.get("headtype"));
		assertEquals("JPG", sent.get("picformat"));
		assertEquals(number, sent.get("mobile"));
		assertTrue("second avatar cached", Host.waitFor(() -> near(0xff3366cc, IconManager.getCacheIcon(app))));
		assertTrue(UserManager.getUser(null).getPicpath().endsWith(".jpg"));
		// The reopened page is a new activity, so its picture comes from the cache. near allows
		// for the JPEG format the upload and the picpath use.
		assertTrue(near(0xff3366cc, shown(openAccount(main))));
	}

	/**
	 * Requires friends_icon to hold a BitmapDrawable; any other drawable throws
	 * ClassCastException.
	 */
	private static Bitmap shown(Activity page)
	{
		return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.friends_icon)).getDrawable()).getBitmap();
	}

	private static int centre(Bitmap bitmap)
	{
		// Integer division picks the pixel at 48, 48 for a 96 by 96 bitmap, and at 32, 32 for a 64
		// px one.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The picture's centre is this colour, as a JPEG round trip keeps it. */
	private static boolean near(int colour, Bitmap bitmap)
	{
		// A missing bitmap reads as colour 0. Alpha is ignored, and each channel must differ by
		// less than 8: for 0xff3366cc, red 0x33 (51) accepts 44 to 58.
		int c = bitmap == null ? 0 : centre(bitmap);
		return Math.abs(Color.red(c) - Color.red(colour)) < 8 && Math.abs(Color.green(c) - Color.green(colour)) < 8
				&& Math.abs(Color.blue(c) - Color.blue(colour)) < 8;
	}

	/** The account centre lists the goods; 升级会员 pays for the chosen one by MM billing, which answers unpaid. */
	@Test
	public void accountCentreListsGoodsAndUpgradeReachesBilling() throws Exception
	{
		AccountActivityNew account = openAccount(loggedIn());
		// The goods arrive after the page opens. Each label is the price, then the money string,
		// then the goods suffix.
		assertTrue(Host.waitFor(() -> text(account, R.id.pay_type1).equals("5.00" + str(R.string.money) + "/铃声包月")));
		assertEquals("12.00" + str(R.string.money) + "/铃声包季", text(account, R.id.pay_type2));
		click(account, R.id.vipBtn);
		// The billing answer is seen only in the PayCNMMManager log, as a line starting with the
		// ORDER_FAIL code.
		assertTrue(Host.waitFor(() -> ShadowLog.getLogsForTag("PayCNMMManager").stream()
				.anyMatch(log -> log.msg.startsWith("billing finished: " + PurchaseCode.ORDER_FAIL))));
		// The order reached the server for goods 1 with paytype 4. With no noticeOther after it,
		// the status still reads nonmember.
		assertEquals("1", server.last("order").get("goodsid"));
		assertEquals("4", server.last("order").get("paytype"));
		assertNull("MM billing answered unpaid", server.last("noticeOther"));
		assertEquals(str(R.string.nonmember), text(account, R.id.my_accountStatue));
	}

	/** A nickname typed in the account centre goes up by set_userinfo and is my name there and on my own page. */
	@Test
	public void nicknameTypedInAccountCentreShowsThereAndOnMyOwnPage() throws Exception
	{
		MainGroupActivity main = loggedIn();
		AccountActivityNew account = openAccount(main);
		assertEquals(str(R.string.no_nickname), text(account, R.id.my_nickname));
		// Clicking the nickname opens an edit dialog, and dialog_right confirms the typed text.
		click(account, R.id.my_nickname);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("小铃");
		dialog.findViewById(R.id.dialog_right).performClick();
		assertTrue(Host.waitFor(() -> str(R.string.nickNameShow, "小铃").equals(text(account, R.id.my_nickname))));
		assertEquals("小铃", server.user(Host.USERCODE).nickname);
		assertEquals("22", server.last("set_userinfo").get("headtype"));

		// The friends tab's activity is found in the group's LocalActivityManager under its class
		// name.
		main.findViewById(R.id.main_tab_friend_manage).performClick();
		GridView grid = main.getLocalActivityManager().getActivity(FriendsRingSetActivity.class.getName())
				.findViewById(R.id.friendsRingSet_GridView);
		assertTrue(Host.waitFor(() -> grid.getCount() > 0));
		// Entries with _id 0 are taken as the user's own. Every match is clicked, not just the
		// first, and a null view is passed to performItemClick.
		for (int i = 0; i < grid.getCount(); i++)
		{
			if (((ContactInfo) grid.getAdapter().getItem(i)).get_id() == 0)
			{
				grid.performItemClick(null, i, i);
			}
		}
		// next builds the Friends_RingtoneActivity the click started, and the name shown there
		// must be the new nickname.
		assertEquals("小铃", text(next(Friends_RingtoneActivity.class), R.id.friend_name));
	}

	/** The monthly page pays by a third party: MM billing answers unpaid; Alipay opens its pay page. */
	@Test
	public void monthlyOrderPaysByMmUnpaidOrAlipayPage() throws Exception
	{
		loggedIn();
		// Action 3 opens the order group on its monthly page.
		OrderGroupActivity group = order(3);
		Activity page = group.getCurrentActivity();
		RadioButton month = (RadioButton) page.findViewById(R.id.pay_type1);
		assertTrue(Host.waitFor(() -> month.getText().toString().endsWith("铃声包月")));
		month.performClick();
		click(group, R.id.open);
		assertTrue(Host.waitFor(() -> server.last("order") != null));
		// settle leaves time for a noticeOther to arrive if one were sent.
		settle();
		assertEquals("1", server.last("order").get("goodsid"));
		assertEquals("4", server.last("order").get("paytype"));
		assertNull("MM billing answered unpaid", server.last("noticeOther"));
		assertFalse(group.isFinishing());

		// a server whose first pay branch is Alipay
		JSONObject catalog = new JSONObject(new String(Files.readAllBytes(RingApiServer.CATALOG.toPath()), "UTF-8"));
		JSONArray branches = catalog.getJSONArray("paybranches");
		catalog.put("paybranches", new JSONArray().put(branches.get(1)).put(branches.get(0)));
		File copy = File.createTempFile("catalog", ".json");
		Files.write(copy.toPath(), catalog.toString().getBytes("UTF-8"));
		server.stop();
		server = RingApiServer.start(copy);
		// The new server may listen on another port, so the app is pointed at it again.
		point(server.apiUrl());
		click(group, R.id.open);
		Intent pay = next(PliPayActivity.class).getIntent();
		// The Alipay route ends on PliPayActivity with a page under the new server's /web/pay, and
		// the order is sent with paytype 5.
		assertTrue(pay.getStringExtra("PAGE_URL").startsWith(server.baseUrl() + "/web/pay"));
		assertEquals("5", server.last("order").get("paytype"));
	}

	/** Cancel, and open CRBT / DIY (behind the monthly page, which an unpaid user can't pass). */
	@Test
	public void servicePagesRunAgainstServer() throws Exception
	{
		loggedIn();
		RingApiServer.User user = server.user(Host.USERCODE);
		OrderGroupActivity cancel = order(4);
		Activity page = cancel.getCurrentActivity();
		WebView deal = (WebView) page.findViewById(R.id.web);
		// Robolectric loads no page, so progress 100 is reported to the chrome client by hand, as
		// a finished page would report it.
		shadowOf(deal).getWebChromeClient().onProgressChanged(deal, 100);
		click(cancel, R.id.open);
		assertTrue(Host.waitFor(() -> server.last("unsubscribe_ringset_order") != null));
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast("您尚未订购包月业务。")));
		// The cancel group is finished before the next order group is built.
		cancel.finish();

		OrderGroupActivity open = order(7);
		// With the user's orderstate unchanged, title_right refuses. After orderstate becomes 2,
		// the same click moves on to the open_crbt title.
		click(open, R.id.title_right);
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(str(R.string.str_open_month_notsucc))));
		user.orderstate = 2;
		click(open, R.id.title_right);
		assertTrue(Host.waitFor(() -> str(R.string.str_open_crbt).equals(text(open, R.id.title_text_one))));
		// open_crbt type 1 gets a failure toast. Once iscrbt is 1, the next open moves to the DIY
		// title, whose open sends type 2.
		click(open, R.id.open);
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast("业务开通失败：运营商暂未受理您的开通申请。")));
		assertEquals("1", server.last("open_crbt").get("type"));
		user.iscrbt = 1;
		click(open, R.id.open);
		assertTrue(Host.waitFor(() -> str(R.string.str_open_diycrbt).equals(text(open, R.id.title_text_one))));
		click(open, R.id.open);
		assertTrue(Host.waitFor(() -> "2".equals(server.last("open_crbt").get("type"))));
		assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("业务开通失败")));
		// A failed open leaves the group running.
		assertFalse(open.isFinishing());
	}

	/** Paid on the monthly page, with CRBT and DIY already open, the open pages are left out and the order ends. */
	@Test
	public void orderEndsAfterPayWhenServicesAreOpen() throws Exception
	{
		loggedIn();
		RingApiServer.User user = server.user(Host.USERCODE);
		OrderGroupActivity open = order(7);
		assertEquals(str(R.string.upgrade_vip), text(open, R.id.title_text_one));
		// All three flags are set before the click. After payment the group finishes at once, and
		// its title stays upgrade_vip.
		user.orderstate = 2;
		user.iscrbt = 1;
		user.isdiy = 1;
		click(open, R.id.title_right);
		assertTrue(Host.waitFor(() -> open.isFinishing()));
		assertEquals(str(R.string.upgrade_vip), text(open, R.id.title_text_one));
	}

	/** check_in offers no update by default; an offered one downloads and goes to the installer. */
	@Test
	public void updateCheckDownloadsAndInstalls() throws Exception
	{
		// a SIM of another carrier: the app asks its own server (CMCC SIMs ask the MM upgrade SDK)
		ShadowSim.imsi = "460011234567890";
		MainGroupActivity main = loggedIn();
		assertTrue(Host.waitFor(() -> server.last("check_in") != null));
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Either no dialog at all, or one without the uploadApk text, counts as no update offered.
		assertTrue(dialog == null || find(dialog.getWindow().getDecorView(), str(R.string.uploadApk)) == null);

		// From here on, the server's check_in offers the update at this URL.
		server.updateaddress = server.baseUrl() + "/media/update.apk";
		click(more(main), R.id.more_check_update);
		// Two check_in requests show the click made a new check. Comparing against the earlier
		// dialog tells the update dialog apart from it.
		assertTrue(Host.waitFor(() -> server.received("check_in").size() == 2 && ShadowDialog.getLatestDialog() != dialog));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.startuploadApk));
		// Robolectric only records the startService call, so the service is built and started here
		// with the recorded intent.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(server.updateaddress, service.getStringExtra(UpdateApkService.UPDATEURL));
		Robolectric.buildService(UpdateApkService.class, service).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// The array lets the lambda keep the intent it pulled. Each poll consumes one started
		// activity, so other activities are skipped until a VIEW intent comes.
		assertTrue(Host.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(install[0].getAction())));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The install intent's data is a file path, and a non-empty file shows the download wrote
		// to it.
		File apk = new File(install[0].getData().getPath());
		assertTrue(apk.length() > 0);
	}

	// ---- helpers ----

	private void point(String apiUrl)
	{
		// API_URL is a static field. The manager is fetched again with true after it changes, so
		// later requests use the new URL.
		UiCommon.API_URL = apiUrl;
		RingApiManager.getInstance(app, true);
	}

	/** An address on this machine where nothing answers. */
	private static String deadUrl() throws Exception
	{
		int port;
		// Port 0 lets the system pick a free port. The socket closes when the try block ends, so
		// nothing listens there afterwards.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		// Built like a real API address, with API_PATH and a trailing ?, so requests fail only
		// when connecting.
		return "http://127.0.0.1:" + port + RingApiServer.API_PATH + "?";
	}

	/** Lets the app run on for a moment, for what must not happen. */
	private static void settle()
	{
		// One second of wall time. The condition only turns true once that second has passed.
		long end = System.currentTimeMillis() + 1000;
		Host.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Starts the app and waits for the login and the number found by IMSI. */
	private MainGroupActivity loggedIn()
	{
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// Three conditions: a user exists, its istruemobile flag was set by the IMSI lookup, and
		// the crbt state has loaded.
		assertTrue(Host.waitFor(() -> {
			User user = UserManager.getUser(null);
			return user != null && user.getIstruemobile() && UserManager.getCrbtState(null) != null;
		}));
		return main;
	}

	private static MoreActivity more(MainGroupActivity main)
	{
		// The More tab is a child of the main group, stored under its class name.
		return (MoreActivity) main.getLocalActivityManager().getActivity(MoreActivity.class.getName());
	}

	private AccountActivityNew openAccount(MainGroupActivity main)
	{
		click(more(main), R.id.more_account);
		// next waits for the started AccountActivityNew and builds it from that intent.
		return next(AccountActivityNew.class);
	}

	/** The order pages as OrderManager.startOrder opens them for an action. */
	private OrderGroupActivity order(int action)
	{
		Intent intent = new Intent(app, OrderGroupActivity.class).putExtra("type", action);
		OrderGroupActivity group = Robolectric.buildActivity(OrderGroupActivity.class, intent).setup().get();
		// The condition is already true, so the call only gives work queued during setup its turn.
		Host.waitFor(() -> true);
		return group;
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String str(int id, Object... args)
	{
		return app.getString(id, args);
	}

	/** Clicks the view as the user does: on the view that listens, the view itself or a child. */
	private static void click(Activity activity, int id)
	{
		// Searched from the decor view, so the id may sit in the title bar as well as the content.
		View v = activity.getWindow().getDecorView().findViewById(id);
		assertNotNull("view " + id, v);
		listener(v).performClick();
		// Lets whatever the click queued run before the caller checks its result.
		Host.waitFor(() -> true);
	}

	private static View listener(View v)
	{
		// A view with a listener, or a leaf, is returned as is. Otherwise the search goes depth
		// first to the first child subtree that yields a listening view; if there is none, the
		// group itself is returned.
		if (v.hasOnClickListeners() || !(v instanceof ViewGroup))
		{
			return v;
		}
		ViewGroup group = (ViewGroup) v;
		for (int i = 0; i < group.getChildCount(); i++)
		{
			View child = listener(group.getChildAt(i));
			if (child.hasOnClickListeners())
			{
				return child;
			}
		}
		return v;
	}

	/** Clicks the text as the user does: on the view that listens for it, the text's own or a parent. */
	private static void tap(View root, String text)
	{
		View v = find(root, text);
		assertNotNull(text, v);
		// Requires some ancestor to listen. If none does, the walk runs past the root and the cast
		// or call fails.
		while (!v.hasOnClickListeners())
		{
			v = (View) v.getParent();
		}
		v.performClick();
		Host.waitFor(() -> true);
	}

	/** The view whose text is the given text, or null. */
	private static View find(View view, String text)
	{
		// Only an exact match of the whole text counts. The search is depth first, so the first
		// match in child order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
		{
			return view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View found = find(group.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Builds the next activity of this type the app started, as Android would. */
	private <T extends Activity> T next(Class<T> type)
	{
		// Each poll drains started intents until one names this class. Intents for other classes
		// are dropped and are gone for later calls.
		Intent[] found = new Intent[1];
		assertTrue("started: " + type.getName(), Host.waitFor(() -> {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null)
			{
				if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()))
				{
					found[0] = intent;
					return true;
				}
			}
			return false;
		}));
		// Built with the app's own intent, so its extras reach the activity as they would on a
		// device.
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}
}

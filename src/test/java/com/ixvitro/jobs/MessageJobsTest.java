/*
 * Tests the message centre, the feedback screen and the recommend action, each against a
 * RingApiServer that setUp starts and tearDown stops. Unread counts and stored messages are read
 * from the process-wide RSMessageManager.INSTANCE under APPID, and the app's requests are checked
 * through the server's recorded calls. Screens the app launches are taken from the application's
 * started-activity queue by next and built by hand. drawer builds a fresh main screen and returns
 * the MoreActivity it hosts, whose entries start the screens under test. Test names sort as
 * centre, feedback, recommend, which the method order relies on.
 */
package com.ixvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.FeedBackActvity;
import com.ixvitro.activity.InitActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.MessageActivity;
import com.ixvitro.activity.MoreActivity;
import com.ixvitro.host.Host;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.listview.MessageListView;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.torvira.api.bean.MessageInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RingApiServer;

/**
 * Message centre, feedback, recommend the app. The message centre is one per process
 * and keeps what it fetched, so its test runs first (name order) to see the first fetch.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessageJobsTest
{
	/**
	 * The app id under which RSMessageManager keeps its counts and lists.
	 */
	private static final String APPID = UiCommon.UniqAppid;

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
	public void centreFetchesAfterLoginCountsListsReadsAndDeletesMessages() throws Exception
	{
		// A later open: the launcher starts the message centre and goes to the main screen.
		Application app = RuntimeEnvironment.getApplication();
		// Committed synchronously so InitActivity reads the value when it is created.
		app.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putLong("first_open", 1).commit();
		Robolectric.buildActivity(InitActivity.class).setup();
		Intent[] start = new Intent[1];
		// The app may start other activities first; next skips them, and the array lets the lambda
		// keep the match.
		assertTrue(Host.waitFor(() -> (start[0] = next(MainGroupActivity.class)) != null));
		ActivityController<MainGroupActivity> controller = Robolectric.buildActivity(MainGroupActivity.class, start[0]).setup();
		MainGroupActivity main = controller.get();
		// The fetch after login yields three unread messages.
		assertTrue(Host.waitFor(() -> RSMessageManager.INSTANCE.getNoneReadedMsgNum(APPID) == 3));
		// Index 0 is the earliest recorded get_message request.
		assertEquals("0", server.received("get_message").get(0).get("datetime"));
		// At least one ACTION_MESSAGE_CENTER broadcast must have been sent by then.
		assertTrue(broadcasts(RSMessageManager.ACTION_MESSAGE_CENTER) > 0);

		// The unread count on the main screen when it shows again, and in the drawer when it opens.
		controller.pause().resume();
		TextView badge = main.findViewById(R.id.msg_count_text);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		// tap sends a DOWN and UP pair at (5, 5) to the setting button to open the drawer.
		tap(main.findViewById(R.id.mian_setting));
		Host.waitFor(() -> true);
		// The drawer is the MoreActivity hosted in the main screen's local activity manager.
		MoreActivity more = (MoreActivity) main.getLocalActivityManager().getActivity(MoreActivity.class.getName());
		assertEquals("3", ((TextView) more.findViewById(R.id.more_msg_count)).getText().toString());

		// Taken before opening, so the later wait can show that opening the centre triggers a new
		// fetch.
		int fetches = server.received("get_message").size();
		more.findViewById(R.id.more_msg).performClick();
		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, next(MessageActivity.class)).setup().get();
		MessageListView list = centre.findViewById(R.id.msglistview);
		// Titles are compared as the toString of the list, in the order the adapter holds them.
		assertTrue(Host.waitFor(() -> "[活动开始了, 新歌上架, 欢迎使用]".equals(titles(list))));
		// Opening the centre marks the loaded messages read, so the count drops from 3 to 0.
		assertEquals(0, RSMessageManager.INSTANCE.getNoneReadedMsgNum(APPID));
		assertTrue(Host.waitFor(() -> server.received("get_message").size() > fetches));

		// A message published while the centre is open arrives with the next poll; its broadcast reloads the list.
		publish(4, "周末特惠", 1766000000000L);
		// Advancing the main looper by 30 minutes runs the poll queued there, which fetches the
		// published message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertTrue(Host.waitFor(() -> "[周末特惠, 活动开始了, 新歌上架, 欢迎使用]".equals(titles(list))));
		// Only the newly fetched message counts as unread.
		assertEquals(1, RSMessageManager.INSTANCE.getNoneReadedMsgNum(APPID));

		// Long press deletes one after confirming; the menu deletes all.
		ListView inner = (ListView) list.getChildAt(0);
		// Position 1 is the second message, shifted past any header rows.
		int at = 1 + inner.getHeaderViewsCount();
		// the row of 活动开始了 shows the stand-in's date
		TextView date = inner.getChildAt(at - inner.getFirstVisiblePosition()).findViewById(R.id.msgTime);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1765950000000L), date.getText().toString());
		// The long-click listener is called directly with the row's current view.
		inner.getOnItemLongClickListener().onItemLongClick(inner, inner.getChildAt(at - inner.getFirstVisiblePosition()), at, at);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("删除此消息"));
		// click finds the label and presses its nearest ancestor that has a click listener.
		click(confirm, "确定");
		// The deleted message leaves both the list and the manager's store, which then holds
		// three.
		assertEquals("[周末特惠, 新歌上架, 欢迎使用]", titles(list));
		assertEquals(3, RSMessageManager.INSTANCE.getCurrAllmsg(APPID).getMessageList().size());
		// Menu item 2 clears both the list and the store.
		shadowOf(centre).clickMenuItem(2);
		assertEquals("[]", titles(list));
		assertEquals(0, RSMessageManager.INSTANCE.getCurrAllmsg(APPID).getMessageList().size());
	}

	@Test
	public void feedbackSendsTheTypedTextAndRefusesAnEmptyOne()
	{
		// drawer opens a fresh main screen; the feedback entry starts its activity through the
		// application queue.
		drawer().findViewById(R.id.more_feedback).performClick();
		FeedBackActvity feedback = Robolectric.buildActivity(FeedBackActvity.class, next(FeedBackActvity.class)).setup().get();
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title_text_one)).getText().toString());
		assertEquals("返回", ((TextView) feedback.findViewById(R.id.title_left)).getText().toString());
		EditText text = feedback.findViewById(R.id.feedback_edit);
		// Text made only of spaces counts as empty.
		text.setText("  ");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		text.setText("希望多上一些新歌");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// The screen finishes only after the server accepts the feedback, so it is polled.
		assertTrue(Host.waitFor(() -> feedback.isFinishing()));
		assertEquals(1, server.received("feedback").size());
		assertEquals("希望多上一些新歌", server.last("feedback").get("content"));
		// Besides the text, the request carries version "1.0".
		assertEquals("1.0", server.last("feedback").get("ver"));
		assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendSendsTheAppTextThroughWeChatAndReportsTheSpread()
	{
		// The sent-request list may already hold entries from earlier tests, so only its growth by
		// one is checked.
		int sent = WXAPIFactory.getSentReqs().size();
		drawer().findViewById(R.id.more_recommend_friend).performClick();
		List<BaseReq> reqs = WXAPIFactory.getSentReqs();
		assertEquals(sent + 1, reqs.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) reqs.get(reqs.size() - 1);
		assertEquals(0, req.scene);
		String text = ((WXTextObject) req.message.mediaObject).text;
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weixin_message_content, UiCommon.APP_URL), text);
		assertTrue(text.endsWith(UiCommon.APP_URL));
		// The spread report names the channel in its "phone" field.
		assertEquals("微信", server.last("set_user_spread").get("phone"));
	}

	private MoreActivity drawer()
	{
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// Waits until the app has sent get_information.
		assertTrue(Host.waitFor(() -> server.last("get_information") != null));
		Host.waitFor(() -> true);
		return (MoreActivity) main.getLocalActivityManager().getActivity(MoreActivity.class.getName());
	}

	/** The operator publishes a message: the stand-in's catalogue gains one (the push side is the host's part). */
	@SuppressWarnings("unchecked")
	private void publish(long id, String title, long time) throws Exception
	{
		// The server keeps its catalogue in a private map field, reached by reflection; the new
		// entry is appended to its "messages" list.
		Field catalog = RingApiServer.class.getDeclaredField("catalog");
		catalog.setAccessible(true);
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("objid", id);
		message.put("title", title);
		message.put("content", title);
		message.put("type", 1L);
		message.put("address", "");
		message.put("time", time);
		((List<Object>) ((Map<String, Object>) catalog.get(server)).get("messages")).add(message);
	}

	private static String titles(MessageListView list)
	{
		List<String> titles = new ArrayList<>();
		if (list.getAdapterList() != null)
		{
			for (Object o : list.getAdapterList())
			{
				titles.add(((MessageInfo) o).getTitle());
			}
		}
		// An absent adapter list gives "[]", the same as an empty one.
		return titles.toString();
	}

	private static int broadcasts(String action)
	{
		int n = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			// Counts each broadcast the application has sent with the action.
			n += action.equals(intent.getAction()) ? 1 : 0;
		}
		return n;
	}

	private static void tap(View view)
	{
		// Both events use the current uptime as down time; the UP comes 50 ms later at the same
		// point (5, 5).
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<>();
		for (TextView t : views(view, TextView.class, new ArrayList<>()))
		{
			// Texts are trimmed, so a padded label still matches.
			texts.add(t.getText().toString().trim());
		}
		return texts;
	}

	private static void click(Dialog dialog, String text)
	{
		for (TextView t : views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>()))
		{
			if (text.contentEquals(t.getText()))
			{
				View v = t;
				// The label itself may have no listener, so the walk climbs to the nearest
				// ancestor that has one.
				while (!v.hasOnClickListeners())
				{
					v = (View) v.getParent();
				}
				v.performClick();
				Host.waitFor(() -> true);
				return;
			}
		}
		// No label with the text fails the test.
		throw new AssertionError("no " + text);
	}

	private static <T extends View> List<T> views(View view, Class<T> type, List<T> into)
	{
		// A matching view is collected without searching inside it.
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
		return into;
	}

	/** The next started activity of the class, skipping others the app started meanwhile. */
	private static Intent next(Class<?> type)
	{
		Intent intent;
		// Draining the queue consumes the skipped intents; null means no activity of the class was
		// started.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			if (type.getName().equals(intent.getComponent().getClassName()))
			{
				return intent;
			}
		}
		return null;
	}
}

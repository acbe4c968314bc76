/*
 * Drives the real launcher activity under Robolectric against the server Host starts, pumping the
 * main looper through Host.waitFor between steps because loading is asynchronous. Activity starts
 * are only recorded, so the test builds MainGroupActivity itself from the captured intent. The
 * helpers walk the view tree depth-first, so each returns the first match in child order.
 */
package com.ixvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.activity.InitActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.host.Host;
import com.ixvitro.view.HelpImgView;
import com.ixvitro.view.RecommendView;
import com.ixvitro.view.RingItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.RingApiServer;

/**
 * The start: boots the app from its launcher with the host's part done, follows it through the
 * splash and the first-open help pager to the main screen, prints the texts on screen and writes
 * target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp
{
	/**
	 * Started before and stopped after each test, so every run gets its own server.
	 */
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
	public void startsThroughHelpToMainScreenWithRingList() throws Exception
	{
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		HelpImgView[] help = new HelpImgView[1];
		// The one-element array lets the lambda hand out the view it found.
		assertTrue("help pager after the splash", Host.waitFor(() -> (help[0] = find(init, HelpImgView.class)) != null));
		// Clicks every page but the last, idling the looper once after each; the last page's
		// button then leaves the pager.
		for (int i = 0; i < help[0].getChildCount() - 1; i++)
		{
			help[0].getChildAt(i).performClick();
			Host.waitFor(() -> true);
		}
		find(help[0], Button.class).performClick();
		// Robolectric records the started activity instead of launching it.
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(MainGroupActivity.class.getName(), next.getComponent().getClassName());

		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, next).setup().get();
		View root = main.getWindow().getDecorView();
		RecommendView banner = find(main, RecommendView.class);
		// The banner counts as loaded only when its first image no longer shares the default_rcmd
		// placeholder's drawable state.
		assertTrue("ring rows and the banner's picture from the server", Host.waitFor(() -> ringRows(root)
				&& banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null
				&& ((ImageView) banner.getChildAt(0)).getDrawable().getConstantState()
						!= main.getDrawable(R.drawable.default_rcmd).getConstantState()));
		// A login request reached the server during start-up.
		assertNotNull(server.last("login"));

		List<String> texts = new ArrayList<String>();
		collectTexts(main.getWindow().getDecorView(), texts);
		System.out.println("On screen: " + texts);
		// Native graphics mode makes draw render real pixels at the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png")))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static <T extends View> T find(Activity activity, Class<T> type)
	{
		return find(activity.getWindow().getDecorView(), type);
	}

	private static <T extends View> T find(View view, Class<T> type)
	{
		// The view itself is checked before its children; null means no match anywhere below.
		if (type.isInstance(view))
		{
			return type.cast(view);
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				T found = find(group.getChildAt(i), type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** A ring row is laid out on screen, below the list's search header. */
	private static boolean ringRows(View view)
	{
		// A height above zero and isShown require a laid-out, visible row, not one merely
		// inflated.
		if (view instanceof RingItemView && view.isShown() && view.getHeight() > 0)
		{
			return true;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				if (ringRows(group.getChildAt(i)))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static void collectTexts(View view, List<String> texts)
	{
		// A hidden view's whole subtree is skipped, so only visible texts are printed.
		if (!view.isShown())
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}

/*
 * Runs a LoadingDialog task whose background work returns null. The progress dialog must show at
 * once, and doStuffWithResult must still receive null. Afterwards the dialog must be gone and the
 * second resource string shown as a toast.
 */
package com.torvira.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingDialogTest
{
	@Test
	public void failedWorkHandsNullToResultAfterDialog() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> results = new ArrayList<String>();
		new LoadingDialog<String, String>(activity, android.R.string.search_go, android.R.string.httpErrorBadUrl)
		{
			@Override
			public String doInBackground(String... params)
			{
				return null;
			}

			@Override
			public void doStuffWithResult(String result)
			{
				results.add(String.valueOf(result));
			}
		}.execute("x");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Idling the main looper lets anything posted to it run. The loop repeats every 10 ms
		// until a result is recorded or 5 s pass.
		long end = System.currentTimeMillis() + 5000;
		while (results.isEmpty() && System.currentTimeMillis() < end)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// String.valueOf(null) gives "null", so "[null]" means the callback ran exactly once, with
		// a null result.
		assertEquals("[null]", results.toString());
		assertFalse(dialog.isShowing());
		assertEquals(activity.getString(android.R.string.httpErrorBadUrl), ShadowToast.getTextOfLatestToast());
	}
}

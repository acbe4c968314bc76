// Stand-in for the China Mobile MM upgrade SDK (app-store upgrade service): every query answers
// that no upgrade is there, on the main thread.
package com.aspire.appautoupgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aspire.appautoupgrade.params.UpgradeParamSDK;

public class UpgradeSDK
{
	/** Result code of a query that found no upgrade; "0" would mean one was found. */
	public static final String RESULT_NO_UPGRADE = "1";

	public interface UpgradeEvent
	{
		void downloadProgressNotify(int downloadedBytes, int totalBytes);

		void queryCompleted();

		void upgradeCompleted();
	}

	private final UpgradeEvent mEvent;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UpgradeSDK(UpgradeEvent event, Context context)
	{
		mEvent = event;
	}

	public void appUpgradeQuery(final UpgradeParamSDK param)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				param.QResultSDK.resultcode = RESULT_NO_UPGRADE;
				param.QResultSDK.versionname = param.version;
				mEvent.queryCompleted();
			}
		});
	}

	public void appUpgradeStart(UpgradeParamSDK param)
	{
		appUpgradeQuery(param);
	}

	/** With no upgrade there is nothing to download: it completes at once. */
	public void appUpgradeInteractive()
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mEvent.upgradeCompleted();
			}
		});
	}
}

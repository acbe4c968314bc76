/*
 * Wraps an app-upgrade SDK in static state. The first newInstance call stores the context and
 * creates the SDK with the current version and app id; later calls reuse that state. query asks
 * the SDK for an update only when the SIM check passes. The SDK calls back into UpgradeEventClass,
 * which shows download progress in a notification, compares versions when the query finishes and
 * offers a dialog that starts the interactive upgrade. It removes the notification when the
 * upgrade completes.
 */
package com.ixvitro.PayCNMM;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.aspire.appautoupgrade.UpgradeSDK;
import com.aspire.appautoupgrade.params.UpgradeParamSDK;
import com.torvira.comm.BaseCommon;
import com.ixvitro.R;
import com.ixvitro.service.UpdateApkService;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.Util;

public class UpdateMMManager
{
	Handler handler;
	public static final boolean UpgradSDK = true;
	static Context mContext = null;
	static UpgradeSDK upSDK = null;
	static UpgradeParamSDK upgradeParam = null;
	static String appid = "YOUR_MM_APP_ID";
	static private String clientVersion;

	public static UpdateMMManager newInstance(Context context)
	{
		// Only the context from the first call is kept; contexts passed in later calls are
		// ignored.
		if (upSDK == null)
		{
			mContext = context;
			upSDK = new UpgradeSDK(new UpgradeEventClass(), mContext);
			upgradeParam = new UpgradeParamSDK();
			upgradeParam.version = clientVersion = BaseCommon.INSTANCE.getVersion(context);
			upgradeParam.appid = appid;
		}
		return new UpdateMMManager();
	}

	public static void upgrade()
	{
		if (upSDK != null)
			upSDK.appUpgradeStart(upgradeParam);
	}

	public void query(Context mContext)
	{
		if (!Util.isCNM_SIM_CARD(mContext))// 移动卡才走MM更新插件 ,其他卡都走自己的更新
			return;
		if (upSDK != null)
			upSDK.appUpgradeQuery(upgradeParam);
	}

	static class UpgradeEventClass implements UpgradeSDK.UpgradeEvent
	{
		int lastPercent;

		@Override
		public void downloadProgressNotify(int downloadedBytes, int totalBytes)
		{
			// The long cast keeps downloadedBytes*100 from overflowing an int for files over about
			// 21 MB. For example, 512 of 2048 bytes gives 25. The notification is refreshed only
			// when the whole percent changes.
			int percent = (int) (((long) downloadedBytes * 100) / totalBytes);
			if (percent != lastPercent)
			{
				lastPercent = percent;
				UpdateApkService.NotifDownMMBar(mContext, lastPercent);
			}
		}

		@Override
		public void queryCompleted()
		{
			// A result code of "0" is the only case that goes on to the version comparison against
			// the name the query returned.
			if (upgradeParam.QResultSDK.resultcode.equals("0"))
			{
				boolean isNewer = Util.UpdateVersonName(clientVersion, upgradeParam.QResultSDK.versionname);
				if (isNewer)
				{
					// The dialog is shown only while the stored context is non-null and its
					// activity is not finishing.
					if (mContext != null
							&& ((Activity) mContext).isFinishing() == false)
					{
						AlertDialogUtil.affirmDialog(mContext, null,
								mContext.getString(R.string.uploadApk) + "(MM)", R.string.startuploadApk,
								new AlertDialogUtil.Option()
								{

									@Override
									public void affirm(Object object)
									{
										upSDK.appUpgradeInteractive();
									}

									@Override
									public void cancel(Object object)
									{

									};
								});
					}

				}
			}

		}

		@Override
		public void upgradeCompleted()
		{
			Log.e("upgradeCompleted", "upgradeCompleted");
			UpdateApkService.RemoveNotifMMBar();
		}

	}
}

package com.ixvitro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvitro.activity.MainGroupActivity;
import com.wqmobile.sdk.WQAdMode;
import com.wqmobile.sdk.WQInterstitialAdView;

/**
 * Registered by MainGroupActivity in the trial build only: each time the screen comes back on
 * while the main screen is alive, the interstitial ad is loaded again, as at the start.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			MainGroupActivity activity = MainGroupActivity.INSTANCE;
			if (activity != null && !activity.isFinishing()) {
				WQInterstitialAdView interView = new WQInterstitialAdView(activity, WQAdMode.POPUP);
				interView.init(MainGroupActivity.ADSLOT_INTERS_FULL, MainGroupActivity.ACCOUNT_KEY);
				interView.loadInterstitialAd();
			}
		}
	}
}

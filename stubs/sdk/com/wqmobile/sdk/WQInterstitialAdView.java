// Stand-in for the WQ ad SDK's interstitial ad: loads and shows nothing.
package com.wqmobile.sdk;

import android.app.Activity;

public class WQInterstitialAdView
{
	public WQInterstitialAdView(Activity activity, WQAdMode mode)
	{
	}

	public void init(String adSlotId, String accountKey)
	{
	}

	public void loadInterstitialAd()
	{
	}
}

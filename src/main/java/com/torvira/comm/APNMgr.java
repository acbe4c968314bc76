/*
 * Answers two connectivity questions from the system ConnectivityManager, looked up from the given
 * context on each call: whether Wi-Fi is connected, and whether the active network is mobile data.
 */
package com.torvira.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
@SuppressWarnings("deprecation")
public enum APNMgr {
	INSTANCE;

	public boolean isWifiAvailable(Context context) {
		// Asks for the Wi-Fi network directly, so it can report true even while another network is
		// the active one.
		NetworkInfo info = getManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 是否连接了移动数据网络(2G/3G/4G)
	 */
	public boolean is3GNetwork(Context context) {
		NetworkInfo info = getManager(context).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private ConnectivityManager getManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}

/*
 * Reads the saved access token from private preferences and wraps it in a new WeiboUserInfo on
 * each call.
 */
package com.torvira.comm.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博登录信息，保存在SharedPreferences "weibo"中
 */
public class WeiboManager implements WeiboInterface {
	private static final String PREFS = "weibo";
	private static final String KEY_TOKEN = "access_token";
	private SharedPreferences mPrefs;

	@Override
	public void WeiboInitialization(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public WeiboUserInfo getLastLoginUserInfo() {
		// Returns null before WeiboInitialization has run, or when no token key is stored.
		if (mPrefs == null || !mPrefs.contains(KEY_TOKEN)) {
			return null;
		}
		WeiboUserInfo info = new WeiboUserInfo();
		info.setToken(mPrefs.getString(KEY_TOKEN, null));
		return info;
	}
}

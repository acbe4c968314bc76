/*
 * Initialize with a Context, then query the last stored login.
 */
package com.torvira.comm.weibo;

import android.content.Context;

/**
 * 微博登录信息
 */
public interface WeiboInterface
{
	void WeiboInitialization(Context context);

	/** 没有登录过时返回null */
	WeiboUserInfo getLastLoginUserInfo();
}

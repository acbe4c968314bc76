// Stand-in for the UMS analytics agent: records nothing and sends nothing.
package com.wbtech.ums;

import android.content.Context;

public class UmsAgent
{
	public static void postClientData(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}

	public static void onResume(Context context)
	{
	}
}

/*
 * Helpers for message list rows and for formatting size strings as megabytes with one truncated
 * decimal digit.
 */
package com.obritor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.torvira.api.bean.MessageInfo;
import com.ixvitro.view.MessageItemView;

public class ObjetClass
{
	public static String COLOR_ONE = "#f0f1f1";

	public static String COLOR_TWO = "#ffffff";
	public static void build(MessageInfo message, Context context, int position, MessageItemView view)
	{
		// Even positions get COLOR_ONE and odd positions get COLOR_TWO, so rows alternate in
		// color.
		if (position % 2 == 0)
			view.setBackgroundDrawable(new ColorDrawable(Color.parseColor(COLOR_ONE)));
		else
			view.setBackgroundDrawable(new ColorDrawable(Color.parseColor(COLOR_TWO)));

		view.build(message, context);
	}

	public static String changeBToM(String SsourceSize)
	{
		// An empty or null input is treated as zero bytes, giving "0.0M".
		if (TextUtils.isEmpty(SsourceSize))
		{
			SsourceSize = "0";
		}
		int ResultSize = (int) (Long.valueOf(SsourceSize).longValue() / 1024 / 1024);
		// The remainder is scaled to tenths and truncated, so the value in the charAt(0) call
		// below is a single digit. Example: "1572864" gives 1 whole MB and a remainder of 524288,
		// so 524288*10/1048576 = 5 and the result is "1.5M".
		int fraction = (int) (Long.valueOf(SsourceSize).longValue() % (1024 * 1024) * 10 / (1024 * 1024));
		StringBuffer SB = new StringBuffer().append(ResultSize).append(".").append(String.valueOf(fraction).charAt(0))
				.append("M");
		return SB.toString();
	}

	public static String changeKbToM(String SsourceSize)
	{

		if (TextUtils.isEmpty(SsourceSize))
			SsourceSize = "0";
		// Same scheme as changeBToM, but the input is in kilobytes and parsed as an int. For
		// example, "1536" gives 1 and 512*10/1024 = 5, so the result is "1.5M".
		int ResultSize = Integer.valueOf(SsourceSize) / 1024;
		int fraction = Integer.valueOf(SsourceSize) % 1024 * 10 / 1024;
		StringBuffer SB = new StringBuffer().append(ResultSize).append(".").append(String.valueOf(fraction).charAt(0))
				.append("M");
		return SB.toString();
	}
}

package com.ixvitro.utils;

import android.text.format.DateFormat;

public class DateUtil {

	/**
	 * Only minutes and seconds are shown, so 75000 gives "01:15" and an hour or more wraps around.
	 */
	public static String formatMinute(long timeInMil) {
		String format = (String) DateFormat.format("mm:ss",
				timeInMil);
		return format;
	}

	public static String formatSecond(long timeInMil) {
		String format = (String) DateFormat.format("ss",
				timeInMil);
		return format;
	}

}

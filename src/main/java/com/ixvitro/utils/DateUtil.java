/*
 * Formats millisecond durations as two-digit minute and second text.
 */
package com.ixvitro.utils;

import android.text.format.DateFormat;

public class DateUtil {

	/**
	 * Hours drop out: 3725000 ms gives "02:05".
	 */
	public static String formatMinute(long timeInMil) {
		String format = String.format("%02d:%02d",
				(timeInMil / 60000) % 60, (timeInMil / 1000) % 60);
		return format;
	}

	public static String formatSecond(long timeInMil) {
		String format = (String) DateFormat.format("ss",
				timeInMil);
		return format;
	}

}

/*
 * Maps the fifth character of the SIM string from RingManager to an operator constant.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvitro.manager.RingManager;

public class SimUtil {

	public static final int UNKNOWN = 0;
	public static final int MOBILE = 1;
	public static final int TELECOM = 2;
	public static final int UNICOM = 3;

	public static int getOperator(Context context) {
		int oper=UNKNOWN;
		String sub = RingManager.getSim(context);
		if (!TextUtils.isEmpty(sub)) {
			// Digits 0, 2 and 7 give MOBILE, 1 UNICOM, 3 TELECOM, others UNKNOWN; a string under
			// five characters or a non-digit there throws.
			int operator = Integer.valueOf(sub.substring(4, 5));
			switch (operator) {
			case 0:
				oper=MOBILE;
				break;
			case 1:
				oper=UNICOM;
				break;
			case 2:
				oper=MOBILE;
				break;
			case 3:
				oper=TELECOM;
				break;
			case 7:
				oper=MOBILE;
				break;
			}
		}
		
		return oper;
	}

}

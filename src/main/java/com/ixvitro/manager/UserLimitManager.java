/*
 * Tracks usage counts and decides whether a configured usage limit blocks a call, ring-back-tone
 * or message action. addCountToLimit counts each use under its own type key and under the shared
 * Type.SET total, stored as "firstUseMillis,count" strings in the "config" preferences. limit()
 * checks the user's pay status, tests the configured items for the requested type and then for the
 * total, and records the matching item in mUserLimitMap and the prompt in mLimitText. Callers read
 * the outcome through isLimit and the one-shot getLimitText.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.UserLimitConfigItem;
import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserLimitManager {
	public static final String CONFIG = "config";
	public static final String JSON = "json";
	private static final String S = "s";
	private static final String S_CALL = "s_call";
	private static final String S_CRBT = "s_crbt";

	private static String mLimitText;
	
	
	/**
	 * Maps a type to the item that blocked it in the last limit() call. limit() first resets the
	 * requested type and SET to null, so a non-null entry means that check hit.
	 */
	private static HashMap<Integer, UserLimitConfigItem> mUserLimitMap = new HashMap<Integer, UserLimitConfigItem>();

	/**
	 * The context must be an Activity because of the cast. The stored timestamp is kept and only
	 * the count grows, so "T,4" becomes "T,5". A missing or empty value starts at the current time
	 * with count 1.
	 */
	public static void addCountToLimit(Context context, int type) {
		SharedPreferences preferences = ((Activity) context)
				.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String key = getKey(type);
		String value = preferences.getString(key, null);
		if (!TextUtils.isEmpty(value)) {
			String[] vs = value.split(",");
			long time = Long.valueOf(vs[0]);
			int count = Integer.valueOf(vs[1]);
			preferences.edit().putString(key, time + "," + (count + 1)).commit();
		} else {
			preferences.edit().putString(key, new Date().getTime() + "," + 1).commit();
		}
		String keyS = getKey(Type.SET);
		String valueS = preferences.getString(keyS, null);
		if (!TextUtils.isEmpty(valueS)) {
			String[] vs = valueS.split(",");
			long time = Long.valueOf(vs[0]);
			int count = Integer.valueOf(vs[1]);
			preferences.edit().putString(keyS, time + "," + (count + 1)).commit();
		} else {
			preferences.edit().putString(keyS, new Date().getTime() + "," + 1).commit();
		}
	}

	/**
	 * The key is the type prefix plus the user's istruemobile flag as text, so S_CALL for a
	 * true-mobile user gives "s_calltrue". UserManager must already hold a user; getUser(null)
	 * never opens the login prompt.
	 */
	private static String getKey(int type) {
		String key = "";
		switch (type) {
		case Type.SET:
			key = S;
			break;
		case Type.SET_CALL:
			key = S_CALL;
			break;
		case Type.SET_CRBT:
			key = S_CRBT;
			break;

		default:
			break;
		}
		return key + UserManager.getUser(null).getIstruemobile();
	}

	/**
	 * 获取对应类型和会员等级所配置的限制次数
	 */
	public static int getLimitNum(Context context, int type, int vipNum) {
		// The first item in list order with a matching type and an operating value of vipNum or
		// vipNum - 1 wins, so vipNum 3 also accepts an item set for 2. With no config or no match
		// the result is 0.
		UserLimitConfig config = UiCommon.INSTANCE.getUserLimitConfig(context);
		if (config != null && config.getLimitItems() != null) {
			for (UserLimitConfigItem item : config.getLimitItems()) {
				if (item.getUlc_type() == type
						&& (item.getUlcoperating() == vipNum || item
								.getUlcoperating() == vipNum - 1)) {
					return item.getUlc_num();
				}
			}
		}
		return 0;
	}

	public static String getLimitText() {
		String text = mLimitText;
		// Reading clears the text, so a second read returns an empty string until limit() runs
		// again.
		mLimitText = "";
		return text;
	}

	public static HashMap<Integer, UserLimitConfigItem> getUserLimitMap() {
		return mUserLimitMap;
	}

	public static boolean isLimit(Context context, int type) {
		return mUserLimitMap.get(type) != null
				|| mUserLimitMap.get(Type.SET) != null;
	}

	/**
	 * Returns false only for pay-interim users and for non-paying users whose limits are not
	 * reached. Every other path counts as limited and logs two analytics page views, including no
	 * user, missing config and past-due users.
	 */
	public static boolean limit(Context context, int type) {
		User user = UserManager.getUser(context);
		String text = "";
		mUserLimitMap.put(type, null);
		mUserLimitMap.put(Type.SET, null);
		if (user != null) {
			if (OrderManager.isPayInterim(user)) {
				return false;
			} else if (OrderManager.isNoPay(user)) {
				UserLimitConfig config = UiCommon.INSTANCE
						.getUserLimitConfig(context);
				if (config != null && config.getLimitItems() != null) {
					text = limitResult(context, user, config, type);
					if (TextUtils.isEmpty(text)) {
						return false;
					}
				}
			} else if (OrderManager.isPastDue(user)) {
				text = context.getString(R.string.past_due_prompt);
				// Past-due users get empty placeholder items, so isLimit reports both the type and
				// the total as blocked.
				mUserLimitMap.put(type, new UserLimitConfigItem());
				mUserLimitMap.put(Type.SET, new UserLimitConfigItem());
			}
		}
		GoogleAnalyticsManager.dispatchWebPage(context.getResources()
				.getString(R.string.user_limit));
		GoogleAnalyticsManager.dispatchWebPage(context.getResources()
				.getString(R.string.user_limit_upgrade_vip));
		mLimitText = text;
		return true;
	}

	private static final String limitResult(Context context, User user,
			UserLimitConfig config, int type) {
		ArrayList<UserLimitConfigItem> items = config.getLimitItems();
		// The total is checked only when the specific type gives no prompt.
		String text = limitResultFor(context, user, items, type);
		if (TextUtils.isEmpty(text)) {
			return limitResultFor(context, user, items, Type.SET);
		} else {
			return text;
		}
	}

	private static final String limitResultFor(Context context, User user,
			List<UserLimitConfigItem> items, int type) {
		String text = null;
		SharedPreferences preferences = ((Activity) context)
				.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		for (UserLimitConfigItem item : items) {
			// For true-mobile users, items with an operating value of 1 or 2 are skipped.
			if (item.getUlc_type() == type
					&& (!user.getIstruemobile() || (item.getUlcoperating() != 1 && item
							.getUlcoperating() != 2))) {
				UserLimitConfigItem item2 = mUserLimitMap.get(type);
				String _text = limitRsultSwitch(context, type, item,
						preferences);
				// item2 is read again on each pass, so the hit with the largest ulc_num wins. Hits
				// with 3 and then 5 keep 5.
				if (!TextUtils.isEmpty(_text)
						&& (item2 == null || item2.getUlc_num() < item
								.getUlc_num())) {
					text = _text;
					mUserLimitMap.put(type, item);
				}
			}
		}
		return text;
	}

	private static String limitRsultSwitch(Context context, int type,
			UserLimitConfigItem item, SharedPreferences preferences) {
		String text = "";
		long updateTime = 0;
		int count = 0;
		// An ulc_num of -1 never limits. It returns an empty string instead of null, and callers
		// treat both as no hit.
		if (item == null || item.getUlc_num() == -1) {
			return text;
		}
		String key = getKey(type);
		String value = preferences.getString(key, null);
		if (!TextUtils.isEmpty(value)) {
			String[] vs = value.split(",");
			updateTime = Long.valueOf(vs[0]);
			count = Integer.valueOf(vs[1]);
		}
		switch (item.getUlc_stype()) {
		case SType.COUNT:
			if (count >= item.getUlc_num()) {
				text = String.valueOf(item.getUlc_num());
			}
			break;
		case SType.DAY:
			if (updateTime != 0) {
				int day = Integer.valueOf(DateFormat.format("dd",
						(new Date().getTime() - updateTime)).toString());
				// count takes the configured number here, so the placeholder below shows the limit
				// and not the stored count.
				if (day > (count = item.getUlc_num())) {
					text = count + context.getString(R.string.day);
				}
			}
			break;

		case SType.DAY_COUNT:
			// A matching month and day, or no record yet, means the current window. Otherwise the
			// record resets to the current time with count 0.
			if ((new Date().getMonth() == new Date(updateTime).getMonth() && new Date()
					.getDate() == new Date(updateTime).getDate())
					|| (updateTime == 0)) {
				if (count >= item.getUlc_num()) {
					text = String.valueOf(count);
				}
			} else {
				preferences.edit()
						.putString(key, new Date().getTime() + "," + 0)
						.commit();
			}
			break;

		case SType.MONTH_COUNT:
			// Only the month is compared. A different month resets the record as in the daily
			// case.
			if ((new Date().getMonth() == new Date(updateTime).getMonth())
					|| (updateTime == 0)) {
				if (count >= item.getUlc_num()) {
					text = String.valueOf(count);
				}
			} else {
				preferences.edit()
						.putString(key, new Date().getTime() + "," + 0)
						.commit();
			}
			break;
		}
		if (!TextUtils.isEmpty(text)) {
			String vtypeS = "";
			if (type == Type.SET_CALL) {
				vtypeS = "00210";
			} else if (type == Type.SET_MSG) {
				vtypeS = "00230";
			} else if (type == Type.SET_CRBT) {
				vtypeS = "00220";
			}
			// Each specific type maps to a fixed information code, and SET passes an empty code.
			// Both placeholders are filled with count, and an empty lookup gives no prompt.
			text = OrderManager.getInformation(context, vtypeS);
			if (!TextUtils.isEmpty(text)) {
				text = text.replace("%@$limitnum2%@$", String.valueOf(count))
						.replace("%@$limitnum6%@$", String.valueOf(count));
			}
		} else {
			text = null;
		}
		return text;
	}

	/**
	 * Values are compared with getUlc_type. SET is the combined counter for all actions.
	 */
	public static class Type {
		public static final int SET_CALL = 8;
		public static final int SET_CRBT = 9;
		public static final int SET_MSG = 10;
		public static final int SET = 7;
	}

	/**
	 * Values are compared with getUlc_stype and choose the counting window. Any other value never
	 * limits.
	 */
	private static class SType {
		public static final int DAY = 1;
		public static final int COUNT = 2;
		public static final int DAY_COUNT = 3;
		public static final int MONTH_COUNT = 4;
	}
}

/*
 * Holds the process-wide session state in static fields: the current user, ring-back-tone info and
 * state, goods, order branch, pay type and nickname. It also saves a local true-mobile flag and
 * number in the "LocIsTrueMobile" preferences. Getters for missing session data can ask the user
 * to log in again, unless an auto-login is in progress. Auto-login runs through AsyncTaskManager
 * and then runs follow-up steps. Profile updates run on background threads that get their
 * arguments from staged static fields and report back through a Handler.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.User;
import com.ixvitro.R;
import com.ixvitro.activity.FriendsRingSetActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AsyncTaskManager.AsyncTaskListener;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.UiCommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserManager {
	/**
	 * Used both as the preferences file name and as the int key inside it.
	 */
	private static String LocIsTrueMobile = "LocIsTrueMobile";
	private static String LocMobileNumber = "LocMobileNumber";
	private static User mUser;

	private static CrbtSpinfo mSpinfo;
	private static CrbtState mCrbtState;
	/**
	 * True while the ActivityListener form of auto-login is running. During that time
	 * retryLoginDialog shows nothing.
	 */
	public static boolean isLogin = false;
	private static int mPayType;
	private static OrderBranche mOrderBranche;
	// 套餐数据
	private static GoodsInfo mGoodsInfo;
	private static String nickName;
	/**
	 * Stays -1 until UpdateUserInfo sets it.
	 */
	private static int mUpdateType = -1;
	private static Handler mHandler;
	public final static int UPDATE_SUCC = 7;
	public final static int UPDATE_FAIL = 8;
	public final static int UPDATE_ICON = 1;
	public final static int UPDATE_NICKNANE = 2;
	public static boolean isFromBinding = false;
	public static final int UPDATE = 78;

	// 判断运营商是否支持
	public static boolean mOperatorsIsSup = false;

	// 绑定是否成功
	public static boolean bingIsSucc = false;
	/**
	 * Staging fields for the worker threads. They are written under the class lock and copied by
	 * each thread's field initializers.
	 */
	static String mNikeName;
	static String mEmail;
	static String mMobile;
	static int mIstruemobile;
	static int mHeadType;
	static String mHeadpic;

	/* 判断输入是否完全匹配给定的正则表达式 */
	public static boolean startCheck(String regex, String destStr) {

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(destStr);
		// matches() needs the whole string to fit the pattern, not just a part. The pattern is
		// compiled on every call.
		return m.matches();
	}

	public static CrbtSpinfo getCrbtSpinfo(Context context) {
		if (mSpinfo == null) {
			// A login prompt appears only when there is no user or the user is a true-mobile user.
			// Others get null with no prompt.
			if (mUser == null || mUser.getIstruemobile()) {

				retryLoginDialog(context);
			}
		}
		return mSpinfo;
	}

	public static CrbtState getCrbtState(Context context) {
		if (mCrbtState == null) {
			if(mUser==null||mUser.getIstruemobile()){
				retryLoginDialog(context);
				
			}
		}
		return mCrbtState;
	}

	public static void getDialog(Context context) {
		AlertDialogUtil
				.promptDialog(context, context
						.getString(R.string.prompt), context
						.getString(R.string.str_tmoble_notsupport), R.string.affirm);
	}

	public static GoodsInfo getGoodsInfo() {
		return mGoodsInfo;
	}

	public static String getLocMobileNunber(Context context) {
		if (isLocIstruemobile(context)) {
			SharedPreferences spf = context.getSharedPreferences(
					LocIsTrueMobile, Context.MODE_PRIVATE);
			// Returns "" when the flag is set but no number was saved, and null when the flag is
			// not 1.
			return spf.getString(LocMobileNumber, "");
		} else {
			return null;
		}
	}

	public static String getNickName() {
		return nickName;
	}

	public static OrderBranche getOrderBranche() {
		return mOrderBranche;
	}

	public static int getPayType() {
		return mPayType;
	}

	public static User getUser(Context context) {
		// Passing a null context never prompts, which lets non-UI code read the user.
		if (mUser == null && context != null) {
			retryLoginDialog(context);
		}
		return mUser;
	}

	public static String getUserId() {
		String userId = "";
		if (mUser != null) {
			userId = mUser.getUid();
			if (userId == null) {
				userId = "";
			}
		}
		return userId;
	}

	public static String getUserMobile(Context context) {
		String mobileNumber = "";
		// Order of sources: the server mobile for a true-mobile user, then the locally saved
		// number, then "".
		if (mUser != null && mUser.getIstruemobile()) {
			mobileNumber = mUser.getMobile();
		} else if (isLocIstruemobile(context)) {
			mobileNumber = getLocMobileNunber(context);
		}
		return mobileNumber;
	}

	private static boolean isLocIstruemobile(Context context) {
		SharedPreferences spf = context.getSharedPreferences(LocIsTrueMobile,
				Context.MODE_PRIVATE);
		int value = spf.getInt(LocIsTrueMobile, 0);
		// Only a stored 1 counts. The default 0 applies when nothing was saved.
		return value == 1 ? true : false;
	}

	public static boolean isTrueMobile() {
		return mUser != null && mUser.getIstruemobile();
	}

	/**
	 * 每次点击需要登录的时候询问是否需要重新登录
	 */
	private static void retryLoginDialog(Context context) {
		// Non-Activity contexts get no dialog. The dialog is posted to the UI thread and skipped
		// while a centered dialog is showing. The Runnable itself is passed to the retry listener.
		if (context instanceof Activity) {
			if (!isLogin) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!AlertDialogUtil.centerIsShowing()) {
							AlertDialogUtil
									.affirmDialog(
											context,
											context
													.getString(R.string.Loginfrist),
											null,
											R.string.retry,
											new AlertDialogUtil.RetryLoginListener(
													this, context));
						}
					}
				});
			}

		}
	}

	public static void saveIstruemobileLoc(Context context,
			int isTrueMobile, String mobileNumber) {

		SharedPreferences sp = context.getSharedPreferences(LocIsTrueMobile,
				Context.MODE_PRIVATE);
		// The flag and the number are written in two separate commits.
		sp.edit().putInt(LocIsTrueMobile, isTrueMobile).commit();
		sp.edit().putString(LocMobileNumber, mobileNumber).commit();

	}

	public static void setCrbtSpinfo(CrbtSpinfo spinfo) {
		UserManager.mSpinfo = spinfo;
		// For order type 3 with a non-paying user, the continuous-order type, URL and value
		// replace the monthly fields. mUser is read at call time, so setting the user later does
		// not repeat the copy.
		if (mSpinfo != null && mSpinfo.getOrderType() == 3) {
			if (OrderManager.isNoPay(mUser)) {
				mSpinfo.setMonthType(mSpinfo.getConorderType());
				mSpinfo.setMonthUrl(mSpinfo.getConorderUrl());
				mSpinfo.setMonthValue(mSpinfo.getConorderValue());
			}
		}
	}

	public static void setCrbtState(CrbtState state) {
		UserManager.mCrbtState = state;
	}

	public static void setGoodsInfo(GoodsInfo goodsInfo) {
		mGoodsInfo = goodsInfo;
	}

	public static void setNickName(String nickName) {
		UserManager.nickName = nickName;
	}

	public static void setOrderBranche(OrderBranche orderBranche) {
		mOrderBranche = orderBranche;
	}

	public static void setPayType(int payType) {
		UserManager.mPayType = payType;
	}

	public static void setUser(User user) {
		mUser = user;
	}

	public static void setUserInfo(Context context, String nikeName,
			String email, String mobile, int istruemobile, int headType,
			String headpic, Handler handler) {
		// The values are passed to the thread through statics and copied when it is built.
		// The handler receives UPDATE_SUCC or UPDATE_FAIL.
		SetUserInfoThread thread;
		// The lock keeps each thread's snapshot consistent with its own call. The thread's field
		// initializers run in the constructor inside the lock, so a concurrent call cannot mix in
		// its values before start.
		synchronized (UserManager.class) {
			mHandler = handler;
			mNikeName = nikeName;
			mEmail = email;
			mMobile = mobile;
			mIstruemobile = istruemobile;
			mHeadType = headType;
			mHeadpic = headpic;
			thread = new SetUserInfoThread(context);
		}
		thread.start();

	}

	public static void userAutoLogin(Context context, boolean isProgress) {
		// Uses a listener that does nothing, for callers that need no result.
		userAutoLogin(context, isProgress, new AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object result) {

			}

			@Override
			public void onFailListener(Object errorMsg) {

			}
		});
	}

	public static void userAutoLogin(Context context, boolean isProgress,
			AsyncTaskListener listener) {

		// The context is cast to an Activity. The caller's listener is wrapped so a null listener
		// is allowed.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.LOGIN,
				(Activity) context, isProgress);
		AsyncTaskManager.getInstance().setListener(AsyncTaskManager.Task.LOGIN,
				new AsyncTaskListener() {

					@Override
					public void onFailListener(Object errorMsg) {
						if (listener != null) {
							listener.onFailListener(errorMsg);
						}
					}

					@Override
					public void onSuccessListener(Object result) {
						if (listener != null) {
							listener.onSuccessListener(result);
						}
					}
				});
	}

	/**
	 * 自动登录用户
	 */
	public static void userAutoLogin(final Context context,
			final boolean isProgress, final ActivityListener listener) {
		// Set before the task starts so the getters do not show login prompts while it runs. Both
		// callbacks clear it.
		isLogin = true;
		userAutoLogin(context, isProgress, new AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object result) {
				isLogin = false;

				// 登录成功登录 checkin
				CheckinManager
						.chickin(UiCommon.INSTANCE.getCurrActivity());

				// The user is read with a null context so no prompt can appear. When the user is
				// not a true-mobile user, a phone lookup by IMSI is queued.
				if (!UserManager.getUser(null).getIstruemobile()) {
					AsyncTaskManager.getInstance().executeTask(
							AsyncTaskManager.Task.GET_PHONE_BY_IMSI, context, false);
				}

				// 计算用户的到期时间
				if (UiCommon.INSTANCE.getCurrActivity() != null) {
					AppManager.loadEndTimeToast(
							UiCommon.INSTANCE.getCurrActivity(),
							UserManager.getUser(context));
				}

				if (isProgress) {
					UiCommon.INSTANCE.showTip(context, R.string.LoginSucc);
				}
				// In experience mode the number is bound, except for true-mobile users with
				// pay-interim status.
				if (ExperienceManager.isExperience()) {
					if (UserManager.getUser(context).getIstruemobile()
							&& OrderManager.isPayInterim(UserManager
									.getUser(context))) {
						// 带有约定的的用户不进行体验
					} else {
						// 绑定手机号码
						ExperienceManager.bindNumber(context);
					}
				}
				if (listener != null) {
					listener.onFinish();

				}

			}

			@Override
			public void onFailListener(Object errorMsg) {
				isLogin = false;
				// Clearing the user makes the next getUser(context) call ask for login again.
				setUser(null);
				if (isProgress) {
					UiCommon.INSTANCE.showTip(context, R.string.LoginFail);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}
		});

	}

	/**
	 * The final fields copy the staged statics when the thread is constructed.
	 */
	static class SetUserInfoThread extends Thread {

		private Context mContext;
		private final Handler handler = mHandler;
		private final String nikeName = mNikeName;
		private final String email = mEmail;
		private final String mobile = mMobile;
		private final int istruemobile = mIstruemobile;
		private final int headType = mHeadType;
		private final String headpic = mHeadpic;

		public SetUserInfoThread(Context context) {
			this.mContext = context;
		}

		@Override
		public void run() {
			super.run();
			User user = RingApiManager
					.getInstance(mContext, true)
					.setUserInfo(nikeName, email, mobile, istruemobile,
							headType, headpic, "JPG");
			int what = UPDATE_FAIL;
			// Code 1 means success. The returned user then replaces mUser from this background
			// thread.
			if (user != null && user.getCode() == 1) {
				mUser = user;
				what = UPDATE_SUCC;
			}
			if (handler != null) {
				handler.obtainMessage(what).sendToTarget();
			}
		}

	}
	
	
	/**
	 * onFinish is called after both success and failure of auto-login. It does nothing by default.
	 */
	public static abstract class ActivityListener {
		public void onFinish() {
			
		}
	}
	
	
	/**
	 * Handles an icon change and a nickname change. Fields that are not changing are re-sent from
	 * the current mUser, so a user must be set.
	 */
	private static class UpdateUserIcon extends Thread {

		private Context mContext;
		private final Handler handler = mHandler;
		private final String headpic = mHeadpic;
		private final int updateType = mUpdateType;

		public UpdateUserIcon(Context context) {
			this.mContext = context;
		}

		@Override
		public void run() {
			super.run();
			User user = null;
			// Any other updateType leaves user null, and the result is UPDATE_FAIL.
			switch (updateType) {
			case UPDATE_ICON:
				user = RingApiManager
						.getInstance(mContext, true)
						.setUserInfo(
								mUser.getNickName(),
								mUser.getEmail(),
								mUser.getMobile(),
								mUser.getIstruemobile() ? 1 : 0,
								21,
								headpic,
								"JPG");
				break;
			case UPDATE_NICKNANE:
				user = RingApiManager
						.getInstance(mContext, true)
						.setUserInfo(
								headpic, // 修改昵称时 headpic 存放的是新昵称
								mUser.getEmail(),
								mUser.getMobile(),
								mUser.getIstruemobile() ? 1 : 0,
								22, "", "");
				break;
			}
			int what = UPDATE_FAIL;
			if (user != null && user.getCode() == 1) {
				FriendsRingSetActivity.ContactUpdateStyle = true;
				what = UPDATE_SUCC;
				mUser = user;
				if (updateType == UPDATE_ICON) {
					// The old cached avatar is deleted and downloaded again from the picture path
					// that the server returned.
					mContext.deleteFile(Constant.CACHE_MY_AVATAR);
					FileUtil.cacheServerFile(mContext, user.getPicpath(),
							Constant.CACHE_MY_AVATAR, handler);
				}

				if (updateType == UPDATE_NICKNANE) {
					// A nickname change also updates the cached nickName and writes the name into
					// the local contact with id 0 and kind 2.
					nickName = user.getNickName();
					ContactInfo mineContactInfo = new ContactInfo();
					mineContactInfo.set_id(0);
					mineContactInfo.setName(user.getNickName());
					mineContactInfo.setKind(2);
					ContactsManager.updateContactByLoc(mContext,
							mineContactInfo);
				}
			}
			if (handler != null) {
				// The message obj carries updateType, so the handler can tell an icon result from
				// a nickname result.
				handler.obtainMessage(what, updateType).sendToTarget();
			}
		}

	}

	public static void UpdateUserInfo(Context context, Handler handler,
			String headpic, int updateType) {
		UpdateUserIcon thread;
		// Staged under the class lock like setUserInfo, so the thread copies this call's handler,
		// value and type.
		synchronized (UserManager.class) {
			mHandler = handler;
			mHeadpic = headpic;
			mUpdateType = updateType;
			thread = new UpdateUserIcon(context);
		}
		thread.start();
	}

	
}

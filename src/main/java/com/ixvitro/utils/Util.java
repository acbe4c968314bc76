/*
 * Static helpers for app shutdown, dotted version comparison, a 30-step countdown, a daily limit
 * on verification code requests, activity results, contact mode switching and icon lookup. The
 * countdown keeps static state (timer, timeup, mHandler) that TimeUp, timerTask, setHandler and
 * getTimeNow all share. The daily limit keeps an end-of-day timestamp and a counter in two
 * preference files. canGetVcode checks them and resets both once the stored day has passed, while
 * callers add to the counter through setGetVcodeTime. exchangeMode checks whether the target
 * contact already has a mode before passing the work to updateMode.
 */
package com.ixvitro.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.MessageInfo;
import com.torvira.api.bean.OrderState;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.CrbtManager;
import com.ixvitro.manager.DiyManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.VpnManager;
import com.ixvitro.messagecenter.RSMessageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 工具类
 * 
 */
public class Util {

	/**
	 * 退出应用程序
	 * 
	 * @param context
	 *            上下文
	 */
	public static void FinishApp(final Context context) {
		// Shows a confirmation dialog; FinishAppNow runs only when the user confirms.
		AlertDialogUtil.affirmDialog(context, context
				.getString(R.string.whether_exit), null,
				new View.OnClickListener() {
					public void onClick(View v) {
						FinishAppNow(context);
					}
				});
	}

	/**
	 * 退出应用程序
	 */
	public static void FinishAppNow(final Context context) {
		// logout
		FileUtil.deleteFile(UiCommon.DEFAULT_DATA_MIXING_DECODE);
		// Deletes the mixing work folders (decode, record, wave) before the managers are shut
		// down.
		FileUtil.deleteFile(UiCommon.DEFAULT_DATA_MIXING_RECORD);
		FileUtil.deleteFile(UiCommon.DEFAULT_DATA_MIXING_WAVE);
		// Read up front, because it picks between the two shutdown paths below.
		int currentVersion = Build.VERSION.SDK_INT;
		// 取消激活
		RSMessageManager.INSTANCE.stopService(context, UiCommon.UniqAppid,
				true);

		ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Tears down config, then the player engine, then downloads, with the music folder passed
		// to the download teardown.
		ApplicationContext.getInstance().getConfigManager()
				.ConfigUnInitialization();
		ApplicationContext.getInstance().getPlayerEngineManager()
				.PlayerEngineUninit();
		ApplicationContext.getInstance().getDownloadManager()
				.downloadUninitialization(
						ApplicationContext.getInstance().getApplicationContext(),
						UiCommon.DEFAULT_DATA_MUSICPATH);
		/** 删除用于终止发送短信 */
		CrbtManager.setMsgIsSend(false);
		DiyManager.setMsgIsSend(false);
		VpnManager.setMsgIsSend(false);
		OpenTypeManager.mInfo = null;

		// SDK level 7 and lower restart the package. Newer levels go to the home screen, end the
		// analytics session and kill the own process.
		if (currentVersion <= 7) {
			activityMgr.restartPackage(context.getPackageName());
		} else {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(home);
			// 关闭session
			ApplicationContext.getInstance().getAnalyticsTracker().stopSession();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		((Activity) context).finish();
	}

	public static void MsgDoApp(Context context, MessageInfo info) {
		try {
			// Any failure, including a null address or no app that handles the URI, is caught and
			// ends in a "try again" toast.
			Uri uri = Uri.parse(info.getAddress().trim());
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			e.printStackTrace();
			UiCommon.INSTANCE.showTip(context, R.string.tryAgain);
		}
	}

	/**
	 * 倒计时消息
	 */
	public final static int TIME_UP = 3001;

	/**
	 * Countdown state shared by TimeUp, timerTask, setHandler and getTimeNow.
	 */
	private static Timer timer;
	private static int timeup = 0;
	private static Handler mHandler;
	public static void TimeUp(Handler handler) {
		// Restarting resets the count to 30 and cancels any running timer, so only one timer ever
		// ticks.
		timeup = 30;
		mHandler = handler;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick runs at once and then every 1000 ms. The count falls 30→29 on the first
		// tick, so messages carry 29, 28 … 0 (30 messages), and the tick that reaches -1 cancels
		// the timer.
		timer.scheduleAtFixedRate(new timerTask(), 0, 1000);
	}

	/**
	 * Returns true only when latest is newer. "1.2.3" vs "1.3.0" has equal lengths, the first
	 * parts match, then 2<3 gives true. "1.2" vs "1.2.0" is true on length alone, while "1.2.3" vs
	 * "2.0" is false because latest has fewer parts. A non-numeric part or a null throws, is
	 * caught, and gives false.
	 */
	public static boolean UpdateVersonName(String here, String latest) {
		String[] a_here;
		String[] a_latest;
		try {
			a_here = here.split("\\.");
			a_latest = latest.split("\\.");
			if (a_latest.length > a_here.length)
				return true;
			if (a_latest.length == a_here.length) {
				for (int i = 0; i < a_here.length; i++) {
					int first = Integer.parseInt(a_here[i]);
					int second = Integer.parseInt(a_latest[i]);

					if (first < second) {
						return true;
					} else if (first > second) {
						return false;
					}
				}
				return false;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 判断是否是中国移动的SIM卡
	 * @return true中国移动 false 非中国移动
	 */
	public static boolean isCNM_SIM_CARD(Context context) {
		TelephonyManager iPhoneManager = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
		// Null when no SIM is readable, which returns false.
		String IMSI = iPhoneManager.getSubscriberId();
		if (IMSI != null) {
			// IMSI前5位46000、46002或46007是中国移动的
			// 46001是中国联通的
			// 46003是中国电信的
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				return true;
			} else if (IMSI.startsWith("46001")) {

			} else if (IMSI.startsWith("46003")) {

			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Changes where ticks go without restarting the count; null silences messages while the timer
	 * keeps counting.
	 */
	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Runs on the Timer's background thread, and messages reach the UI through the Handler's
	 * looper.
	 */
	private static class timerTask extends TimerTask {

		public void run() {
			timeup--;
			if (timeup >= 0) {
				if (mHandler != null) {
					// The int count is boxed and sent as msg.obj under what TIME_UP.
					mHandler.obtainMessage(TIME_UP, timeup).sendToTarget();
				}
			} else {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
	}

	/**
	 * 根据图标在xml的位置设置图片
	 * 
	 * @param mode
	 * @param modeIcon
	 * @param context
	 */
	public static void setTemplateIcon(int mode, ImageView modeIcon,
			Context context) {
		// Mode 0 uses the icon cached by IconManager and falls back to icon_0. Modes 1–6 use fixed
		// drawables, and any other mode leaves the ImageView unchanged.
		switch (mode) {
		case 0:
			Bitmap bitmap = IconManager.getCacheIcon(context);
			if (bitmap != null) {
				modeIcon.setImageBitmap(bitmap);
			} else {
				setModeIcon(modeIcon, R.drawable.icon_0, context);
			}
			break;
		case 1:
			setModeIcon(modeIcon, R.drawable.icon_1, context);
			break;
		case 2:
			setModeIcon(modeIcon, R.drawable.icon_2, context);
			break;
		case 3:
			setModeIcon(modeIcon, R.drawable.icon_3, context);
			break;
		case 4:
			setModeIcon(modeIcon, R.drawable.icon_4, context);
			break;
		case 5:
			setModeIcon(modeIcon, R.drawable.icon_5, context);
			break;
		case 6:
			setModeIcon(modeIcon, R.drawable.icon_6, context);
			break;

		default:
			break;
		}

	}

	/**
	 * 设置来电或者收件箱模板图标
	 * 
	 * @param modeIcon
	 * @param Icon
	 * @param context
	 */
	public static void setModeIcon(ImageView modeIcon, int Icon, Context context) {
		// Decodes the drawable at full size, then shows the rounded-corner copy that IconManager
		// returns.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), Icon);
		modeIcon.setImageBitmap(IconManager.toRoundCorner(bmp, context));
	}

	/**
	 * 收件箱添加业务
	 * 
	 * @param c
	 * @param info
	 * @param context
	 * @param handler
	 * @return
	 */
	private static ContactInfo updateMode(ContactInfo c, ContactInfo info,
			Context context, Handler handler) {

		// Copies the id and kind from c, so the update writes to c's stored row with info's other
		// data.
		info.set_id(c.get_id());

		info.setKind(c.getKind());

		try {
			// On success it sets RESULT_OK on the calling Activity and posts an UpdateContact
			// message that carries info.
			if (ContactsManager.updateContactByLoc(context, info)) {
				((Activity) context).setResult(Activity.RESULT_OK);
				if (handler != null && info != null) {
					try {
						handler
						.obtainMessage(UiCommon.UpdateContact,
								info).sendToTarget();
					} catch (Exception e) {
						UiCommon.INSTANCE.showTip(context,
								R.string.thisContact_isExist);
					}
				}
			} else {
				// A null return tells the caller that the update failed.
				info = null;
			}

		} catch (Exception e) {
			info = null;
			UiCommon.INSTANCE.showTip(context, R.string.thisContact_isExist);
		}
		return info;

	}

	/**
	 * 判断当天是否获取超过3次
	 * @param context
	 * @return
	 */
	public static boolean canGetVcode(Context context) {
		// On the very first call the stored end time is 0, so it is not today. setEndDayTime then
		// stores tonight's end, resets the counter to 0 and returns true. This method never adds
		// to the counter itself.
		if (isIntToday(context)) {
			if (isOutThree(context)) {
				return false;
			}
		} else {
			setEndDayTime(context);
		}
		return true;
	}

	public static void closeInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard that belongs to the view's window; the flag 0 means no special hide
		// conditions.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
	}

	/**
	 * Cuts now to local midnight with a format/parse round trip, then adds one day and subtracts
	 * one second. A call at 15:20 gives 23:59:59 of the same day. Returns null if parsing fails.
	 */
	public static Date getEndOfDay() {
		Date now = new Date();

		Calendar ca = Calendar.getInstance();
		ca.setTime(now);

		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(now));
			ca.setTime(date); // dateStart 为 开始日期
			ca.add(Calendar.DATE, 1); // 增加一天
			ca.add(Calendar.SECOND, -1);// 减1秒

			Date dateEnd = ca.getTime(); // dateEnd 为 结束日期

			return dateEnd;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取倒计时剩余秒数
	 * @return
	 */
	public static int getTimeNow() {
		// Returns 0 before TimeUp is ever called, and -1 after a countdown ends until the next
		// TimeUp.
		return timeup;
	}

	/**
	 * Each string is used as both the preference file name and the key inside it.
	 */
	private static String END_DAY = "end_day";
	private static String getVcodeTimes = "getVcodeTime";

	/**
	 * 当前时间是否在今天之内
	 * @param context
	 * @return
	 */
	private static boolean isIntToday(Context context) {
		SharedPreferences sP = context.getSharedPreferences(END_DAY,
				Context.MODE_PRIVATE);
		long endTime = sP.getLong(END_DAY, 0);
		// Uses an inclusive comparison, so a check at exactly the stored end time still counts as
		// today.
		return System.currentTimeMillis() <= endTime;
	}

	/**
	 * 当前计数是否超过3
	 * @param context
	 * @return
	 */
	private static boolean isOutThree(Context context) {
		SharedPreferences sP = context.getSharedPreferences(getVcodeTimes,
				Context.MODE_PRIVATE);
		// A limit of 3 means counts 0, 1 and 2 allow a request, and a count of 3 blocks it.
		return sP.getInt(getVcodeTimes, 0) >= 3;
	}

	private static void setEndDayTime(Context context) {
		SharedPreferences sP = context.getSharedPreferences(END_DAY,
				Context.MODE_PRIVATE);
		// Stores tonight's end first and then resets the counter, starting a new daily window.
		sP.edit().putLong(END_DAY, getEndOfDay().getTime()).commit();
		setGetVcodeTime(context, true);
	}

	/**
	 * 按当前铃声类型返回设置成功的铃声编码
	 * @param context
	 * @param mRingCode
	 */
	public static void setForResult(Context context,String mRingCode) {
		// The context must be an Activity, and nothing is set once that Activity is finishing.
		if (context != null&&!((Activity)context).isFinishing()) {
			int type = RingManager.getRingType(context);
			Intent intent = new Intent();		
			// Type 2 maps to the ringtone key, 4 to color ring and 3 to message ring. Any other
			// type still sets RESULT_OK, but with no code extra.
			if (type ==2) {
				intent.putExtra(UiCommon.SETRINETONE_SUCC,mRingCode);
			}else if (type ==4) {
				intent.putExtra(UiCommon.SETCOLORING_SUCC,mRingCode);
			}else if (type ==3) {
				intent.putExtra(UiCommon.SETMSGRING_SUCC,mRingCode);
			}	
			((Activity)context).setResult(Activity.RESULT_OK, intent);
		}
	}

	/**
	 * 计数清零或自增一
	 * @param context
	 * @param isFrist true 清零 false 自增一
	 */
	public static void setGetVcodeTime(Context context, boolean isFrist) {
		SharedPreferences sP = context.getSharedPreferences(getVcodeTimes,
				Context.MODE_PRIVATE);
		if (isFrist) {
			// commit() writes synchronously, so a read right after this sees the new value.
			sP.edit().putInt(getVcodeTimes, 0).commit();
		} else {
			sP.edit().putInt(getVcodeTimes, sP.getInt(getVcodeTimes, 0) + 1).commit();
		}
	}

	/**
	 *  弹出等待对话框
	 */
	public static void showProgressDialog(Context context,String message, boolean cancelable)
	{
		// Shows an indeterminate spinner at once; dialogs need an Activity context to get a window
		// token.
		ProgressDialog dialog =   new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 *  提示信息 切换情景模式，是打开还是取消
	 */
	public static void exchangeMode(final ContactInfo c, final ContactInfo info,
			final Context context, final Handler handler) {
		// A null info does nothing, and so does a target with the same contact id as c.
		if (info != null) {
			// Looks up whether the target contact already has a stored mode.
			final ContactInfo serchInfo = ContactsManager.queryMode(context,
					info.getContactId());
			if (c.getContactId() != info.getContactId()) {
				// When an existing mode has kind 2, the user must confirm in a dialog before that
				// row is updated and then replaced.
				if (serchInfo != null && serchInfo.getContactId() != 0
						&& (serchInfo.getKind() == 2)) {
					OpenTypeManager.mCurrContactIsMode = true;
					AlertDialogUtil
					.affirmDialog(
							context,
							context.getString(
									R.string.ContactExistTip,
									"\"" + serchInfo.getName(context)
									+ "\""),
									new View.OnClickListener() {
										public void onClick(View v) {
											OpenTypeManager.mIsUpdate = true;
											OpenTypeManager.mInfo = null;
											// Holds only the existing row's id, kind and name for
											// the update call.
											ContactInfo mInfo = new ContactInfo();
											mInfo.set_id(serchInfo.get_id());
											mInfo.setKind(serchInfo.getKind());
											mInfo.setName(serchInfo.getName(context));
											if (ContactsManager.updateContactByLoc(
													context, mInfo)) {
												updateMode(c, info, context, handler);
											}
										};
									});
				} else if (serchInfo != null && serchInfo.getContactId() != 0
						&& (serchInfo.getKind() == 0)) {
					if (ContactsManager.deleteContactByLoc(context, serchInfo
							.get_id())) {
						OpenTypeManager.mCurrContactIsMode = false;
						OpenTypeManager.mIsUpdate = true;
						OpenTypeManager.mInfo = null;
						updateMode(c, info, context, handler);
					}
				} else {
					// With no existing mode, the flags are reset and the update goes ahead
					// directly.
					OpenTypeManager.mCurrContactIsMode = false;
					OpenTypeManager.mIsUpdate = true;
					OpenTypeManager.mInfo = null;
					updateMode(c, info, context, handler);
				}

			}
		}
	}



	/**
	 * Ids 0–6 map to mode icons and 7 to the add placeholder; any other id leaves picId unchanged.
	 */
	public static void getBitMapById(ContactInfo data){
		switch (data.get_id()) {
		case 0:
			data.setPicId(R.drawable.icon_0);
			break;
		case 1:
			data.setPicId(R.drawable.icon_1);
			break;
		case 2:
			data.setPicId(R.drawable.icon_2);
			break;
		case 3:
			data.setPicId(R.drawable.icon_3);
			break;
		case 4:
			data.setPicId(R.drawable.icon_4);
			break;
		case 5:
			data.setPicId(R.drawable.icon_5);
			break;
		case 6:
			data.setPicId(R.drawable.icon_6);
			break;
		case 7:
			data.setPicId(R.drawable.default_pic_add);
			break;
		default:
			break;
		}
	}

	public static String errorPrompt(BaseModel model)
	{
		// Starts from the server message; a fallback is looked up only when it is null or empty.
		String errorPrompt = model.getMsg();
		int errorCode = model.getCode();
		//获取错误信息
		if (TextUtils.isEmpty(model.getMsg())) {		
			if (model instanceof OrderState) {
				// For an OrderState, getRes overrides the generic code as the error code.
				errorCode = ((OrderState)model).getRes();
			} 
			
			// Only code 2007 gets a fixed Chinese message; every other code returns the original
			// empty or null message.
			switch (errorCode) {
			case 2007:
				errorPrompt = "号码归属与运营商版本不符";
				break;
			}	
		}
		return errorPrompt;
	}
}

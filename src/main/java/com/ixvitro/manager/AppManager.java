/*
 * Static helpers for app start-up and promotion: per-day counters kept in preferences, a
 * first-open flag, a home-screen shortcut broadcast, launching another app, and caching serialized
 * ad items as Base64 strings. ObtainCodeInToday and StartUpInToday read and write the same
 * checkNum_ and StartCheckTime_ keys in the calling activity's own preferences, so both count
 * against one daily tally. saveAdObject and getAdObject pair up through the ad_object preferences
 * file, keyed by index. Several methods cast the Context to Activity and throw ClassCastException
 * for any other kind of context.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.MarketItemInfo;
import com.torvira.api.bean.User;
import com.ixvitro.R;
import com.ixvitro.activity.InitActivity;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.PreferenceUtil;
import com.ixvitro.utils.UiCommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class AppManager {

	/**
	 * @param context
	 * @return true 可以获取今天的彩铃 false 不可以获取今天彩铃
	 */
	public static boolean ObtainCodeInToday(Context context,
			CrbtSpinfo spInfo) {

		// The limit applies only when UiCommon.isAllNationwide() holds and spInfo is null or has
		// spcode 1; any other case returns true without touching the counter.
		if (UiCommon.isAllNationwide() && (spInfo == null ||spInfo.getSpcode() == 1)) {
			SharedPreferences sharedPreferences = ((Activity) context)
					.getPreferences(Activity.MODE_PRIVATE);
			// 此次开始检测时间
			long StartCheckTime = sharedPreferences.getLong(
					"StartCheckTime_", 0);
			int checkNum = sharedPreferences.getInt("checkNum_", 0);

			Date date = new Date(StartCheckTime);
			// getDay() is the day of the week, so the count resets when the weekday of the stored
			// start time differs from today's; with no stored time, the start is epoch 0.
			if (date.getDay() != new Date().getDay())
				checkNum = 0;

			checkNum = checkNum + 1;

			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putInt("checkNum_", checkNum);
			// The start time is stamped only on the first check of a new count, so later checks
			// keep the original day.
			if (checkNum == 1) {
				edit.putLong("StartCheckTime_", new Date().getTime());
			}
			edit.commit();
			// Checks 1 to 3 return true; the fourth and later return false until the count resets.
			if (checkNum < 4) {
				return true;
			} else
				return false;

		} else {
			return true;
		}

	}


	 /**
     * @param context
     * @return true while checkNum <= OPEN, false else
     */
    public static boolean StartUpInToday(Context context, int OPEN, boolean isSave) {
        SharedPreferences sharedPreferences = ((Activity) context)
                .getPreferences(Activity.MODE_PRIVATE);
        // 此次开始检测时间
        long StartCheckTime = sharedPreferences.getLong("StartCheckTime_", 0);
        int checkNum = sharedPreferences.getInt("checkNum_", 0);

        // Counts the day the same way as ObtainCodeInToday on the same keys, but saves only when
        // isSave is true, so a false call just previews the next count.
        Date date = new Date(StartCheckTime);
        if (date.getDay() != new Date().getDay())
            checkNum = 0;

        checkNum = checkNum + 1;

        if (isSave) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("checkNum_", checkNum);
            if (checkNum == 1) {
                edit.putLong("StartCheckTime_", new Date().getTime());
            }
            edit.commit();
        }
        // Example: with OPEN 2, the first two counts of the day return true and the third returns
        // false.
        if (checkNum >= OPEN + 1) {
            return false;
        } else {
            return true;
        }
    }


	/**
	 * 添加快捷键
	 */
	public static void addShortcut(Context context) {
		Intent shortcut = new Intent();
		shortcut.setComponent(new ComponentName(context, InitActivity.class));
		shortcut.setAction("android.intent.action.MAIN");
		shortcut.addCategory("android.intent.category.LAUNCHER");
		shortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 需要时重置已有的Task
		shortcut.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The launcher broadcast carries the MAIN/LAUNCHER intent for InitActivity; duplicate set
		// to false asks the launcher not to add a second copy.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// 快捷方式是否允许重复创建
		intent.putExtra("duplicate", false);
		// 快捷方式的启动Intent
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
		// 快捷方式的资源ID
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context,
						R.drawable.ico_120x120));
		context.sendBroadcast(intent);
	}

	/**
	 * 缓存个性背景状态
	 *
	 * @param cxt
	 * @param state
	 */
	public static void cacheDiyBgState(Context cxt, boolean state) {
		SharedPreferences settings = ((Activity) cxt)
				.getPreferences(Activity.MODE_PRIVATE);
		settings.edit().putBoolean("cache_diy_bg", state).commit();
	}

	/**
	 * 判断首次打开信息
	 *
	 * @param cxt
	 * @return
	 */
	public static boolean fristOpen(Context cxt) {
		boolean firstOpen = false;
		SharedPreferences shared = ((Activity) cxt).getSharedPreferences(
				"first", Context.MODE_PRIVATE);
		long firsttime = shared.getLong("first_open", 0);
		// A stored time of 0 means no earlier open was recorded; the current time is then stored,
		// so later calls return false.
		if (firsttime == 0) {
			firstOpen = true;
		}
		if (firstOpen)
			shared.edit()
					.putLong("first_open", System.currentTimeMillis())
					.commit();
		return firstOpen;
	}

	/**
	 * 获取序列化对象<MarketItemInfo>
	 *
	 * @param cxt
	 * @return
	 */
	public static MarketItemInfo getAdObject(Context cxt, int index) {
		MarketItemInfo adInfo = null;
		try {
			SharedPreferences sharedPreferences = cxt.getSharedPreferences("ad_object",
					Context.MODE_PRIVATE);
			// A missing or unreadable entry throws inside the try; every caught exception leaves
			// adInfo null.
			String trimstr = sharedPreferences.getString(String.valueOf(index), "");
			byte[] base64Bytes = Base64.decodeBase64(trimstr.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			adInfo = (MarketItemInfo) ois.readObject();
			// 获取内容后判断是否存在
			if (!MarketManager.timeIsValid(adInfo)) {
				adInfo = null;
			}
			bais.close();
			ois.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return adInfo;
	}

	/**
	 * 获取个性背景状态
	 *
	 * @param cxt
	 * @return
	 */
	public static boolean getCacheDiyBgState(Context cxt) {
		SharedPreferences settings = ((Activity) cxt)
				.getPreferences(Activity.MODE_PRIVATE);
		// Defaults to true when cacheDiyBgState has stored nothing.
		return settings.getBoolean("cache_diy_bg", true);
	}

	/**
	 * 返回判断一天领取一次广告页赠送铃声或彩铃
	 *
	 * @param cxt
	 * @return
	 */
	public static boolean getNumberADay(Context cxt) {
		boolean firstget = false;
		SharedPreferences shared = ((Activity) cxt).getSharedPreferences(
				"first", Context.MODE_PRIVATE);
		long firsttime = shared.getLong("get_number", 0);
		Date today = new Date();
		Date getdate = new Date(firsttime);
		// Compares the day of the month; when it differs, the current time is stored, so only the
		// first call on a new date returns true.
		if (today.getDate() != getdate.getDate()) {
			firstget = true;
			shared.edit()
					.putLong("get_number", System.currentTimeMillis())
					.commit();
		}
		return firstget;
	}

	/**
	 * Get currently running second task package name.
	 *
	 * @param context
	 * @return second task package name.
	 */
	public static String getSecondTaskPackageName(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the two most recent tasks; index 1 is the one behind the foreground task, and
		// null is returned when fewer than two come back.
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager
				.getRunningTasks(2);
		if (tasks == null || tasks.size() < 2)
			return null;
		ActivityManager.RunningTaskInfo task = tasks.get(1);
		String secondTaskPkg = task.baseActivity.getPackageName();

		return secondTaskPkg;
	}

	public static long getSetting_adenddate(Context cxt) {
		return PreferenceUtil.getSettingLong(cxt, "adenddate", 0);
	}

	/**
	 * @param cxt
	 * @return 获取赠送铃音每天最多赠送次数
	 */
	public static int getSetting_edayMax(Context cxt) {
		return PreferenceUtil.getSettingInt(cxt, "eday_max", 0);
	}

	public static void loadEndTimeToast(final Context cxt, User user) {

		if (user != null) {
			// The dialog shows only when the order state has isorderwarn set to 1; the supplied
			// click listener opens the account screen through InterfaceStatueManager, with the
			// user fetched again from UserManager.
			if (user.getOrderState().getIsorderwarn() == 1) {
				AlertDialogUtil.affirmDialog(cxt, user.getOrderState()
								.getOrderwarnmsg(), null, R.string.cancel, R.string.affirm,
						null, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								InterfaceStatueManager.showAccountNew(cxt, UserManager.getUser(cxt));
							}
						}, true);
			}

		}

	}

	/**
	 * 记录上传
	 *
	 * @param cxt
	 */
	public static void recordPointUpload(Context cxt, int type) {
		// Queued through AsyncTaskManager with the current OpenTypeManager state and the given
		// type; the upload itself runs in that task.
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.RECORD_POINT_UPLOAD, cxt, OpenTypeManager.getState(cxt), type);
	}

	/**
	 * 返回程序，web跳转
	 *
	 * @param cxt
	 * @param webAppPNane
	 */
	public static void returnWebApp(Context cxt, String webAppPNane) {

		// Resolves the package's launcher activity and starts it; a null package, no match, or a
		// null first entry returns without doing anything.
		if (webAppPNane == null)
			return;
		Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
		localIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		localIntent.setPackage(webAppPNane);

		List<ResolveInfo> localList = cxt.getPackageManager().queryIntentActivities(
				localIntent, 0);
		if (ListUtil.isEmpty(localList))
			return;
		// Only the first resolved launcher activity is used when the package has several.
		ResolveInfo localResolveInfo = localList.get(0);
		if (localResolveInfo == null)
			return;
		String packageName = localResolveInfo.activityInfo.packageName;
		String activityName = localResolveInfo.activityInfo.name;
		Intent localIntent2 = new Intent(Intent.ACTION_MAIN);
		localIntent2.addCategory(Intent.CATEGORY_LAUNCHER);
		localIntent2.setComponent(new ComponentName(packageName, activityName));
		cxt.startActivity(localIntent2);

	}

	/**
	 * 缓存序列化对象<MarketItemInfo>
	 *
	 * @param cxt
	 * @param obj
	 */
	public static void saveAdObject(Context cxt, Object obj, int index) {
		// 创建SharedPreferences对象
		SharedPreferences spf = cxt.getSharedPreferences("ad_object", Context.MODE_PRIVATE);
		// obj must be Serializable, or writeObject throws an IOException subclass, which is
		// caught, and nothing is stored. The Base64 string written here under the index key is
		// what getAdObject reads back.
		ByteArrayOutputStream baos = null;
		ObjectOutputStream os = null;
		String object;
		try {
			// 创建字节输出流
			baos = new ByteArrayOutputStream();
			// 创建对象输出流，并封装字节流
			os = new ObjectOutputStream(baos);
			// 将对象写入字节流
			os.writeObject(obj);
			// 将字节流编码成base64的字符串
			object = new String(org.apache.commons.codec.binary.Base64.encodeBase64(baos
					.toByteArray()));
			// 将编码后的字符串写入SharedPreferences
			SharedPreferences.Editor editor = spf.edit();
			editor.putString(String.valueOf(index), object);
			editor.commit();
			// 关闭对象
			baos.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setSetting_adenddate(Context cxt, long adenddate) {
		PreferenceUtil.setSettingLong(cxt, "adenddate", adenddate);
	}

	public static void setSetting_edayMax(Context cxt, int edayMax) {
		PreferenceUtil.setSettingInt(cxt, "eday_max", edayMax);
	}

}

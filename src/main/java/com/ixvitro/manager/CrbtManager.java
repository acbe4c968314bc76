/*
 * Runs the CRBT enable and status-query requests, each as a LoadingDialog subclass that calls
 * RingApiManager in doInBackground and judges the reply in doStuffWithResult. executeTask picks
 * the task class by its CrbtTask type, saves the calling Activity, and registers a listener under
 * that same type. The task then reports through onSuccessListener or onFailListener, which look
 * the listener up by type. Password, verification code and phone number reach the tasks through
 * static fields that the executeTask overloads set before starting. Those fields are shared by
 * every task and keep their values between calls.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.control.LoadingDialog;
import com.ixvitro.R;

import java.util.HashMap;
import java.util.Map;

public class CrbtManager {
	// 当前用户开通彩铃的方式
	public static class CrbtOption {
		public static final int CURR_USER_NOTSUPPORT = -1;// 不能开通彩铃业务
		public static final int CURR_USER_INTERFACE = 1;// 1.渠道手机号,无需用户输入密码,无需会CRBT触发验证码，直接弹出一个选框开通彩铃业务
		public static final int CURR_USER_INPUTPASS = 2;// 2.渠道手机号,需要用户输入密码,需要会CRBT触发验证码
		public static final int CURR_USER_INTERFACE_SECOND = 3;// 3.渠道手机号,无需用户输入密码,无需会CRBT触发验证码，再次弹出一个选框开通彩铃业务
		public static final int CURR_USER_INTERFACE_TOAST = 4;// 4.渠道手机号,无需用户输入密码,无需会CRBT触发验证码，弹出提示框开通彩铃业务
		public static final int CURR_USER_SENDMSG = 5;// 5.渠道手机号,无需用户输入密码,无需会CRBT触发验证码，发送短信开通彩铃业务
		public static final int CURR_USER_OPENWEBSIT = 6;// 6.渠道手机号,无需用户输入密码,无需会CRBT触发验证码，uri访问
		public static final int CURR_USER_OPENWEBSIT_WIFI = 7;// 7.渠道手机号,无需用户输入密码,无需会CRBT触发验证码，需要打开WIFI进行uri访问
		public static final int CURR_USER_CALLPHONE = 8;// 8.渠道手机号,无需用户输入密码,无需会CRBT触发验证码，拨打电话
		public static final int CURR_USER_BOOK = 9;// 9.预约开通
	}

	// 监听
	public static interface CrbtTaskListener {
		void onSuccessListener(Object object);

		/**
		 * May receive null when the request returned no result at all.
		 */
		void onFailListener(Object object);
	}

	// 任务
	public class CrbtTask {
		/**
		 * These values are both the switch cases in executeTask and the keys of mListenerMap, so
		 * each type has its own listener slot.
		 */
		public static final int OPEN_CRBT_INTEFACE = 1;
		public static final int OPEN_CRBT_PASS = 2;
		public static final int OPEN_CRBT_CODE = 3;
		public static final int OPEN_CRBT_TOAST = 4;
		public static final int SEL_CODE_OPEN_CRBT_INTER = 5;
		public static final int SEL_CRBT_OPENSTATE = 6;
	}

	/**
	 * Holds at most one listener per task type; setListener for an existing type replaces the old
	 * one. Created on first setListener.
	 */
	private static Map<Integer, CrbtTaskListener> mListenerMap;
	/**
	 * Overwritten on every accepted executeTask call, even with null.
	 */
	private static Activity mActivity;
	/**
	 * Only replaced when a non-null Activity is passed, so it keeps the last Activity seen and
	 * serves as the fallback in executeTask.
	 */
	private static Context mContext;
	private static boolean isSendCode = false;
	/**
	 * Read as the password by the PASS task and the bound-phone CODE task, and as the phone number
	 * by SEL_CODE when the phone is not bound.
	 */
	private static Object mObject;
	private static boolean isMsgIsSend;
	/**
	 * Used only by the CODE task when the phone is not bound; set together with mPhoneNum by the
	 * four-argument executeTask.
	 */
	private static String mMsgCode;
	private static String mPhoneNum;

	/**
	 * Static holders for a phone number and the send-message views; the references stay until
	 * replaced through the setters.
	 */
	public static class ValiableByCrbt {
		// 手机号
		private static String phoneNum;
		// 短信
		private static TextView sendMsgTxt;
		private static FrameLayout sendMsgBtn;

		public static String getPhoneNum() {
			return phoneNum;
		}

		public static FrameLayout getSendMsgBtn() {
			return sendMsgBtn;
		}

		public static TextView getSendMsgTxt() {
			return sendMsgTxt;
		}

		public static void setPhoneNum(String phoneNum) {
			ValiableByCrbt.phoneNum = phoneNum;
		}

		public static void setSendMsgBtn(final FrameLayout sendMsgBtn) {
			ValiableByCrbt.sendMsgBtn = sendMsgBtn;
		}

		public static void setSendMsgTxt(final TextView sendMsgTxt) {
			ValiableByCrbt.sendMsgTxt = sendMsgTxt;
		}
	}

	/**
	 * 1开通彩铃业务接口
	 */
	private static class OpenCrbtByInterTask extends
			LoadingDialog<Void, OpenCrbt> {
		public OpenCrbtByInterTask(Activity context, int handingTitle,
				int faildTitle) {
			super(context, handingTitle, faildTitle);
		}

		@Override
		public void doStuffWithResult(OpenCrbt result) {
			// Success needs both code == 1 and res == 1; a null result or any other value goes to
			// the fail listener, passing the result, which may be null.
			if ((result != null) && (result.getCode() == 1)) {
				if (result.getRes() == 1) {
					onSuccessListener(CrbtTask.OPEN_CRBT_INTEFACE, result);
				} else {
					onFailListener(CrbtTask.OPEN_CRBT_INTEFACE, result);
				}
			} else {
				onFailListener(CrbtTask.OPEN_CRBT_INTEFACE, result);
			}
		}

		@Override
		public OpenCrbt doInBackground(Void... params) {
			// No password and no code are sent; the second and third arguments are empty.
			return RingApiManager.getInstance(mContext, true).openCrbt(
					1, "", "");
		}
	}

	/**
	 * 2开通彩铃业务输密码接口
	 */
	private static class OpenCrbtByPassTask extends
			LoadingDialog<Void, OpenCrbt> {
		public OpenCrbtByPassTask(Activity context, int handingTitle,
				int faildTitle) {
			super(context, handingTitle, faildTitle);
		}

		@Override
		public void doStuffWithResult(OpenCrbt result) {
			if ((result != null) && (result.getCode() == 1)) {
				if (result.getRes() == 1) {
					onSuccessListener(CrbtTask.OPEN_CRBT_PASS, result);
				} else {
					onFailListener(CrbtTask.OPEN_CRBT_PASS, result);
				}
			} else {
				onFailListener(CrbtTask.OPEN_CRBT_PASS, result);
			}
		}

		@Override
		public OpenCrbt doInBackground(Void... params) {
			// String.valueOf turns a null mObject into the text "null", which is then sent as the
			// password.
			return RingApiManager.getInstance(mContext, true).openCrbt(
					1,
					String.valueOf(mObject), "");
		}
	}

	/**
	 * 3开通彩铃业务需要输入验证码
	 */
	static class OpenCrbtByCodeTask extends
			LoadingDialog<Void, OpenCrbt> {
		public OpenCrbtByCodeTask(Activity context, int handingTitle,
				int faildTitle) {
			super(context, handingTitle, faildTitle);
		}

		@Override
		public void doStuffWithResult(final OpenCrbt result) {
			// Only code == 1 with res == 1 counts as an opened service; everything else fails
			// without touching PayActManager.
			if ((result != null) && (result.getCode() == 1)) {
				if (result.getRes() == 1) {
					if (SpinfoManager.phoneIsBanding(mContext)) {
						PayActManager.setFromBanding(true);
						onSuccessListener(CrbtTask.OPEN_CRBT_CODE, result);
					} else {
						// An unbound phone is logged in first. The outcome of that login decides
						// which listener fires, but both callbacks pass the open result, not the
						// login object.
						PayActManager.setFromBanding(false);
						// 自动登陆
						UserManager.userAutoLogin(mContext, true,
								new AsyncTaskManager.AsyncTaskListener() {
									@Override
									public void onSuccessListener(Object object) {
										CrbtManager.onSuccessListener(
												CrbtTask.OPEN_CRBT_CODE, result);
									}

									@Override
									public void onFailListener(Object object) {
										CrbtManager.onFailListener(CrbtTask.OPEN_CRBT_CODE,
												result);
									}
								});
					}
				} else {
					onFailListener(CrbtTask.OPEN_CRBT_CODE, result);
				}
			} else {
				onFailListener(CrbtTask.OPEN_CRBT_CODE, result);
			}
		}

		@Override
		public OpenCrbt doInBackground(Void... params) {
			// A bound phone sends mObject as the password; otherwise the code and phone number
			// from the four-argument executeTask are sent.
			if (SpinfoManager.phoneIsBanding(mContext)) {
				return RingApiManager.getInstance(mContext, true).openCrbt(
						1,
						String.valueOf(mObject), "");
			} else {
				return RingApiManager.getInstance(mContext, true).openCrbt(
						1, mMsgCode, mPhoneNum);
			}
		}
	}

	/**
	 * 4开通彩铃业务弹框
	 */
	private static class OpenCrbtByToastTask extends
			LoadingDialog<Void, OpenCrbt> {
		public OpenCrbtByToastTask(Activity context, int handingTitle,
				int faildTitle) {
			super(context, handingTitle, faildTitle);
		}

		@Override
		public void doStuffWithResult(OpenCrbt result) {
			if ((result != null) && (result.getCode() == 1)) {
				// Unlike tasks 1 to 3, success here is res == 2005; res == 1 is reported as a
				// failure.
				if (result.getRes() == 2005) {
					onSuccessListener(CrbtTask.OPEN_CRBT_TOAST, result);
				} else {
					onFailListener(CrbtTask.OPEN_CRBT_TOAST, result);
				}
			} else {
				onFailListener(CrbtTask.OPEN_CRBT_TOAST, result);
			}
		}

		@Override
		public OpenCrbt doInBackground(Void... params) {
			return RingApiManager.getInstance(mContext, true).openCrbt(
					1, "", "");
		}
	}

	/**
	 * 5通过接口获取开通彩铃的验证码
	 */
	private static class SelCodeByCrbtInterTask extends
			LoadingDialog<Void, OpenCrbt> {
		public SelCodeByCrbtInterTask(Activity context, int handingTitle,
				int faildTitle) {
			super(context, handingTitle, faildTitle);
		}

		@Override
		public void doStuffWithResult(OpenCrbt result) {
			if ((result != null) && (result.getCode() == 1)) {
				// res == 2002 marks a successful code request; any other res fails.
				if (result.getRes() == 2002) {
					Log.d("msgCode：", result.getMessage());
					onSuccessListener(CrbtTask.SEL_CODE_OPEN_CRBT_INTER,
							result);
				} else {
					onFailListener(CrbtTask.SEL_CODE_OPEN_CRBT_INTER, result);
				}
			} else {
				onFailListener(CrbtTask.SEL_CODE_OPEN_CRBT_INTER, result);
			}
		}

		@Override
		public OpenCrbt doInBackground(Void... params) {
			// The phone number is sent only when none is bound; a bound phone sends an empty
			// string. This call uses getInstance without the true flag that the other tasks pass.
			String phoneNum = "";
			if (!SpinfoManager.phoneIsBanding(mContext)) {
				phoneNum = String.valueOf(mObject);
			}
			return RingApiManager.getInstance(mContext).openCrbt(
					1, "-1", phoneNum);
		}
	}

	/**
	 * 6查询彩铃开通状态
	 */
	private static class SelectCtbtStateTask extends
			LoadingDialog<Void, CrbtState> {
		public SelectCtbtStateTask(Activity context, int handingTitle,
				int faildTitle) {
			super(context, handingTitle, faildTitle);
		}

		@Override
		public void doStuffWithResult(CrbtState result) {
			if ((result != null) && (result.getCode() == 1)) {
				// Only isCrbt == 1 succeeds. The state is cached in UserManager before the
				// listener runs, so the listener can read it there.
				if (result.getIsCrbt() == 1) {
					UserManager.setCrbtState(result);
					onSuccessListener(CrbtTask.SEL_CRBT_OPENSTATE, result);
				} else {
					onFailListener(CrbtTask.SEL_CRBT_OPENSTATE, result);
				}
			} else {
				onFailListener(CrbtTask.SEL_CRBT_OPENSTATE, result);
			}
		}

		@Override
		public CrbtState doInBackground(Void... params) {
			return RingApiManager.getInstance(mContext, true)
					.getUserCrbtState();
		}
	}

	public static void executeTask(int crbtTaskType, Activity context,
			CrbtTaskListener listener) {
		// Example: with a null context and an Activity saved in mContext, that saved Activity is
		// used. If mContext is not an Activity, context stays null and the task is built with a
		// null Activity.
		if (context != null) {
			mContext = context;
		} else {
			if (mContext instanceof Activity) {
				context = (Activity) mContext;
			}
		}
		// A finishing Activity ends the call before any listener is registered or task started.
		if (context != null && context.isFinishing()) {
			return;
		}
		mActivity = context;
		// Registering before starting makes sure the result reaches this listener. A null listener
		// is also stored and silences later results for this type. An unknown type registers the
		// listener but starts no task.
		setListener(crbtTaskType, listener);
		switch (crbtTaskType) {
		case CrbtTask.OPEN_CRBT_INTEFACE:
			new OpenCrbtByInterTask(mActivity, R.string.get_handleing,
					R.string.get_handle_faild).execute();
			break;
		case CrbtTask.OPEN_CRBT_PASS:
			new OpenCrbtByPassTask(mActivity, R.string.get_handleing,
					R.string.get_handle_faild).execute();
			break;
		case CrbtTask.OPEN_CRBT_CODE:
			new OpenCrbtByCodeTask(mActivity, R.string.get_handleing,
					R.string.get_handle_faild).execute();
			break;
		case CrbtTask.OPEN_CRBT_TOAST:
			new OpenCrbtByToastTask(mActivity, R.string.get_handleing,
					R.string.get_handle_faild).execute();
			break;
		case CrbtTask.SEL_CODE_OPEN_CRBT_INTER:
			new SelCodeByCrbtInterTask(mActivity, R.string.get_handleing,
					R.string.get_handle_faild).execute();
			break;
		case CrbtTask.SEL_CRBT_OPENSTATE:
			new SelectCtbtStateTask(mActivity, R.string.get_handleing,
					R.string.get_handle_faild).execute();
			break;
		}
	}

	/**
	 * obj stays in a static field and is reused by later tasks until overwritten. Tasks read it
	 * through String.valueOf, so null becomes the text "null". A context that is not an Activity
	 * counts as null.
	 */
	public static void executeTask(int crbtTaskType, Context context, Object obj) {
		mObject = obj;
		// Passes the listener already stored for this type, so an earlier registration is kept;
		// with none stored, null is registered.
		executeTask(crbtTaskType, asActivity(context), getListener(crbtTaskType));
	}

	/**
	 * Tasks started this way reuse whatever mObject, mMsgCode and mPhoneNum earlier calls left.
	 */
	public static void executeTask(int crbtTaskType, Context context) {
		executeTask(crbtTaskType, asActivity(context), getListener(crbtTaskType));

	}

	public static void executeTask(int crbtTaskType, Context context,
			String msgCode, String phoneNum) {
		// Both values stay in static fields after this call and are read by later CODE tasks until
		// overwritten.
		mMsgCode = msgCode;
		mPhoneNum = phoneNum;
		executeTask(crbtTaskType, asActivity(context), getListener(crbtTaskType));

	}

	/**
	 * A type with no listener, or a null map, drops the result silently.
	 */
	static void onSuccessListener(int from, Object object) {
		CrbtTaskListener regestListener = null;
		if (mListenerMap != null) {
			regestListener = mListenerMap.get(from);
			if (null != regestListener) {
				regestListener.onSuccessListener(object);
			}
		}
	}

	/**
	 * Same lookup as onSuccessListener, but it calls the failure callback.
	 */
	static void onFailListener(int from, Object object) {
		CrbtTaskListener regestListener = null;
		if (mListenerMap != null) {
			regestListener = mListenerMap.get(from);
			if (null != regestListener) {
				regestListener.onFailListener(object);
			}
		}
	}

	public static boolean isSendCode() {
		return isSendCode;
	}

	public static void setSendCode(boolean isSendCode) {
		CrbtManager.isSendCode = isSendCode;
	}

	public static boolean isMsgIsSend() {
		return isMsgIsSend;
	}

	public static void setMsgIsSend(boolean isMsgIsSend) {
		CrbtManager.isMsgIsSend = isMsgIsSend;
	}

	/**
	 * Accepts a null listener and stores it as a null entry.
	 */
	public static void setListener(int from, CrbtTaskListener listener) {
		if (null == mListenerMap) {
			mListenerMap = new HashMap<Integer, CrbtManager.CrbtTaskListener>();
		}
		mListenerMap.put(from, listener);
	}

	/**
	 * Any non-Activity Context, including null, becomes null. executeTask then falls back to
	 * mContext.
	 */
	private static Activity asActivity(Context context) {
		return context instanceof Activity ? (Activity) context : null;
	}

	private static CrbtTaskListener getListener(int from) {
		return mListenerMap != null ? mListenerMap.get(from) : null;
	}

}

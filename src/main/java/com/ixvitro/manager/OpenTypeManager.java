/*
 * Static helpers that turn a CrbtSpinfo entry, picked by a selection index of 1 to 3, into a
 * browser page, an SMS or a phone call, plus soft-keyboard and progress-dialog helpers.
 * openWapPage, openByTypeSendMsg and callPhone share the same index mapping (1 month, 2 crbt, 3
 * diy getters), and openWapPageNotWifi and openByTypeSendMsg add a check in front. The public
 * static fields hold process-wide state such as flags, a Handler, an Intent and an SMS body; their
 * getters and setters are plain, so every caller sees whatever value was set last.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.OpenCrbtItem;
import com.torvira.api.bean.RingInfo;
import com.torvira.comm.APNMgr;
import com.ixvitro.R;
import com.ixvitro.activity.PliPayActivity;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.UiCommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class OpenTypeManager {
	public static final String ACTION_SMS_SEND = "lab.example.sms.send";
	public static final String ACTION_SMS_DELIVERY = "lab.example.sms.delivery";
	
	public static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
	
	
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_FAIL = 2;
	
	public static final int PAY_SUCCESS = 1001;
	
	public static boolean isGoPay = false;
	public static Handler handler;
	
	public static String smsBody = "";
	public static String phoneNum;
	
	public static boolean isFromOpenCrbt;
	
	
	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000.
	 */
	public static final long DAY_TIME = 24*60*60*1000;
	public static Intent mIntent;
	
	public static boolean mIsHaveDel;
	
	public static long mContactId;
	public static boolean mCurrContactIsMode;
	
	public static int mClickNum;
	public static boolean mIsUpdate = true;
	
	public static RingInfo mInfo;
	
	/**
	 * Any selectPos other than 1, 2 or 3 leaves url empty, so the user sees the empty-address tip
	 * and no activity is started.
	 */
	public static void openWapPage(Context context, CrbtSpinfo info, int selectPos) {
		String url = "";
		switch (selectPos) {
			case 1:
				url = info.getMonthUrl();
				break;
			case 2:
				url = info.getCrbtUrl();
				break;
			case 3:
				url = info.getDiyUrl();
				break;
			default:
				break;
		}
		
		if(TextUtils.isEmpty(url)) {
			UiCommon.INSTANCE.showTip(context, R.string.str_open_address_null);
		} else {
			// A URL given without the http or https scheme gets http prepended, so ACTION_VIEW
			// resolves to a browser.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent); // 调用系统浏览器
		}
	}
	
	
	/**
	 * Maps the three escaped characters to ASCII '[', ']' and '!', removes every double quote,
	 * deletes the two characters in the class, then trims; for example the input ` "ab" ` comes
	 * back as "ab". A null str throws NullPointerException.
	 */
	public static String strFilter(String str) throws PatternSyntaxException {
		//清除掉所有特殊字符
		String regEx="\u3010";
		String regEx1="\u3011";
		String regEx2="\uFF01";
		String replaceStr = str.replaceAll(regEx, "[");
		replaceStr = replaceStr.replaceAll(regEx1, "]");
		replaceStr = replaceStr.replaceAll(regEx2, "!");
		//这段代码中有双引号关键字！！！
		replaceStr = replaceStr.replaceAll("\"", "");
		regEx = "[\u300e\u300f]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(replaceStr);
		return m.replaceAll("").trim();
	}
	
	/**
	 * When Wi-Fi is available, only a dialog is shown and the page is not opened; otherwise it
	 * falls through to openWapPage with the same arguments.
	 */
	public static void openWapPageNotWifi(Context context, CrbtSpinfo info, int selectPos) {
		if (APNMgr.INSTANCE.isWifiAvailable(context)) {
			AlertDialogUtil.openCtbtByWapDialog(context);
		} else {
			openWapPage(context, info, selectPos);
		}
	}
	
	/**
	 * Sends the text directly through SmsManager with no user step. The send and delivery results
	 * arrive as broadcasts with ACTION_SMS_SEND and ACTION_SMS_DELIVERY; both PendingIntents use
	 * request code 0.
	 */
	public static void autoSendMsg(Context context, String address, String content){
		SmsManager smsManager = SmsManager.getDefault();
		Intent intent = new Intent(ACTION_SMS_SEND);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		Intent di = new Intent(ACTION_SMS_DELIVERY);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, di, 0);
		smsManager.sendTextMessage(address, null, content, pi, deliverPI); 
	}
	

	/**
	 * Unlike autoSendMsg, this only opens the messaging app with the body and recipient filled in,
	 * so the user must send it. A null getValue() throws before any activity starts.
	 */
	public static void sendMsg(Context context, OpenCrbtItem mCurrentSpItem) {
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		String sContent = mCurrentSpItem.getValue().toString();
		smsIntent.putExtra("sms_body", sContent);
		smsIntent.putExtra("address", mCurrentSpItem.getUrl());
		smsIntent.setType("vnd.android-dir/mms-sms");
		context.startActivity(smsIntent);
		UiCommon.INSTANCE.showTip(context, context.getString(R.string.send_msg));
	}

	
	/**
	 * Returns silently, with the views untouched, when no CrbtSpinfo is stored. Otherwise the
	 * layout is hidden and the progress bar shown before the number and body are chosen. A missing
	 * number or body, including an index outside 1 to 3, restores both views and shows the failure
	 * tip. After a successful hand-off to autoSendMsg the progress bar stays visible, and nothing
	 * here hides it.
	 */
	public static void openByTypeSendMsg(Context context, FrameLayout dialogShowLayout,
	        ProgressBar dialogProgess, int selectType) {
		CrbtSpinfo info = UserManager.getCrbtSpinfo(context);
		if (null == info) { return; }
		
		dialogShowLayout.setVisibility(View.GONE);
		dialogProgess.setVisibility(View.VISIBLE);
		String phoneNum = "";
		String content = "";
		switch (selectType) {
			case 1:
				phoneNum = info.getMonthUrl();
				content = info.getMonthValue();
				break;
			case 2:
				phoneNum = info.getCrbtUrl();
				content = info.getCrbtValue();
				break;
			case 3:
				phoneNum = info.getDiyUrl();
				content = info.getDiyValue();
				break;
			default:
				break;
		}
		if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(content)) {
			dialogProgess.setVisibility(View.GONE);
			dialogShowLayout.setVisibility(View.VISIBLE);
			UiCommon.INSTANCE.showTip(context, R.string.str_send_fail);
		} else {
			autoSendMsg(context, phoneNum, content);
		}
	}
	
	
	/**
	 * ACTION_CALL dials at once without a confirmation screen, so the app needs the CALL_PHONE
	 * permission. An index outside 1 to 3 produces the bare URI "tel:".
	 */
	public static void callPhone(Context context, CrbtSpinfo info, int selectPos) {
		String phoneNum = "";
		switch (selectPos) {
			case 1:
				phoneNum = info.getMonthUrl();
				break;
			case 2:
				phoneNum = info.getCrbtUrl();
				break;
			case 3:
				phoneNum = info.getDiyUrl();
				break;
			default:
				break;
		}
		Uri callUri = Uri.parse("tel:" + phoneNum);
		context.startActivity(new Intent(Intent.ACTION_CALL, callUri));
	}
	
	
	public static boolean isFromOpenCrbt() {
		return isFromOpenCrbt;
	}

	public static void setFromOpenCrbt(boolean isFromOpenCrbt) {
		OpenTypeManager.isFromOpenCrbt = isFromOpenCrbt;
	}
	
	public static Intent getmIntent() {
		return mIntent;
	}

	public static void setmIntent(Intent mIntent) {
		OpenTypeManager.mIntent = mIntent;
	}

	public static String getSmsBody() {
		return smsBody;
	}
	
	public static void setSmsBody(String smsBody) {
		OpenTypeManager.smsBody = smsBody;
	}
	
	public static String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * The PAGE_URL extra is added only when url is non-empty. PAY_SUCCESS is passed to
	 * showActivity as the code used to recognise the payment screen's result.
	 */
	public static void goPliPayActivityByUrl(Context context, String url) {
		Intent intent = new Intent(context, PliPayActivity.class);
		if (!TextUtils.isEmpty(url)) {
			intent.putExtra("PAGE_URL", url);
		}
		UiCommon.INSTANCE.showActivity(context, intent, OpenTypeManager.PAY_SUCCESS);
	}
	/**
	 * Does nothing when the input method manager reports it is not active.
	 */
	public static void showSoftInput(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.showSoftInput(view, 0);
		}
	}
	public static void hideSoftInput(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	public static boolean isSoftInputActive(Activity activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}
	
	/**
	 * The dialog is shown before the cancel listener is attached. A null listener throws
	 * NullPointerException only when the user cancels.
	 */
	public static ProgressDialog showProgressDialog(Context context, final CancelListener listener) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.intercept_msg_ing));
		pd.show();
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				listener.onCancel();
			}
		});
		return pd;
	}
	
	/**
	 * Safe to call with null or with a dialog that is already dismissed.
	 */
	public static void cancelProgressDialog(ProgressDialog pd) {
		if(pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
	
	public static interface CancelListener{
		public void onCancel();
	}


	
	public static boolean isGoPay() {
		return isGoPay;
	}

	public static void setGoPay(boolean isGoPay) {
		OpenTypeManager.isGoPay = isGoPay;
	}

	
	public static Handler getHandler() {
		return handler;
	}

	
	public static void setHandler(Handler handler) {
		OpenTypeManager.handler = handler;
	}
	
	/**
	 * return user orderState, else if user is null, return value 0.
	 */
	public static int getState(Context context) {
		// Calls UserManager.getUser twice, once to test for null and once to read the order state,
		// and returns 0 when there is no user.
		return UserManager.getUser(context) != null ? UserManager.getUser(context).getOrderState().getOrderstate() : 0;
	}
}

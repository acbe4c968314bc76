/*
 * Shows short success toasts, mapping a toast code to a string resource.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ixvitro.R;

public class ToastManager {

	public static final int Toast_Icon = 1;
	public static final int Toast_ColorRing = 3;
	public static final int Toast_RingTone = 2;
	public static final int Toast_MsgRing = 4;
	public static final int Toast_WeiBoSucc = 5;
	public static final int Toast_UpdateInfoSucc = 6;
	public static final int Toast_BindingSucc = 7;
	
	/**
	 * The context must be an Activity because of the cast; the toast is built but not shown while
	 * that Activity is finishing.
	 */
	public static void showToast(Context context,int toast) {
		Toast toastView = Toast.makeText(context, toastText(toast), Toast.LENGTH_SHORT);
		if(!((Activity)context).isFinishing()) {
			toastView.show();
		}
	}
	
	private static int toastText(int toast) {
		int toastString = 0;
		// The ColorRing, RingTone and MsgRing codes, and any unknown code, hit the default branch;
		// the zero check below then gives them the generic success string.
		switch (toast) {
		case Toast_Icon:
			toastString = R.string.FriendsRinttone_iconSucc;
			break;
		case Toast_WeiBoSucc:
			toastString = R.string.showWeiboSucc;
			break;
		case Toast_UpdateInfoSucc:
			toastString = R.string.updateInfoSucc;
			break;
		case Toast_BindingSucc:
			toastString = R.string.bindingSucc;
			break;
		default:
			break;
		}
		if(toastString == 0) {
			toastString = R.string.set_success;
		}
		return toastString;
	}
}

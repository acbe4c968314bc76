/*
 * Offers two routes to OrderManager.check with code 3 and an empty finish callback: bindNumber
 * goes through a confirmation dialog, and monthlyPayment through a title-bar button. isExperience
 * compares the API spcode with "7".
 */
package com.ixvitro.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ixvitro.R;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.UiCommon;

/**
 * 体验号管理
 * 
 */
public class ExperienceManager {

	/**
	 * 绑定号码
	 * 
	 * @param cx
	 */
	public static void bindNumber(final Context cx) {
		AlertDialogUtil.affirmDialog(cx, R.string.experience__prompt, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderManager.check(cx, 3, new OrderManager.OrderCheckListener() {
					@Override
					public void onFinish() {
					}
				});
			}
		});
	}

	/**
	 * 判断是否为体验用户
	 * 
	 * @return true:体验用户；false:正式用户
	 */
	public static boolean isExperience() {
		return UiCommon.API_SPCODE.equals("7");
	}

	/**
	 * 月租支付
	 * 
	 * @param cx
	 * @param btn
	 */
	public static void monthlyPayment(final Context cx, Button btn) {
		// Each call fully configures the button and replaces any earlier click listener.
		btn.setVisibility(View.VISIBLE);
		btn.setText(R.string.monthlyPayment);
		btn.setBackgroundResource(R.drawable.g6_title_btn_bg);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderManager.check(cx, 3, new OrderManager.OrderCheckListener() {
					@Override
					public void onFinish() {
					}
				});
			}
		});
	}

}

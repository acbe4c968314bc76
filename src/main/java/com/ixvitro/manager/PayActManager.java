package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.Order;
import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;

import java.util.ArrayList;

/**
 * 包月支付状态: the order being paid, the back-key shield during MM payment, and the monthly
 * payment part of the account page.
 */
public class PayActManager {

	/** 正在支付的订单 */
	private static Order mOrder;

	/** 支付中屏蔽返回键 */
	private static boolean mShieldBackKey = false;

	/** 为设置彩铃而支付 */
	private static boolean mIsSetRing = false;

	/** 验证码开通彩铃时手机号是否已绑定 */
	private static boolean mFromBanding = false;

	/** 支付完成后执行的监听 */
	private static OrderManager.OrderCheckListener mListener;

	public static Order getmOrder() {
		return mOrder;
	}

	public static void setmOrder(Order order) {
		mOrder = order;
	}

	public static boolean isShieldBackKey() {
		return mShieldBackKey;
	}

	public static void setShieldBackKey(boolean shieldBackKey) {
		mShieldBackKey = shieldBackKey;
	}

	public static boolean isSetRing() {
		return mIsSetRing;
	}

	public static void setFromBanding(boolean fromBanding) {
		mFromBanding = fromBanding;
	}

	/**
	 * Runs the stored listener on the UI thread; nothing happens when none is stored.
	 */
	public static void executeAsyncListener(final Context context) {
		final OrderManager.OrderCheckListener listener = mListener;
		if (listener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onFinish();
				}
			});
		}
	}

	/**
	 * 包月说明和支付方式: month type 9 shows the carrier's text, others the limit text (or the
	 * information 00200). Month type 10 (third-party payment) shows the two goods of the cached
	 * goods info, each radio button tagged with its GoodsOrderInfo; with none cached it loads them
	 * (task 21) and fills the buttons when they come.
	 */
	public static void contralMonthLayout(final Context context, final CrbtSpinfo spinfo, final TextView desc,
			final RadioGroup payGroup, final RadioButton payType1, final RadioButton payType2) {
		if (spinfo == null) {
			payGroup.setVisibility(View.GONE);
			return;
		}
		String prompt;
		if (spinfo.getMonthType() == 9) {
			prompt = spinfo.getMonthValue();
		} else {
			prompt = UserLimitManager.getLimitText();
			if (TextUtils.isEmpty(prompt)) {
				prompt = OrderManager.getInformation(context, "00200");
			}
		}
		if (!TextUtils.isEmpty(prompt)) {
			desc.setText(prompt);
		}
		GoodsInfo goodsInfo = UserManager.getGoodsInfo();
		if (spinfo.getMonthType() == 10 && goodsInfo == null) {
			AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.GET_GONDSINFO, context,
					new AsyncTaskManager.AsyncTaskListener() {
						@Override
						public void onSuccessListener(Object data) {
							contralMonthLayout(context, spinfo, desc, payGroup, payType1, payType2);
						}

						@Override
						public void onFailListener(Object data) {
							UiCommon.INSTANCE.showTip(context, R.string.get_shopinfo_faild);
						}
					}, true);
		}
		if (spinfo.getMonthType() == 10 && goodsInfo != null && goodsInfo.getOrderList() != null) {
			payGroup.setVisibility(View.VISIBLE);
			ArrayList<GoodsOrderInfo> listInfo = goodsInfo.getOrderList();
			int count = Math.min(goodsInfo.getListcount(), listInfo.size());
			for (int i = 0; i < count; i++) {
				GoodsOrderInfo info = listInfo.get(i);
				RadioButton button = i == 0 ? payType1 : payType2;
				button.setText(info.getPrice() + context.getString(R.string.money) + "/" + info.getName());
				button.setTag(info);
			}
		} else {
			payGroup.setVisibility(View.GONE);
		}
	}
}

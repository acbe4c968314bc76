/*
 * Sends events, virtual page views and e-commerce transactions to the application's
 * GoogleAnalyticsTracker. Each send is dispatched immediately rather than left queued. Ring types
 * 2, 3 and 4 map to the label_call, label_msg and label_ringtone strings, and any other ring type
 * sends nothing. getNetworkName separately maps the subscriber id to a carrier name by prefix.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.Item;
import com.google.android.apps.analytics.Transaction;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;

/**
 * Google 统计 管理
 * 
 */
public abstract class GoogleAnalyticsManager {

	/**
	 * 发送google事件统计
	 * 
	 * @param category
	 *            分类
	 * @param action
	 *            动作
	 * @param label
	 *            标签
	 */
	public static void dispatchAction(String category, String action, String label) {
		// Events are sent with value 0 and dispatched at once.
		GoogleAnalyticsTracker tr = ApplicationContext.getInstance().getAnalyticsTracker();
		// Track it
		tr.trackEvent(category, action, label, 0);
		// Dispatch it
		tr.dispatch();
	}

	/**
	 * 根据RingType自动选择对应的事件，需手动补充所选事件BUG 发送google事件统计
	 * 
	 * @param cx
	 * @param ringType
	 *            铃音类型
	 * @param category
	 *            分类
	 * @param action
	 *            动作
	 */
	public static void dispatchActionByRingType(Context cx, int category, int action, int ringType) {
		ApplicationContext app = ApplicationContext.getInstance();
		// Only ring types 2, 3 and 4 produce an event: ringType 1, for example, is silently
		// dropped.
		switch (ringType) {
		case 2:
			dispatchAction(app.getString(category), app.getString(action), app.getString(R.string.label_call));
			break;
		case 3:
			dispatchAction(app.getString(category), app.getString(action), app.getString(R.string.label_msg));
			break;
		case 4:
			dispatchAction(app.getString(category), app.getString(action), app.getString(R.string.label_ringtone));
			break;
		default:
			break;
		}

	}

	/**
	 * 设置铃声插入google分类
	 * 
	 * @param action
	 *            设置不同铃声动作（联系人等）
	 * @param label
	 *            标签
	 * @param ringType
	 *            铃声类型
	 */
	public static void dispatchRingSetAction(Context cx, int category1, int category2, int action, String label,
			int ringType) {
		// The category comes from formatting category_ringset with the ring label and the two
		// category strings; label is passed through unchanged.
		switch (ringType) {
		case 2:
			dispatchAction(
					cx.getString(R.string.category_ringset, cx.getString(R.string.label_call), cx.getString(category1),
							cx.getString(category2)), cx.getString(action), label);
			break;
		case 3:
			dispatchAction(
					cx.getString(R.string.category_ringset, cx.getString(R.string.label_msg), cx.getString(category1),
							cx.getString(category2)), cx.getString(action), label);
			break;
		case 4:
			dispatchAction(cx.getString(R.string.category_ringset, cx.getString(R.string.label_ringtone),
					cx.getString(category1), cx.getString(category2)), cx.getString(action), label);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据RingType，通过参数设置url，并发送虚拟页到google
	 * 
	 * @param values
	 *            格式化参数的个数 1:一个参数 2:两个参数
	 */
	public static void dispatchWebByRingType(Context cx, int format, int values, int ringType) {
		// values 1 fills one placeholder of format, and values 2 fills two with the same label.
		// Any other count, or an unmapped ringType, sends no page.
		switch (ringType) {
		case 2:
			if (values == 1) {
				dispatchWebPage(cx.getResources().getString(format,
						cx.getResources().getString(R.string.label_call)));
			} else if (values == 2) {
				dispatchWebPage(cx
						.getResources()
						.getString(format, cx.getResources().getString(R.string.label_call),
								cx.getResources().getString(R.string.label_call)));
			}
			break;
		case 3:
			if (values == 1) {
				dispatchWebPage(cx.getResources()
						.getString(format, cx.getResources().getString(R.string.label_msg)));
			} else if (values == 2) {
				dispatchWebPage(cx.getResources().getString(format,
						cx.getResources().getString(R.string.label_msg), cx.getResources().getString(R.string.label_msg)));
			}
			break;
		case 4:
			if (values == 1) {
				dispatchWebPage(cx.getResources().getString(format,
						cx.getResources().getString(R.string.label_ringtone)));
			} else if (values == 2) {
				dispatchWebPage(cx.getResources().getString(format,
						cx.getResources().getString(R.string.label_ringtone), cx.getResources().getString(R.string.label_ringtone)));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 收集google虚拟页
	 * 
	 * @param url
	 */
	public static void dispatchWebPage(String url) {
		// An empty url skips the page view but still dispatches anything queued; a null url
		// throws.
		GoogleAnalyticsTracker tr = ApplicationContext.getInstance().getAnalyticsTracker();
		// Track it
		if (!url.equals(""))
			tr.trackPageView(url);
		// Dispatch it
		tr.dispatch();
	}

	/**
	 * 获取运营商信息
	 * 
	 * @param cx
	 * @return
	 */
	public static String getNetworkName(Context cx) {
		TelephonyManager mTM = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
		// A null subscriber id gives "Unknown".
		String imsi = mTM.getSubscriberId();

		if (imsi == null) {
			return "Unknown";
		}

		// Matched on the leading five digits, first match wins, and any unlisted prefix gives
		// "Unknown".
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return "中国移动";
		}
		if (imsi.startsWith("46001")) {
			return "中国联通";
		}
		if (imsi.startsWith("46003")) {
			return "中国电信";
		}

		return "Unknown";

	}

	/**
	 * 统计支付和订单的情况
	 * 
	 * @param
	 */
	public static void onPurchaseCompleted(Goods goods, String orderId, boolean issuceess) {
		// An empty order id records nothing.
		if (!orderId.equals("")) {
			GoogleAnalyticsTracker ut = ApplicationContext.getInstance().getAnalyticsTracker();
			// Only the first GoodsInfo is used; a non-numeric price makes parseDouble throw.
			GoodsInfo goodsInfo = goods.getGoodsInfo().get(0);
			double sellAmount = Double.parseDouble(goodsInfo.getPrice());

			// Tax and shipping are zero, and the goods name serves as the store name.
			ut.addTransaction(new Transaction.Builder(orderId, sellAmount)
					.setTotalTax(0)
					.setShippingCost(0)
					.setStoreName(goodsInfo.getName())
					.build());

			if (goodsInfo.getType() == 1) {
			}

			ut.addItem(new Item.Builder(orderId, "??", 0, 1)
					.setItemName(goodsInfo.getName())
					.setItemCategory(goodsInfo.getTypeStr())
					.build());
			// The queued transaction and item are sent on success and discarded otherwise.
			if (issuceess) {
				ut.trackTransactions();
			} else {
				ut.clearTransactions();
			}
		}
	}

	/**
	 * 统计支付的情况
	 * 
	 * @param orderId
	 *            订单ID
	 * @param sellAmount
	 *            支付金额
	 */
	public static void onTransaction(Context cx, String title, double sellAmount, String orderId) {
		// Any exception is printed and swallowed, so a failed report never reaches the caller.
		try {
			GoogleAnalyticsTracker ut = ApplicationContext.getInstance()
					.getAnalyticsTracker();
			ut.addTransaction(new Transaction.Builder(orderId, sellAmount)
					.setTotalTax(0)
					.setShippingCost(0)
					.setStoreName(title)
					.build());

			// The item carries empty order and SKU values, the title as name and the
			// monthly-payment string as category.
			ut.addItem(new Item.Builder("", "", sellAmount, 1)
					.setItemName(title)
					.setItemCategory(cx.getString(R.string.monthlyPayment))
					.build());
			ut.trackTransactions();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}

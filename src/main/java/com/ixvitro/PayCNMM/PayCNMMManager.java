package com.ixvitro.PayCNMM;

import android.content.Context;
import android.util.Log;

import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 移动MM计费: orders the goods' MM pay code (the order's spid) through the MM purchase SDK and
 * relays its answer (1011 = paid). The SDK's order call takes no quantity, so paynum is only
 * logged.
 */
public class PayCNMMManager {

	private static final String TAG = "PayCNMMManager";

	public static void Pay(String appId, String appKey, final String spid, int paynum,
			final PayIsPayedCommBackListenner listener, Context context) {
		Purchase purchase = Purchase.getInstance();
		purchase.setAppInfo(appId, appKey);
		Log.d(TAG, "order " + spid + " x" + paynum);
		purchase.order(context, spid, new OnPurchaseListener() {
			@Override
			public void onBillingFinish(int code, HashMap<String, String> result) {
				String msg = result != null ? result.get("message") : null;
				Log.d(TAG, "billing finished: " + code + " " + msg);
				if (listener != null) {
					listener.callBack(code, msg, parseInt(spid), 0, 0);
				}
			}
		});
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

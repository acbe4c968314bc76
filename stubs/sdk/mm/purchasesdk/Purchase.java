// Stand-in for the China Mobile MM carrier billing SDK: no carrier is reachable here, so every
// order answers not paid (ORDER_FAIL with a message under "message"), on the main thread.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase
{
	private static Purchase sInstance;

	private String mAppId;
	private String mAppKey;

	private Purchase()
	{
	}

	public static synchronized Purchase getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public void setAppInfo(String appId, String appKey)
	{
		mAppId = appId;
		mAppKey = appKey;
	}

	public void order(Context context, String payCode, final OnPurchaseListener listener)
	{
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("paycode", payCode);
		result.put("message", "计费失败：无法连接运营商计费服务");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onBillingFinish(PurchaseCode.ORDER_FAIL, result);
			}
		});
	}
}

// Stand-in for the China Mobile MM carrier billing SDK's purchase listener.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener
{
	void onBillingFinish(int code, HashMap<String, String> result);
}

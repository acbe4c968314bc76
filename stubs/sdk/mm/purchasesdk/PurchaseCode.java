// Stand-in for the China Mobile MM carrier billing SDK's result codes.
package mm.purchasesdk;

public final class PurchaseCode
{
	public static final int ORDER_OK = 1011;
	public static final int ORDER_FAIL = 1012;
}

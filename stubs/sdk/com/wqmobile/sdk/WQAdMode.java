// Stand-in for the WQ ad SDK's ad display mode.
package com.wqmobile.sdk;

public enum WQAdMode
{
	POPUP
}

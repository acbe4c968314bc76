// Stand-in for the WeChat open SDK's API factory: the API it makes takes each request, keeps it
// (getSentReqs) and answers that it was sent; nothing leaves the process.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory
{
	private static final List<BaseReq> sSent = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
	{
		return new IWXAPI()
		{
			@Override
			public boolean registerApp(String id)
			{
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req)
			{
				synchronized (sSent)
				{
					sSent.add(req);
				}
				return true;
			}
		};
	}

	/** The requests sent so far through any API made here, oldest first. */
	public static List<BaseReq> getSentReqs()
	{
		synchronized (sSent)
		{
			return new ArrayList<BaseReq>(sSent);
		}
	}
}

/*
 * Wraps one shared Get2Api client held in a static field, turning its models into plain values: a
 * Data or null, booleans for order and payment checks, and an int status for order list updates.
 * init must run first, since every other method calls through that field.
 */
package com.torvira.comm.record;

import com.torvira.api.Get2Api;
import com.torvira.api.Get2ApiImpl;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Check;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Order;

/**
* 公共API管理类<br>
* 封装基本的API功能<br>
*/
class ApiManager {
	private static Get2Api Api = null;
	public static int API_TYPE;
	public static String API_ID;
	public static String API_KEY;
	public static int APP_ID;

	/**
	 * Only the first call creates and initialises the client; later calls change nothing,
	 * including API_TYPE.
	 */
	public static void init(int appid, String apiId, String apiKey, int apiType) {
		if (Api == null) {
			Api = new Get2ApiImpl();
			Api.ApiInitialization(appid, apiKey, apiId, apiType);
			API_TYPE = apiType;
		}
	}

	public static Data getDataList(String duid, int cid, int viewId, String puId, int page, int pageSize) {
		Data value = null;
		try {
			// A non-numeric puId, or a call before init, throws here and is caught, so the caller
			// gets null.
			value = Api.getDataList(duid, cid, viewId, Integer.valueOf(puId),page,pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static boolean checkOrder(String puid, String duid, int goodsid,int isFree, int isauto) {
		Order orderInfo = Api.checkOrder(puid, duid,  goodsid,isFree,isauto);
		if (orderInfo != null) {
			return ( (orderInfo.getIsorder()==1)?true:false );
		} else {
			return false;	
		}
		
	}

	public static boolean check(String orderId, int goodid, int cid,
			int type) {
		Check c = Api.check(orderId, cid, type);
		if (c != null) {
			return c.isPaid();
		} else {
			return false;
		}
	}

	/**
	 * Returns 1 when the model code is 1, 2 for any other code, and 0 when no model comes back; a
	 * non-numeric UserID throws out of this method.
	 */
	public static int setUserOrderlist(String UserID, int GoodsID, int OrderFlag,int BuyNum) {
		int result = 0;
		BaseModel b = Api.setUserOrderlist(Integer.valueOf(UserID), GoodsID, OrderFlag,BuyNum);
		if (b != null) {
			if (b.getCode() == 1)
				result = 1;
			else
				result = 2;
		} else {
			result = 0;
		}
		return result;
	}
}

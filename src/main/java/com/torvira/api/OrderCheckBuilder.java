/*
 * Reads code, msg and data.isorder into an Order, with 0, "" and 0 when a key is absent or null.
 * data is read whatever the code value is.
 */
package com.torvira.api;

import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：OrderCheckBuilder
 * @类描述：判定用户是否订购了产品
 */
public class OrderCheckBuilder extends JSONBuilder <Order> {

	@Override
	public Order build(JSONObject jsonObject) throws JSONException {
		Order order=new Order();
		//状态码
		order.setCode(jsonObject.isNull("code")?0:jsonObject.getInt("code"));
		//消息
		order.setMes(jsonObject.isNull("msg")?"":jsonObject.getString("msg"));
		//订购状态在data字段下
		if(!jsonObject.isNull("data")){
			JSONObject jsondata=jsonObject.getJSONObject("data");
			//是否已订购
			order.setIsorder(jsondata.isNull("isorder")?0:jsondata.getInt("isorder"));
		}
		return order;
	}

}

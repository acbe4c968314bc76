/*
 * Turns an order-creation reply into an Order. data is read only when code is 1, and its orderid,
 * orderInfo, orderSign, appID, appKey and payAddress are each copied when present.
 */
package com.torvira.api;

import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：OrderBuilder
 */
public class OrderBuilder extends JSONBuilder<Order>{	
	@Override
	public Order build(JSONObject jsonObject) throws JSONException {
		Order order=new Order();
		// A reply without code gives an Order with nothing set.
		if(!jsonObject.isNull("code")){
			// Any other code keeps only code and msg; data is not read.
			if(jsonObject.getInt("code") != 1){
				order.setCode(jsonObject.getInt("code"));
				if(!jsonObject.isNull("msg")){
					order.setMes(jsonObject.getString("msg"));
				}
			}else{
				//状态码
				order.setCode(jsonObject.getInt("code"));
				//消息
				if(!jsonObject.isNull("msg")){
					order.setMes(jsonObject.getString("msg"));
				}				
				if(!jsonObject.isNull("data")){
					JSONObject jsondata=jsonObject.getJSONObject("data");
					//订单id
					if(!jsondata.isNull("orderid")){
						order.setOrderId(jsondata.getString("orderid"));
					}					
					
					//订单信息，请调用支付sdk时使用
					if(!jsondata.isNull("orderInfo")){
						order.setOrderInfo(jsondata.getString("orderInfo"));
					}					
					//订单加密串，请调用支付sdk时使用
					if(!jsondata.isNull("orderSign")){
						order.setOrderSign(jsondata.getString("orderSign"));
					}
					
					//第三方的appid
					if(!jsondata.isNull("appID")){
						order.setAppid3PL(jsondata.getString("appID"));
					}
					//第三方的appkey
					if(!jsondata.isNull("appKey")){
						order.setAppKey3PL(jsondata.getString("appKey"));
					}
					//支付前置地址
					if(!jsondata.isNull("payAddress")){
						// payAddress is stored through setWebAlipayAdress.
						order.setWebAlipayAdress(jsondata.getString("payAddress"));
					}
				}
			}}
		return order;
	}

}

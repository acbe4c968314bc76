/*
 * Converts an order-status reply into an Order, or returns null when code is absent or JSON null.
 * After code and msg, it reads isorder from data only when code is 1, so other codes leave it
 * unset.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckBuilder extends JSONBuilder<Order> {

	@Override
	public Order build(JSONObject jsonObject) throws JSONException {
		Order order = null;
		
		if(!jsonObject.isNull("code"))
		{
			order = new Order();
			order.setCode(jsonObject.getInt("code"));
			
			if(!jsonObject.isNull("msg"))
			{
				order.setMes(jsonObject.getString("msg"));
			}
			
			if(order.getCode() == 1 && !jsonObject.isNull("data"))
			{

				JSONObject dataObject = jsonObject.getJSONObject("data");
				
				if(!dataObject.isNull("isorder"))
				{
					order.setIsorder(dataObject.getInt("isorder"));
				}

			}
			
		}
		
		return order;
	}

}

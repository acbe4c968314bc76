/*
 * Converts an order reply into an Order, or returns null when code is absent or JSON null. code
 * and msg are copied first; only when code is 1 and data exists does it read the order id, order
 * info, order signature, appID and appKey, each one only if present.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuilder extends JSONBuilder<Order>
{
    public OrderBuilder()
    {

    }

    @Override
    public Order build(JSONObject jsonObject) throws JSONException
    {

        Order order = null;

        if (!jsonObject.isNull("code"))
        {
            order = new Order();
            order.setCode(jsonObject.getInt("code"));

            if (!jsonObject.isNull("msg"))
            {
                // msg is stored through setMes, the same setter that OrderCheckBuilder uses.
                order.setMes(jsonObject.getString("msg"));
            }
            // Any other code leaves every data field unset, even if data is present.
            if (order.getCode() == 1 && !jsonObject.isNull("data"))
            {
                JSONObject jsondata = jsonObject.getJSONObject("data");

                if (!jsondata.isNull("orderid"))
                {
                    // All five data values are read as strings.
                    order.setOrderId(jsondata.getString("orderid"));
                }

                if (!jsondata.isNull("orderInfo"))
                {
                    order.setOrderInfo(jsondata.getString("orderInfo"));
                }

                if (!jsondata.isNull("orderSign"))
                {
                    order.setOrderSign(jsondata.getString("orderSign"));
                }

                // 3PL appid
                if (!jsondata.isNull("appID"))
                {
                    order.setAppid3PL(jsondata.getString("appID"));
                }
                // 3PL appKey
                if (!jsondata.isNull("appKey"))
                {
                    order.setAppKey3PL(jsondata.getString("appKey"));
                }
            }
        }

        return order;
    }
}

/*
 * Converts a JSON reply into a Check, or returns null when code is absent or JSON null. msg is
 * copied when present, and isPaid inside data is read only when code is 1.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Check;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBuilder extends JSONBuilder<Check>
{
	@Override
	public Check build(JSONObject jsonObject) throws JSONException 
	{
		Check check = null;
		
		if(!jsonObject.isNull("code"))
		{
			check = new Check();
			check.setCode(jsonObject.getInt("code"));
			
			if(!jsonObject.isNull("msg"))
			{
				check.setMsg(jsonObject.getString("msg"));
			}
			
			if(check.getCode() == 1 && !jsonObject.isNull("data"))
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				
				if(!dataObject.isNull("isPaid"))
				{
					// An isPaid of 1 gives true and any other number gives false; the raw int is
					// also kept, so values such as 0 and 2 stay distinct.
					boolean ispad = (dataObject.getInt("isPaid") == 1) ? true : false;
					check.setPaid(ispad);
					check.setIsPaid2Int(dataObject.getInt("isPaid"));				
				}
			}
		}
		return check;
	}

}

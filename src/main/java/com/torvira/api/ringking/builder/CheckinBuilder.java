/*
 * Converts a JSON reply into a Checkin, returning null when code is absent or JSON null. code and
 * msg are copied first; only when code is 1 and data exists are paystate, update, isupdate and
 * paytypes read from data, and each missing one is skipped.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Checkin;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinBuilder extends JSONBuilder<Checkin>
{

	@Override
	public Checkin build(JSONObject jsonObject) throws JSONException 
	{
		Checkin check = null;
		if(!jsonObject.isNull("code"))
		{
			check = new Checkin();
			check.setCode(jsonObject.getInt("code"));
			
			if(!jsonObject.isNull("msg"))
			{
				check.setMsg(jsonObject.getString("msg"));
			}
			
			// Any code other than 1 leaves the data fields at their defaults, even if data is
			// present.
			if(check.getCode() == 1 && !jsonObject.isNull("data"))
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				
				if(!dataObject.isNull("paystate"))
				{
					check.setPaystate(dataObject.getInt("paystate"));
				}
				
				if(!dataObject.isNull("update"))
				{
					check.setUpdate(dataObject.getString("update"));
				}
				
				if(!dataObject.isNull("isupdate"))
				{
					check.setIsupdate(dataObject.getInt("isupdate"));
				}
				
				if(!dataObject.isNull("paytypes"))
				{
					check.setPaytypes(dataObject.getString("paytypes"));
				}
			}
		}
		return check;
	}

}

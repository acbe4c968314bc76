/*
 * Converts a recommendation reply into a Recommend, or returns null when code is absent or JSON
 * null. When code is 1 and data exists, each element of data.list becomes a RecommendInfo, with
 * id, name, text, picpath, address and uuid copied when present.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBuilder extends JSONBuilder<Recommend> 
{

	@Override
	public Recommend build(JSONObject jsonObject) throws JSONException 
	{
		Recommend recommend = null;
		
		if(!jsonObject.isNull("code"))
		{
			recommend = new Recommend();
			recommend.setCode(jsonObject.getInt("code"));
			
			if(!jsonObject.isNull("msg"))
			{
				recommend.setMsg(jsonObject.getString("msg"));
			}
			
			if(recommend.getCode() == 1 && !jsonObject.isNull("data"))
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				
				// Without data.list the recommendation list is never set, so it stays at whatever
				// value Recommend starts with.
				if(!dataObject.isNull("list"))
				{
					List<RecommendInfo> recommendInfoList = new ArrayList<RecommendInfo>();
					JSONArray list = dataObject.getJSONArray("list");
					RecommendInfo recommendInfo = null;
					JSONObject object = null;
					for (int i=0, count=list.length(); i<count; i++)
					{
						recommendInfo = new RecommendInfo();
						
						// Elements must be JSON objects, or getJSONObject throws and the whole
						// build fails.
						object = list.getJSONObject(i);
						
						if(!object.isNull("id"))
						{
							recommendInfo.setId(object.getInt("id"));
						}
						
						if(!object.isNull("name"))
						{
							recommendInfo.setName(object.getString("name"));
						}
						
						if(!object.isNull("text"))
						{
							recommendInfo.setText(object.getString("text"));
						}
						
						if(!object.isNull("picpath"))
						{
							recommendInfo.setPicpath(object.getString("picpath"));
						}
						
						if(!object.isNull("address"))
						{
							recommendInfo.setAddress(object.getString("address"));
						}
						
						if(!object.isNull("uuid"))
						{
							// The lowercase key uuid is passed to setUUID.
							recommendInfo.setUUID(object.getString("uuid"));
						}
						
						// Each element is added even if no keys matched, which gives an entry at
						// default values.
						recommendInfoList.add(recommendInfo);
					}
					
					recommend.setRecommendInfoList(recommendInfoList);
				}
			}
		}
		
		return recommend;
	}

}

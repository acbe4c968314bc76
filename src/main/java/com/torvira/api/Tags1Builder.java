/*
 * Parses a tag listing whose entries sit under data.list into Tags holding a list of TagsItem,
 * with missing item fields defaulting to empty strings or 0.
 */
package com.torvira.api;

import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TagsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tags1Builder extends JSONBuilder<Tags> {

	@Override
	public Tags build(JSONObject jo) throws JSONException {
		Tags tags = new Tags();
		if(!jo.isNull("code")) tags.setCode(Integer.parseInt(jo.getString("code")));
		
		if(!jo.isNull("msg")) tags.setMsg(jo.getString("msg"));
		if(!jo.isNull("data")) {
			JSONObject data = jo.getJSONObject("data");
			// -1 marks a missing list_count, so it is distinct from a real count of 0.
			tags.setListCount(data.isNull("list_count")?-1:Integer.parseInt(data.getString("list_count")));
			if(!data.isNull("list")){
				JSONArray jsonArray = data.getJSONArray("list");
				ArrayList<TagsItem> itemList = new ArrayList<TagsItem>();
				for(int i = 0; i < jsonArray.length(); ++i){
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					TagsItem item = new TagsItem();
					item.setId(obj.isNull("id")?"":obj.getString("id"));
					item.setName(obj.isNull("name")?"":obj.getString("name"));
					// num is parsed from text and stored through setTrkNum; non-numeric text
					// throws NumberFormatException.
					item.setTrkNum(obj.isNull("num")?0:Integer.parseInt(obj.getString("num")));
					item.setPic(obj.isNull("picpath")?"":obj.getString("picpath"));
					itemList.add(item);
				}
				tags.setItemList(itemList);
			}
		}
		return tags;
	}

}

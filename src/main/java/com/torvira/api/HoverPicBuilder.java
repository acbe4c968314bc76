/*
 * Builds the HoverPic array from data.list. It returns null when data or list is absent, and an
 * empty array for an empty list.
 */
package com.torvira.api;

import com.torvira.api.bean.HoverPic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoverPicBuilder extends JSONBuilder<HoverPic[]> {

	@Override
	public HoverPic[] build(JSONObject jo) throws JSONException {
		HoverPic[] hoverPics = null ;
		if(jo.isNull("data")) {
			return hoverPics ;
		}
		JSONObject data = jo.getJSONObject("data") ;
		if(data.isNull("list")) {
			return hoverPics ;
		}
		JSONArray array = data.getJSONArray("list");
		if(array == null){
			return hoverPics ;
		}
		
		int len = array.length() ;
		hoverPics = new HoverPic[len] ;
		JSONObject json = null ;
		for(int i = 0 ; i < len ; i++){
			// Each element is cast to JSONObject, so an element that is not an object raises
			// ClassCastException.
			json = (JSONObject)array.opt(i) ;
			hoverPics[i] = new HoverPic() ;
			// chapterid, id, synopsis, filepath and trkid are required, and a missing one throws
			// JSONException.
			hoverPics[i].setChapterid(json.getInt("chapterid"));
			hoverPics[i].setId(json.getInt("id"));
			hoverPics[i].setSynopsis(json.getString("synopsis"));
			// The JSON key filepath is stored as picpath.
			hoverPics[i].setPicpath(json.getString("filepath"));
			hoverPics[i].setTrkid(json.getInt("trkid")) ;
			// time_point and time_during arrive as numeric strings parsed to long, and are 0 when
			// absent. Non-numeric text throws NumberFormatException, which the throws clause does
			// not cover.
			if(!json.isNull("time_point")) {
				hoverPics[i].setTime_point(Long.parseLong((json.getString("time_point"))));
			} else {
				hoverPics[i].setTime_point(0L);
			}
			
			if(!json.isNull("time_during")) {
				hoverPics[i].setTime_during(Long.parseLong((json.getString("time_during")))); ;
			} else {
				hoverPics[i].setTime_during(0L);
			}
		}
		return hoverPics;
	}

}

/*
 * Turns a check-in JSON response into a Checkin bean. Scalar fields are read under the inherited
 * root prefix and default to 0 or an empty string when absent or null, and an optional ads array
 * becomes a list of Ads.
 */
package com.torvira.api;

import com.torvira.api.bean.Ads;
import com.torvira.api.bean.Checkin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinBuilder extends JSONBuilder<Checkin>{

	@Override
	public Checkin build(JSONObject jo) throws JSONException {
		Checkin info=new Checkin();
		// The code value is read as a string and then parsed, so non-numeric text throws
		// NumberFormatException instead of falling back to 0.
		info.setCode(jo.isNull(root+"code")?0:Integer.parseInt(jo.getString(root+"code")));
		info.setMsg(jo.isNull(root+"msg")?"":jo.getString(root+"msg"));
		info.setPaytypes(jo.isNull(root+"paytypes")?"":jo.getString(root+"paytypes"));
		info.setText(jo.isNull(root+"text")?"":jo.getString(root+"text"));
		info.setPicpath(jo.isNull(root+"picpath")?"":jo.getString(root+"picpath"));
		info.setAudiopath(jo.isNull(root+"audiopath")?"":jo.getString(root+"audiopath"));
		info.setVediopath(jo.isNull(root+"vediopath")?"":jo.getString(root+"vediopath"));
		// Unlike the other keys, ads is looked up without the root prefix; when it is absent, no
		// ads list is set on the bean.
		if(!jo.isNull("ads")){
			JSONArray arr = jo.getJSONArray("ads");
			int len=arr.length();
			ArrayList<Ads> adsList=new ArrayList<Ads>(len);
			for(int i=0;i<len;i++){
				Ads ads=new Ads();
				JSONObject obj=arr.getJSONObject(i);
				// An ad whose id or type key is missing keeps the bean's default for that field.
				if(!obj.isNull("id")){
					ads.setId(obj.getInt("id"));
				}
				if(!obj.isNull("type")){
					ads.setType(obj.getInt("type"));
				}
				adsList.add(ads);
			}
			info.setAdsList(adsList);
		}
		info.setUpdate(jo.isNull(root+"update")?"":jo.getString(root+"update"));
		return info;
	}
	

}

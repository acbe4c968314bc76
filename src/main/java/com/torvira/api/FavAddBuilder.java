/*
 * Reads a favourite-add response into a Fav, copying code, msg and tagid only when each is present
 * and non-null. Code is parsed from its string form.
 */
package com.torvira.api;

import com.torvira.api.bean.Fav;

import org.json.JSONException;
import org.json.JSONObject;

public class FavAddBuilder extends JSONBuilder<Fav>{

	@Override
	public Fav build(JSONObject jsonObject) throws JSONException {
		Fav fav=new Fav();
		if(!jsonObject.isNull("code")){
			fav.setCode(Integer.parseInt(jsonObject.getString("code")));
		}
		if(!jsonObject.isNull("msg")){
			fav.setMsg(jsonObject.getString("msg"));
		}
		if(!jsonObject.isNull("tagid")){
			fav.setTagid(jsonObject.getInt("tagid"));
		}
		return fav;
	}
	
}

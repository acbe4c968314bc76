/*
 * Reads a favourite response into a Fav, with code and tag id defaulting to 0 and msg to an empty
 * string. Unlike FavAddBuilder, the tag id comes from the newtagid key.
 */
package com.torvira.api;

import com.torvira.api.bean.Fav;

import org.json.JSONException;
import org.json.JSONObject;

public class FavBuilder extends JSONBuilder<Fav>{

	@Override
	public Fav build(JSONObject jsonObject) throws JSONException {
		Fav fav=new Fav();
		fav.setCode(jsonObject.isNull("code")?0:Integer.parseInt(jsonObject.getString("code")));
		fav.setMsg(jsonObject.isNull("msg")?"":jsonObject.getString("msg"));
		fav.setTagid(jsonObject.isNull("newtagid")?0:jsonObject.getInt("newtagid"));
		return fav;
	}
}

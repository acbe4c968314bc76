/*
 * Maps one hot-item JSON object to a Hot, reading every key with the root prefix and using 0 or ""
 * for missing keys.
 */
package com.torvira.api;

import com.torvira.api.bean.Hot;

import org.json.JSONException;
import org.json.JSONObject;

public class HotBuilder extends JSONBuilder<Hot>{

    @Override
    public Hot build(JSONObject jsonObject) throws JSONException {
		Hot hot = new Hot() ; 
		// With an empty root, a JSONException propagates to the caller. With a non-empty root it
		// is swallowed, and the Hot is returned with only the fields set before the failing key.
		try {
			hot.setid(jsonObject.isNull(root+"id")?0:jsonObject.getInt(root+"id"));
			hot.setShort_address(jsonObject.isNull(root+"short_address")?"":jsonObject.getString(root+"short_address"));
			hot.setIntro(jsonObject.isNull(root+"intro")?"":jsonObject.getString(root+"intro"));
			hot.setPic_url(jsonObject.isNull(root+"pic_url")?"":jsonObject.getString(root+"pic_url"));
			hot.setTitle(jsonObject.isNull(root+"title")?"":jsonObject.getString(root+"title"));
			hot.setType(jsonObject.isNull(root+"type")?0:jsonObject.getInt(root+"type"));
		} catch(JSONException e) {
			if(root.length() == 0) {
				throw e ;
			}
		}
		return hot ;
    }
}

/*
 * Reads a user-profile reply into User: code and message come from the top level, and name,
 * mobile, email and picture path come from data, each defaulting to 0 or an empty string.
 */
package com.torvira.api;

import com.torvira.api.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBuilder extends JSONBuilder<User> {

	@Override
	public User build(JSONObject jo) throws JSONException {
		User user=new User();
		user.setCode(jo.isNull("code")?0:Integer.parseInt(jo.getString("code")));
		user.setMsg(jo.isNull("msg")?"":jo.getString("msg"));
		// Without data, the profile fields keep User's own defaults instead of being set to empty
		// strings.
		if(!jo.isNull("data")){
			JSONObject dataObj = jo.getJSONObject("data");
			user.setName(dataObj.isNull("name")?"":dataObj.getString("name"));
			user.setMobile(dataObj.isNull("mobile")?"":dataObj.getString("mobile"));
			user.setEmail(dataObj.isNull("email")?"":dataObj.getString("email"));
			user.setPicpath(dataObj.isNull("picpath")?"":dataObj.getString("picpath"));
		}
		return user;
	}

}

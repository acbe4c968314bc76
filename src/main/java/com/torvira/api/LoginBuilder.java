/*
 * Builds a UserLogin from the top-level code, PUID and msg, with missing keys becoming 0 or "".
 */
package com.torvira.api;

import com.torvira.api.bean.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBuilder extends JSONBuilder<UserLogin> {

    @Override
    public UserLogin build(JSONObject jo) throws JSONException {
		UserLogin login = new UserLogin();
		// code is read as a string and then parsed, so a non-numeric code throws
		// NumberFormatException.
		login.setCode(jo.isNull("code") ? 0 : Integer
			.parseInt(jo.getString("code")));
		login.setPuid(jo.isNull("PUID") ? "" : jo.getString("PUID"));
		login.setMsg(jo.isNull("msg") ? "" : jo.getString("msg"));

		return login;
    }
}

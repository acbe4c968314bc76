/*
 * Reads a registration reply's code, PUID and message, leaving each one unset when its key is null
 * or absent.
 */
package com.torvira.api;

import com.torvira.api.bean.UserRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBuilder extends JSONBuilder<UserRegister> {

	@Override
	public UserRegister build(JSONObject jo) throws JSONException {
		UserRegister reg=new UserRegister();
		// The code arrives as text and is parsed; non-numeric text throws NumberFormatException.
		if(!jo.isNull("code")) reg.setCode(Integer.parseInt(jo.getString("code")));
	
		if(!jo.isNull("PUID")) reg.setPuid(jo.getString("PUID"));
		if(!jo.isNull("msg")) reg.setMsg(jo.getString("msg"));
		return reg;
	}

}

/*
 * Reads a user duration response into a UserDateInfo, copying code and msg and then each present,
 * non-null field of data. Returns null when the response has no code.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.UserDateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析用户时长信息
 * 
 *
 */
public class UserDateInfoBuilder extends JSONBuilder<UserDateInfo>{

	@Override
	public UserDateInfo build(JSONObject jsonObject) throws JSONException {
		UserDateInfo userDateInfo = null; 
		if (!jsonObject.isNull("code")) {
			userDateInfo = new UserDateInfo();
			userDateInfo.setCode(jsonObject.getInt("code"));
			if (!jsonObject.isNull("msg")) {
				userDateInfo.setMsg(jsonObject.getString("msg"));
			}
			// Unlike the search and static word builders, data is parsed whatever the code value
			// is, so an error response that still carries data fills these fields too.
			if (!jsonObject.isNull("data")) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (!dataObject.isNull("state")) {
					userDateInfo.setState(dataObject.getInt("state"));
				}
				if (!dataObject.isNull("num")) {
					userDateInfo.setNum(dataObject.getInt("num"));
				}
				if (!dataObject.isNull("haveNum")) {
					userDateInfo.setHaveNum(dataObject.getInt("haveNum"));
				}
				if (!dataObject.isNull("date")) {
					// Date fields are kept as raw strings; no parsing or format check happens
					// here.
					userDateInfo.setDate(dataObject.getString("date"));
				}
				if (!dataObject.isNull("startdate")) {
					userDateInfo.setStartdate(dataObject.getString("startdate"));
				}
				if (!dataObject.isNull("tmStartDate")) {
					userDateInfo.setTmStartDate(dataObject
							.getString("tmStartDate"));
				}
				if (!dataObject.isNull("tmEndDate")) {
					userDateInfo.setTmEndDate(dataObject
							.getString("tmEndDate"));
				}
				if (!dataObject.isNull("isauto")) {
					userDateInfo.setIsauto(dataObject
							.getInt("isauto"));
				}
			}

		}
		return userDateInfo;
	}

}

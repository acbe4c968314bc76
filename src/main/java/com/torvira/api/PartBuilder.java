/*
 * Maps one category JSON object to a Part, using "" for missing or null text keys and 0 for id and
 * type. Keys are read without the root prefix, yet root still decides whether a JSONException is
 * rethrown.
 */
package com.torvira.api;

import com.torvira.api.bean.Part;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：PartBuilder
 * @类描述：分类列表
 */
public class PartBuilder extends JSONBuilder<Part> {

	@Override
	public Part build(JSONObject jsonObject) throws JSONException {
		Part part = new Part();
		try {
			part.setPicpath(jsonObject.isNull("picpath") ? "" : jsonObject.getString("picpath"));
			part.setSynopsis(jsonObject.isNull("synopsis") ? "" : jsonObject.getString("synopsis"));
			part.setName(jsonObject.isNull("name") ? "" : jsonObject.getString("name"));
			part.setId(jsonObject.isNull("id") ? 0 : jsonObject.getInt("id"));
			part.setType(jsonObject.isNull("type") ? 0 : jsonObject.getInt("type"));
		} catch (JSONException e) {
			// An empty root rethrows; otherwise the Part is returned with the fields set before
			// the failure.
			if (root.length() == 0) {
				throw e;
			}
		}
		return part;
	}

}

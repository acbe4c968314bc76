/*
 * Maps one album JSON object to a Photo, reading every key with the root prefix and using 0, "0"
 * or "" for absent or null values.
 */
package com.torvira.api;

import com.torvira.api.bean.Photo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：PhotoAlbumBuilder
 * @类描述：专辑详情
 */
public class PhotoAlbumBuilder extends JSONBuilder<Photo> {

	@Override
	public Photo build(JSONObject jsonObject) throws JSONException {
		Photo photo = new Photo();
		try {
			photo.setType(jsonObject.isNull(root + "type") ? 0 : jsonObject.getInt(root + "type"));
			photo.setPicalbid(jsonObject.isNull(root + "picalbid") ? "0" : jsonObject.getString(root + "picalbid"));
			// A missing picalbname defaults to "0", the same as picalbid, not to "".
			photo.setPicalbname(jsonObject.isNull(root + "picalbname") ? "0" : jsonObject.getString(root + "picalbname"));
			photo.setArtid(jsonObject.isNull(root + "artid") ? 0 : jsonObject.getInt(root + "artid"));
			photo.setArtName(jsonObject.isNull(root + "artname") ? "" : jsonObject.getString(root + "artname"));
			photo.setSynopsis(jsonObject.isNull(root + "synopsis") ? "" : jsonObject.getString(root + "synopsis"));
			photo.setCount(jsonObject.isNull(root + "count") ? "" : jsonObject.getString(root + "count"));
			// type is read again with the same key, so this sets the same value a second time.
			photo.setType(jsonObject.isNull(root + "type") ? 0 : jsonObject.getInt(root + "type"));
			photo.setPic_Url(jsonObject.isNull(root + "pic_url") ? "" : jsonObject
					.getString(root + "pic_url"));
			// The small picture URL is pic_url with "&size=150x150" appended, so "p?id=5" becomes
			// "p?id=5&size=150x150". With no pic_url, both URLs are "".
			photo.setPic_small_url(jsonObject.isNull(root + "pic_url") ? ""
					: jsonObject.getString(root + "pic_url") + "&size=150x150");
		} catch (JSONException e) {
			// The exception is rethrown only when root is empty; otherwise the partly filled Photo
			// is returned.
			if (root.length() == 0) {
				throw e;
			}
		}
		return photo;
	}
}

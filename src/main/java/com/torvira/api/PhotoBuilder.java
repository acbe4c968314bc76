/*
 * Turns one JSON object into a Photo, reading each field under the inherited root key prefix and
 * putting 0 or an empty string where a key is null or absent. The caller sets the count first with
 * setCount, and that value is copied as text onto every Photo this builder produces.
 */
package com.torvira.api;

import com.torvira.api.bean.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoBuilder extends JSONBuilder<Photo>{
	int count;
	public void setCount(int count) {
		this.count = count;
	}

	public Photo build(JSONObject object) throws JSONException {
		Photo mPhoto = new Photo();
		try {			
			mPhoto.setCount(String.valueOf(count));
			mPhoto.setArtid(object.isNull(root + "artid") ? 0 : object.getInt(root + "artid"));
			mPhoto.setMv_id(object.isNull(root + "mv_id") ? "" : object.getString(root + "mv_id"));
			mPhoto.setArtName(object.isNull(root + "artname") ? "" : object.getString(root + "artname"));
			mPhoto.setPic_Url(object.isNull(root + "pic_url") ? "" : object.getString(root + "pic_url"));
			// The thumbnail address is pic_url with a size query appended. For example, "a?id=7"
			// becomes "a?id=7&size=150x150".
			mPhoto.setPic_small_url(object.isNull(root + "pic_url") ? "" : object.getString(root + "pic_url")+"&size=150x150");
			mPhoto.setType(object.isNull(root + "type") ? 0 : object.getInt(root + "type"));
			mPhoto.setVid(object.isNull(root + "vid") ? 0 : object.getInt(root + "vid"));
			mPhoto.setVName(object.isNull(root + "vname") ? "" : object.getString(root + "vname"));
			mPhoto.setType(object.isNull("type") ? 0 : object.getInt("type"));
		} catch (JSONException exc) {
			// With a non-empty root, a parse failure is swallowed and the partly filled Photo is
			// returned. With an empty root, the failure propagates.
			if (root.length() == 0)
				throw exc;
		}
		return mPhoto;
	}
}

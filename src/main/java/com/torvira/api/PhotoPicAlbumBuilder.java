/*
 * Maps one picture-album entry to a Photo, reading every key under the inherited root prefix and
 * putting 0, "0" or an empty string in place of absent values.
 */
package com.torvira.api;

import com.torvira.api.bean.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPicAlbumBuilder extends JSONBuilder<Photo>{
	public Photo build(JSONObject object) throws JSONException {
		Photo mPhoto = new Photo();
		try {			
			mPhoto.setPicalbid(object.isNull(root + "picalbid") ? "" : object.getString(root + "picalbid"));
			mPhoto.setPicalbname(object.isNull(root + "picalbname") ? "" : object.getString(root + "picalbname"));
			mPhoto.setType(object.isNull(root + "type") ? 0 : object.getInt(root + "type"));
			mPhoto.setVid(object.isNull(root + "vid") ? 0 : object.getInt(root + "vid"));
			mPhoto.setVName(object.isNull(root + "vname") ? "" : object.getString(root + "vname"));
			mPhoto.setArtid(object.isNull(root + "artid") ? 0 : object.getInt(root + "artid"));
			mPhoto.setArtName(object.isNull(root + "artname") ? "" : object.getString(root + "artname"));
			mPhoto.setSource(object.isNull(root + "source") ? "" : object.getString(root + "source"));
			// File size defaults to the text "0", not to an empty string.
			mPhoto.setFilesize(object.isNull(root + "filesize") ? "0" : object.getString(root + "filesize"));
			mPhoto.setPic_Url(object.isNull(root + "pic_url") ? "" : object.getString(root + "pic_url"));
			// The thumbnail is the pic_url value with "&size=150x150" appended. An absent pic_url
			// gives an empty thumbnail as well.
			mPhoto.setPic_small_url(object.isNull(root + "pic_url") ? "" : object.getString(root + "pic_url")+"&size=150x150");

		} catch (JSONException exc) {
			// An empty root rethrows the exception. Otherwise the Photo is returned with whatever
			// fields were set before the failure.
			if (root.length() == 0)
				throw exc;
		}
		return mPhoto;
	}
}

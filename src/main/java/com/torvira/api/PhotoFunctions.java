/*
 * Static entry points that unpack responses shaped data → list → item[] into an ArtistPhoto,
 * handing each array entry to a photo builder. One more method maps a single data object straight
 * onto a Photo. The three list methods differ only in which builder they use and, for getPhotos,
 * in passing data.count through to the builder. If a level is missing at any step, the ArtistPhoto
 * comes back with neither artist nor photos set instead of an exception being thrown.
 */
package com.torvira.api;

import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.Photo;
import com.torvira.comm.bean.Artist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFunctions {
	public static ArtistPhoto getPhotos(JSONObject jsonObj) throws JSONException{
		ArtistPhoto artPhotos = new ArtistPhoto();
		Artist mArtist = new Artist();
		// This stays 0 when data has no count, so every Photo then carries "0".
		int nCount = 0;
		if(!jsonObj.isNull("data")){
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if(!dataObj.isNull("count")) nCount = dataObj.getInt("count");
			if(!dataObj.isNull("list")){
				JSONObject listObj = dataObj.getJSONObject("list");
				if(!listObj.isNull("item")){
					JSONArray ja = listObj.getJSONArray("item");
					PhotoBuilder pb = new PhotoBuilder();
					// This must come before the loop, because the builder copies this total onto
					// each Photo it builds.
					pb.setCount(nCount);
					int n = ja.length();
					Photo[] photos = new Photo[n];
					for(int i=0;i<n;i++){
						photos[i] = pb.build(ja.getJSONObject(i));
					}
					// The Artist attached is a fresh empty object; nothing from the JSON fills it.
					artPhotos.setArtist(mArtist);
					artPhotos.setPhotos(photos);
				}
			}
		}
		return artPhotos;
	}

	public static ArtistPhoto getAlbumPhotos(JSONObject jsonObj) throws JSONException{
		ArtistPhoto artPhotos = new ArtistPhoto();
		Artist mArtist = new Artist();
		if(!jsonObj.isNull("data")){
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if(!dataObj.isNull("list")){
				JSONObject listObj = dataObj.getJSONObject("list");
				if(!listObj.isNull("item")){
					JSONArray ja = listObj.getJSONArray("item");
					// Same traversal as getPhotos, but no count is passed to the builder.
					PhotoAlbumBuilder pb = new PhotoAlbumBuilder();
					int n = ja.length();
					Photo[] photos = new Photo[n];
					for(int i=0;i<n;i++){
						photos[i] = pb.build(ja.getJSONObject(i));
					}
					artPhotos.setArtist(mArtist);
					artPhotos.setPhotos(photos);
				}
			}
		}
		return artPhotos;
	}
	
	public static ArtistPhoto getPicAlbumPhotos(JSONObject jsonObj) throws JSONException{
		ArtistPhoto artPhotos = new ArtistPhoto();
		Artist mArtist = new Artist();
		if(!jsonObj.isNull("data")){
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if(!dataObj.isNull("list")){
				JSONObject listObj = dataObj.getJSONObject("list");
				if(!listObj.isNull("item")){
					JSONArray ja = listObj.getJSONArray("item");
					// Uses the picture-album builder, which also fills album id, album name,
					// source and file size.
					PhotoPicAlbumBuilder pb = new PhotoPicAlbumBuilder();
					int n = ja.length();
					Photo[] photos = new Photo[n];
					for(int i=0;i<n;i++){
						photos[i] = pb.build(ja.getJSONObject(i));
					}
					artPhotos.setArtist(mArtist);
					artPhotos.setPhotos(photos);
				}
			}
		}
		return artPhotos;
	}
	
	/**
	 * Reads a single photo's details directly from data, with no root prefix. When data is
	 * missing, the result is a Photo with untouched defaults.
	 */
	public static Photo query_view2(JSONObject jsonObj) throws JSONException{
		Photo mPhoto = new Photo();
		if(!jsonObj.isNull("data")){
			JSONObject dataObj = jsonObj.getJSONObject("data");
			mPhoto.setVid(dataObj.isNull("vid") ? 0 : dataObj.getInt("vid"));
			mPhoto.setVName(dataObj.isNull("vname") ? "" : dataObj.getString("vname"));
			mPhoto.setFilesize(dataObj.isNull("filesize") ? "" : dataObj.getString("filesize"));
			mPhoto.setPic_Url(dataObj.isNull("pic_url") ? "" : dataObj.getString("pic_url"));
			mPhoto.setType(dataObj.isNull("type") ? 0 : dataObj.getInt("type"));
			mPhoto.setSynopsis(dataObj.isNull("synopsis") ? "" : dataObj.getString("synopsis"));
			mPhoto.setMv_id(dataObj.isNull("mv_id") ? "" : dataObj.getString("mv_id"));
		}
		return mPhoto;
	}
	
}

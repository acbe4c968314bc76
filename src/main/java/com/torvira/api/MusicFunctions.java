/*
 * Static helpers that unpack music replies. Package lists, and a package with its tracks, come
 * from a data.list.item JSON array whose elements go one by one to MusicPackageListBuilder or
 * MusicPackageBuilder. Lyrics and track details come from keys under data. Lyric and image info
 * come from the lrcinfo elements of an XML string parsed by BaseCommon. Nothing is shared between
 * calls, and each helper builds new objects.
 */
package com.torvira.api;

import com.torvira.api.bean.MusicPackage;
import com.torvira.api.bean.MusicPackageAll;
import com.torvira.api.bean.MusicPackageList;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @类名称：MusicFunctions
 * @类描述：获取音乐信息
 */
public class MusicFunctions {
	
	/**
	 * Returns one MusicPackageList per element of data.list.item, in array order; an empty item
	 * array gives a zero-length array.
	 */
	public static MusicPackageList[] getMusicPackage(JSONObject object) throws JSONException {
		
		MusicPackageList[] musicPackageLists = null;
		MusicPackageListBuilder listBuilder = new MusicPackageListBuilder();
		JSONObject dataObject = object.getJSONObject("data");
		if (dataObject != null) {
			JSONObject listObject = dataObject.getJSONObject("list");
			if (listObject != null) {
				JSONArray array = listObject.getJSONArray("item");
				int n = array.length();
				musicPackageLists = new MusicPackageList[n];
				for (int i = 0; i < n; i++) 
				{
					musicPackageLists[i] = listBuilder.build(array.getJSONObject(i));
				}
			}
		}
		return musicPackageLists;
	}
	
	/**
	 * Builds a MusicPackageAll from data: the package header keys fill one MusicPackage, and each
	 * item of data.list.item becomes a track entry through MusicPackageBuilder.
	 */
	public static MusicPackageAll getMusicPackageList(JSONObject object) throws JSONException {
		MusicPackageBuilder packageBuilder = new MusicPackageBuilder();
		MusicPackageAll musicPackageAll = new MusicPackageAll();	
		MusicPackage musicPackage = new MusicPackage();
		JSONObject dataJson = object.getJSONObject("data");
		MusicPackageList[] musicPackageLists = null;
		
		if (dataJson != null) 
		{	
			musicPackage.setPackname(dataJson.getString("packname"));
			String tagid = dataJson.getString("tagid");
			// A tagid of the literal text "null" becomes 0. Any other value is parsed as an int,
			// so "17" gives 17, and a non-numeric value makes parseInt throw
			// NumberFormatException.
			musicPackage.setTagid(("null".equals(tagid)) ? 0 : Integer.parseInt(tagid));		
			musicPackage.setIntro(dataJson.getString("intro"));
			musicPackage.setPic_url(dataJson.getString("pic_url"));
			musicPackage.setPackid(dataJson.getInt("packid"));
			
			JSONArray array = dataJson.getJSONObject("list").getJSONArray("item");
			int n = array.length();
			musicPackageLists = new MusicPackageList[n];
			for (int i = 0; i < n; i++) 
			{
				musicPackageLists[i] = packageBuilder.build(array.getJSONObject(i));
			}	 			
		}	
		musicPackageAll.setMusicPackage(musicPackage);
		musicPackageAll.setMusicPackageLists(musicPackageLists);
		return musicPackageAll;
	}
	
	//获取歌词信息
	public static String getTrackLrc(JSONObject object) throws JSONException {
		String ret = null;
		// There are three results: a missing or null data gives "", data without timeword gives
		// null, and otherwise the timeword string is returned.
		if (!object.isNull("data")) {
			JSONObject dataJson = object.getJSONObject("data");
			if (dataJson != null) {
				
				if (!dataJson.isNull("timeword")) {
					ret = dataJson.getString("timeword");
				}
			}
		}else {
			ret="";
		}
		return ret;
	}
	
	//获取歌曲信息
	public static Track getTrackInfo(JSONObject object) throws JSONException {
		// Returns null when data is absent or null. Otherwise every field is set, with "" or "0"
		// for string fields and 0 for int fields standing in for missing keys.
		Track track = null;
		if (!object.isNull("data")) {
			
			JSONObject dataJson = object.getJSONObject("data");
			if (dataJson != null) {
				
				track = new Track();
				track.setPlayurl(dataJson.isNull("file_url") ? "" : dataJson.getString("file_url"));
				track.setTrack12530(dataJson.isNull("track12530") ? "0" : dataJson.getString("track12530"));
				track.setTrackid(dataJson.isNull("trackid") ? "0" : dataJson.getString("trackid"));
				track.setTrack(dataJson.isNull("track") ? "0" : dataJson.getString("track"));
				// len and the has_ flags are read as strings and then parsed, so a len of "245"
				// gives 245.
				track.setLen(dataJson.isNull("len") ? 0 : Integer.parseInt(dataJson.getString("len")));
			
				track.setFilesize(dataJson.isNull("filesize") ? "0" :  dataJson.getString("filesize"));
				track.setTimelrc(dataJson.isNull("timelrc") ? "" : dataJson.getString("timelrc"));			
				track.setHas_ring(dataJson.isNull("has_ring") ? 0 : Integer.parseInt(dataJson.getString("has_ring")));
				track.setHas_mp3seg(dataJson.isNull("has_mp3seg") ? 0 : Integer.parseInt(dataJson.getString("has_mp3seg")));
				track.setHas_mp3(dataJson.isNull("has_mp3") ? 0 : Integer.parseInt(dataJson.getString("has_mp3")));
				track.setArtname(dataJson.isNull("artname") ? "" : dataJson.getString("artname"));
				track.setAlbum(dataJson.isNull("album") ? "" : dataJson.getString("album"));
				track.setPic_url(dataJson.isNull("pic_url") ? "" : dataJson.getString("pic_url"));
			}	
		}
		return track;
	}
	
	/**
	 * 功能：获取web端歌次歌词媒体信息
	 */
	public static Track contentplayinfo(String xmlstring)
	{
		// A Track is returned in every case; its fields stay at their defaults when the XML yields
		// no root element or no lrcinfo.
		Track track	= new Track();
	
		Element element = BaseCommon.INSTANCE.getDocumentElement(xmlstring);
		if (element != null) 
		{		
			NodeList codeNode = element.getElementsByTagName("lrcinfo");
			if (codeNode != null && codeNode.getLength() > 0) 
			{
				for (int i = 0; i < codeNode.getLength(); i++) 
				{
					// Reusing element does not disturb the loop, because codeNode was taken from
					// the root before the loop began.
					element = (Element) codeNode.item(i);
					NodeList list = element.getChildNodes();
	
					for (int j = 0; j < list.getLength(); j++) 
					{
						Node child = list.item(j);
						// Text and whitespace nodes between tags are skipped, so only child
						// elements are inspected.
						if (!(child instanceof Element))
						{
							continue;
						}
						Element e = (Element) child;
						String nodeName = e.getNodeName();
						// If there are several lrcinfo blocks or repeated img or lrc tags, later
						// values overwrite earlier ones. A tag with no child gives "".
						if (nodeName.equals("img")) 
						{
							track.setPic_url(e.getFirstChild() == null ? "" : e.getFirstChild().getNodeValue());
						} else if (nodeName.equals("lrc")) 
						{
							track.setTimelrc(e.getFirstChild() == null ? "" : e.getFirstChild().getNodeValue());
						}	
					}
				}	
			}
		}	
		return track;
	}
}

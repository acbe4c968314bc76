/*
 * Parses a favourites-listing response into a CollectItem. It reads the top-level code and msg,
 * then under data a list count and a list of Collect groups, each with its favlist entries turned
 * into CollectTrack objects. Each track also gets an image URL from a Get2ApiImpl instance, built
 * from the entry's albid. Missing keys leave fields at their bean defaults or at the 0 and empty
 * fallbacks used here.
 */
package com.torvira.api;

import com.torvira.api.bean.Collect;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CollectTrack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectBuilder extends JSONBuilder<CollectItem> {

	@Override
	public CollectItem build(JSONObject jsonObject) throws JSONException {
		CollectItem collItem=new CollectItem();
		if(!jsonObject.isNull("code")){
			// The code value is parsed from its string form, so non-numeric text throws
			// NumberFormatException.
			collItem.setCode(Integer.parseInt(jsonObject.getString("code")));
		}

		if(!jsonObject.isNull("msg")){
			collItem.setMsg(jsonObject.getString("msg"));
		}
		
		if(!jsonObject.isNull("data")){
			JSONObject data = jsonObject.getJSONObject("data");
			// list_count is also read as a string and parsed, so it follows the same rule as code.
			collItem.setListCount(data.isNull("list_count") ? 0 : Integer.parseInt(data.getString("list_count")));
			if(!data.isNull("list")){
				JSONArray jsonArray = data.getJSONArray("list");
				ArrayList<Collect> coll_list = new ArrayList<Collect>();
				// One Get2ApiImpl is created per build call and reused for the image URL of every
				// track.
				Get2Api server = new Get2ApiImpl();
				Collect collect = null;
				JSONObject ob = null;
				JSONObject favob = null;
				CollectTrack track = null;
				int len = jsonArray.length();
				for(int i=0;i<len;i++){
					ob = (JSONObject)jsonArray.opt(i);			
					collect = new Collect();
					collect.setId(ob.isNull("id")?0:ob.getInt("id"));
					collect.setFavlist_count(ob.isNull("favlist_count")?0:ob.getInt("favlist_count"));
					if (!ob.isNull("favlist")) {
						JSONArray favlist = ob.getJSONArray("favlist");
						int favlen = favlist.length();
						ArrayList<CollectTrack> tracks = new ArrayList<CollectTrack>(favlen);
						for (int j = 0; j < favlen; j++) {
							favob = (JSONObject) favlist.opt(j);
							track = new CollectTrack();
							// cid and favid stay strings with "0" as their fallback. The int type
							// value is stored through setArtid.
							track.setTrack12530(favob.isNull("cid") ? "0" : favob
									.getString("cid"));
							track.setTrackid(favob.isNull("favid") ? "0" : favob
									.getString("favid"));
							track.setTrack(favob.isNull("name") ? "" : favob
									.getString("name"));
							track.setArtid(favob.isNull("type") ? 0 : favob
									.getInt("type"));
							track.setArtname(favob.isNull("artname") ? "" : favob
									.getString("artname"));
							track.setAlbPicUrl_Small(favob.isNull("picpath") ? ""
									: favob.getString("picpath"));
							// The image URL is requested with arguments 3 and 170 and the albid,
							// or an empty string when albid is missing.
							String url = server.getImageUrl(3, favob.isNull("albid") ? ""
									: favob.getString("albid"), 170);
							track.setPic_url(url);
							// Every parsed track starts with its edit flag at 0.
							track.setIsEdit(0);
							tracks.add(track);
						}
						collect.setTracks(tracks);
					}
					coll_list.add(collect);
				}
				collItem.setColl_list(coll_list);
			}
		}
	
		return collItem;
	}

}

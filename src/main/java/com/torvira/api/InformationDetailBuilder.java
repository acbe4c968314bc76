/*
 * Builds an InformationDetail from a detail object. Every field is read with getString or parsed
 * from it, so a missing key throws, or with a non-empty root simply stops the filling.
 */
package com.torvira.api;

import com.torvira.api.bean.InformationDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailBuilder extends JSONBuilder<InformationDetail>{
    @Override
    public InformationDetail build(JSONObject ja) throws JSONException {
		InformationDetail information = new InformationDetail() ;
		String temp ;
		try {
			temp = ja.getString(root+"newsid");
			
			// Truncating to 9 characters keeps parseInt in int range; for example, "98765432109"
			// becomes "987654321".
			if(temp.length() > 9) {
				temp = temp.substring(0, 9) ;
			}
			
			// The text "null" maps to 0.
			information.setNewsid("null".equals(temp)? 0 : Integer.parseInt(temp));
			
			temp = ja.getString(root+"type");
			information.setType("null".equals(temp)? 0 : Integer.parseInt(temp));
			information.setTitle(ja.getString(root+"title"));
			information.setSource(ja.getString(root+"source"));
			information.setContent(ja.getString(root+"content"));
			information.setDatetime(ja.getString(root+"datetime"));
			information.setAddress(ja.getString(root+"address"));
			information.setAddr_xy(ja.getString(root+"addr_xy"));
			information.setOrder_addr(ja.getString(root+"order_addr"));
			information.setPic_url(ja.getString(root+"pic_url"));
			temp = ja.getString(root+"artid");
			information.setArtid("null".equals(temp) ? 0: Integer.parseInt(temp));
			information.setArtname((ja.getString(root+"artname")));
			information.setEndtime(ja.getString(root+"endtime"));
		} catch(JSONException e) {
			if(root.length() == 0) {
				throw e ;
			}
		}
		return information ;
    }
}

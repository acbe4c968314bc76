/*
 * Unwraps data and passes it to a fresh InformationDetailBuilder with an empty root, so parse
 * errors reach the caller. A missing data key makes getJSONObject throw JSONException.
 */
package com.torvira.api;

import com.torvira.api.bean.InformationDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailFunctions {
    public static InformationDetail getInformation(JSONObject json) throws JSONException {
		InformationDetail information = new InformationDetail() ;
		InformationDetailBuilder informationBuilder = new  InformationDetailBuilder() ;
		JSONObject json1 = json.getJSONObject("data");
		if(json1 == null) {
			return information ;
		}
		information = informationBuilder.build(json1);
		
		return information;
    }
}

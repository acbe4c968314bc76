/*
 * Reads an upload reply into Upload, defaulting the code to 0 and the message and picture path to
 * empty strings.
 */
package com.torvira.api;

import com.torvira.api.bean.Upload;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBuilder extends JSONBuilder<Upload> {

	@Override
	public Upload build(JSONObject jo) throws JSONException {
		Upload upload=new Upload();
		upload.setCode(jo.isNull("code")?0:Integer.parseInt(jo.getString("code")));
		upload.setMsg(jo.isNull("msg")?"":jo.getString("msg"));
		if(!jo.isNull("data")){
			JSONObject dataObj = jo.getJSONObject("data");
			// The picture path key here is picPath, with a capital P.
			upload.setPicpath(dataObj.isNull("picPath")?"":dataObj.getString("picPath"));
			
		}
		else{
			upload.setPicpath("");
		}
		
		return upload;
	}

}

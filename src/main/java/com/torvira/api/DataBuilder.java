/*
 * Converts a list response into a Data object, or returns null when the response has no code. List
 * items are parsed only when code is 1 and data.list exists. Each item's optional fields are
 * copied into a DataInfo.
 */
package com.torvira.api;

import com.torvira.api.bean.Data;
import com.torvira.api.bean.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBuilder extends JSONBuilder<Data>{

	@Override
	public Data build(JSONObject jsonObject) throws JSONException {
		
		Data data=null;
		// A missing or null code makes the method return null, so callers must check for null
		// before use.
		if(!jsonObject.isNull("code")){
			data=new Data();
			data.setCode(jsonObject.getInt("code"));
			if(!jsonObject.isNull("msg")){
				data.setMsg(jsonObject.getString("msg"));
			}
			if(!jsonObject.isNull("list_count")){
				data.setCount(jsonObject.getInt("list_count"));
			}
			// For any code other than 1, the returned Data carries only code, msg and count, and
			// its list is never set.
			if(data.getCode()==1){
				if(!jsonObject.isNull("data")){
					JSONObject dataObject=jsonObject.getJSONObject("data");
					if(!dataObject.isNull("list")){
						DataInfo datainfo=null;
						List<DataInfo> list=new ArrayList<DataInfo>();
						JSONArray array=dataObject.getJSONArray("list");
						JSONObject object=null;
						int count=array.length();
						for(int i=0;i<count;i++){
							datainfo=new DataInfo();
							object=array.getJSONObject(i);
							if(!object.isNull("name")){
								datainfo.setName(object.getString("name"));
							}
							if(!object.isNull("synopsis")){
								datainfo.setSynopsis(object.getString("synopsis"));
							}
							if(!object.isNull("picpath")){
								datainfo.setPicpath(object.getString("picpath"));
							}
							if(!object.isNull("objType")){
								// objType and objid are read as ints into the type and cid fields.
								datainfo.setType(object.getInt("objType"));
							}
							if(!object.isNull("objid")){
								datainfo.setCid(object.getInt("objid"));
							}
							
							if(!object.isNull("objTime")){
								// objTime is cut at its last dot, so "abc.def.0" becomes
								// "abc.def". A value with no dot makes lastIndexOf return -1, and
								// substring then throws StringIndexOutOfBoundsException.
								datainfo.setBoughtDate(object.getString("objTime").substring(0, object.getString("objTime").lastIndexOf(".")));
							}
							list.add(datainfo);
						}
						data.setList(list);
						return data;
					}
				}
			}
		}
		return data;
	}

}

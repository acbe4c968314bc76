/*
 * Converts a group or ring reply into a Data object whose layout depends on an object type set
 * beforehand with setObjType. The type lives in a field, so the call must come before build, and
 * the value persists across later builds on the same instance. build returns null when code is
 * absent or JSON null; the type-specific parsing of data runs only when code is 1 and data exists.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingGroupBuilder extends JSONBuilder<Data>
{
    /**
     * Defaults to 0, which matches no branch in build, so without setObjType only code, msg and
     * total_count are filled.
     */
    private int mObjType;

    public RingGroupBuilder()
    {

    }

    public void setObjType(int objType)
    {
        mObjType = objType;
    }

    @Override
    public Data build(JSONObject jsonObject) throws JSONException
    {
        Data data = null;

        if (!jsonObject.isNull("code"))
        {
            data = new Data();
            data.setCode(jsonObject.getInt("code"));

            if (!jsonObject.isNull("msg"))
            {
                data.setMsg(jsonObject.getString("msg"));
            }

            if (data.getCode() == 1 && !jsonObject.isNull("data"))
            {
                // total_count is read from the top level of the reply, not from data, and only
                // when code is 1 and data is present.
                if (!jsonObject.isNull("total_count"))
                {
                    data.setTotalCount(jsonObject.getInt("total_count"));
                }

                JSONObject dataObject = jsonObject.getJSONObject("data");
                // Types 1 and 100 share the list layout, in which each element of data.list
                // becomes a DataInfo.
                if (mObjType == 1 || mObjType == 100)
                {
                    if (!dataObject.isNull("list"))
                    {
                        List<DataInfo> list = new ArrayList<DataInfo>();
                        JSONArray array = dataObject.getJSONArray("list");
                        DataInfo dataInfo = null;
                        JSONObject object = null;
                        for (int i = 0, count = array.length(); i < count; i++)
                        {
                            dataInfo = new DataInfo();
                            // Elements must be JSON objects, or getJSONObject throws and the whole
                            // build fails.
                            object = array.getJSONObject(i);
                            if (!object.isNull("name"))
                            {
                                dataInfo.setName(object.getString("name"));
                            }
                            if (!object.isNull("synopsis"))
                            {
                                dataInfo.setSynopsis(object.getString("synopsis"));
                            }
                            if (!object.isNull("picpath"))
                            {
                                dataInfo.setPicpath(object.getString("picpath"));
                            }
                            if (!object.isNull("type"))
                            {
                                dataInfo.setType(object.getInt("type"));
                            }
                            if (!object.isNull("cid"))
                            {
                                dataInfo.setCid(object.getInt("cid"));
                            }
                            if(!object.isNull("isnew"))
                            {
                                dataInfo.setIsnew(object.getInt("isnew"));
                            }
                            if(!object.isNull("goodsid"))
                            {
                                dataInfo.setGoodsid(object.getInt("goodsid"));
                            }
                            list.add(dataInfo);
                        }
                        // Without data.list, setList is never called for types 1 and 100.
                        data.setList(list);
                    }
                }
                else if (mObjType == 2)
                {
                    // Type 2 has no list: data itself is one record, mapped to a single DataInfo
                    // wrapped in a one-element list. For example, data with spid 7, name A and
                    // artname B gives one DataInfo with cid 7, name A and synopsis B.
                    DataInfo dataInfo = new DataInfo();
                    if (!dataObject.isNull("spid"))
                    {
                        dataInfo.setCid(dataObject.getInt("spid"));
                    }
                    if (!dataObject.isNull("name"))
                    {
                        dataInfo.setName(dataObject.getString("name"));
                    }
                    if (!dataObject.isNull("artname"))
                    {
                        dataInfo.setSynopsis(dataObject.getString("artname"));
                    }
                    if (!dataObject.isNull("picpath"))
                    {
                        dataInfo.setPicpath(dataObject.getString("picpath"));
                    }
                    List<DataInfo> dataInfoList = new ArrayList<DataInfo>();
                    dataInfoList.add(dataInfo);
                    data.setList(dataInfoList);
                }
                else if(mObjType == 999)
                {
                	// Type 999 fills only the public key on Data and leaves its list unset.
                	if (!dataObject.isNull("pubKey"))
                    {
                		data.setPubKey(dataObject.getString("pubKey"));
                    }
                }
            }
        }

        return data;
    }
}

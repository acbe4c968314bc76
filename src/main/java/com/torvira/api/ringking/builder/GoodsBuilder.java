/*
 * Converts a goods-list reply into a Goods object holding code, msg, counts and a list of
 * GoodsInfo, each with its own list of GoodsOutInfo entries. build returns null only when code is
 * absent or JSON null. Parsing walks data, then each element of data.list, then each element of
 * that item's outlist, copying every key that is present and skipping missing ones.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOutInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBuilder extends JSONBuilder<Goods>
{
    public GoodsBuilder()
    {

    }

    @Override
    public Goods build(JSONObject jsonObject) throws JSONException
    {
        Goods goods = null;

        if (!jsonObject.isNull("code"))
        {
            goods = new Goods();

            goods.setCode(jsonObject.getInt("code"));

            if (!jsonObject.isNull("msg"))
            {
                goods.setMsg(jsonObject.getString("msg"));
            }

            // Unlike the login or order builders, this reads data for any code, not just 1, so a
            // reply with code 0 and a data object still fills the counts and the list.
            if (!jsonObject.isNull("data"))
            {
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // list_count is copied as sent and never compared with the real length of the
                // list.
                if (!dataObject.isNull("list_count"))
                {
                    goods.setList_count(dataObject.getInt("list_count"));
                }

                if (!dataObject.isNull("state"))
                {
                    goods.setState(dataObject.getInt("state"));
                }

                if (!dataObject.isNull("list"))
                {
                    ArrayList<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
                    // Each element must be a JSON object; otherwise getJSONObject throws
                    // JSONException and the whole build fails with no partial result.
                    JSONArray list = dataObject.getJSONArray("list");
                    GoodsInfo goodsInfo = null;
                    GoodsOutInfo goodsOutInfo = null;
                    JSONArray outidlist = null;
                    JSONObject object = null;
                    JSONObject OutIdobject = null;
                    ArrayList<GoodsOutInfo> arroutList = null;
                    for (int i = 0, count = list.length(); i < count; i++)
                    {
                        // A new GoodsInfo is made for each element; the loop variables declared
                        // above only hold reused references, so entries never share state.
                        goodsInfo = new GoodsInfo();

                        object = list.getJSONObject(i);
                        if (!object.isNull("goodsid"))
                        {
                            goodsInfo.setGoodsId(object.getInt("goodsid"));
                        }

                        if (!object.isNull("name"))
                        {
                            goodsInfo.setName(object.getString("name"));
                        }
                        
                        if (!object.isNull("synopsis"))
                        {
                            goodsInfo.setSynopsis(object.getString("synopsis"));
                        }

                        if (!object.isNull("type"))
                        {
                            goodsInfo.setType(object.getInt("type"));
                        }

                        // price and usprice stay strings; no number parsing happens here.
                        if (!object.isNull("price"))
                        {
                            goodsInfo.setPrice(object.getString("price"));
                        }
                        
                        if (!object.isNull("usprice"))
                        {
                            goodsInfo.setUsprice(object.getString("usprice"));
                        }
                        
                        if (!object.isNull("appleID"))
                        {
                            goodsInfo.setAppleID(object.getString("appleID"));
                        }
                        
                        // outidlist_count is stored independently of outlist, so the two may
                        // disagree.
                        if (!object.isNull("outidlist_count"))
                        {
                            goodsInfo.setOutidlist_count(object.getInt("outidlist_count"));
                        }
                        
                        if (!object.isNull("outlist"))
                        {
                        	outidlist = object.getJSONArray("outlist");
                        	// A fresh list for each item keeps each item's outlist separate; for
                        	// an item without outlist, setOutlist is never called.
                        	arroutList = new ArrayList<GoodsOutInfo>();
                        	
                        	for(int j=0;j<outidlist.length();j++){
                        		goodsOutInfo = new GoodsOutInfo();
                        		
                        		OutIdobject = outidlist.getJSONObject(j);
                        		if (!OutIdobject.isNull("outid"))
                        		{
                        			goodsOutInfo.setOutid(OutIdobject.getString("outid"));
                        		}
                        		
                        		if(!OutIdobject.isNull("paytype")){
                        			goodsOutInfo.setPayType(OutIdobject.getInt("paytype"));
                        		}
                        		
                        		arroutList.add(goodsOutInfo);
                        	}
                        	goodsInfo.setOutlist(arroutList);
                        }
                       
                        // Every element is added even when none of its keys are known, so {}
                        // yields a GoodsInfo left at its defaults.
                        goodsInfoList.add(goodsInfo);
                    }

                    goods.setGoodsInfo(goodsInfoList);
                }

            }

            // Both returns hand back the same variable, so the result is null only when code was
            // missing.
            return goods;
        }

        return goods;
    }

}

/*
 * Turns a goods response into a Goods bean, in three static variants that share no state. Each
 * variant reads code and msg from the top level and returns early when data is absent. Otherwise
 * it copies name, the two counts, synopsis and activepath, using "" or 0 for missing keys. The
 * variants differ in what each data.list item carries and in where the paytype/outid entries sit.
 * getGoodsInfo reads those entries once from data.outlist, while getGoodsInfoNew and
 * getGoodsInfoEndNew read them per item, and getGoodsInfoEndNew also nests per-item order entries.
 */
package com.torvira.api;

import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.GoodsOutInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFunctions {
	/**
	 * Items here carry only type, price, usprice and appleID, and paytype/outid entries are read
	 * from data.outlist rather than from each item. When data.list is absent, setGoodsInfo is not
	 * called and the bean keeps whatever its default is.
	 */
	public static Goods getGoodsInfo(JSONObject obj) throws JSONException {
		Goods goods = new Goods() ;
		goods.setCode(obj.isNull("code")?0:obj.getInt("code"));
		goods.setMsg(obj.isNull("msg")?"":obj.getString("msg"));
		if(obj.isNull("data")) {
			return goods ;
		}
		JSONObject data = obj.getJSONObject("data");
		goods.setName(data.isNull("name")?"":data.getString("name"));
		// list_count and outidlist_count are copied as sent, not derived from the array lengths,
		// so they can differ from the sizes of the parsed lists.
		goods.setList_count(data.isNull("list_count")?0:data.getInt("list_count"));
		goods.setOutidlist_count(data.isNull("outidlist_count")?0:data.getInt("outidlist_count"));
		goods.setSynopsis(data.isNull("synopsis")?"":data.getString("synopsis"));
		goods.setActivepath(data.isNull("activepath")?"":data.getString("activepath"));
		
		JSONArray list = null ;
		int len = 0 ;
		ArrayList<GoodsInfo> goodsList = null ;
		GoodsInfo  info = null ;
		if(!data.isNull("list")) {
			list = data.getJSONArray("list");
			len = list.length() ;
			goodsList = new ArrayList<GoodsInfo>(len) ;
			for(int i = 0 ; i < len ; i++){
				JSONObject goodObj = list.getJSONObject(i) ;
				info = new GoodsInfo() ;
				// A missing type becomes 1, not 0. Prices stay as strings and default to "0.0".
				info.setType(goodObj.isNull("type")?1:goodObj.getInt("type"));
				info.setPrice(goodObj.isNull("price")?"0.0":goodObj.getString("price"));
				info.setUsprice(goodObj.isNull("usprice")?"0.0":goodObj.getString("usprice"));
				info.setAppleID(goodObj.isNull("appleID")?"":goodObj.getString("appleID"));
				goodsList.add(info) ;
			}
			goods.setGoodsInfo(goodsList);
		}
		// Returning here still keeps the item list, because it was already stored on goods above.
		if(data.isNull("outlist")) {
			return goods;
		}
		JSONArray outlist = data.getJSONArray("outlist");
		int outlen = outlist.length();
		ArrayList<GoodsOutInfo> goodsOutList = new ArrayList<GoodsOutInfo>(outlen) ;
		GoodsOutInfo outinfo = null ;
		for(int i = 0 ; i < outlen ; i++){
			JSONObject outObj = outlist.getJSONObject(i) ;
			outinfo = new GoodsOutInfo() ; 
			// paytype also defaults to 1 when absent.
			outinfo.setPayType(outObj.isNull("paytype")?1:outObj.getInt("paytype"));
			outinfo.setOutid(outObj.isNull("outid")?"":outObj.getString("outid"));;
			goodsOutList.add(outinfo) ;
		}
		goods.setGoodsOut(goodsOutList);
		
		return goods ;
	}
	
	/**
	 * Each item additionally gets goodsid, name and synopsis, and its own outlist becomes that
	 * item's outlist. A data-level outlist is not read by this variant. Items without an outlist
	 * never have setOutlist called.
	 */
	public static Goods getGoodsInfoNew(JSONObject obj) throws JSONException {
		Goods goods = new Goods() ;
		goods.setCode(obj.isNull("code")?0:obj.getInt("code"));
		goods.setMsg(obj.isNull("msg")?"":obj.getString("msg"));
		if(obj.isNull("data")) {
			return goods ;
		}
		JSONObject data = obj.getJSONObject("data");
		goods.setName(data.isNull("name")?"":data.getString("name"));
		goods.setList_count(data.isNull("list_count")?0:data.getInt("list_count"));
		goods.setOutidlist_count(data.isNull("outidlist_count")?0:data.getInt("outidlist_count"));
		goods.setSynopsis(data.isNull("synopsis")?"":data.getString("synopsis"));
		goods.setActivepath(data.isNull("activepath")?"":data.getString("activepath"));
		
		JSONArray list = null ;
		int len = 0 ;
		ArrayList<GoodsInfo> goodsList = null ;
		GoodsInfo  info = null ;
		if(!data.isNull("list")) {
			list = data.getJSONArray("list");
			len = list.length() ;
			goodsList = new ArrayList<GoodsInfo>(len) ;
			for(int i = 0 ; i < len ; i++){
				JSONObject goodObj = list.getJSONObject(i);
				info = new GoodsInfo() ;
				info.setGoodsId(goodObj.isNull("goodsid")?0:goodObj.getInt("goodsid"));
				info.setName(goodObj.isNull("name")?"":goodObj.getString("name"));
				info.setSynopsis(goodObj.isNull("synopsis")?"":goodObj.getString("synopsis"));
				info.setType(goodObj.isNull("type")?1:goodObj.getInt("type"));
				info.setPrice(goodObj.isNull("price")?"0.0":goodObj.getString("price"));
				info.setUsprice(goodObj.isNull("usprice")?"0.0":goodObj.getString("usprice"));
				info.setAppleID(goodObj.isNull("appleID")?"":goodObj.getString("appleID"));
				if(!goodObj.isNull("outlist")) {
					JSONArray outlist = goodObj.getJSONArray("outlist");
					int outlen = outlist.length();
					ArrayList<GoodsOutInfo> goodsOutList = new ArrayList<GoodsOutInfo>(len) ;
					GoodsOutInfo outinfo = null ;
					for(int j = 0 ; j < outlen ; j++){
						JSONObject outObj = outlist.getJSONObject(j) ;
						outinfo = new GoodsOutInfo() ; 
						outinfo.setPayType(outObj.isNull("paytype")?1:outObj.getInt("paytype"));
						outinfo.setOutid(outObj.isNull("outid")?"":outObj.getString("outid"));;
						goodsOutList.add(outinfo) ;
					}
					info.setOutlist(goodsOutList) ;
				}
				goodsList.add(info) ;
			}
			goods.setGoodsInfo(goodsList);
		}
		
		return goods ;
	}
	
	/**
	 * Each item carries activeid, activetype, orderlist_count and an orderlist of
	 * type/price/usprice entries, so prices live on the order entries rather than on the item.
	 * appleID and the per-item outlist are handled as in getGoodsInfoNew.
	 */
	public static Goods getGoodsInfoEndNew(JSONObject obj) throws JSONException {
		Goods goods = new Goods() ;
		goods.setCode(obj.isNull("code")?0:obj.getInt("code"));
		goods.setMsg(obj.isNull("msg")?"":obj.getString("msg"));
		if(obj.isNull("data")) {
			return goods ;
		}
		JSONObject data = obj.getJSONObject("data");
		goods.setName(data.isNull("name")?"":data.getString("name"));
		goods.setList_count(data.isNull("list_count")?0:data.getInt("list_count"));
		goods.setOutidlist_count(data.isNull("outidlist_count")?0:data.getInt("outidlist_count"));
		goods.setSynopsis(data.isNull("synopsis")?"":data.getString("synopsis"));
		goods.setActivepath(data.isNull("activepath")?"":data.getString("activepath"));
		
		JSONArray list = null ;
		int len = 0 ;
		ArrayList<GoodsInfo> goodsList = null ;
		GoodsInfo  info = null ;
		if(!data.isNull("list")) {
			list = data.getJSONArray("list");
			len = list.length() ;
			goodsList = new ArrayList<GoodsInfo>(len) ;
			for(int i = 0 ; i < len ; i++){
				JSONObject goodObj = list.getJSONObject(i);
				info = new GoodsInfo() ;
				info.setGoodsId(goodObj.isNull("goodsid")?0:goodObj.getInt("goodsid"));
				info.setName(goodObj.isNull("name")?"":goodObj.getString("name"));
				info.setActiveid(goodObj.isNull("activeid")?0:goodObj.getInt("activeid"));
				info.setActivetype(goodObj.isNull("activetype")?0:goodObj.getInt("activetype"));
				info.setSynopsis(goodObj.isNull("synopsis")?"":goodObj.getString("synopsis"));
				// orderlist_count is taken from the response, not from the orderlist length.
				info.setOrderlist_count(goodObj.isNull("orderlist_count")?0:goodObj.getInt("orderlist_count"));

				ArrayList<GoodsOrderInfo> goodsOrderList = null ;
				GoodsOrderInfo goodInfo = null ;
				if(!goodObj.isNull("orderlist")) {
					JSONArray orderlist = goodObj.getJSONArray("orderlist");
					int orderLength = orderlist.length();
					goodsOrderList = new ArrayList<GoodsOrderInfo>(orderLength) ;
					for(int m = 0 ; m < orderLength ; m++) {
						JSONObject orderJect = orderlist.getJSONObject(m);
						goodInfo = new GoodsOrderInfo();
						// As with items, a missing order type defaults to 1 and missing prices to
						// "0.0".
						goodInfo.setType(orderJect.isNull("type")?1:orderJect.getInt("type"));
						goodInfo.setPrice(orderJect.isNull("price")?"0.0":orderJect.getString("price"));
						goodInfo.setUsprice(orderJect.isNull("usprice")?"0.0":orderJect.getString("usprice"));
						goodsOrderList.add(goodInfo);
					}
					info.setOrderList(goodsOrderList);
				}
				
				info.setAppleID(goodObj.isNull("appleID")?"":goodObj.getString("appleID"));
				if(!goodObj.isNull("outlist")) {
					JSONArray outlist = goodObj.getJSONArray("outlist");
					int outlen = outlist.length();
					ArrayList<GoodsOutInfo> goodsOutList = new ArrayList<GoodsOutInfo>(len) ;
					GoodsOutInfo outinfo = null ;
					for(int j = 0 ; j < outlen ; j++){
						JSONObject outObj = outlist.getJSONObject(j) ;
						outinfo = new GoodsOutInfo() ; 
						outinfo.setPayType(outObj.isNull("paytype")?1:outObj.getInt("paytype"));
						outinfo.setOutid(outObj.isNull("outid")?"":outObj.getString("outid"));;
						goodsOutList.add(outinfo) ;
					}
					info.setOutlist(goodsOutList);
				}
				goodsList.add(info) ;
			}
			goods.setGoodsInfo(goodsList);
		}
		
		return goods ;
	}

}

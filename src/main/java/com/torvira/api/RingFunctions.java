/*
 * Turns JSON responses from the ring-tone service into bean objects, with one static parser per
 * response kind and no state shared between calls. Most parsers follow the same envelope rule: a
 * null input or a missing "code" yields null; otherwise a bean carrying code and msg is built, and
 * the "data" object is read only when code equals 1. Ring lists from several endpoints go through
 * getRingInfoByJson, which applies the type override taken from the caller's rintType string. From
 * getUserLimitConfig onward the parsers catch JSON errors themselves and return whatever was
 * filled in, while the earlier ones let JSONException reach the caller. Optional fields are read
 * only after an isNull check, so an absent or JSON-null key leaves the bean's field at its initial
 * value.
 */
package com.torvira.api;

import android.text.TextUtils;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.GoodsOutInfo;
import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.MarketItemInfo;
import com.torvira.api.bean.MarketItemTooInfo;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.OpenCrbtItem;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderBrancheItem;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.Phonebyimsi;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.RingUrlInfo;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserFlatRate;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.UserLimitConfigItem;
import com.torvira.api.bean.VCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder; no instance is needed and no field is shared between the parsers.
 */
public class RingFunctions {

	/**
	 * Parses a ring response in one of two shapes: a paged "list" whose items are each built by
	 * getRingInfoByJson, or a single ring whose fields sit directly in "data". The list shape wins
	 * when both are present, because its branch returns before the single-ring check. Total and
	 * list counts are copied in either case. rintType must be a numeric string whenever an item's
	 * type is not 1, since it then goes through Integer.valueOf.
	 */
	public static Ring getRing(JSONObject jsonObject, String rintType) throws JSONException {
		Ring ring = null;
		if (jsonObject == null || jsonObject.isNull("code")) return ring;// 如果请求出错或者code没拿到，就返回空

		// getInt throws JSONException if code is present but not numeric, and the method
		// propagates it instead of returning null.
		int code = jsonObject.getInt("code");
		ring = new Ring();
		ring.setCode(code);
		// msg is copied before the code check so that failure responses still carry the server's
		// message.
		if (!jsonObject.isNull("msg"))
			ring.setMsg(jsonObject.getString("msg"));

		// Any code other than 1 returns the bean with only code and msg set, so callers check the
		// code before reading lists or ring info.
		if (code != 1 || jsonObject.isNull("data"))
			return ring;
		JSONObject dataJSONObject = jsonObject.getJSONObject("data");

		if (!dataJSONObject.isNull("total_count"))
			ring.setTotalCount(dataJSONObject.getInt("total_count"));

		if (!dataJSONObject.isNull("list_count"))
			ring.setListCount(dataJSONObject.getInt("list_count"));

		// When a list is present, each element becomes one RingInfo in array order; an empty array
		// yields an empty list rather than an unassigned one.
		if (!dataJSONObject.isNull("list")) {
			JSONArray recommendJ = dataJSONObject.getJSONArray("list");
			int recmObj = recommendJ.length();
			List<RingInfo> recList = new ArrayList<RingInfo>();
			for (int i = 0; i < recmObj; i++) {
				JSONObject ringJSONObject = recommendJ.getJSONObject(i);
				// Each element is delegated to getRingInfoByJson, which applies the key precedence
				// and type rule shared with search.
				RingInfo ringInfo = getRingInfoByJson(ringJSONObject, rintType);
				recList.add(ringInfo);
			}
			ring.setRingInfoList(recList);
			// Returning here skips the single-ring branch below even if data also carries ringid.
			return ring;
		}
		// 单曲
		if (!dataJSONObject.isNull("ringid")) {
			// Single-ring fields are mapped by hand rather than through getRingInfoByJson, so only
			// the keys listed here are read; picpath maps to the picture URL and introduction to
			// the synopsis.
			RingInfo info = new RingInfo();
			if (!dataJSONObject.isNull("ringid"))
				info.setTrackid(dataJSONObject.getString("ringid"));
			if (!dataJSONObject.isNull("name"))
				info.setTrack(dataJSONObject.getString("name"));
			if (!dataJSONObject.isNull("singer"))
				info.setArtname(dataJSONObject.getString("singer"));
			if (!dataJSONObject.isNull("picpath"))
				info.setPic_url(dataJSONObject.getString("picpath"));
			if (!dataJSONObject.isNull("introduction"))
				info.setSynopsis(dataJSONObject.getString("introduction"));
			if (!dataJSONObject.isNull("goodid"))
				info.setGoodId(dataJSONObject.getString("goodid"));
			if (!dataJSONObject.isNull("ispay"))
				info.setIsPay(dataJSONObject.getInt("ispay"));
			// A type of 1 is kept; any other value is replaced by the caller's rintType, e.g. type
			// 3 with rintType "2" stores 2. A null or non-numeric rintType then throws
			// NumberFormatException, which is not a JSONException.
			if (!dataJSONObject.isNull("type")) {
				info.setRingType(dataJSONObject.getInt("type"));
				if(info.getRingType()!=1) info.setRingType(Integer.valueOf(rintType));
			}
			if (!dataJSONObject.isNull("sptype"))
				info.setSptype(dataJSONObject.getInt("sptype"));
			// Each element of the info array becomes an Additional with name, code and value
			// strings. The ring info is stored and returned inside this branch, and the line after
			// the branch stores it when info is absent, so both paths attach the same RingInfo.
			if (!dataJSONObject.isNull("info")) {
				JSONArray INFOADD = dataJSONObject.getJSONArray("info");
				int infoObj = INFOADD.length();
				List<RingInfo.Additional> alList = new ArrayList<RingInfo.Additional>();
				for (int i = 0; i < infoObj; i++) {
					// A fresh Additional is made per element; fields absent in an element stay at
					// their initial values, and the element is added anyway.
					RingInfo.Additional additional = new RingInfo.Additional();
					JSONObject add = INFOADD.getJSONObject(i);
					if (!add.isNull("name"))
						additional.setName(add.getString("name"));
					if (!add.isNull("code"))
						additional.setCode(add.getString("code"));
					if (!add.isNull("value"))
						additional.setValue(add.getString("value"));
					alList.add(additional);
				}
				info.setAdditionalList(alList);
				ring.setRingInfo(info);
				return ring;
			}
			ring.setRingInfo(info);
		}
		return ring;
	}

	/**
	 * Maps one list element to a RingInfo. Several target fields are fed by more than one key, and
	 * the order of the checks decides which wins, because later keys overwrite earlier ones. Keys
	 * that are absent or JSON-null leave the field untouched.
	 */
	private static RingInfo getRingInfoByJson(JSONObject ringJSONObject,
			String rintType) throws JSONException {
		RingInfo ringInfo = new RingInfo();

		// Track id precedence: a non-empty partid is set first, then ringid overwrites it whenever
		// present (even when empty), and finally a non-empty objid overwrites both. Example:
		// partid "7", ringid "9", objid "" gives "9".
		if (!ringJSONObject.isNull("partid")) {
			String partId = ringJSONObject.getString("partid");
			if (!TextUtils.isEmpty(partId))
				ringInfo.setTrackid(partId);
		}
		if (!ringJSONObject.isNull("ringid"))
			ringInfo.setTrackid(ringJSONObject.getString("ringid"));
		if (!ringJSONObject.isNull("sourceid"))
			ringInfo.setSourceid(ringJSONObject.getString("sourceid"));
		if (!ringJSONObject.isNull("sourcetype"))
			ringInfo.setSourcetype(ringJSONObject.getInt("sourcetype"));
		if (!ringJSONObject.isNull("objid")){
			String objId = ringJSONObject.getString("objid");
			if(!TextUtils.isEmpty(objId)) ringInfo.setTrackid(objId);
		}
		if (!ringJSONObject.isNull("name")) {
			ringInfo.setTrack(ringJSONObject.getString("name"));
		}
		if (!ringJSONObject.isNull("synopsis"))
			ringInfo.setSynopsis(ringJSONObject.getString("synopsis"));
		// introduction is read after synopsis, so when both are present the introduction text is
		// kept.
		if (!ringJSONObject.isNull("introduction"))
			ringInfo.setSynopsis(ringJSONObject.getString("introduction"));
		// Artist name: a non-empty artname is set first, and a non-empty singer, read further
		// down, replaces it; empty strings never clear a value already set.
		if (!ringJSONObject.isNull("artname")){
			String atrName = ringJSONObject.getString("artname");
			if(!TextUtils.isEmpty(atrName)) ringInfo.setArtname(atrName);
		}
		if (!ringJSONObject.isNull("ringmp3size"))
			ringInfo.setFilesize(ringJSONObject.getString("ringmp3size"));
		if (!ringJSONObject.isNull("ringdownnum"))
			ringInfo.setRingdownnum(ringJSONObject.getString("ringdownnum"));
		if (!ringJSONObject.isNull("ringtestnum"))
			ringInfo.setRingtestnum(ringJSONObject.getString("ringtestnum"));
		// Play length is multiplied by 1000, and playtime is read after mp3playtime, so it wins
		// when both exist: mp3playtime 25 and playtime 30 give 30000. The product is computed in
		// int, so inputs above 2147483 wrap around.
		if (!ringJSONObject.isNull("mp3playtime"))
			ringInfo.setLen(ringJSONObject.getInt("mp3playtime")*1000);
		if (!ringJSONObject.isNull("playtime"))
			ringInfo.setLen(ringJSONObject.getInt("playtime")*1000);
		// addtime is multiplied by the long literal 1000l, so the product is computed in long:
		// 1500000000 becomes 1500000000000 without overflow.
		if (!ringJSONObject.isNull("addtime"))
			ringInfo.setCreateTime(ringJSONObject.getLong("addtime")*1000l);
		if (!ringJSONObject.isNull("singer")){
			String singer = ringJSONObject.getString("singer");
			if(!TextUtils.isEmpty(singer)) ringInfo.setArtname(singer);
		}
		if (!ringJSONObject.isNull("picpath"))
			ringInfo.setPic_url(ringJSONObject.getString("picpath"));
		// ringsource may arrive as a string. An empty value becomes 0 and a numeric string is
		// parsed, but a non-numeric one throws NumberFormatException to the caller, unlike purview
		// below, whose parse failure is swallowed.
		if (!ringJSONObject.isNull("ringsource")){
			int ringsource = 0;
			if(!TextUtils.isEmpty(ringJSONObject.getString("ringsource"))) ringsource = Integer.valueOf(ringJSONObject.getString("ringsource"));
			ringInfo.setRingsource(ringsource);
		}
		//类型不为1时以传入的类型为准
		if (!ringJSONObject.isNull("type")) {
			ringInfo.setRingType(ringJSONObject.getInt("type"));
			// rintType is read only in this non-1 case, and Integer.valueOf throws
			// NumberFormatException for a null or non-numeric value.
			if(ringInfo.getRingType()!=1) ringInfo.setRingType(Integer.valueOf(rintType));
		}
		if (!ringJSONObject.isNull("sptype"))
			ringInfo.setSptype(ringJSONObject.getInt("sptype"));
		if (!ringJSONObject.isNull("url"))
			ringInfo.setPlayurl(ringJSONObject.getString("url"));
		if (!ringJSONObject.isNull("caller"))
			ringInfo.setCaller(ringJSONObject.getString("caller"));
		if (!ringJSONObject.isNull("isdiy"))
			ringInfo.setIsdiy(ringJSONObject.getInt("isdiy"));
		if (!ringJSONObject.isNull("diystate"))
			ringInfo.setDiystate(ringJSONObject.getInt("diystate"));
		if (!ringJSONObject.isNull("crbtprice"))
			ringInfo.setCrbtprice(ringJSONObject.getInt("crbtprice"));
		if (!ringJSONObject.isNull("isnew"))
			ringInfo.setIsNew(ringJSONObject.getInt("isnew"));
		if (!ringJSONObject.isNull("hot"))
			ringInfo.setHot(ringJSONObject.getInt("hot"));
		// purview is read as a string and parsed; an unparseable value leaves the field at its
		// initial value instead of aborting the item.
		if (!ringJSONObject.isNull("purview")) {
			try {
				ringInfo.setPurview(Integer.valueOf(ringJSONObject.getString("purview")));
			} catch (NumberFormatException e) {
			}
		}
		if (!ringJSONObject.isNull("goodid"))
			ringInfo.setGoodId(ringJSONObject.getString("goodid"));
		return ringInfo;
	}

	/**
	 * Parses a recommendation list into RecommendInfo items mapped inline. objid becomes the
	 * numeric id, url goes to setAddress and urltype to setUrlType.
	 */
	public static Recommend getRecommend(JSONObject result) throws JSONException {

		Recommend recommend = null;
		if (result == null || result.isNull("code")) return recommend;// 如果请求出错或者code没拿到，就返回空

		int code = result.getInt("code");
		recommend = new Recommend();
		recommend.setCode(code);
		if (!result.isNull("msg"))
			recommend.setMsg(result.getString("msg"));

		if (code != 1 || result.isNull("data"))
			return recommend;
		JSONObject datastr = result.getJSONObject("data");

		if (!datastr.isNull("total_count"))
			recommend.setTotalCount(datastr.getInt("total_count"));

		if (!datastr.isNull("list_count"))
			recommend.setListCount(datastr.getInt("list_count"));

		// Without a list the bean keeps its counts but gets no RecommendInfo list assigned.
		if (datastr.isNull("list"))
			return recommend;
		JSONArray recommendJ = datastr.getJSONArray("list");
		int recmObj = recommendJ.length();
		List<RecommendInfo> recList = new ArrayList<RecommendInfo>();

		for (int i = 0; i < recmObj; i++) {
			RecommendInfo recinfo = new RecommendInfo();
			JSONObject jsonOdj = recommendJ.getJSONObject(i);
			// objid is read with getInt, so a non-numeric id throws JSONException and aborts the
			// whole parse, while the type and position parse failures below are ignored per item.
			if (!jsonOdj.isNull("objid"))
				recinfo.setId(jsonOdj.getInt("objid"));
			if (!jsonOdj.isNull("name"))
				recinfo.setName(jsonOdj.getString("name"));
			if (!jsonOdj.isNull("type")){
				//按字符串读取后再转换，无法转换时忽略
				try {
					recinfo.setType(Integer.valueOf(jsonOdj.getString("type")));
				} catch (NumberFormatException e) {
				}
			}
			if (!jsonOdj.isNull("text"))
				recinfo.setText(jsonOdj.getString("text"));
			if (!jsonOdj.isNull("picpath"))
				recinfo.setPicpath(jsonOdj.getString("picpath"));
			if (!jsonOdj.isNull("url"))
				recinfo.setAddress(jsonOdj.getString("url"));
			if (!jsonOdj.isNull("urltype"))
				recinfo.setUrlType(jsonOdj.getInt("urltype"));
			// This if has no braces; its body is the whole try statement below, so the parse runs
			// only when position is present.
			if (!jsonOdj.isNull("position"))
				//按字符串读取后再转换，无法转换时忽略
				try {
					recinfo.setPosition(Integer.valueOf(jsonOdj.getString("position")));
				} catch (NumberFormatException e) {
				}
			recList.add(recinfo);
		}
		recommend.setRecommendInfoList(recList);

		return recommend;
	}

	/**
	 * Parses search results with the same envelope and list handling as getRing's list branch,
	 * building each item through getRingInfoByJson and its rintType rule. There is no single-ring
	 * branch, so without a list the bean holds only counts and msg.
	 */
	public static Search search(JSONObject jsonObject, String rintType) throws JSONException {
		Search search = null;
		if (jsonObject == null || jsonObject.isNull("code")) return search;// 如果请求出错或者code没拿到，就返回空

		int code = jsonObject.getInt("code");
		search = new Search();
		search.setCode(code);
		if (!jsonObject.isNull("msg"))
			search.setMsg(jsonObject.getString("msg"));

		if (code != 1 || jsonObject.isNull("data"))
			return search;

		JSONObject dataJSONObject = jsonObject.getJSONObject("data");

		if (!dataJSONObject.isNull("total_count"))
			search.setTotalCount(dataJSONObject.getInt("total_count"));

		if (!dataJSONObject.isNull("list_count"))
			search.setListCount(dataJSONObject.getInt("list_count"));

		if (!dataJSONObject.isNull("list")) {
			JSONArray recommendJ = dataJSONObject.getJSONArray("list");
			int recmObj = recommendJ.length();
			List<RingInfo> recList = new ArrayList<RingInfo>();
			for (int i = 0; i < recmObj; i++) {
				JSONObject ringJSONObject;
				ringJSONObject = recommendJ.getJSONObject(i);
				RingInfo ringInfo = getRingInfoByJson(ringJSONObject, rintType);
				recList.add(ringInfo);
			}
			search.setRingInfoList(recList);
			return search;
		}
		return search;
	}

	/**
	 * Builds one operation entry for openCrbt. url and value are kept only when non-empty, so an
	 * empty string leaves the field at its initial value.
	 */
	private static OpenCrbtItem getOpenCrbtItem(JSONObject jsonObject) throws JSONException {
		OpenCrbtItem item = new OpenCrbtItem();
		if(!jsonObject.isNull("type")){
			item.setType(jsonObject.getInt("type"));
		}
		if(!jsonObject.isNull("url")){
			String url = jsonObject.getString("url");
			if(!TextUtils.isEmpty(url)){
				item.setUrl(url);
			}
		}
		if(!jsonObject.isNull("value")){
			String value = jsonObject.getString("value");
			if(!TextUtils.isEmpty(value)){
				item.setValue(value);
			}
		}
		if(!jsonObject.isNull("serial")){
			item.setType(jsonObject.getInt("serial"));
		}
		return item;
	}
		
	/**
	 * Parses a login response into a User, including an OrderState built from flat keys in data.
	 * Unlike most parsers here it never reads msg. The OrderState is created and attached only on
	 * the success path; when code is not 1 or data is missing, the method returns before that
	 * point and sets none.
	 */
	public static User UserLogin(JSONObject jsonObject) throws JSONException {
		User user = null;
		if(jsonObject == null || jsonObject.isNull("code")) return user;
		int code = jsonObject.getInt("code");
		user = new User();
		user.setCode(code);
		
		if (code != 1 || jsonObject.isNull("data")) return user;
		JSONObject jsondata = jsonObject.getJSONObject("data");
		if (!jsondata.isNull("type")){
			user.setType(jsondata.getInt("type"));
		}
		if (!jsondata.isNull("uid")){
			user.setUid(jsondata.getString("uid"));
		}
		if (!jsondata.isNull("isblacklist")){
			user.setIsblacklist(jsondata.getInt("isblacklist"));
		}
		if (!jsondata.isNull("username")){
			user.setUserName(jsondata.getString("username"));
		}
		if (!jsondata.isNull("nickname")){
			user.setNickName(jsondata.getString("nickname"));
		}
		if (!jsondata.isNull("picpath")){
			user.setPicpath(jsondata.getString("picpath"));
		}
		if (!jsondata.isNull("mobile")){
			user.setMobile(jsondata.getString("mobile"));
		}
		if (!jsondata.isNull("email")){
			user.setEmail(jsondata.getString("email"));
		}
		if (!jsondata.isNull("istruemobile")){
			user.setIstruemobile(jsondata.getInt("istruemobile"));
		}
		if (!jsondata.isNull("btype")){
			user.setBtype(jsondata.getString("btype"));
		}
		//添加包月信息部分
		user.setOrderState(new OrderState());
		//判断是否包月
		if(!jsondata.isNull("orderstate"))
			user.getOrderState().setOrderstate(jsondata.getInt("orderstate"));
		
		//包月的开始时间
		if(!jsondata.isNull("orderstarttime"))
			user.getOrderState().setOrderstarttime(jsondata.getLong("orderstarttime"));
		
		//包月的结束时间
		if(!jsondata.isNull("orderendtime"))
			user.getOrderState().setOrderendtime(jsondata.getLong("orderendtime"));
		
		//是否提示过包月
		if(!jsondata.isNull("isorderwarn"))
			user.getOrderState().setIsorderwarn(jsondata.getInt("isorderwarn"));
		
		//未开通包月时提示语
		if(!jsondata.isNull("orderwarnmsg"))
			user.getOrderState().setOrderwarnmsg(jsondata.getString("orderwarnmsg"));
		
		//包月提示标记
		if(!jsondata.isNull("orderwarn"))
			user.getOrderState().setOrderwarn(jsondata.getInt("orderwarn"));
		
		//包月体验状态的开始时间
		if(!jsondata.isNull("trystarttime"))
			user.getOrderState().setTrystarttime(jsondata.getLong("trystarttime"));
		
		//包月体验状态的结束时间
		if(!jsondata.isNull("tryendtime"))
			user.getOrderState().setTryendtime(jsondata.getLong("tryendtime"));
		
		//是否提示过体验到期
		if(!jsondata.isNull("istrywarn"))
			user.getOrderState().setIstrywarn(jsondata.getInt("istrywarn"));
		
		//体验到期提示标记
		if(!jsondata.isNull("trywarn"))
			user.getOrderState().setTrywarn(jsondata.getInt("trywarn"));
		
		// bingdate is read as an int, while the order and trial times above are read as longs.
		if(!jsondata.isNull("bingdate"))
			user.getOrderState().setBingdate(jsondata.getInt("bingdate"));
		
		

		return user;
	}
	
	
	/**
	 * Reads a user response, copying only uid from data on success; msg and every other data key
	 * are ignored.
	 */
	public static User setUserInfo(JSONObject jsonObject) throws JSONException {
		User user = null;
		if(jsonObject == null || jsonObject.isNull("code")) return user;
		int code = jsonObject.getInt("code");
		user = new User();
		user.setCode(code);
		
		if (code != 1 || jsonObject.isNull("data")) return user;
		JSONObject jsondata = jsonObject.getJSONObject("data");
		if (!jsondata.isNull("uid")) {
			user.setUid(jsondata.getString("uid"));
		}

		return user;
	}

	
	/**
	 * Parses a verification-code response into VCode, copying only the vcode string; msg is not
	 * read.
	 */
	public static VCode vcode(JSONObject jsonObject) throws JSONException {
		VCode vcode = null;
		if(jsonObject == null || jsonObject.isNull("code")) return vcode;
		int code = jsonObject.getInt("code");
		vcode = new VCode();
		vcode.setCode(code);
		
		if (code != 1 || jsonObject.isNull("data")) return vcode;
		JSONObject jsondata = jsonObject.getJSONObject("data");
		if (!jsondata.isNull("vcode")) {
			vcode.setVCode(jsondata.getString("vcode"));
		}
		return vcode;
	}

	/**
	 * Parses an upload response. userringid is read with getInt here, whereas uploadUserring reads
	 * the same key as a string, so a non-numeric id throws JSONException only in this parser.
	 * playurl becomes the URL.
	 */
	public static Upload uploadRing(JSONObject jobj) throws JSONException {
		Upload upload = null;
		if(jobj == null || jobj.isNull("code")) return upload;
		int code = jobj.getInt("code");
		upload = new Upload();
		upload.setCode(code);
		if(!jobj.isNull("msg")) upload.setMsg(jobj.getString("msg"));
		
		if (code != 1 || jobj.isNull("data")) return upload;
		JSONObject dataJSONObject = jobj.getJSONObject("data");
		if (!dataJSONObject.isNull("userringid"))
			upload.setId(dataJSONObject.getInt("userringid"));
		if (!dataJSONObject.isNull("playurl"))
			upload.setUrl(dataJSONObject.getString("playurl"));
		return upload;
	}

	/**
	 * Reads only code and msg; data is never examined, so any payload is ignored.
	 */
	public static BaseModel setUserCrbt(JSONObject gsonObject) throws JSONException {
		BaseModel setCrbt = null;
		if(gsonObject == null || gsonObject.isNull("code")) return setCrbt;
		int code = gsonObject.getInt("code");
		setCrbt = new BaseModel();
		setCrbt.setCode(code);
		if (!gsonObject.isNull("msg"))
			setCrbt.setMsg(gsonObject.getString("msg"));
		return setCrbt;
	}
	
	/**
	 * Same envelope as setUserCrbt, but on success it also copies res, resmsg and message into
	 * IxviTro. message is read as an int here, while openCrbt reads its message key as a string.
	 */
	public static IxviTro setUserCrbtNew(JSONObject jobj) throws JSONException {
		IxviTro setCrbt = null;
		if(jobj == null || jobj.isNull("code")) return setCrbt;
		int code = jobj.getInt("code");
		setCrbt = new IxviTro();
		setCrbt.setCode(code);
		if (!jobj.isNull("msg"))
			setCrbt.setMsg(jobj.getString("msg"));

		if (code != 1 || jobj.isNull("data")) return setCrbt;
		JSONObject dobj = jobj.getJSONObject("data");
		if(!dobj.isNull("res")){
			setCrbt.setRes(dobj.getInt("res"));
		}
		if(!dobj.isNull("resmsg")){
			setCrbt.setResmsg(dobj.getString("resmsg"));
		}
		if(!dobj.isNull("message")){
			setCrbt.setMessage(dobj.getInt("message"));
		}
		return setCrbt;
	}
	
	/**
	 * Parses an open-service response: res and message first, then each element of the operating
	 * array, converted by getOpenCrbtItem in order.
	 */
	public static  OpenCrbt openCrbt(JSONObject jobj) throws JSONException {
		OpenCrbt openCrbt = null;
		if(jobj == null || jobj.isNull("code")) return openCrbt;
		int code = jobj.getInt("code");
		openCrbt = new OpenCrbt();
		openCrbt.setCode(code);
		if(!jobj.isNull("msg")){
			openCrbt.setMsg(jobj.getString("msg"));
		}
		if (code != 1 || jobj.isNull("data")) return openCrbt;
		JSONObject dobj = jobj.getJSONObject("data");
		if(!dobj.isNull("res")){
			openCrbt.setRes(dobj.getInt("res"));
		}
		if(!dobj.isNull("message")){
			openCrbt.setMessage(dobj.getString("message"));
		}
		if(!dobj.isNull("operating")){
			// An empty operating array yields an empty list; an absent one leaves the list
			// unassigned.
			JSONArray jobj_ = dobj.getJSONArray("operating");
			int openCtbtCount = jobj_.length();
			List<OpenCrbtItem> openCrbtItems = new ArrayList<OpenCrbtItem>();
			for(int i = 0; i<openCtbtCount; i++){
				JSONObject item = jobj_.getJSONObject(i);
				OpenCrbtItem openCrbtItem = getOpenCrbtItem(item);
				openCrbtItems.add(openCrbtItem);
			}
			openCrbt.setOpenList(openCrbtItems);
		}
		return openCrbt;
	}
	
	/**
	 * Same shape as uploadRing but builds a RingUpload, reading userringid as a string and the URL
	 * from url rather than playurl.
	 */
	public static RingUpload uploadUserring(JSONObject jobj) throws JSONException {
		RingUpload upload = null;
		if(jobj == null || jobj.isNull("code")) return upload;
		int code = jobj.getInt("code");
		upload = new RingUpload();
		upload.setCode(code);
		if(!jobj.isNull("msg")) upload.setMsg(jobj.getString("msg"));
		
		if (code != 1 || jobj.isNull("data")) return upload;
		JSONObject dataJSONObject = jobj.getJSONObject("data");
		if (!dataJSONObject.isNull("userringid"))
			upload.setUserringid(dataJSONObject.getString("userringid"));
		if (!dataJSONObject.isNull("url"))
			upload.setUrl(dataJSONObject.getString("url"));
		return upload;
	}

	//获取彩铃资费信息
	public static CrbtSpinfo getCrbtSpinfo(JSONObject Json) throws JSONException {
		// Parses tariff and service-option settings into CrbtSpinfo. When data has a res other
		// than 1, parsing stops right after res, so only code, msg and res are set; an absent res
		// does not stop it. Each nested option object fills its own group of type, url and value
		// fields.
		CrbtSpinfo crbtSpinfo = null;
		if(Json == null || Json.isNull("code")) return crbtSpinfo;
		int code = Json.getInt("code");
		crbtSpinfo = new CrbtSpinfo();
		crbtSpinfo.setCode(code);
		if (!Json.isNull("msg"))
			crbtSpinfo.setMsg(Json.getString("msg"));

		if (code != 1 || Json.isNull("data")) return crbtSpinfo;
		JSONObject dataJSONObject = Json.getJSONObject("data");
		if (!dataJSONObject.isNull("res")) {
			crbtSpinfo.setRes(dataJSONObject.getInt("res"));
			if(crbtSpinfo.getRes() != 1) return crbtSpinfo;
		}

		if (!dataJSONObject.isNull("spcode"))
			crbtSpinfo.setSpcode(dataJSONObject.getInt("spcode"));
		// Nested ifs without braces: areacode is stored only when present and non-empty.
		if (!dataJSONObject.isNull("areacode"))
			if(!TextUtils.isEmpty(dataJSONObject.getString("areacode")))
			crbtSpinfo.setAreacode(dataJSONObject.getString("areacode"));
		if (!dataJSONObject.isNull("checkphonemode"))
			crbtSpinfo.setCheckphonemode(dataJSONObject.getInt("checkphonemode"));
		if (!dataJSONObject.isNull("isonline"))
			crbtSpinfo.setIsonline(dataJSONObject.getInt("isonline"));
		if (!dataJSONObject.isNull("unsubscribeType"))
			crbtSpinfo.setUnsubscribeType(dataJSONObject.getInt("unsubscribeType"));
		if (!dataJSONObject.isNull("isothercrbt"))
			crbtSpinfo.setIsOtherCrbt(dataJSONObject.getInt("isothercrbt"));
		//开通彩铃
		if(!dataJSONObject.isNull("openCrbtOption")){
			// openCrbtOption fills the Crbt option fields: type whenever present, url and value
			// only when non-empty.
			JSONObject openCrbtOption = dataJSONObject.getJSONObject("openCrbtOption");
			if(!openCrbtOption.isNull("type")){
				crbtSpinfo.setCrbtType(openCrbtOption.getInt("type"));
			}
			if(!openCrbtOption.isNull("url")){
				if(!TextUtils.isEmpty(openCrbtOption.getString("url"))){
					crbtSpinfo.setCrbtUrl(openCrbtOption.getString("url"));
				}
			}
			if(!openCrbtOption.isNull("value")){
				if(!TextUtils.isEmpty(openCrbtOption.getString("value"))){
					crbtSpinfo.setCrbtValue(openCrbtOption.getString("value"));
				}
			}
		}
		//开通彩铃的默认设置条数
		if(!dataJSONObject.isNull("crbtmax")){
			crbtSpinfo.setCrbtmax(dataJSONObject.getInt("crbtmax"));
		}
		//开通彩铃的临时铃音设置条数
		if(!dataJSONObject.isNull("onsetcrbtmax")){
			// The value is tested as a string for emptiness before getInt, so an empty string is
			// skipped instead of throwing JSONException; a non-empty, non-numeric string still
			// throws.
			if(!TextUtils.isEmpty(dataJSONObject.getString("onsetcrbtmax"))){
				crbtSpinfo.setOnsetcrbtmax(dataJSONObject.getInt("onsetcrbtmax"));
				}
		}
		//开通彩印
		if (!dataJSONObject.isNull("isdiy"))
			crbtSpinfo.setIsdiy(dataJSONObject.getInt("isdiy"));
		// openDiyOption mirrors openCrbtOption but fills the Diy option fields.
		if(!dataJSONObject.isNull("openDiyOption")){
			JSONObject openDiyOption = dataJSONObject.getJSONObject("openDiyOption");
			if(!openDiyOption.isNull("type")){
				crbtSpinfo.setDiyType(openDiyOption.getInt("type"));
			}
			if(!openDiyOption.isNull("url")){
				if(!TextUtils.isEmpty(openDiyOption.getString("url"))){
					crbtSpinfo.setDiyUrl(openDiyOption.getString("url"));
				}
			}
			if(!openDiyOption.isNull("value")){
				if(!TextUtils.isEmpty(openDiyOption.getString("value"))){
					crbtSpinfo.setDiyValue(openDiyOption.getString("value"));
				}
			}
		}
		//彩印默认设置条数
		if(!dataJSONObject.isNull("diymax"))
			crbtSpinfo.setDiymax(dataJSONObject.getInt("diymax"));
		if(!dataJSONObject.isNull("setnummax"))
			crbtSpinfo.setSetnummax(dataJSONObject.getInt("setnummax"));
		//现开彩铃时是否可以同时开彩印
		if(!dataJSONObject.isNull("isonlinetodiy"))
			crbtSpinfo.setIsonlinetodiy(dataJSONObject.getInt("isonlinetodiy"));
		//订购包月铃声
		if(!dataJSONObject.isNull("orderType")) 
			crbtSpinfo.setOrderType(dataJSONObject.getInt("orderType"));
		if(!dataJSONObject.isNull("orderInfo")) 
			if(!TextUtils.isEmpty(dataJSONObject.getString("orderInfo"))) 
				crbtSpinfo.setOrderInfo(dataJSONObject.getString("orderInfo"));
		//是否支持按量计费订购彩铃
		if(!dataJSONObject.isNull("isorderbycrbt")) 
			crbtSpinfo.setIsorderbycrbt(dataJSONObject.getInt("isorderbycrbt"));
		
		// orderOption fills the fields set through setMonthType, setMonthUrl and setMonthValue,
		// keeping url and value only when non-empty.
		if(!dataJSONObject.isNull("orderOption")){
			JSONObject orderOption = dataJSONObject.getJSONObject("orderOption");
			if(!orderOption.isNull("type")){
				crbtSpinfo.setMonthType(orderOption.getInt("type"));
			}
			if(!orderOption.isNull("url")){
				if(!TextUtils.isEmpty(orderOption.getString("url"))){
					crbtSpinfo.setMonthUrl(orderOption.getString("url"));
				}
			}
			if(!orderOption.isNull("value")){
				if(!TextUtils.isEmpty(orderOption.getString("value"))){
					crbtSpinfo.setMonthValue(orderOption.getString("value"));
				}
			}
		}
		
		// Here url and value are copied without an emptiness check, so an empty string from the
		// server is stored as is.
		if(!dataJSONObject.isNull("conorderOption")){
			JSONObject conorderOption = dataJSONObject.getJSONObject("conorderOption");
			if(!conorderOption.isNull("type")){
				crbtSpinfo.setConorderType(conorderOption.getInt("type"));
			}
			if(!conorderOption.isNull("url")){
					crbtSpinfo.setConorderUrl(conorderOption.getString("url"));
			}
			if(!conorderOption.isNull("value")){
					crbtSpinfo.setConorderValue(conorderOption.getString("value"));
			}
		}
		
		// unorderOption is handled like conorderOption, again storing empty strings unchanged.
		if(!dataJSONObject.isNull("unorderOption")){
			JSONObject unorderOption = dataJSONObject.getJSONObject("unorderOption");
			if(!unorderOption.isNull("type")){
				crbtSpinfo.setUnorderType(unorderOption.getInt("type"));
			}
			if(!unorderOption.isNull("url")){
					crbtSpinfo.setUnorderUrl(unorderOption.getString("url"));
			}
			if(!unorderOption.isNull("value")){
					crbtSpinfo.setUnorderValue(unorderOption.getString("value"));
			}
		}
		
		//其他资费格式
		if(!dataJSONObject.isNull("specialmenu")){
			// Each specialmenu element is keyed by its type, and a later element with the same
			// type replaces an earlier one: types 2, 5, 2 leave two entries, with the third
			// element under key 2. An element without type is keyed by the field's initial value.
			JSONArray specialmenuArray = dataJSONObject.getJSONArray("specialmenu");
			int length = specialmenuArray.length();
			Map<Integer, CrbtSpinfo.Specialmenu> specialmenuMap = new HashMap<Integer, CrbtSpinfo.Specialmenu>();
			for(int i = 0; i < length; ++i){
				JSONObject specialmenuObject = specialmenuArray.getJSONObject(i);
				// Specialmenu is an inner class, so each instance is created through the
				// crbtSpinfo object it belongs to.
				CrbtSpinfo.Specialmenu specialmenu = crbtSpinfo.new Specialmenu();
				if(!specialmenuObject.isNull("type")){
					specialmenu.type = specialmenuObject.getInt("type");
				}
				if(!specialmenuObject.isNull("url")){
					specialmenu.url = specialmenuObject.getString("url");
				}
				if(!specialmenuObject.isNull("value")){
					specialmenu.value = specialmenuObject.getString("value");
				}
				specialmenuMap.put(specialmenu.type, specialmenu);
			}
			crbtSpinfo.setSpecialmenuMap(specialmenuMap);
		}
		
		// The three message strings below are stored only when present and non-empty.
		if(!dataJSONObject.isNull("pCenterMessage"))
			if(!TextUtils.isEmpty(dataJSONObject.getString("pCenterMessage")))
				crbtSpinfo.setpCenterMessage(dataJSONObject.getString("pCenterMessage"));
		
		if(!dataJSONObject.isNull("openCrbtMessage"))
			if(!TextUtils.isEmpty(dataJSONObject.getString("openCrbtMessage")))
				crbtSpinfo.setOpenCrbtMessage(dataJSONObject.getString("openCrbtMessage"));
		
		if(!dataJSONObject.isNull("openDiyMessage"))
			if(!TextUtils.isEmpty(dataJSONObject.getString("openDiyMessage")))
				crbtSpinfo.setOpenDiyMessage(dataJSONObject.getString("openDiyMessage"));
		
		return crbtSpinfo;
	}
	/**
	 * 获取商品列表
	 */
	public static GoodsInfo getGoodsInfo(JSONObject jobj)  throws JSONException {
		// Parses the goods list. Each list entry becomes a GoodsOrderInfo, and its outlist array
		// becomes GoodsOutInfo entries with outid, paytype and paynum. The count key here is
		// listcount without an underscore, unlike the list_count read by the ring parsers.
		GoodsInfo goodsInfo = null;
		if(jobj == null || jobj.isNull("code")) return goodsInfo;
		int code = jobj.getInt("code");
		goodsInfo = new GoodsInfo();
		goodsInfo.setCode(code);
		if (!jobj.isNull("msg"))
			goodsInfo.setMsg(jobj.getString("msg"));
		if (code != 1 || jobj.isNull("data")) return goodsInfo;
		JSONObject dataobj = jobj.getJSONObject("data");
		if(!dataobj.isNull("listcount")){
			goodsInfo.setListcount(dataobj.getInt("listcount"));
		}
		if(!dataobj.isNull("list")){
			JSONArray goodsArray = dataobj.getJSONArray("list");
			int goodscount = goodsArray.length();
			ArrayList<GoodsOrderInfo> orderList = new ArrayList<GoodsOrderInfo>();
			for(int i = 0 ; i < goodscount; i++){
				GoodsOrderInfo orderinfo = new GoodsOrderInfo();
				JSONObject order = goodsArray.getJSONObject(i);
				// goodsid is read with getInt, so a non-numeric id throws JSONException out of the
				// method, while price and usprice stay strings.
				if(!order.isNull("goodsid")){
					orderinfo.setGoodsid(order.getInt("goodsid"));
				}
				if(!order.isNull("name")){
					orderinfo.setName(order.getString("name"));
				}
				if(!order.isNull("synopsis")){
					orderinfo.setSynopsis(order.getString("synopsis"));
				}
				if(!order.isNull("price")){
					orderinfo.setPrice(order.getString("price"));
				}
				if(!order.isNull("usprice")){
					orderinfo.setUsprice(order.getString("usprice"));
				}
				if(!order.isNull("outlist_count")){
					orderinfo.setOutlistCount(order.getInt("outlist_count"));
				}
				// outlist_count is copied as given and is not checked against the array; the
				// outlist built here has exactly as many entries as the array.
				if(!order.isNull("outlist")){
					JSONArray outlistArray = order.getJSONArray("outlist");
					int outlistcount = outlistArray.length();
					ArrayList<GoodsOutInfo> outlist = new ArrayList<GoodsOutInfo>();
					for(int z=0;z<outlistcount;z++){
						GoodsOutInfo outinfo = new GoodsOutInfo();
						JSONObject outobj = outlistArray.getJSONObject(z);
						if(!outobj.isNull("outid")){
							outinfo.setOutid(outobj.getString("outid"));
						}
						if(!outobj.isNull("paytype")){
							outinfo.setPayType(outobj.getInt("paytype"));
						}
						if(!outobj.isNull("paynum")){
							outinfo.setPaynum(outobj.getInt("paynum"));
						}
						outlist.add(outinfo);
					}
					orderinfo.setOutlist(outlist);
				}
				orderList.add(orderinfo);
			}
			goodsInfo.setOrderList(orderList);
		}
		return goodsInfo;
	} 
	
	/**
	 * 生成订单号
	 */
	public static Order createOrder(JSONObject jobj) throws JSONException {
		// Parses an order-creation response. On success it copies orderid, orderInfo, orderSign,
		// appID, appKey and payAddress into the matching Order setters. Key case matters:
		// orderInfo and orderSign are camel case, while orderid is lower case.
		Order order = null;
		if(jobj == null || jobj.isNull("code")) return order;
		int code = jobj.getInt("code");
		order = new Order();
		order.setCode(code);
		if (!jobj.isNull("msg"))
			order.setMsg(jobj.getString("msg"));
		if (code != 1 || jobj.isNull("data")) return order;
		JSONObject dataobj = jobj.getJSONObject("data");
		if(!dataobj.isNull("orderid")){
			order.setOrderId(dataobj.getString("orderid"));
		}
		if(!dataobj.isNull("orderInfo")){
			order.setOrderInfo(dataobj.getString("orderInfo"));
		}
		if(!dataobj.isNull("orderSign")){
			order.setOrderSign(dataobj.getString("orderSign"));
		}
		if(!dataobj.isNull("appID")){
			order.setAppid3PL(dataobj.getString("appID"));
		}
		if(!dataobj.isNull("appKey")){
			order.setAppKey3PL(dataobj.getString("appKey"));
		}
		if(!dataobj.isNull("payAddress")){
			order.setWebAlipayAdress(dataobj.getString("payAddress"));
		}
		return order;
	}
	
	//获取当前彩印
	public static Ring getUserCrbt(JSONObject jobj) throws JSONException{
		// Parses the user's current item into a single RingInfo. On success a RingInfo is attached
		// even when data carries none of ringid, name or isdefault.
		Ring ring = null;
		if(jobj == null || jobj.isNull("code")) return ring;
		int code = jobj.getInt("code");
		ring = new Ring();
		ring.setCode(code);
		if (!jobj.isNull("msg"))
			ring.setMsg(jobj.getString("msg"));
		if (code != 1 || jobj.isNull("data")) return ring;

		JSONObject dataObj = jobj.getJSONObject("data");
		RingInfo info = new RingInfo();
		if(!dataObj.isNull("ringid")){
			info.setTrackid(dataObj.getString("ringid"));
		}
		if(!dataObj.isNull("name")){
			info.setTrack(dataObj.getString("name"));
		}
		if(!dataObj.isNull("isdefault")){
			info.setIsdefault(dataObj.getInt("isdefault"));
		}
		ring.setRingInfo(info);
		return ring;
	}
	
	//获取彩印列表
	public static Ring getUserRingList(JSONObject jobj) throws JSONException {
		// Parses the user's list, mapping only name, synopsis, state and type per item. type is
		// stored as given, without the rintType override that getRingInfoByJson applies, and no
		// track id is read.
		Ring ring = null;
		if(jobj == null || jobj.isNull("code")) return ring;
		int code = jobj.getInt("code");
		ring = new Ring();
		ring.setCode(code);
		if (!jobj.isNull("msg"))
			ring.setMsg(jobj.getString("msg"));
		if (code != 1 || jobj.isNull("data")) return ring;

		JSONObject datas = jobj.getJSONObject("data");
		if (!datas.isNull("total_count"))
			ring.setTotalCount(datas.getInt("total_count"));
		if (!datas.isNull("list_count"))
			ring.setListCount(datas.getInt("list_count"));
		if(!datas.isNull("list")){
			JSONArray list = datas.getJSONArray("list");
			int count = list.length();	
			List<RingInfo> infos = new ArrayList<RingInfo>();
			for(int i=0; i<count; i++){
				RingInfo info = new RingInfo();
				JSONObject data = list.getJSONObject(i);
				if(!data.isNull("name")){
					info.setTrack(data.getString("name"));
				}
				if(!data.isNull("synopsis")){
					info.setSynopsis(data.getString("synopsis"));
				}
				if(!data.isNull("state")){
					info.setState(data.getString("state"));
				}
				if(!data.isNull("type")){
					info.setRingType(data.getInt("type"));
				}
				infos.add(info);
			}
			ring.setRingInfoList(infos);
			return ring;
		}
		return ring;
	}
	
	//检测服务器地址
	public static Checkin check(JSONObject jobj) throws JSONException {
		// Parses the server check response: update address, isupdate flag and the paytypes string,
		// all read only on the success path.
		Checkin check = null;
		if(jobj == null || jobj.isNull("code")) return check;
		int code = jobj.getInt("code");
		check = new Checkin();
		check.setCode(code);
		if (!jobj.isNull("msg"))
			check.setMsg(jobj.getString("msg"));
		
		if (code != 1 || jobj.isNull("data")) return check;
		JSONObject data = jobj.getJSONObject("data");

		if (!data.isNull("updateaddress"))
			check.setUpdate(data.getString("updateaddress"));

		if (!data.isNull("isupdate"))
			check.setIsupdate(data.getInt("isupdate"));
		
		if (!data.isNull("paytypes"))
			check.setPaytypes(data.getString("paytypes"));
		
		return check;
	}
	
	//获取消息列表
	public static Message getMessage(JSONObject jobj) throws JSONException {
		// Parses a message list. Timestamps are read as longs and turned into decimal strings, so
		// 1400000000 becomes "1400000000"; the top-level time goes to setLastTime and each item's
		// time to setTime. The count comes from list_count.
		Message message = null;
		if (jobj == null || jobj.isNull("code")) return message;
		int code = jobj.getInt("code");
		message = new Message();
		message.setCode(code);
		if (!jobj.isNull("msg"))
			message.setMsg(jobj.getString("msg"));
		if(message.getCode() != 1 || jobj.isNull("data")) return message;
		JSONObject datass = jobj.getJSONObject("data");
		if(!datass.isNull("time"))
			message.setLastTime(String.valueOf(datass.getLong("time")));
		if (!datass.isNull("list_count"))
			message.setCount(datass.getInt("list_count"));
		// An empty list array still produces an empty message list; without the key no list is
		// assigned.
		if(!datass.isNull("list")){
			ArrayList<MessageInfo> messageinfos = new ArrayList<MessageInfo>();
			JSONArray list = datass.getJSONArray("list");
			int length = list.length();
			for(int i = 0; i < length ; i++){
				MessageInfo messageinfo = new MessageInfo();
				JSONObject obj = list.getJSONObject(i);
				if(!obj.isNull("objid"))
					messageinfo.setId(obj.getInt("objid"));
				if(!obj.isNull("title"))
					messageinfo.setTitle(obj.getString("title"));
				if(!obj.isNull("content"))
					messageinfo.setContent(obj.getString("content"));
				if(!obj.isNull("type"))
					messageinfo.setType(obj.getInt("type"));
				if(!obj.isNull("address"))
					messageinfo.setAddress(obj.getString("address"));
				if(!obj.isNull("time"))
					messageinfo.setTime(String.valueOf(obj.getLong("time")));
				messageinfos.add(messageinfo);
			}
			message.setMessageList(messageinfos);
			return message;
		}
		return message;
	}
	
	  /**
	   * The method shares its name with the bean type; Java keeps method and type names apart, so
	   * BaseModel inside it still denotes the class. It reads only code and msg, the generic
	   * envelope for responses without data.
	   */
	  public static BaseModel BaseModel(JSONObject jobj) throws JSONException {
	    BaseModel baseModel = null;
	    if (jobj == null || jobj.isNull("code"))
	      return baseModel;
	    int code = jobj.getInt("code");
	    baseModel = new BaseModel();
	    baseModel.setCode(code);
	    if (!jobj.isNull("msg")) {
	      baseModel.setMsg(jobj.getString("msg"));
	    }
	    return baseModel;
	  }
	
	/* 获取用户限制配置信息 */
	public static UserLimitConfig getUserLimitConfig(JSONObject jobj) {
		// Unlike the parsers above, data is read whatever the code, so an error response that
		// still carries data is parsed too. Any exception is caught and printed. Because the bean
		// is created only after code is read, a non-numeric code yields null, while a later
		// failure returns the bean filled up to that point.
		UserLimitConfig userlimitconfig = null;
		if (jobj == null || jobj.isNull("code"))
			return userlimitconfig;
		try {
			int code = jobj.getInt("code");
			userlimitconfig = new UserLimitConfig();
			userlimitconfig.setCode(code);
			if (!jobj.isNull("msg")) {
				userlimitconfig.setMsg(jobj.getString("msg"));
			}
			if (!jobj.isNull("data")) {
				JSONObject array = jobj.getJSONObject("data");
				if (!array.isNull("total_count")) {
					userlimitconfig.setTotal_count(array.getInt("total_count"));
				}
				if (!array.isNull("list_count")) {
					userlimitconfig.setList_count(array.getInt("list_count"));
				}
				if (!array.isNull("list")) {
					ArrayList<UserLimitConfigItem> userlimitList = new ArrayList<UserLimitConfigItem>();
					JSONArray jsonarray = array.getJSONArray("list");
					int count = jsonarray.length();
					// A failure in any element jumps to the catch, and because setLimitItems runs
					// only after the loop, the bean then has no item list at all.
					for (int i = 0; i < count; i++) {
						UserLimitConfigItem item = new UserLimitConfigItem();
						JSONObject ringJSONObject = jsonarray.getJSONObject(i);
						if (!ringJSONObject.isNull("ulcid")) {
							item.setUlcid(ringJSONObject.getInt("ulcid"));
						}
						if (!ringJSONObject.isNull("ulcname")) {
							item.setUlc_name(ringJSONObject
									.getString("ulcname"));
						}
						if (!ringJSONObject.isNull("ulcstype")) {
							item.setUlc_stype(ringJSONObject
									.getInt("ulcstype"));
						}
						if (!ringJSONObject.isNull("ulctype")) {
							item.setUlc_type(ringJSONObject.getInt("ulctype"));
						}
						if (!ringJSONObject.isNull("ulcoperating")) {
							item.setUlcoperating(ringJSONObject
									.getInt("ulcoperating"));
						}
						if (!ringJSONObject.isNull("ulcnum")) {
							item.setUlc_num(ringJSONObject.getInt("ulcnum"));
						}
						userlimitList.add(item);
					}
					userlimitconfig.setLimitItems(userlimitList);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return userlimitconfig;

	}

	/* 获取用户包月信息 */
	public static OrderState getUserOrderstate(JSONObject jobj) {
		// Parses an order state in the same tolerant style: there is no code check before data,
		// and exceptions are caught, so a partly filled OrderState can come back. starttime and
		// endtime fill separate fields from the orderstarttime and orderendtime pair read later;
		// both pairs are kept.
		OrderState orderState = null;
		if (jobj == null || jobj.isNull("code"))
			return orderState;

		try {
			int code = jobj.getInt("code");
			orderState = new OrderState();
			orderState.setCode(code);
			if (!jobj.isNull("msg")) {
				orderState.setMsg(jobj.getString("msg"));
			}

			if (!jobj.isNull("data")) {
				JSONObject dataJSONObject = jobj.getJSONObject("data");
				if (!dataJSONObject.isNull("res")) {
					orderState.setRes(dataJSONObject.getInt("res"));
				}
				if (!dataJSONObject.isNull("type")) {
					orderState.setType(dataJSONObject.getInt("type"));
				}
				if (!dataJSONObject.isNull("starttime")) {
					orderState.setStartTime(dataJSONObject
							.getLong("starttime"));
				}
				if (!dataJSONObject.isNull("endtime")) {

					orderState.setEndTime(dataJSONObject.getLong("endtime"));
				}
				//包月状态
				if (!dataJSONObject.isNull("orderstate")) {
					orderState.setOrderstate(dataJSONObject
							.getInt("orderstate"));
				}
				if (!dataJSONObject.isNull("message")) {
					orderState.setMessage(dataJSONObject.getString("message"));
				}
				//包月的开始时间
				if (!dataJSONObject.isNull("orderstarttime")) {
					orderState.setOrderstarttime(dataJSONObject.getLong("orderstarttime"));
				}
				//包月的结束时间
				if (!dataJSONObject.isNull("orderendtime")) {
					orderState.setOrderendtime(dataJSONObject.getLong("orderendtime"));
				}
				//是否提示过包月
				if (!dataJSONObject.isNull("isorderwarn")) {
					orderState.setIsorderwarn(dataJSONObject.getInt("isorderwarn"));
				}
				//未开通包月时提示语
				if (!dataJSONObject.isNull("orderwarnmsg")) {
					orderState.setOrderwarnmsg(dataJSONObject.getString("orderwarnmsg"));
				}
				//包月提示标记
				if (!dataJSONObject.isNull("orderwarn")) {
					orderState.setOrderwarn(dataJSONObject.getInt("orderwarn"));
				}
				//包月体验状态的开始时间
				if (!dataJSONObject.isNull("trystarttime")) {
					orderState.setTrystarttime(dataJSONObject.getLong("trystarttime"));
				}
				//包月体验状态的结束时间
				if (!dataJSONObject.isNull("tryendtime")) {
					orderState.setTryendtime(dataJSONObject.getLong("tryendtime"));
				}
				//剩余天数
				if (!dataJSONObject.isNull("remaindays")) {
					// remaindays is stored through setRemindday.
					orderState.setRemindday(dataJSONObject.getInt("remaindays"));
				}
				//提示类型
				if (!dataJSONObject.isNull("remindtype")) {
					orderState.setRemindType(dataJSONObject.getInt("remindtype"));
				}
				//是否提示过体验到期
				if (!dataJSONObject.isNull("istrywarn")) {
					orderState.setIstrywarn(dataJSONObject.getInt("istrywarn"));
				}

				//体验到期提示标记
				if (!dataJSONObject.isNull("trywarn")) {
					orderState.setTrywarn(dataJSONObject.getInt("trywarn"));
				}
				if (!dataJSONObject.isNull("bingdate")) {
					orderState.setBingdate(dataJSONObject.getInt("bingdate"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderState;

	}
	//获取用户彩铃状态
	public static  CrbtState getUserCrbtState(JSONObject jobj) {
		// Reads iscrbt, isdiy and errorcode from data regardless of code, catching any exception;
		// a non-numeric code returns null because the bean is created after code is read.
		CrbtState crbtState=null;
		if (jobj == null || jobj.isNull("code"))
			return crbtState;
		try {
			int code = jobj.getInt("code");
			crbtState= new CrbtState();
			crbtState.setCode(code);
			if (!jobj.isNull("msg")) {
				crbtState.setMsg(jobj.getString("msg"));
			}

			if (!jobj.isNull("data")) {
				JSONObject dataJSONObject = jobj.getJSONObject("data");
				if (!dataJSONObject.isNull("iscrbt")) {
					crbtState.setIsCrbt(dataJSONObject.getInt("iscrbt"));
				}
				if (!dataJSONObject.isNull("isdiy")) {
					crbtState.setIsDiy(dataJSONObject.getInt("isdiy"));
				}
				if (!dataJSONObject.isNull("errorcode")) {
					crbtState.setErrorcode(dataJSONObject.getInt("errorcode"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return crbtState;

	}

	/* 获取按量计费的包月信息 */
	public static UserFlatRate getUserPayInfo(JSONObject jobj) {
		// Here the bean is created before code is read, so a non-numeric code still returns a
		// UserFlatRate, with code left at its initial value, instead of null. Only JSONException
		// is caught. All date fields are kept as strings.
		UserFlatRate userFlatRate = null;
		if (jobj == null || jobj.isNull("code"))
			return userFlatRate;

		try {
			userFlatRate = new UserFlatRate();
			int code = jobj.getInt("code");
			userFlatRate.setCode(code);

			if (!jobj.isNull("msg")) {
				userFlatRate.setMsg(jobj.getString("msg"));
			}

			// data is parsed whatever the code.
			if (!jobj.isNull("data")) {
				JSONObject dataJSONObject = jobj.getJSONObject("data");
				if (!dataJSONObject.isNull("state")) {
					userFlatRate.setState(dataJSONObject.getInt("state"));
				}
				if (!dataJSONObject.isNull("num")) {
					userFlatRate.setNum(dataJSONObject.getInt("num"));
				}
				if (!dataJSONObject.isNull("haveNum")) {
					userFlatRate.setHaveNum(dataJSONObject.getInt("haveNum"));
				}

				if (!dataJSONObject.isNull("date")) {

					userFlatRate.setDate(dataJSONObject.getString("date"));
				}
				if (!dataJSONObject.isNull("startdate")) {
					userFlatRate.setStartdate(dataJSONObject.getString("startdate"));
				}
				if (!dataJSONObject.isNull("tmEndDate")) {
					userFlatRate.setTmEndDate(dataJSONObject.getString("tmEndDate"));
				}

				if (!dataJSONObject.isNull("tmStartDate")) {
					userFlatRate.setTmStartDate(dataJSONObject
							.getString("tmStartDate"));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return userFlatRate;

	}

	/**
	 * Shares its name with the return type. Like getUserPayInfo, it creates the bean before
	 * reading code, so a malformed code still returns an OrderBranche, and data is read whatever
	 * the code. Each list element gives an OrderBrancheItem with pay type, content and synopsis.
	 */
	public static OrderBranche OrderBranche(JSONObject jobj) {
		OrderBranche orderBranche = null;
		if (jobj == null || jobj.isNull("code"))
			return orderBranche;
		try {
			orderBranche = new OrderBranche();
			int code = jobj.getInt("code");
			orderBranche.setCode(code);
			// msg starts as an empty string but reaches the bean only when the key exists, so an
			// absent msg leaves the bean's msg untouched.
			String msg = "";
			if (!jobj.isNull("msg")) {
				msg = jobj.getString("msg");
				orderBranche.setMsg(msg);
			}
			if (!jobj.isNull("data")) {
				JSONObject jdata = jobj.getJSONObject("data");
				if (!jdata.isNull("listcount")) {
					int listcount = jdata.getInt("listcount");
					orderBranche.setListCount(listcount);
				}
				// The item list is assigned only after the loop finishes, so a JSONException in
				// any element leaves the bean with counts but no items.
				if (!jdata.isNull("list")) {
					JSONArray orderBrancheList = jdata.getJSONArray("list");
					ArrayList<OrderBrancheItem> arr = new ArrayList<OrderBrancheItem>();
					int count = orderBrancheList.length();
					for (int i = 0; i < count; i++) {
						OrderBrancheItem item = new OrderBrancheItem();
						JSONObject itemjson = orderBrancheList.getJSONObject(i);
						if (!itemjson.isNull("paytype")) {
							item.setPayType(itemjson.getInt("paytype"));
						}
						if (!itemjson.isNull("paycontent")) {

							item.setPayContent(itemjson
									.getString("paycontent"));
						}
						if (!itemjson.isNull("paysynopsis")) {

							item.setPaysynopsis(itemjson.getString("paysynopsis"));
						}
						arr.add(item);

					}
					orderBranche.setOrderBrancheItems(arr);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orderBranche;
	}

	/**
	 * 获取文件下载地址
	 */
	public static RingUrl getFileUrlList(JSONObject jsonObject) {
		// Parses download URL entries. Unlike its tolerant neighbours it keeps the code check,
		// returning code and msg only unless code is 1. A JSONException inside the list is caught,
		// and the bean comes back without a list because setList runs only after the loop
		// completes.
		RingUrl ringUrl = null;
		if (jsonObject == null || jsonObject.isNull("code"))
			return ringUrl;
		try {
			int code = jsonObject.getInt("code");
			ringUrl = new RingUrl();
			ringUrl.setCode(code);
			if (!jsonObject.isNull("msg"))
				ringUrl.setMsg(jsonObject.getString("msg"));

			if (code != 1 || jsonObject.isNull("data"))
				return ringUrl;
			JSONObject dataJSONObject = jsonObject.getJSONObject("data");

			if (!dataJSONObject.isNull("total_count"))
				ringUrl.setTotalCount(dataJSONObject.getInt("total_count"));

			if (!dataJSONObject.isNull("list_count"))
				ringUrl.setListCount(dataJSONObject.getInt("list_count"));

			if (!dataJSONObject.isNull("list")) {
				JSONArray recommendJ = dataJSONObject.getJSONArray("list");
				int recmObj = recommendJ.length();
				List<RingUrlInfo> recList = new ArrayList<RingUrlInfo>();
				for (int i = 0; i < recmObj; i++) {
					JSONObject ringJSONObject = recommendJ.getJSONObject(i);
					RingUrlInfo ringUrlInfo = new RingUrlInfo();
					if (!ringJSONObject.isNull("url"))
						ringUrlInfo.setUrl(ringJSONObject.getString("url"));
					// endtime is read as a long; downloadBety and delay are read as ints.
					if (!ringJSONObject.isNull("endtime"))
						ringUrlInfo.setEndtime(ringJSONObject
								.getLong("endtime"));
					if (!ringJSONObject.isNull("type"))
						ringUrlInfo.setType(ringJSONObject.getInt("type"));
					if (!ringJSONObject.isNull("downloadBety"))
						ringUrlInfo.setDownloadBety(ringJSONObject
								.getInt("downloadBety"));

					if (!ringJSONObject.isNull("delay"))
						ringUrlInfo.setDelay(ringJSONObject.getInt("delay"));
					recList.add(ringUrlInfo);
				}
				ringUrl.setList(recList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ringUrl;
	}

	/**
	 * 根据imsi号获取手机号码信息
	 */
	public static Phonebyimsi getPhoneByImsi(JSONObject jsonObject) {
		// The bean is created up front, so this parser never returns null: a null input or missing
		// code yields an empty Phonebyimsi.
		Phonebyimsi phonebyimsi = new Phonebyimsi();
		if (jsonObject == null || jsonObject.isNull("code"))
			return phonebyimsi;
		try {
			int code = jsonObject.getInt("code");
			phonebyimsi.setCode(code);
			if (!jsonObject.isNull("msg"))
				phonebyimsi.setMsg(jsonObject.getString("msg"));

			// Both code 1 and code 2 let data be read, so a code 2 response with phone and
			// bindcode fills both fields; every other code returns after msg.
			if ((code != 1 && code != 2) || jsonObject.isNull("data"))
				return phonebyimsi;
			JSONObject dataJSONObject = jsonObject.getJSONObject("data");

			if (!dataJSONObject.isNull("phone"))
				phonebyimsi.setPhone(dataJSONObject.getString("phone"));

			if (!dataJSONObject.isNull("bindcode"))
				phonebyimsi
						.setBindcode(dataJSONObject.getString("bindcode"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return phonebyimsi;
	}

	/**
	 * 获取广告列表
	 */
	public static MarketInfo getAdlist(JSONObject jsonObject) {
		// Parses the ad list with the usual code check and an extra eday_max count. Each ad can
		// carry an adconlist array of content entries. Any Exception, not only JSONException, is
		// caught, and the bean is then returned with whatever was set before the failure.
		MarketInfo marketInfo = null;
		if (jsonObject == null || jsonObject.isNull("code"))
			return marketInfo;
		try {
			int code = jsonObject.getInt("code");
			marketInfo = new MarketInfo();
			marketInfo.setCode(code);
			if (!jsonObject.isNull("msg"))
				marketInfo.setMsg(jsonObject.getString("msg"));

			if (code != 1 || jsonObject.isNull("data"))
				return marketInfo;
			JSONObject dObject = jsonObject.getJSONObject("data");

			if (!dObject.isNull("total_count"))
				marketInfo.setTotalCount(dObject.getInt("total_count"));

			if (!dObject.isNull("list_count"))
				marketInfo.setListCount(dObject.getInt("list_count"));
			
			if (!dObject.isNull("eday_max"))
				marketInfo.setEdayMax(dObject.getInt("eday_max"));

			if (!dObject.isNull("list")) {
				JSONArray infoJsonArray = dObject.getJSONArray("list");
				int recmObj = infoJsonArray.length();
				List<MarketItemInfo> marketItemInfos = new ArrayList<MarketItemInfo>();
				for (int i = 0; i < recmObj; i++) {
					MarketItemInfo marketItemInfo = new MarketItemInfo();
					JSONObject infoJSONObject = infoJsonArray.getJSONObject(i);
					if (!infoJSONObject.isNull("adid"))
						marketItemInfo.setAdid(infoJSONObject.getInt("adid"));
					if (!infoJSONObject.isNull("adtype"))
						marketItemInfo.setAdtype(infoJSONObject
								.getInt("adtype"));
					if (!infoJSONObject.isNull("adlinktype"))
						marketItemInfo.setAdlinktype(infoJSONObject
								.getInt("adlinktype"));

					if (!infoJSONObject.isNull("adlink"))
						marketItemInfo.setAdlink(infoJSONObject
								.getString("adlink"));

					if (!infoJSONObject.isNull("urltype"))
						marketItemInfo.setUrlType(infoJSONObject
								.getInt("urltype"));
					
					// Ad start, end and update times are read as longs and stored unscaled, unlike
					// addtime in getRingInfoByJson.
					if (!infoJSONObject.isNull("adstartdate"))
						marketItemInfo.setAdstartdate(infoJSONObject
								.getLong("adstartdate"));
					if (!infoJSONObject.isNull("adenddate"))
						marketItemInfo.setAdenddate(infoJSONObject
								.getLong("adenddate"));

					if (!infoJSONObject.isNull("adupdate"))
						marketItemInfo.setAdupdate(infoJSONObject.getLong("adupdate"));

					// adconlist entries become MarketItemTooInfo objects with content type,
					// content and adbtype; an ad without adconlist gets no sub-list assigned.
					if (!infoJSONObject.isNull("adconlist")) {

						JSONArray itemArray = infoJSONObject
								.getJSONArray("adconlist");
						int recmObjCon = itemArray.length();
						List<MarketItemTooInfo> marketItemTooInfos = new ArrayList<MarketItemTooInfo>();
						
						for (int j = 0; j < recmObjCon; j++) {
							MarketItemTooInfo marketItemTooInfo = new MarketItemTooInfo();

							JSONObject itemJSONObject = itemArray
									.getJSONObject(j);
							if (!itemJSONObject.isNull("adcontype"))
								marketItemTooInfo.setAdcontype(itemJSONObject
										.getInt("adcontype"));
							if (!itemJSONObject.isNull("adcontent"))
								marketItemTooInfo.setAdcontent(itemJSONObject
										.getString("adcontent"));
							if (!itemJSONObject.isNull("adbtype"))
								marketItemTooInfo.setAdBType(itemJSONObject
										.getString("adbtype"));

							marketItemTooInfos.add(marketItemTooInfo);

						}
						marketItemInfo.setMarketTooInfos(marketItemTooInfos);
					}
					marketItemInfos.add(marketItemInfo);
				}
				marketInfo.setMarketInfos(marketItemInfos);
			}
			// The success path returns here; the trailing return is reached only after an
			// exception.
			return marketInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return marketInfo;

	}

	/** 活动列表获取 **/
	public static ActivityList activityGetlist(JSONObject jsonObject) {

		// There is no null check on jsonObject, so a null argument throws NullPointerException
		// from isNull instead of returning null. A missing code returns null; otherwise the usual
		// envelope applies, with JSON errors caught and printed.
		ActivityList activityInfos = null;
		if (!jsonObject.isNull("code")) {
			try {
				int code = jsonObject.getInt("code");
				activityInfos = new ActivityList();
				activityInfos.setCode(code);
				if (!jsonObject.isNull("msg"))
					activityInfos.setMsg(jsonObject.getString("msg"));
				// Only code 1 with data goes on to read counts and the list.
				if (code != 1 || jsonObject.isNull("data"))
					return activityInfos;

				JSONObject dObject = jsonObject.getJSONObject("data");

				if (!dObject.isNull("total_count"))
					activityInfos.setTotalCount(dObject.getInt("total_count"));
				if (!dObject.isNull("list_count"))
					activityInfos.setListCount(dObject.getInt("list_count"));
				if (!dObject.isNull("list")) {
					JSONArray infoJsonArray = dObject.getJSONArray("list");
					int listCount = infoJsonArray.length();
					List<ActivityInfo> itemInfos = new ArrayList<ActivityInfo>();
					for (int i = 0; i < listCount; i++) {

						ActivityInfo itemInfo = new ActivityInfo();

						JSONObject infoJSONObject = infoJsonArray
								.getJSONObject(i);
						// The list entry's type and url go into setContype and setContent, whereas
						// getActivityInfo fills the same setters from the detail's contype and
						// content keys.
						if (!infoJSONObject.isNull("actid"))
							itemInfo.setId(infoJSONObject
									.getString("actid"));
						if (!infoJSONObject.isNull("name"))
							itemInfo.setName(infoJSONObject.getString("name"));

						if (!infoJSONObject.isNull("type"))
							itemInfo.setContype(infoJSONObject.getInt("type"));

						if (!infoJSONObject.isNull("btype"))
							itemInfo.setBtype(infoJSONObject.getInt("btype"));

						if (!infoJSONObject.isNull("url"))
							itemInfo.setContent(infoJSONObject.getString("url"));

						if (!infoJSONObject.isNull("logopath"))
							itemInfo.setLogopath(infoJSONObject.getString("logopath"));

						if (!infoJSONObject.isNull("status"))
							itemInfo.setStatus(infoJSONObject.getInt("status"));

						itemInfos.add(itemInfo);

					}
					activityInfos.setActivityInfos(itemInfos);

				}
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return activityInfos;
	}
	
	/** 活动作品列表获取 **/
	public static Ring activityWorksGetlist(JSONObject jsonObject) {

		// Parses activity works into RingInfo items inline, not through getRingInfoByJson: playid
		// becomes the track id and status the work status. A null argument fails here just as in
		// activityGetlist.
		Ring ring = null;
		if (!jsonObject.isNull("code")) {
			try {
				int code = jsonObject.getInt("code");
				 ring = new Ring();
				ring.setCode(code);
				if (!jsonObject.isNull("msg"))
					ring.setMsg(jsonObject.getString("msg"));
				if (code != 1 || jsonObject.isNull("data"))
					return ring;

				JSONObject dObject = jsonObject.getJSONObject("data");

				if (!dObject.isNull("total_count"))
					ring.setTotalCount(dObject.getInt("total_count"));
				if (!dObject.isNull("list_count"))
					ring.setListCount(dObject.getInt("list_count"));
				if (!dObject.isNull("list")) {
					JSONArray infoJsonArray = dObject.getJSONArray("list");
					int listCount = infoJsonArray.length();
					List<RingInfo> itemInfos = new ArrayList<RingInfo>();
					for (int i = 0; i < listCount; i++) {

						RingInfo itemInfo = new RingInfo();

						JSONObject infoJSONObject = infoJsonArray
								.getJSONObject(i);
						// workid and actid are read as strings into the work and activity ids.
						if (!infoJSONObject.isNull("workid"))
							itemInfo.setWorkId(infoJSONObject
									.getString("workid"));
						if (!infoJSONObject.isNull("playid"))
							itemInfo.setTrackid(infoJSONObject.getString("playid"));

						if (!infoJSONObject.isNull("name"))
							itemInfo.setTrack(infoJSONObject.getString("name"));

						if (!infoJSONObject.isNull("phone"))
							itemInfo.setPhone(infoJSONObject.getString("phone"));

						if (!infoJSONObject.isNull("setnum"))
							itemInfo.setSetnum(infoJSONObject.getInt("setnum"));

						if (!infoJSONObject.isNull("actid"))
							itemInfo.setActivityId(infoJSONObject.getString("actid"));
						
						if (!infoJSONObject.isNull("actname"))
							itemInfo.setActName(infoJSONObject.getString("actname"));

						if (!infoJSONObject.isNull("actstatus"))
							itemInfo.setActstatus(infoJSONObject.getInt("actstatus"));
						
						if (!infoJSONObject.isNull("status"))
							itemInfo.setWorkStatus(infoJSONObject.getInt("status"));
						
						if (!infoJSONObject.isNull("updatetime"))
							itemInfo.setUpdatetime(infoJSONObject.getLong("updatetime"));
						
						// Every work gets ring type 4 and column type 6 whatever the JSON holds;
						// neither field is read from the JSON in this loop.
						itemInfo.setRingType(4);
						itemInfo.setColumnType(6);

						itemInfos.add(itemInfo);

					}
					ring.setRingInfoList(itemInfos);

				}
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return ring;
	}
	
	/** 获取活动详情 **/
	public static ActivityInfo getActivityInfo(JSONObject jsonObject) {

		// Parses a single activity detail: name, logopath, contype and content on the success
		// path. No activity id is read here.
		ActivityInfo activityInfo = null;
		if (!jsonObject.isNull("code")) {
			try {
				int code = jsonObject.getInt("code");
				activityInfo = new ActivityInfo();
				activityInfo.setCode(code);
				if (!jsonObject.isNull("msg"))
					activityInfo.setMsg(jsonObject.getString("msg"));
				if (code != 1 || jsonObject.isNull("data"))
					return activityInfo;

				JSONObject dObject = jsonObject.getJSONObject("data");

				if (!dObject.isNull("name"))
					activityInfo.setName(dObject.getString("name"));
				if (!dObject.isNull("logopath"))
					activityInfo.setLogopath(dObject.getString("logopath"));

				if (!dObject.isNull("contype"))
					activityInfo.setContype(dObject.getInt("contype"));

				if (!dObject.isNull("content"))
					activityInfo.setContent(dObject.getString("content"));
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return activityInfo;
	}
	
	/** Json方式删除活动彩印 **/
	public static BaseModel activityDelWorks(JSONObject jsonObject) {
		// Reads only code and msg, like BaseModel(JSONObject), but it needs a non-null argument
		// and catches JSONException, returning null if code is not numeric.
		BaseModel baseModel = null;
		if (!jsonObject.isNull("code")) {
			try {
				int code = jsonObject.getInt("code");
				baseModel = new BaseModel();
				baseModel.setCode(code);
				if (!jsonObject.isNull("msg"))
					baseModel.setMsg(jsonObject.getString("msg"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return baseModel;
	}
	
	/** 用户积分分享 **/
	public static BaseModel setUserSpread(JSONObject jsonObject) {
		// Same body as activityDelWorks: a code-and-msg envelope with the same null-argument and
		// error behaviour.
		BaseModel baseModel = null;
		if (!jsonObject.isNull("code")) {
			try {
				int code = jsonObject.getInt("code");
				baseModel = new BaseModel();
				baseModel.setCode(code);
				if (!jsonObject.isNull("msg"))
					baseModel.setMsg(jsonObject.getString("msg"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return baseModel;
	}

}

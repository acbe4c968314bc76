/*
 * Implements Get2Api as one facade over a set of remote music, ringtone, account and order
 * services. Some methods build the request themselves: they put a "service" name and parameters
 * into a GenApiHashUrl, encode it with T_KEY and T_ID, fetch it through doGet, turn the reply into
 * a JSONObject and pass it to a matching *Functions or BaseModelBuilder parser. The rest hand
 * their arguments to DataParseDAO, RingParseDAO or RingSetParseDao. Many of these pick the DAO
 * from apiType: 0 and 2 usually go to DataParseDAO, 1 to RingParseDAO and 3 to RingSetParseDao,
 * while others always use one DAO. Credentials, appId, userCode, uId and apiType are read again on
 * every call, so an ApiInitialization overload must run before the first request. spcode and
 * nettype are static and shared by all instances.
 */
package com.torvira.api;

import android.content.Context;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.Album;
import com.torvira.api.bean.AlbumTrack;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.ArtistPhoto;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Book;
import com.torvira.api.bean.Check;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Fav;
import com.torvira.api.bean.FeedBack;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.Hot;
import com.torvira.api.bean.HoverPic;
import com.torvira.api.bean.Information;
import com.torvira.api.bean.InformationDetail;
import com.torvira.api.bean.Laud;
import com.torvira.api.bean.Lyrics;
import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MyMusic;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Phonebyimsi;
import com.torvira.api.bean.Photo;
import com.torvira.api.bean.Product;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.StaticWordItem;
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TrackEx;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserFlatRate;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.api.bean.VCode;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.Caller;
import com.torvira.comm.bean.Artist;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WBlog;
import com.torvira.comm.bean.WSError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Every ApiInitialization overload can reassign the instance fields, and each request reads them
  * at call time, so re-initializing between calls changes the key, id and DAO routing used by
  * later requests.
  */
 public class Get2ApiImpl implements Get2Api{
	 private static final boolean TEST_9SKY_DATA = false;

	/**
	 * Starts empty and is replaced by setUid or by the seven- and nine-argument initializers. In
	 * this file it is read only when the current value is handed to RingSetParseDao.getInStance.
	 */
	private String uId = "";
	@Override
 	public void setUid(String uid){
 		this.uId = uid;
 	}
	/**
	 * Given appId through setAppApiId during ApiInitialization; no other member in this class
	 * reads it.
	 */
	GenApiPath genApiPath = new GenApiPath();

	/**
	 * 服务地址UUID 
	 */
	public String T_ID = "YOUR_API_ID";
	/**
	 * 服务加密Key
	 */
	public String T_KEY = "YOUR_API_KEY";
	
	/**
	 * Copied from the AppId argument. It is passed to the RingSetParseDao factory and forwarded as
	 * an explicit argument by getCheckin, getCheckinNew and both getApp overloads that take no
	 * JSON.
	 */
	private int appId;
	/**
	 * Selects the backend in the switching methods: 0 and 2 usually map to DataParseDAO, 1 to
	 * RingParseDAO and 3 to RingSetParseDao. For a value with no matching branch, those methods
	 * return null or, when void, do nothing. It stays 0 until an initializer assigns it.
	 */
	private int apiType;
	/**
	 * Set only by the seven- and nine-argument initializers and passed on unchanged to
	 * RingSetParseDao.getInStance.
	 */
	private String userCode;
	/**
	 * Static, so the latest nine-argument initialization on any instance sets it for all of them;
	 * nothing in this class reads it back.
	 */
	public static int spcode;
	/**
	 * Static like spcode; the eight-argument initializer passes 0, so it stays 0 unless the
	 * nine-argument form supplies another value.
	 */
	public static int nettype;
	
    /**
     * 功能:构造函数
     */
    public Get2ApiImpl(){
    }
    
    /**
     * Short form for callers that need neither userCode, uId nor an API URL.
     */
    @Override
    public void ApiInitialization(Integer AppId, String ApiKey, String ApiId)
    {
    	// Passes apiType 0, so calls that switch on apiType take the DataParseDAO branch after
    	// this form.
    	ApiInitialization(AppId, ApiKey, ApiId, 0);
    }
    
    /**
     * Every other initializer ends here, so this is the one place that stores appId, the key, the
     * id and apiType.
     */
    @Override
    public void ApiInitialization(Integer AppId, String ApiKey, String ApiId, Integer apiType)
    {
    	appId = AppId;
    	T_KEY = ApiKey;
    	T_ID = ApiId;    	
    	// genApiPath receives the unboxed appId.
    	genApiPath.setAppApiId(appId);
    	
    	// Assigned last. A call that runs while this overload is still executing on another thread
    	// can see new credentials with the previous apiType.
    	this.apiType = apiType;
    }
    
	/**
	 * Adds the base URL on top of the four-argument setup.
	 */
	@Override
    public void ApiInitialization(Integer AppId, String ApiKey, String ApiId, Integer apiType, String apiUrl)
    {
        ApiInitialization(AppId, ApiKey, ApiId, apiType);
        // InitApiUrl.INSTANCE is a single shared object, so this URL applies beyond this instance.
        // It is stored after the credentials, so an exception in the four-argument call leaves the
        // previous URL in place.
        InitApiUrl.INSTANCE.setApiUrl(apiUrl);
    }
    
    @Override
    public void ApiInitialization(Integer appId, String userCode, String uId, String ApiId, String ApiKey, Integer apiType, String apiUrl)
    {
    	// userCode and uId are stored before delegating; the shorter overloads leave these two
    	// fields as they were.
    	this.userCode = userCode;
    	this.uId = uId;
    	
    	ApiInitialization(appId, ApiKey, ApiId, apiType, apiUrl);
    }
    
    /**
     * Same as the nine-argument form with nettype fixed to 0.
     */
    @Override
    public void ApiInitialization(Integer appId, String userCode, String uId, String ApiId, String ApiKey, Integer apiType, String apiUrl, int spcode) {
    	// Forwards with nettype 0, which overwrites any nettype stored by an earlier nine-argument
    	// call.
    	ApiInitialization(appId, userCode, uId, ApiId, ApiKey, apiType, apiUrl, spcode, 0);
    }
    
   /**
    * The fullest initializer: it sets userCode, uId and both static network fields, then stores
    * credentials, apiType and the API URL.
    */
   @Override
   public void ApiInitialization(Integer appId, String userCode, String uId, String ApiId, String ApiKey, Integer apiType, String apiUrl, int spcode, int nettype) {
	   this.userCode = userCode;
	   this.uId = uId;
	   // The class name is used because the fields are static; the values stay after this instance
	   // is discarded.
	   Get2ApiImpl.spcode = spcode;
	   Get2ApiImpl.nettype = nettype;
	    
	   // Delegates to the five-argument form and not the seven-argument one, since userCode and
	   // uId were already assigned above.
	   ApiInitialization(appId, ApiKey, ApiId, apiType, apiUrl);
	}
    /**
     * 功能:GET方式请求数据
     * @param query
     * @param Key 缓存键
     * @return
     */
    private String doGet(String query,String Key)
    {
		// The request URL is Constants.GET_API followed by the encoded query. Key is passed
		// through to Caller.doGet and the trailing true always asks for caching. Callers here
		// treat a null result as "no response".
		String result = Caller.doGet(Constants.GET_API + query, Key,null,true);
		return result;
    }  
    
    /**
     * 功能:GET方式请求数据
     * @param query
     * @param Key 缓存键
     * @param needCache 缓存标志
     * @return
     */
    private String doGet(String query,String Key,boolean needCache)
    {
		// Same as the two-argument form except that the caller decides whether Caller.doGet may
		// use its cache.
		String result = Caller.doGet(Constants.GET_API + query, Key,null,needCache);
		return result;
    }
    
    /**
     * 函数名称 : part_list
     * 函数描述 : 查询乐团曲目列表
     * @param artid 艺人代码
     * @param partid 乐团分类 ID
     * @param needCache
     * @return 
     */
    @Override
    public Part[] part_list(int artid,int partid,boolean needCache)
    {
        // A new GenApiHashUrl is made on every call, so parameters never carry over from one
        // request to the next.
        GenApiHashUrl genApiUrl=new GenApiHashUrl();
        genApiUrl.put("service", "part_list");
        genApiUrl.put("artid", String.valueOf(artid));
        // Both ids are sent as decimal strings with no range check, so 0 and negative values are
        // also sent.
        genApiUrl.put("partid", String.valueOf(partid));
        
        // Encoding runs after all put calls, so every parameter added above is part of the string
        // produced with T_KEY and T_ID.
        String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
        // The unencoded GetUrl() string is the Key for doGet and is passed again to
        // ConventStrToJson, so both calls use the same key for a given parameter set.
        String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
        // Stays null unless both the JSON conversion and the parser succeed.
        Part[] part = null;
		try {
			// Conversion also gets needCache and the same key, so it follows the caller's cache
			// choice.
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			// When conversion yields null, the parser is skipped and the method returns null.
			if(json!=null){
				part = PartFunctions.part_list(json);
			}
		} catch (JSONException e) {
		}
		return part;
    }

    /**
     * 函数名称 : checkPUIDIsArtist 
     * 函数描述 : 判断是否是艺人的评论
     * @param artid 艺人代码
     * @param puid 9SKY用户 id
     * @param needCache
     */
    @Override
    public BaseModel checkPUIDIsArtist(int artid,String puid,boolean needCache)
    {
    	// Same request pattern as part_list, with the service name checkPUIDIsArtist.
    	GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "checkPUIDIsArtist");
    	genApiUrl.put("artid", String.valueOf(artid));
    	// puid is put as given, with no null or empty check before encoding.
    	genApiUrl.put("puid", puid);
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	BaseModel model = null;
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// BaseModelBuilder.checkPUIDIsArtist turns the reply into the returned model.
				model = BaseModelBuilder.checkPUIDIsArtist(json);
			}
		} catch (JSONException e) {
		}
		return model;
    }
    
    /**
     * 函数名称 : comment
     * 函数描述 : 发表评论 
     * @param artid 艺人代码
     * @param objid 评论对象 ID
     * @param objtype 评论对象类型
     * @param puid 9SKY 用户 ID
     * @param picpath 图片地址
     * @param username  用户名称
     * @param comment 评论内容
     * @param type 类型
     * @param reusername 被回复者名称
     * @param refloor 被回复楼层
     * @param recomment 回复内容
     * @param needCache
     */
    @Override
    public BaseModel comment(int artid,int objid,int objtype,String puid,String picpath,
    		String username,String comment,int type,String reusername,int refloor,String recomment,boolean needCache)
    {
    	// A comment post is sent through the same GET path as the read queries, with every field
    	// in the encoded query.
    	GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "comment");
    	genApiUrl.put("artid", String.valueOf(artid));
    	genApiUrl.put("objid", String.valueOf(objid));
    	// Numeric fields are converted with String.valueOf, so a refloor of 0 is sent as "0" and
    	// not left out.
    	genApiUrl.put("objtype",String.valueOf(objtype));
    	genApiUrl.put("puid", puid);
    	genApiUrl.put("picpath", picpath);
    	genApiUrl.put("username", username);
    	genApiUrl.put("comment", comment);
    	genApiUrl.put("type", String.valueOf(type));
    	// The reply-related fields reusername, refloor and recomment are always put, even for a
    	// comment that is not a reply.
    	genApiUrl.put("reusername", reusername);
    	genApiUrl.put("refloor", String.valueOf(refloor));
    	genApiUrl.put("recomment", recomment);
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	// needCache comes from the caller, so a caching flag applies to this posting request as
    	// well.
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	BaseModel model = null;
    	try {
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// BaseModelBuilder.comment builds the result; if parsing fails the method returns
				// null, with no error passed on.
				model = BaseModelBuilder.comment(json);
			}
		} catch (JSONException e) {
			
		}
		return model;
    }

    /**
     * 函数名称 : leave_message
     * 函数描述 : 发表留言 
     * @param artid   艺人代码
     * @param puid   9SKY 用户 ID
     * @param picpath   图片地址
     * @param username   用户名称
     * @param message   留言内容
     * @param type   类型
     * @param reusername  被回复者名称
     * @param refloor  被回复楼层
     * @param remessage  回复内容
     * @param needCache
     */
    @Override
    public BaseModel leave_message(int artid,String puid, String picpath
    , String username, String message, int type, String reusername, int refloor, String remessage,boolean needCache)
    {
    	// Uses the same layout as comment, minus objid and objtype and with message fields in
    	// place of comment fields.
    	GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "leave_message");
    	genApiUrl.put("artid", String.valueOf(artid));
    	genApiUrl.put("puid", puid);
    	genApiUrl.put("picpath", picpath);
    	genApiUrl.put("username", username);
    	genApiUrl.put("message", message);
    	genApiUrl.put("type", String.valueOf(type));
    	genApiUrl.put("reusername", reusername);
    	genApiUrl.put("refloor", String.valueOf(refloor));
    	// refloor is always sent, even when the message is not a reply.
    	genApiUrl.put("remessage", remessage);
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	BaseModel model = null;
    	try {
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// BaseModelBuilder.leave_message parses the reply; null means the request, the
				// conversion or the parsing failed.
				model = BaseModelBuilder.leave_message(json);
			}
		} catch (JSONException e) {
			
		}
		return model;
    }
    
    /**
     * 函数名称 : getWeibo
     * 函数描述 : 查询艺人的微博 
     * @param artid
     * @param start
     * @param records
     * @return
     */
    @Override
    public WBlog[] getWeibo(int artid,int start, int records,boolean needCache)
    {
    	// Paging is controlled by start and records, and both are sent unconditionally, so 0 or
    	// negative values reach the service as written.
    	GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "getWeibo");
    	genApiUrl.put("artid", String.valueOf(artid));
    	genApiUrl.put("start", String.valueOf(start));
    	genApiUrl.put("records", String.valueOf(records));
    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	WBlog[] blogs = null;
    	try {
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// WeiboFunctions.getWeibo turns the JSON into WBlog entries; any JSONException
				// leaves null.
				blogs = WeiboFunctions.getWeibo(json);
			}
		} catch (JSONException e) {
		}
		return blogs;
    }
    
    /**
	 * 函数名称 : Search 
	 * 函数描述 : 关键字搜索   
	 * @param <code>objName</code> 查询字段 String 
	 * @param <code>keyType</code> 检索类型 int
	 * @param <code>objType</code> 对象类型 String 
	 * @param <code>start</code>  起始记录号 int
	 * @param <code>length</code> 记录个数 int
	 * @return 返回检索结果集  @see Search 
	 */
    @Override
    public Search search(String objName,int keyType,String objType,int start,int length)
    {
    // Keyword search is served only when apiType is 1, through RingParseDAO; the service-style
    // path used by nearby methods is not involved.
    if(apiType == 1){
          return RingParseDAO.getInStance(T_KEY, T_ID).search(objName, keyType, objType, start, length);
    }
		
		// Any apiType other than 1 returns null without a request.
		return null;
    }
    /**
     * This overload differs by its (String, String, String, int, int) signature and is served only
     * for apiType 3.
     */
    @Override
    public Search search(String objName,String StartCode,String packId,int start,int length){
    	if(apiType == 3){
    		// RingSetParseDao receives appId, userCode and uId as well as the credentials, in the
    		// order id before key.
    		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).search(objName, StartCode, packId, start, length);
    	}
    	return null;
    }
  
    /**
     * 执行query_Hotlist接口
     * @param locatcode
     * @param artid   查询艺人Id
     * @param type    排行榜类型
     * @param start
     * @param records
     * @return
     */
    @Override
    public Hot[] query_Hotlist(String locatcode,int artid,int type,int start,int records){
    	// This overload sends every parameter, including locatcode and zero or negative numbers.
    	GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_hotlist");
    	genApiUrl.put("locatcode", locatcode);
    	genApiUrl.put("artid", String.valueOf(artid));
    	genApiUrl.put("type", String.valueOf(type));
    	genApiUrl.put("start", String.valueOf(start));
    	genApiUrl.put("records", String.valueOf(records));
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	Hot[] ret = null;
		try {
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),true);
			if(json!=null){
				ret = HotFunctions.getHots(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    @Override
    public Hot[] query_Hotlist(int artid,int type,int start,int records){
		Hot[] ret = null;
		// The service name is query_hotlist, matching the other overload.
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_hotlist");
    	if(artid>0){
    		genApiUrl.put("artid", String.valueOf(artid));
    	}
    	if(type>0){
    		genApiUrl.put("type", String.valueOf(type));
    	}
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(records>0){
    		genApiUrl.put("records", String.valueOf(records));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	// Caching is always requested here; the caller cannot turn it off.
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	// A null response returns null at once, before any JSON conversion.
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),true);
			if(json!=null){
				// HotFunctions.getHots is the same parser the other overload uses, so both return
				// Hot arrays of the same shape.
				ret = HotFunctions.getHots(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    
    /**
     * query_Photolist 接口
     * @param artid 艺人的ID
     * @param type   图片类型
     * @param tagid   标签ID
     * @param start
     * @param records
     * @return ArtistPhoto
     */
    @Override
    public ArtistPhoto query_Photolist(int artid,int type,int tagid,int start,int records ){
    	// Defaults needCache to true.
    	return query_Photolist(artid,type,tagid,start,records,true);
    }
    @Override
    public ArtistPhoto query_Photolist(int artid,int type,int tagid,int start,int records,boolean needCache){
    	ArtistPhoto ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_artist_viewlist");
    	if(artid>0){
    		genApiUrl.put("artid", String.valueOf(artid));
    	}
    	if(tagid>0){
    		genApiUrl.put("tagid", String.valueOf(tagid));
    	}
    	if(type>0){
    		genApiUrl.put("type", String.valueOf(type));
    	}
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(records>0){
    		genApiUrl.put("records", String.valueOf(records));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	// Without a response body, returns null before any conversion.
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// PhotoFunctions.getPhotos builds the ArtistPhoto; query_view_hotlist uses the
				// same parser.
				ret = PhotoFunctions.getPhotos(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    
	@Override
	public ArtistPhoto query_view_hotlist(int artid,int type,int start,int records){
    	ArtistPhoto ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_view_hotlist");
    	if(artid>0){
    		genApiUrl.put("artid", String.valueOf(artid));
    	}
    	if(type>0){
    		genApiUrl.put("type", String.valueOf(type));
    	}
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(records>0){
    		genApiUrl.put("records", String.valueOf(records));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	// Always cached through the two-argument doGet.
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),true);
			if(json!=null){
				ret = PhotoFunctions.getPhotos(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    
    @Override
    public Album[] query_artist_albumlist(int artid,int type,int start,int records){
    	// Defaults needCache to true.
    	return query_artist_albumlist(artid,type,start,records,true);
    }
    
    /**
	 * 函数名称 : query_artist_albumlist 
	 * 函数描述 : 根据不同属性艺人类别查询专辑列表
	 * @param artid
	 * @param type
	 * @param start
	 * @param records
	 * @param needCache
	 * @return
	 */
    @Override
    public Album[] query_artist_albumlist(int artid,int type,int start,int records,boolean needCache){
    	Album[] ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_artist_albumlist");
    	if(artid>0){
    		genApiUrl.put("artid", String.valueOf(artid));
    	}
    	// type is sent even when it is 0 or negative, unlike the other parameters. getMusicGal
    	// depends on this to ask for type 0 with 200 records.
    	genApiUrl.put("type", String.valueOf(type));
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}

    	if(records>0){
    		genApiUrl.put("records", String.valueOf(records));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// AlbumFunctions.getAlbums parses the list; null when no response, no JSON, or a
				// parse error.
				ret = AlbumFunctions.getAlbums(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    
    /**
     * 函数名称 : query_album_by_tracklist
     * 函数描述 : 查询专辑曲目列表 
     * @param albumid
     * @return
     */
	@Override
	public TrackEx[] query_album_by_tracklist(int albumid){
		// Defaults needCache to true.
		return query_album_by_tracklist(albumid,true);
	}
    @Override
    public TrackEx[] query_album_by_tracklist(int albumid,boolean needCache){
    	TrackEx[] ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_album_tracklist");
    	// An albumid of 0 or below is left out, so the request then carries only the service name.
    	if(albumid>0){
    		genApiUrl.put("albumid", String.valueOf(albumid));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// AlbumFunctions.getTracklist builds the TrackEx array.
				ret = AlbumFunctions.getTracklist(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    @Override
    public Album query_album(int albumid){
    	// Defaults needCache to true.
    	return query_album(albumid,true);
    }
    /**
     * 函数名称 : query_album
     * 函数描述 : 查询专辑信息 
     * @param albumid
     * @return
     */
    @Override
    public Album query_album(int albumid,boolean needCache){
    	Album ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_album");
    	if(albumid>0){
    		genApiUrl.put("albumid", String.valueOf(albumid));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				ret = AlbumFunctions.getAlbumInfo(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    /**
     * query_album_tracklist接口
     * @param albumid  专辑ID
     * @param type
     * @param artid   艺人ID
     * @return
     */
    @Override
    public AlbumTrack query_album_tracklist(int albumid,int type,int artid){
    	// Defaults needCache to true; type and artid are passed on but not used by the composing
    	// overload.
    	return query_album_tracklist(albumid,type,artid,true);
    }
    @Override
    public AlbumTrack query_album_tracklist(int albumid,int type,int artid,boolean needCache){
    	// The AlbumTrack is created up front, so the method never returns null, although its album
    	// and tracks can each be null.
    	AlbumTrack albumTrack = new AlbumTrack();
    	// The album details are fetched before the track list; both requests use the same albumid
    	// and cache flag.
    	Album album = query_album(albumid,needCache);
    	TrackEx[] tracks = query_album_by_tracklist(albumid,needCache);
    	albumTrack.setAlbum(album);
    	// Tracks are stored whether or not the album lookup succeeded, so the two halves can
    	// disagree when only one request fails.
    	albumTrack.setTracks(tracks);
    	return albumTrack;
    }
    @Override
    public Information[] query_information(int artid,int tagid,int type,int start,int records){
    	// Defaults needCache to true.
    	return query_information(artid,tagid,type,start,records,true);
    }
    @Override
    public Information[] query_information(int artid,int tagid,int type,int start,int records,boolean needCache){
    	Information[] ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_artist_newslist");
    	if(artid>0){
    		genApiUrl.put("artid", String.valueOf(artid));
    	}
    	if(tagid>0){
    		genApiUrl.put("tagid", String.valueOf(tagid));
    	}
    	if(type>0){
    		genApiUrl.put("type", String.valueOf(type));
    	}
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(records>0){
    		genApiUrl.put("records", String.valueOf(records));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// InformationFunctions.getInformation parses the list; query_news_hotlist shares
				// this parser.
				ret = InformationFunctions.getInformation(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    @Override
    public InformationDetail query_information_detail(int newsid){
    	// Defaults needCache to true.
    	return query_information_detail(newsid,true);
    }
    @Override
    public InformationDetail query_information_detail(int newsid,boolean needCache){
    	InformationDetail ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_news");
    	if(newsid>0){
    		genApiUrl.put("newsid", String.valueOf(newsid));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// InformationDetailFunctions.getInformation builds the single detail object.
				ret = InformationDetailFunctions.getInformation(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    
    /**
     * 查询艺人热榜
     * @param start 开始记录号
     * @param record 记录个数
     * @return
     */
    @Override
    public Artist[] query_artist_hotlist(int start,int record){
    	Artist[] artists = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_artist_hotlist");	
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(record>0){
    		genApiUrl.put("records", String.valueOf(record));
    	}	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	// Always cached through the two-argument doGet.
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	if(jsonString ==null){
    		// A missing response returns null directly.
    		return null;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString, genApiUrl.GetUrl(),true);
			if(json!=null){
				// ArtistFunctions.getArtistHotlist parses this reply; query_artistlist uses
				// getMyArtistList.
				artists = ArtistFunctions.getArtistHotlist(json);
			}
		} catch (JSONException e) {
		}
		return artists;
    }
    
    /**
     * 查询艺人列表
     * @param start
     * @param record
     * @return
     */
    @Override
    public Artist[] query_artistlist(int start,int record){
    	Artist[] artists = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_artistlist");	
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(record>0){
    		genApiUrl.put("records", String.valueOf(record));
    	}	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	if(jsonString ==null){
    		return null;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString, genApiUrl.GetUrl(),true);
			if(json!=null){
				artists = ArtistFunctions.getMyArtistList(json);
			}
		} catch (JSONException e) {
		}
		return artists;
    }

	 /**
	  * <STRONG>函数名称 : query_artist_tracklist</STRONG><br>
	  * 函数描述: 查询艺人曲目列表<br>
	  * @param artid 艺人ID
	  * @param start 开始记录号
	  * @param record 记录个数
	  * @return TrackEx
	  */
     @Override
     public TrackEx[] query_artist_tracklist(int artid,int start,int record){
    	TrackEx[] tracks = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_artist_tracklist");
    	if(artid>0){
    		genApiUrl.put("artid", String.valueOf(artid));
    	}
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(record>0){
    		genApiUrl.put("records", String.valueOf(record));
    	}
    	   	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	if(jsonString ==null){
    		return null;
    	}
    	try {
			JSONObject json = Caller.ConventStrToJson(jsonString, genApiUrl.GetUrl(), true);
			if(json!=null){
				// ArtistFunctions.getArtistTracklist turns the reply into TrackEx entries.
				tracks = ArtistFunctions.getArtistTracklist(json);
			}
		} catch (JSONException e) {
		}
		return tracks;
     }
    /**
     * 查询艺人资料
     * @param id
     * @return
     */
    @Override
    public ArtistEx query_artist(int id){
    	// Defaults needCache to true.
    	return query_artist(id, true);
    }
    @Override
    public ArtistEx query_artist(int id,boolean needCache){
    	ArtistEx artist = null;
		GenApiHashUrl genApiUrl = new GenApiHashUrl();
    	genApiUrl.put("service", "query_artist");
    	// The id argument is sent under the key artid and is left out when it is 0 or negative.
    	if(id>0){
    		genApiUrl.put("artid", String.valueOf(id));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	if(jsonString ==null){
    		return artist;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
			if(json!=null){
				// ArtistFunctions.getArtistInfo builds the ArtistEx; any failure returns null.
				artist = ArtistFunctions.getArtistInfo(json);
			}
		} catch (JSONException e) {
		}
		return artist;
    }
    /**
	 * @param id 艺人ID
	 * @param start 开始记录号
	 * @param records 所要的记录个数
	 * @return @see ArtistEx
	 */
    @Override
    public ArtistEx[] getWorks(int id,int start,int records){
    	// Defaults needCache to true.
    	return getWorks(id, start, records, true);
    }
    @Override
    public ArtistEx[] getWorks(int id,int start,int records,boolean needCache){
    	ArtistEx[] artistEx = null; 
		GenApiHashUrl genApiUrl = new GenApiHashUrl();	
    	genApiUrl.put("service","getWorks");
    	if(id > 0){
    		genApiUrl.put("artid", String.valueOf(id));
    	}

    	// start and records are always sent, even when 0 or negative, unlike artid just above.
    	genApiUrl.put("start", String.valueOf(start));
    	genApiUrl.put("records", String.valueOf(records));
    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),needCache);
    	if(jsonString != null){
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),needCache);
    		if(json!=null){
    			// Only the parser call is inside the try here, so the catch covers
    			// ArtistFunctions.getWorks and not the conversion above it.
    			try {
    				artistEx = ArtistFunctions.getWorks(json);
				} catch (JSONException e) {
				}
    		}
    	}
    	return artistEx;
    }
    @Override
    public Album[] query_album_hotlist(int artid,int start,int records){
 	   	Album[] albums = null;
		GenApiHashUrl genApiUrl = new GenApiHashUrl();
		genApiUrl.put("service", "query_album_hotlist");
		if(artid>0){
			genApiUrl.put("artid", String.valueOf(artid));
		}
		if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
		if(records>0){
    		genApiUrl.put("records", String.valueOf(records));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	if(jsonString == null){
    		return null;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),true);
			if(json!=null){
				// The reply is parsed by AlbumFunctions.getHotArtistList.
				albums = AlbumFunctions.getHotArtistList(json);
			}
		} catch (JSONException e) {
		}
		return albums;
    }
    
	@Override
	public Information[] query_news_hotlist(int artid,int type,int start,int records){
    	Information[] ret = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "query_news_hotlist");
    	if(artid>0){
    		genApiUrl.put("artid", String.valueOf(artid));
    	}
    	if(type>0){
    		genApiUrl.put("type", String.valueOf(type));
    	}
    	if(start>0){
    		genApiUrl.put("start", String.valueOf(start));
    	}
    	if(records>0){
    		genApiUrl.put("records", String.valueOf(records));
    	}
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl());
    	if(jsonString ==null){
    		return ret;
    	}
    	try {
			JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),true);
			if(json!=null){
				// Reuses the parser of query_information, so both methods return Information
				// arrays of the same shape.
				ret = InformationFunctions.getInformation(json);
			}
		} catch (JSONException e) {
		}
		return ret;
    }
    
    /**
	 * 函数名称 : query_track
	 * 函数描述 : 查询音乐资料 
     * @param trackId 子对象ID
     * @return
     */
    @Override
    public Track query_track(String trackId){
    	Track track = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	// trackid is put as the given String without conversion or a null check.
    	genApiUrl.put("service", "query_track");
    	genApiUrl.put("trackid", trackId);
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	// Caching is off for both the request and the JSON conversion, so each call asks the
    	// service again.
    	String jsonString = doGet(para,genApiUrl.GetUrl(),false);
    	if(jsonString ==null){
    		return track;
    	}
    	try {
    		JSONObject json = Caller.ConventStrToJson(jsonString,genApiUrl.GetUrl(),false);
			if(json!=null){
				// MusicFunctions.getTrackInfo builds the Track.
				track = MusicFunctions.getTrackInfo(json);
			}
		} catch (JSONException e) {
			
		}
		return track;
    }
    
	/**
     * 函数描述 : 获取广告图片和广告语
     * @param appid 应用ID int
     * @param packName 包名 String
     * @param position 位置 int
     * @return
     */
    @Override
    public Product[] getAdvertising(int appid,String packName,int position){
    	Product[] products  = null;
		try {
			// Goes straight to DataParseDAO whatever apiType is set.
			products = DataParseDAO.getInStance(T_KEY, T_ID).getAdvertising(appid , packName,position);
		} catch (WSError e) {
		
		}
		return products;
    }
    /**
     * getAdvertisingNew 接口
     * @param objID
     * @param UUID
     * @param position
     */
    @Override
    public Product[] getAdvertisingNew(int objID,String UUID,int position){
    	Product[] products  = null;
		try {
			// Same DAO and error handling as getAdvertising, with an object id and a UUID in place
			// of appid and package name.
			products = DataParseDAO.getInStance(T_KEY, T_ID).getAdvertisingNew(objID , UUID,position);
		} catch (WSError e) {
		
		}
		return products;
    }

    
	/**
     * 函数描述 取用户收藏标签
     * @param PUID     9SKY 用户 ID
     * @param objType  目标类型
     * @param rows     每页行数
     * @param page     起始位置
     * @param outs     扩展属性
     */
    @Override
    public Tags getCollectTags(String PUID,int objType,int rows,int page,String outs){
    	
    	// Always DataParseDAO, whatever apiType is set; no exception is caught here, so whatever
    	// the DAO throws reaches the caller.
    	return  DataParseDAO.getInStance(T_KEY, T_ID).getTags(PUID,objType,rows,page,outs);
    }    
    
    /**
     * 函数描述 取标签列表
     * @param PUID
     * @param tagStr
     * @return
     */
    @Override
    public Tags getTagList(String PUID , String tagStr){
    	// Delegates directly to DataParseDAO.getTagList with no apiType check.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getTagList(PUID,tagStr);
    } 
    
    /**
     * 函数描述: 取收藏的对象列表
     * @param cacheFlag
     * @param bjId
     * @param bjType 目标类型
     * @param PUID
     * @param rows
     * @param page
     * @param tagFlag
     * @return
     */
    @Override
    public CollectItem getCollectTracks(boolean cacheFlag,int bjId,int bjType,String PUID,int rows,int page,String tagFlag){
    	// The argument order is kept as given; cacheFlag goes first to DataParseDAO.getTracks.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getTracks(cacheFlag,bjId,bjType,PUID,rows,page,tagFlag); 
    }    
    
    /**
     * 函数描述 取喜欢列表
     * @param cacheFlag
     * @param PUID 9SKY 用户 ID
     * @param tags 查询的标签
     * @return
     */
    @Override
    public CollectItem getFavList(boolean cacheFlag,String PUID,String tags){
    	// Delegates to DataParseDAO.getFavList, with the cache flag first.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getFavList(cacheFlag,PUID,tags);
    }
    
    /**
     * 函数描述 移动喜欢 
     * @param puid 9SKY 用户 ID
     * @param favids 喜欢的 ID
     * @param oldTagid 原来的标签
     * @param newTagid 要移动到的标签 
     * @param newname 标签的名称
     * @return
     */
    @Override
    public Fav moveFav(String puid,String favids,int oldTagid,int newTagid,String newname){
    	// Goes to DataParseDAO for any apiType.
    	return DataParseDAO.getInStance(T_KEY, T_ID).moveFav(puid,favids,oldTagid,newTagid,newname);
    }
    /**
     *  函数名称 :  feedback<br>
     *  函数描述 :   反馈意见和建议<br>
     * @param puid 9SKY 用户 ID
     * @param msn MSN 号码
     * @param qq QQ 号码
     * @param mobile 手机号码
     * @param email 邮箱
     * @param content 反馈内容
     * @param version 版本号
     * @return FeedBack
     */
    @Override
    public FeedBack feedback(String puid,String msn,String qq,String mobile,String email,String content,String version){
    	// Stays null when DataParseDAO throws WSError.
    	FeedBack feedBack  = null;
		try {
			// This seven-argument feedback always uses DataParseDAO; the five-argument overload
			// below switches on apiType.
			feedBack = DataParseDAO.getInStance(T_KEY, T_ID).feedback(puid,msn,qq,mobile,email,content,version);
		} catch (WSError e) {
		
		}
		return feedBack;
    }
    /**
     * 函数描述 feedback
     * @param PUID
     * @param content
     * @param email
     * @param ver
     * @param mobile
     * @return
     */
    @Override
    public BaseModel feedback(String PUID,String content,String email,String ver,String mobile){
    	// apiType 1 forwards all five values to RingParseDAO.
    	if(apiType == 1){
    		return RingParseDAO.getInStance(T_KEY, T_ID).feedback(PUID, content, email, ver, mobile);
    	}else if(apiType == 3){
    		// apiType 3 forwards only content and ver; PUID, email and mobile are not sent on this
    		// path.
    		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).feedBack( content, ver);
    	}
    	// apiType 0, 2 and any other value give null.
    	return null;
    }
    
    /**
     * 函数描述 :   试听对象
     * @param objID
     * @param objType
     * @param puid
     * @param context 用于取手机唯一标识
     * @return
     */
    @Override
    public String listen1(String objID,int objType,String puid,Context context) {
    	// The device id comes from BaseCommon using the supplied Context, so context must be
    	// usable here; it becomes the first argument of listen1.
    	String duid = BaseCommon.INSTANCE.getPhoneUniqueId(context);
    	return DataParseDAO.getInStance(T_KEY, T_ID).listen1(duid,objID,objType,puid); 
    }
    /**
     * 函数名称 : getUserLogin 
     * 函数描述 : 用户登陆接口 
     * @param p_userPass 登陆用户名
     * @param p_userPwd 用户的登陆密码
     * @return
     */
    @Override
    public UserLogin getUserLogin(String p_userPass,String p_userPwd)
    {
    	// Always DataParseDAO.getLogin, whatever apiType is set.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getLogin(p_userPass,p_userPwd);
    }
    
    /**
     * 函数名称 : getUserReg 
     * 函数描述 : 用户注册接口
     * @param userName 用户名
     * @param userEmail 邮箱
     * @param spId 登陆密码
     * @return
     */
    @Override
    public UserRegister getUserReg(String userName,String userEmail,String spId){
    	// Forwards to DataParseDAO.getRegInfo with the arguments in the same order.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getRegInfo(userName,userEmail,spId);
    }

    /**
     * Only apiType 1 registers, through RingParseDAO; every other value returns null without a
     * request.
     */
    @Override
    public UserRegister register(String userName,String password,String type){

        UserRegister userRegister = null;
        if(apiType == 1) {
            userRegister = RingParseDAO.getInStance(T_KEY,  T_ID).register(userName,password,type);
        }
        return userRegister;
    }
    /**
     * 函数名称 : getUserLoginNew
     * 函数描述:用户登陆接口
     * @param p_userPass 用户名
     * @param p_userPwd 密码
     * @param type
     * @param autoRegister   是否自动注册
     * @param p_userPhoneN
     */
    @Override
    public UserLogin getUserLoginNew(String p_userPass,String p_userPwd,String type,int autoRegister,String p_userPhoneN){
    	UserLogin userLogin = null;
    	// Only apiType 0 produces a login here. The apiType 2 branch is empty, so it falls through
    	// to return null like the other values.
    	if(apiType == 0){
    		userLogin = DataParseDAO.getInStance(T_KEY, T_ID).getUserLoginNew(p_userPass,p_userPwd,type,autoRegister,p_userPhoneN);
    	}else if(apiType == 2){
    		
    	}
		return userLogin;
    }
    
    /**
     * In this four-argument overload apiType 0 and 2 both use DataParseDAO, and apiType 1 uses
     * RingParseDAO.login.
     */
    @Override
    public UserLogin getUserLoginNew(String p_userPass,String p_userPwd,String type,int autoRegister){
    	UserLogin userLogin = null;
    	if(apiType == 0){
    		userLogin = DataParseDAO.getInStance(T_KEY, T_ID).getUserLoginNew(p_userPass,p_userPwd,type,autoRegister);
    	}
    	else if(apiType == 2){
    		userLogin = DataParseDAO.getInStance(T_KEY, T_ID).getUserLoginNew(p_userPass,p_userPwd,type,autoRegister);
    	}else if(apiType == 1){
    		// RingParseDAO.login receives the same four values in the same order.
    		userLogin = RingParseDAO.getInStance(T_KEY, T_ID).login(p_userPass, p_userPwd, type, autoRegister);
    	}
		return userLogin;
    }
    
    /**
     * 函数名称 : getUserRegNew 
     * 函数描述 : 用户注册
     * @param userName
     * @param userEmail
     * @param spId
     * @param userPhoneN
     */
    @Override
    public UserRegister getUserRegNew(String userName,String userEmail,String spId,String userPhoneN){
    	// Delegates to DataParseDAO.getUserRegNew without checking apiType.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getUserRegNew(userName,userEmail,spId,userPhoneN);
    }
    
    
    /**
     * unfav
     * 函数描述:取消用户的喜欢(批量)
     * @param puid
     * @param objids 需要unfav的文件ID
     * @param objtype 对象类型
     * @param flag 标签
     * @return
     */
    @Override
    public Fav unfav(String puid,String objids,int objtype,String flag){
    	// Forwards to DataParseDAO.Unfav, with the ids given as one String.
    	return DataParseDAO.getInStance(T_KEY, T_ID).Unfav(puid,objids,objtype,flag);
    }

    /**
     * unfav1
     * 函数描述 : 取消用户的喜欢 
     * @param puid 9SKY 用户 ID
     * @param favid   需要unfav的文件ID
     * @param objtype  对象类型
     * @param flag   标签
     * @return Fav
     */
    @Override
    public Fav unfav1(String puid,String favid,int objtype,String flag){
    	// Single-item counterpart of unfav, sent to DataParseDAO.Unfav1.
    	return DataParseDAO.getInStance(T_KEY, T_ID).Unfav1(puid,favid,objtype,flag);
    }
    
    /**
     * Dofav 
     * 函数描述 : 用户喜欢功能(批量)
     * @param puid 9SKY 用户 ID
     * @param objids   添加的文件ID
     * @param objtype  对象类型
     * @param tagids   标签
     * @return
     */
    @Override
    public Fav Dofav(String puid,String objids,int objtype,String tagids){
    	// Maps to DataParseDAO.Fav with ids and tags passed as Strings.
    	return DataParseDAO.getInStance(T_KEY, T_ID).Fav(puid,objids,objtype,tagids);
    }
    
    /**
     * 函数名称 : Dofav1 
     * 函数描述 : 用户喜欢功能
     * @param puid 9SKY 用户 ID
     * @param favid 添加的文件ID 
     * @param favname 添加的文件名字
     * @param objtype 对象类型
     * @param subobjname 艺人名
     * @param tagids 标签
     * @param pic_url 
     * @return Fav
     */
    @Override
    public Fav Dofav1(String puid,String favid,String favname,int objtype,String subobjname,String tagids,String pic_url){
    	// Single-item form, forwarded to DataParseDAO.Fav1 with name, artist name and picture URL.
    	return DataParseDAO.getInStance(T_KEY, T_ID).Fav1(puid,favid,favname,objtype,subobjname,tagids,pic_url);
    }
    /**
     * <STRONG>函数名称 : delTag</STRONG><br>
     * 函数描述: 删除收藏标签<br>
     * @param puid 9SKY 用户 ID
     * @param tagid 需要删除的标签
     * @param tagname 需要删除的标签名
     * @return Fav
     */
    @Override
    public Fav delTag(String puid, int tagid, String tagname){
    	// Forwards to DataParseDAO.delTag.
    	return DataParseDAO.getInStance(T_KEY, T_ID).delTag(puid,tagid,tagname);
    }
    
    /**
     * addTag
     * 函数描述 添加标签
     * @param puid 9SKY 用户 ID
     * @param tagname 标签名
     * @param favid 喜欢表ID
     * @return Fav
     */
    @Override
    public Fav addTag(String puid,String tagname,String favid){
    	// Forwards to DataParseDAO.addTag.
    	return DataParseDAO.getInStance(T_KEY, T_ID).addTag(puid,tagname,favid);
    }
    
    
    /**
     * 查询升级接口
     * @param DUID
     * @param checkType
     * @param versionCodeType
     * @param spaceStartTime
     * @param spaceEndTime
     * @param versioncode 版本号
     * @param imsi 手机的imsi号
     * @param phoneNum 手机号码
     * @param puid
     * @return
     */
    @Override
    public Checkin getCheckin(String DUID,int checkType,int versionCodeType,String spaceStartTime,String spaceEndTime,String versioncode,String imsi,String phoneNum,String puid){
    	Checkin checkin  = null;
		try {
			// appId from initialization is added as the last argument; a WSError makes the method
			// return null.
			checkin = DataParseDAO.getInStance(T_KEY, T_ID).getCheckin( DUID, checkType, versionCodeType, spaceStartTime, spaceEndTime, versioncode, imsi, phoneNum,puid,appId);
		} catch (WSError e) {
		
		}
		return checkin;
    }
    
    @Override
    public Checkin getCheckinNew(String DUID,int checkType,int num,String token,String puid,String time1,String time2,String version,String imsi,String mobile){
    	Checkin checkin  = null;
		try {
			// Here appId is the third argument, so the DAO signature differs from getCheckin's
			// even though both add the same field.
			checkin = DataParseDAO.getInStance(T_KEY, T_ID).getCheckinNew( DUID, checkType, appId, num, token, puid, time1, time2, version, imsi, mobile);
		} catch (WSError e) {
		
		}
		return checkin;
    }
    
    /**
     * checkin
     * 函数描述 获得升级的版本号信息
     * @param DUID
     * @param CID
     * @param PUID 用户ID
     * @param ver 版本号
     * @param token
     * @param time1
     * @param time2
     * @param imsi imsi号
     * @param mobile 手机号
     * @param userName 用户名
     */
    @Override
    public Checkin checkin(String DUID, String CID, int PUID, String ver, String token,
    		String time1, String time2, String imsi, String mobile, String userName)throws Exception{
    	// Only apiType 1 is served; an Exception from RingParseDAO.checkin reaches the caller
    	// because of the throws clause.
    	if(apiType == 1) {
            return RingParseDAO.getInStance(T_KEY,  T_ID).checkin(DUID, CID, PUID, ver, token, time1, time2, imsi, mobile, userName);
        }
    	return null;
    }
    
    /**
     * checkin
     * 函数描述 获得升级的版本号信息，用户名取手机号
     * @param DUID
     * @param CID
     * @param PUID 用户ID
     * @param ver 版本号
     * @param token
     * @param time1
     * @param time2
     * @param imsi imsi号
     * @param mobile 手机号
     */
    @Override
    public Checkin checkin(String DUID, String CID, int PUID, String ver, String token,
    		String time1, String time2, String imsi, String mobile)throws Exception{
    	if(apiType == 1) {
            // mobile is passed twice, as the mobile number and as userName. For example,
            // "13800000000" fills both of the last two arguments.
            return RingParseDAO.getInStance(T_KEY,  T_ID).checkin(DUID, CID, PUID, ver, token, time1, time2, imsi, mobile, mobile);
        }
    	return null;
    }
    /**
     * Adds a null artid and delegates to the eight-argument form.
     */
    @Override
    public Checkin checkin(String version,String muid, String mobile,String spcode,String ua,String scrinfo,int sptype){
    	return checkin(version, muid, mobile, spcode, ua, scrinfo, sptype, null);
    }
    @Override
    public Checkin checkin(String version,String muid, String mobile,String spcode,String ua,String scrinfo,int sptype,String artid){
    	// Always RingSetParseDao, whatever apiType is set.
    	return RingSetParseDao.getInStance(appId, userCode,uId,T_ID, T_KEY).checkin(version, muid, mobile, spcode, ua, scrinfo,sptype,artid);
    }
    /**
     * getPassword 
     * 函数描述 : 获取用户密码(取回密码)
     * @param p_userPass 登陆用户名
     * @param p_userMailBox  电子邮箱
     * @return
     */
    @Override
    public UserLogin getPassword(String p_userPass,String p_userMailBox){
        // Delegates to DataParseDAO.getEmail with username and mailbox.
        return DataParseDAO.getInStance(T_KEY, T_ID).getEmail(p_userPass,p_userMailBox);
    }
    /**
     * forgetPasswordNew 
     * 函数描述 : 获取用户密码(取回密码)
     * @param p_userPhoneN
     * @return UserLogin
     */
    @Override
    public UserLogin forgetPasswordNew(String p_userPhoneN){
    	// apiType 0 and 2 make the same DataParseDAO call; other values return null.
    	if(apiType == 0){
    		return DataParseDAO.getInStance(T_KEY, T_ID).forgetPasswordNew(p_userPhoneN);
    	}else if(apiType == 2){
    		return DataParseDAO.getInStance(T_KEY, T_ID).forgetPasswordNew(p_userPhoneN);
    	}
    	return null;
    }
    @Override
    public UserLogin forgetPassword(String phone){
    	// Unlike forgetPasswordNew, apiType 1 is supported here through RingParseDAO and apiType 2
    	// is not.
    	if(apiType == 0){
            return DataParseDAO.getInStance(T_KEY, T_ID).forgetPassword(phone);
        }else if(apiType == 1) {
    		return RingParseDAO.getInStance(T_KEY, T_ID).forgetPassword(phone);
    	}
    	return null;
    }
    /**
     * 函数名称 : getLyrics
     * 函数描述 : 获取相关歌词信息
     * @param loc 对象ID
     * @param cid 对象类型
     * @param sysno 扩展属性
     * @return
     */
    @Override
    public Lyrics getLyrics(String loc,int cid,String sysno){
    	// Always DataParseDAO.getLyrics.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getLyrics(loc,cid,sysno);
    }

    /**
     * getGoodsInfo 
     * 函数描述 : 获取商品的相关信息
     * @param goodsid 业务商品号
     * @param cid 类型
     * @param PUID 系统码
     * @return Goods
     */
    @Override
    public Goods getGoodsInfo(String goodsid,int cid,int PUID){
    	// This overload takes the goods id as a String and always uses DataParseDAO.getGoodsInfo,
    	// whatever apiType is set.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfo(goodsid,cid,PUID);

    }
    
    /**
     * getGoodsInfo
     * 函数描述 获取商品的相关信息
     * @param PUID 用户ID
     * @param objID  商品号 
     * @param objType  类型 
     * @return
     */
    @Override
    public Goods getGoodsInfo(int PUID,int objID,int objType){
    	// The all-int overload switches on apiType: 0 and 2 call getGoodsInfoNew, 1 calls
    	// RingParseDAO.getGoodsInfo and other values give null.
    	if(apiType == 0){
    		return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoNew(PUID, objID, objType);
    	}else if(apiType == 2) {
    		return DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoNew(PUID, objID, objType);
    	}else if(apiType == 1) {
        	return RingParseDAO.getInStance(T_KEY, T_ID).getGoodsInfo(PUID, objID, objType);
    	}
    	return null;
    }
    /**
     * 函数名称 : getGoodsNewInfo
     * 函数描述 : 取商品信息
     * @param PUID 用户ID
     * @param objID 商品号
     * @param objType 类型
     * @return 
     */
    @Override
    public Goods getGoodsNewInfo(int PUID,int objID,int objType){
    	Goods goods  = null;
    	// Only apiType 0 and 2 fill goods, both through getGoodsInfoEndNew; the apiType 1 branch
    	// is empty, so it returns null.
    	if(apiType == 0){
    		goods = DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoEndNew(PUID, objID, objType);
    	}
    	else if(apiType == 2)
    	{
    		goods = DataParseDAO.getInStance(T_KEY, T_ID).getGoodsInfoEndNew(PUID, objID, objType);
    	}
    	else if(apiType == 1)
    	{
        	
    	}
    	return goods;
    }

    
   /**
    * getImageUrl 
    * 函数描述 : 获取图像文件地址
    * @param objType 对象类型
    * @param objID 图片编号
    * @param size 大小
    * @return
    */
    @Override
    public String getImageUrl(int objType,String objID,int size){
    	// Delegates image URL building to DataParseDAO.getImageUrl.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getImageUrl(objType,objID,size);
    }
   /**
    * <STRONG>函数名称 : getMusicGal </STRONG>( )
    * 函数描述: 返回艺人下有数据的音乐分类<br>
    * @return ArrayList<MyMusic>
    */
    @Override
    public ArrayList<MyMusic> getMusicGal(int artistId,boolean cache){
        // The list is filled in a fixed order with ids "1" to "4". Each entry is added only when
        // its probe returns a non-empty result, so an artist with only albums gets a single entry
        // with id "4".
        ArrayList<MyMusic> list = new ArrayList<MyMusic>();
        // Album list of type 1 with start 1 and records 1; a single record is enough to tell
        // whether that kind of content exists.
        Album[] newalbums = query_artist_albumlist(artistId, 1, 1, 1, cache );
        if(newalbums != null && newalbums.length > 0){
            MyMusic mm = new MyMusic();
            mm.setId("1");
            mm.setName("新歌首发");
            list.add(mm);
        }
        
        // Photo list of type 4, start 1; tagid 0 and records -1 are not positive, so
        // query_Photolist leaves them out of the request.
        ArtistPhoto ap = query_Photolist(artistId, 4, 0, 1, -1, cache );
        if(ap != null){
        	// The ArtistPhoto can exist with a null or empty photo array, so both are checked
        	// before the entry is added.
        	Photo[] ps = ap.getPhotos();
        	if(ps != null && ps.length > 0){	
        		MyMusic mm = new MyMusic();
        		mm.setId("2");
        		mm.setName("精彩MV");
        		list.add(mm);
        	}
        }
        
        Album[] hotalbums = query_artist_albumlist(artistId, 2, 1, 1, cache );
        if(hotalbums != null && hotalbums.length > 0){
            MyMusic mm = new MyMusic();
            mm.setId("3");
            mm.setName("热门歌曲");
            list.add(mm);
        }
        
        // type 0 is still sent because query_artist_albumlist always sends type; up to 200 records
        // are requested only to test for a non-empty list.
        Album[] albums = query_artist_albumlist(artistId, 0, 1, 200, cache);
        if(albums != null && albums.length > 0){
            MyMusic mm = new MyMusic();
            mm.setId("4");
            mm.setName("专辑");
            list.add(mm);
        }
        
        return list;
    }

  /**
   * <STRONG>函数名称 : getInfoGal</STRONG>
   * 函数描述: 资讯数据 行程和新闻:<br>
   * @return ArrayList<MyMusic>
   */
    @Override
    public ArrayList<MyMusic> getInfoGal(int artistId,boolean cache){
        // Two probes through query_information with tagid and start -1, which query_information
        // leaves out. Type 9 backs entry "1" and type 6 backs entry "2".
        ArrayList<MyMusic> list = new ArrayList<MyMusic>();
        //行程
        Information[] travels = query_information(artistId,-1,9,-1,1,cache);
        if(travels != null && travels.length > 0){
            MyMusic mm = new MyMusic();
            mm.setId("1");
            mm.setName("行程");
            list.add(mm);
        }
        
        //新闻
        Information[] news = query_information(artistId,-1,6,-1,1,cache);
        if(news != null && news.length > 0){
            MyMusic mm = new MyMusic();
            mm.setId("2");
            mm.setName("新闻");
            list.add(mm);
        }
        return list;
    }

    
    
/**
 * <STRONG>函数名称 : getInfoGalToGong</STRONG>
 * 函数描述: 资讯数据 小说和新闻<br>
 * @return ArrayList<MyMusic>
 */
    @Override
    public ArrayList<MyMusic> getInfoGalToGong(int artistId,boolean cache){
        // Uses the same two information types as getInfoGal but pairs them the other way round:
        // type 6 backs entry "1" and type 9 backs entry "2". records -1 also leaves the record
        // count out of the request.
        ArrayList<MyMusic> list = new ArrayList<MyMusic>();
        //小说
        Information[] travels = query_information(artistId,-1,6,-1,-1,cache);
        if(travels != null && travels.length > 0){
            MyMusic mm = new MyMusic();
            mm.setId("1");
            mm.setName("小说");
            list.add(mm);
        }
        
        //新闻
        Information[] news = query_information(artistId,-1,9,-1,-1,cache);
        if(news != null && news.length > 0){
            MyMusic mm = new MyMusic();
            mm.setId("2");
            mm.setName("新闻");
            list.add(mm);
        }
        return list;
    }
    /**
     *<STRONG>函数名称 : getArtistShowMusicGal</STRONG>
     * 函数描述: 获取音乐的分类 歌曲和视频<br>
     * @return ArrayList<MyMusic>
     */
    @Override
    public ArrayList<MyMusic> getArtistShowMusicGal(){
        // Makes no request; it always returns these two fixed entries, ids "1" and "2".
        ArrayList<MyMusic> list = new ArrayList<MyMusic>();
        MyMusic mm = new MyMusic();
        mm.setId("1");
        mm.setName("歌曲");
        list.add(mm);
        
        MyMusic mm1 = new MyMusic();
        mm1.setId("2");
        mm1.setName("视频");
        list.add(mm1);
        
        return list;
    }
    
    /**
     * <STRONG>函数名称 : getArtistShowInfoGal</STRONG>
     * 函数描述: 艺人展示页面分类：新闻和美女档案<br>
     * @return ArrayList<MyMusic>
     */
    @Override
    public ArrayList<MyMusic> getArtistShowInfoGal(){
        // Also fixed and offline: two entries with ids "1" and "2".
        ArrayList<MyMusic> list = new ArrayList<MyMusic>();
        MyMusic mm = new MyMusic();
        mm.setId("1");
        mm.setName("新闻");
        list.add(mm);
        
        MyMusic mm1 = new MyMusic();
        mm1.setId("2");
        mm1.setName("美女档案");
        list.add(mm1);
        
        return list;
    }
    
    /**
     * <STRONG>函数名称 : getOrder</STRONG>
     * 函数描述: 生成订单 :<br>
     * @param DUID 手机标识号
     * @param PUID 用户ID
     * @param CID 渠道号
     * @param goodsid 业务商品号
     * @param objtype 关联对象类型
     * @param objid 关联ID
     * @param paytype 支付方式
     * @param ordertype 订单类型
     * @param subject 名称
     * @param body 内容
     * @param total_fee 金额
     */
    @Override
    public Order getOrder(String DUID,long PUID,int CID,int goodsid,int objtype,int objid,int paytype,
			int ordertype,String subject,String body,String total_fee){
    	// Delegates with a null iphoneNumber, which only the apiType 1 branch of the full overload
    	// passes on.
    	return getOrder(DUID, PUID, CID, goodsid, objtype, objid, paytype, ordertype, subject, body, total_fee, null);
    }
    
    /**
     * @param iphoneNumber 赠送的号码
     */
    @Override
    public Order getOrder(String DUID,long PUID,int CID,int goodsid,int objtype,int objid,int paytype,
			int ordertype,String subject,String body,String total_fee,String iphoneNumber){
		// apiType 0 checks for the -100 marker pair before choosing a DataParseDAO.getOrder
		// overload.
		if(apiType == 0){
	    	// objtype 与 objid 同为 -100 时不传关联对象
	    	if(objtype == -100 && objid == -100){
	    		return DataParseDAO.getInStance(T_KEY, T_ID).getOrder( DUID, PUID, CID, goodsid, paytype, ordertype, subject,  body, total_fee);
	    	}else{
	    		return DataParseDAO.getInStance(T_KEY, T_ID).getOrder( DUID, PUID, CID, goodsid, objtype, objid, paytype, ordertype, subject,  body, total_fee);
	    	}
    	}else if(apiType == 2)
    	{
    		// apiType 2 always sends objtype and objid, even when both are -100.
    		return DataParseDAO.getInStance(T_KEY, T_ID).getOrder( DUID, PUID, CID, goodsid, objtype, objid, paytype, ordertype, subject,  body, total_fee);
    	}else if(apiType == 1)
    	{
    		// apiType 1 uses RingParseDAO.order and is the only branch that forwards iphoneNumber.
    		return RingParseDAO.getInStance(T_KEY, T_ID).order( DUID, PUID, CID, goodsid, objtype, objid, paytype, ordertype, subject, body, total_fee, iphoneNumber);
    	}
		return null;
    }
    
    /**
     * 函数描述 获取下载url
     * @param duid
     * @param objID
     * @param objType
     * @param puid
     */
    @Override
    public String down1(String duid,String objID,int objType,String puid){
    // Always DataParseDAO.down1, whatever apiType is set.
    return DataParseDAO.getInStance(T_KEY, T_ID).down1(duid,objID,objType,puid);
    }
    /**
     * 函数描述 获取铃声音频文件url
     * @param spid
     * @param puid
     * @param ringIds
     * @return
     */
    @Override
    public String queryRingtoneAudioFile(String spid,String puid,String ringIds){
        // Only apiType 1 gives a URL; other values return null without a request.
        if(apiType == 1){
            return RingParseDAO.getInStance(T_KEY, T_ID).queryRingtoneAudioFile(spid,puid,ringIds);
        }
        return null;
    }
    
    /**
     * checkOrder 
     * 函数描述 : 检查订单
     * @param goodsId
     * @param IMSI
     * @param versionCode
     * @return Order
     */
    @Override
    public Order checkOrder(String goodsId,String IMSI,String versionCode){
    	// The three-String overload always uses DataParseDAO.checkOrder.
    	return DataParseDAO.getInStance(T_KEY, T_ID).checkOrder(goodsId,IMSI,versionCode);
    }
    /**
     * 检查订单
     * @param DUID
     * @param PUID
     * @param goodsid
     * @param objID
     * @param objType
     * @return
     */
    @Override
    public Order checkOrder(String DUID,String PUID,int goodsid,int objID, int objType ) {
    	Order order = null;
		if (apiType == 1) {
			// RingParseDAO.checkOrder gets objID before objType.
			order = RingParseDAO.getInStance(T_KEY, T_ID).checkOrder(DUID, PUID, goodsid, objID, objType);
		} else if (apiType == 0) {
			order = DataParseDAO.getInStance(T_KEY, T_ID).checkOrder(DUID, PUID, goodsid, objType, objID);
		}else if (apiType == 2) {
			order = DataParseDAO.getInStance(T_KEY, T_ID).checkOrder(DUID, PUID, goodsid, objType, objID);
		}
		return order;
	}
    
    /**
     * <STRONG>函数名称 : check</STRONG><br>
     * 函数描述:检查订单<br>
     * @param orderID 订单号
     * @param objID
     * @param objType
     * @return check
     */
    @Override
    public Check check(String orderID,int objID,int objType){
    	// Both apiType 1 and apiType 2 use RingParseDAO here, although most other methods send
    	// apiType 2 to DataParseDAO.
    	if( apiType == 1 ){
    		return RingParseDAO.getInStance(T_KEY, T_ID).check(orderID,objID,objType);
        }else if( apiType == 2)
        {
        	return RingParseDAO.getInStance(T_KEY, T_ID).check(orderID,objID,objType);
        }
    	// apiType 0 and 3 return null.
    	return null;
    
    }
   /**
     * 91回调接口notice91
     * @param AppId
     * @param Act
     * @param ProductName
     * @param ConsumeStreamId
     * @param CooOrderSerial
     * @param Uin
     * @param GoodsId 商品id
     * @param GoodsInfo 商品名
     * @param GoodsCount 商品个数
     * @param OriginalMoney 原始金额
     * @param OrderMoney 实际支付金额
     * @param Note
     * @param PayStatus 支付状态
     * @param CreateTime
     * @param AppKey
     * @return
     */
    @Override
    public Notice91 notice91(String AppId, String Act,String ProductName, String ConsumeStreamId,String CooOrderSerial,String Uin,String GoodsId,
    		String GoodsInfo,String GoodsCount,String OriginalMoney,String OrderMoney,
    		String Note,String PayStatus,String CreateTime,String AppKey){
    	// All fifteen values pass through unchanged, in the same order. apiType 0 and 2 use
    	// DataParseDAO, 1 uses RingParseDAO and other values give null.
    	if(apiType == 0){
    		return DataParseDAO.getInStance(T_KEY, T_ID).notice91( AppId,  Act, ProductName,  ConsumeStreamId, CooOrderSerial,Uin,GoodsId,
    				 GoodsInfo, GoodsCount, OriginalMoney, OrderMoney,
        			 Note, PayStatus, CreateTime, AppKey);
    	}else if(apiType == 2){
    		return DataParseDAO.getInStance(T_KEY, T_ID).notice91( AppId,  Act, ProductName,  ConsumeStreamId, CooOrderSerial,Uin,GoodsId,
       				 GoodsInfo, GoodsCount, OriginalMoney, OrderMoney,
           			 Note, PayStatus, CreateTime, AppKey);
        }else if(apiType == 1)
        {
        	return RingParseDAO.getInStance(T_KEY, T_ID).notice91( AppId,  Act, ProductName,  ConsumeStreamId, CooOrderSerial,Uin,GoodsId,
     				 GoodsInfo, GoodsCount, OriginalMoney, OrderMoney,
         			 Note, PayStatus, CreateTime, AppKey);
        }
		return null;
    }
    
    /**
     * 多合一回调接口
     * @param AppId
     * @param ProductName
     * @param ConsumeStreamId
     * @param CooOrderSerial
     * @param Uin
     * @param GoodsId
     * @param GoodsInfo
     * @param GoodsCount
     * @param OriginalMoney
     * @param OrderMoney
     * @param Note
     * @param PayStatus
     * @param CreateTime
     * @param AppKey
     */
    @Override
    public void noticeMultimodel(String AppId,String ProductName, String ConsumeStreamId,String CooOrderSerial,
    		String Uin,String GoodsId,String GoodsInfo,String GoodsCount,String OriginalMoney,String OrderMoney,
    		String Note,String PayStatus,String CreateTime,String AppKey){
    	// Void and apiType 1 only; for any other value the call does nothing, and nothing is
    	// returned to the caller either way.
    	if(apiType == 1){
    		RingParseDAO.getInStance(T_KEY, T_ID).noticeMultimodel( AppId,  ProductName,  ConsumeStreamId, CooOrderSerial,
    				 Uin, GoodsId, GoodsInfo, GoodsCount, OriginalMoney, OrderMoney,
        			 Note, PayStatus, CreateTime, AppKey);
    	}
    }
    
    
    /**
     * 函数描述: 苹果IAP支付完成后通知服务器
     * @param orderID 订单号
     * @param PUID 9SKY用户id
     * @param goodsid 商品id
     * @param appleID
     * @param paytype
     * @param ordertype
     * @param buynum 购买数量
     * @param total_fee 总金额
     */
    @Override
    public BaseModel noticeIAP(String orderID,String PUID,String goodsid,String appleID,String paytype,String ordertype,String buynum,String total_fee){
    	// apiType 1 goes to RingParseDAO, while 0 and 2 share the DataParseDAO call; all eight
    	// Strings pass unchanged.
    	if(apiType == 1){
    		return RingParseDAO.getInStance(T_KEY, T_ID).noticeIAP( orderID,  PUID,  goodsid, appleID,
    				paytype, ordertype, buynum, total_fee);
    	}else if(apiType == 0){
    		return DataParseDAO.getInStance(T_KEY, T_ID).noticeIAP( orderID,  PUID,  goodsid, appleID,
    				paytype, ordertype, buynum, total_fee);
    	}else if(apiType == 2){
    		return DataParseDAO.getInStance(T_KEY, T_ID).noticeIAP( orderID,  PUID,  goodsid, appleID,
    				paytype, ordertype, buynum, total_fee);
    	}
		return null;
    }
    
    /**
     * getMessage
     * 函数描述 获取msg内容
     * @param muid
     * @param region
     * @param phonemodel
     * @param time
     */
    @Override
    public Message getMessage(String muid,int region,int phonemodel,String time){
    	// apiType 0 and 2 share the DataParseDAO call and 1 uses RingParseDAO; other values return
    	// null.
    	if(apiType == 0){
    		return DataParseDAO.getInStance(T_KEY, T_ID).getMessage(muid,region,phonemodel,time);
    	}else if(apiType == 2)
    	{
    		return  DataParseDAO.getInStance(T_KEY, T_ID).getMessage(muid,region,phonemodel,time);
    	}else if(apiType == 1)
    	{
    		return RingParseDAO.getInStance(T_KEY, T_ID).getMessage(muid,region,phonemodel,time);
    	}
		return null;
    }
    /**
     * getMessage
     * 函数描述 获取msg内容
     * @param type
     * @param objtype
     * @param objid
     * @param time
     */
    @Override
    public Message getMessage(String type,String objtype,String objid,String time){
    	// The all-String overload ignores apiType and always asks RingSetParseDao.
    	return RingSetParseDao.getInStance(appId, userCode, uId, T_ID, T_KEY).getMessage(type,objtype,objid,time);
    }
    
    /**
     * 函数名称 : getUserInfo
     * 函数描述 : 查询用户信息 
     * @param p_userPass 用户 ID
     * @return
     */
    @Override
    public User getUserInfo(String p_userPass){
        // Always DataParseDAO.getUserInfo.
        return DataParseDAO.getInStance(T_KEY, T_ID).getUserInfo(p_userPass);
    }
    
    /**
     * 函数名称 : setUserInfo
     * 函数描述 : 设置用户信息 
     * @param p_userPass 用户 ID
     * @param name 用户名称
     * @param mobile 手机号
     * @param email 邮箱
     * @param picpath 头像地址
     * @return
     */
    @Override
    public User setUserInfo(String p_userPass, String name, String mobile, String email, String picpath){

    	// This five-String setUserInfo always uses DataParseDAO; the seven-argument overload
    	// further down needs apiType 3.
    	return DataParseDAO.getInStance(T_KEY, T_ID).setUserInfo( p_userPass,  name,  mobile,  email,  picpath);
    }
    /**
     * 函数名称 : uploadPic
     * 函数描述 : 上传图片文件
     * @param value 图片数据
     * @param type 图片格式
     * @return
     */
    @Override
    public Upload uploadPic(String value, String type,int appid){
    	// Uses the appid argument, not the appId field set during initialization.
    	return DataParseDAO.getInStance(T_KEY, T_ID).uploadPic(value,  type,appid);
    }
    
    /**
     * getApp
     *<STRONG>函数描述: 获取应用最新数据<br></STRONG>
     * @param needCache 
     * @return
     * @throws Exception
     */
    @Override
    public Book getApp(boolean needCache) throws Exception{
    	// Passes the stored appId with the cache flag; exceptions from the DAO reach the caller.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getApp(appId,needCache);
    }
    
    /**
	 * getApp
	 *<STRONG>函数描述: 获取应用最新数据<br></STRONG>
	 * @return
	 * @throws Exception
	 */
    @Override
    public Book getApp() throws Exception{
    	// Same as above without a cache flag, using the DAO's one-argument getApp.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getApp(appId);
    }
    
    /**
     * getChapterTrackList
     *<STRONG>函数描述: 获取章节列表<br></STRONG>
     * @param artid
     * @param duid
     * @param puid
     * @param needCache
     * @return
     * @throws Exception
     */
    @Override
    public Book getChapterTrackList(int artid, String duid,String puid,boolean needCache) throws Exception{
    	// The method name says TrackList but it calls getChapterSongList on DataParseDAO.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getChapterSongList(artid, duid, puid,needCache);
    }
    
    /**
	 * getChapterTrackList
	 *<STRONG>函数描述: 获取章节列表<br></STRONG>
	 * @param artid
	 * @param duid
	 * @param puid
	 * @return
	 * @throws Exception
	 */
    @Override
    public Book getChapterTrackList(int artid,String duid,String puid) throws Exception{
    	// Same DAO call without the cache flag.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getChapterSongList(artid, duid, puid);
    }
    
    /**
     * getChapter
	 *<STRONG>函数描述: 获取章节信息<br></STRONG>
	 * @param id
	 * @param duid
	 * @param puid
	 * @return
	 * @throws Exception
	 */
    @Override
    public PerChapter getChapter(int id, String duid,String puid) throws Exception{
    	// Fetches one chapter through DataParseDAO.getChapterInfo; exceptions reach the caller.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getChapterInfo(id, duid, puid);
    }
    
    /**
     * 获取悬浮图片 
     * @param jsonStr
     * @param App
     * @return
     * @throws Exception
     */
    @Override
    public HoverPic[] getHoverPic(String jsonStr, int App) throws Exception{
    	// Works on a JSON string the caller already has plus an App number, through
    	// DataParseDAO.getHoverPic.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getHoverPic(jsonStr, App);
    }
    
    /**
	 * 获取悬浮音频
	 * @return
	 * @throws Exception
	 */
    @Override
    public Track getHoverSong(String jsonStr, int App) throws Exception{
    	// Counterpart of getHoverPic that returns a Track.
    	return DataParseDAO.getInStance(T_KEY, T_ID).getHoverSong(jsonStr, App);
    }
    
    /**
	 * 获取歌曲基本信息
	 * @param track
	 * @return
	 * @throws Exception
	 */
    @Override
    public boolean getSong(Track track) throws Exception{
    	// Fills the given track in place and returns whether the lookup produced data; the method
    	// makes no new Track for the caller.
    	boolean ret = false;
    	// A null track or a null track id returns false without any request.
    	if(track != null) {
    		if(track.getTrackid() != null) {
    			Track tr = DataParseDAO.getInStance(T_KEY, T_ID).getSong(track.getTrackid());
    			if(tr != null) {
    				// Topic, artist name and picture URL overwrite the caller's values only when
    				// the lookup has them, so missing fields keep their old values.
    				if(tr.getTopic() != null) 
    					track.setTopic(tr.getTopic());
    				if(tr.getArtname() != null) 
    					track.setArtname(tr.getArtname());
    				// has_ring is copied without a null check, so it always reflects the lookup
    				// result.
    				track.setHas_ring(tr.getHas_ring());
    				if(tr.getPic_url() != null) 
    					track.setPic_url(tr.getPic_url());
    				ret = true;
    			}
    		}
    	}
    	
    	return ret;
    }

    @Override
    public Data getDataList(String DUID,int objID,int objType,int PUID,int start,int length){
    	// apiType 0 and 2 pass only DUID, PUID, objID and objType, in that order; start and length
    	// are not sent on these branches.
    	if(apiType == 0){
    		return DataParseDAO.getInStance(T_KEY, T_ID).getDataList(DUID,PUID,objID,objType);
    	}else if(apiType == 2){
    		return DataParseDAO.getInStance(T_KEY, T_ID).getDataList(DUID,PUID,objID,objType);
    	}else if(apiType == 1)
    	{
    		// apiType 1 passes objID, objType, PUID, start and length, leaving DUID out.
    		return RingParseDAO.getInStance(T_KEY, T_ID).getDataList(objID, objType, PUID, start, length);
    	}
		return null;
    	
    }

    @Override
    public Data getDataList(int cid, int phonemodel, int num, int version,
            int setnum) {
        // Defaults onlyURL to true.
        return getDataList(cid, phonemodel, num, version, setnum, true);
    }
    
    @Override
    public Data getDataList(int cid, int phonemodel, int num, int version,
    		int setnum,boolean onlyURL) {
    	// Only apiType 1 is served; other values return null.
    	if(apiType == 1)
    	{
    		return RingParseDAO.getInStance(T_KEY, T_ID).getDataList(cid, phonemodel, num, version, setnum,onlyURL);
    	}
		return null;
    }
    /**
     * 函数描述 获取推荐
     * @param position 位置
     */
    @Override
    public Recommend getRecommend(int position){
    	// Defaults cache to true.
    	return getRecommend(position,true);
    }
    /**
     * 函数描述 获取推荐
     * @param position 位置
     * @param cache
     */
    @Override
    public Recommend getRecommend(int position,boolean cache){
    	// Only apiType 1 yields a recommendation, with position as the only argument sent to
    	// RingParseDAO.
    	if( apiType == 1){
    		return RingParseDAO.getInStance(T_KEY, T_ID).getRecommend(position);
    	}
		return null;
    	
    }
    @Override
    public Recommend getRecommend(String position,int logohigh,int logowidth,boolean cache){
    	// The String-position overload is served only for apiType 3, with logo size and cache flag
    	// forwarded.
    	if( apiType == 3){
    		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getRecommend(position, logohigh, logowidth, cache);
    	}
		return null;
    }
    /**
     * setUserOrderlist
     * 函数描述 设置用户订购记录
     * @param ui64SN
     * @param cpSn
     * @param orderType
     * @param mType
     */
    @Override
    public BaseModel setUserOrderlist(int ui64SN, int cpSn, int orderType, int mType) {
		// apiType 1 only; all four ints go to RingParseDAO unchanged.
		if( apiType == 1){
			return RingParseDAO.getInStance(T_KEY, T_ID).setUserOrderlist(ui64SN,cpSn,orderType,mType);
        }
		return null;

	}
    
	@Override
	public UserDateInfo getUserDateInfo(int puin) {
		UserDateInfo userDataInfo = null;
		 // apiType 1 sends puin to RingParseDAO.
		 if( apiType == 1){
				userDataInfo = RingParseDAO.getInStance(T_KEY, T_ID).getUserDateInfo(puin);
	     }else if(apiType == 3){
	    	 // apiType 3 calls RingSetParseDao with no arguments, so puin is not used on this
	    	 // path.
	    	 userDataInfo = RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserDateInfo();
	     }
		return userDataInfo;
	}
    
    @Override
    public void noticeAliPay(String notify_data,String sign){
    	// Only apiType 1 forwards the data and signature; for other values the call does nothing.
    	if(apiType == 1){           
    		RingParseDAO.getInStance(T_KEY, T_ID).noticeAliPay(notify_data, sign);
    	}
    }
    
	// 查询艺人图片的相册列表
	@Override
	public ArtistPhoto query_artist_picalblist(int artid, int type,
			int tagid, int start, int records, boolean cache) {
		// Every parameter is sent as given, including 0 and negatives, unlike query_Photolist,
		// which leaves out values that are not positive.
		ArtistPhoto artistPhoto = null;
		GenApiHashUrl genApiHashUrl = new GenApiHashUrl();
		genApiHashUrl.put("service", "query_artist_picalblist");
		genApiHashUrl.put("artid", String.valueOf(artid));
		genApiHashUrl.put("tagid", String.valueOf(tagid));
		genApiHashUrl.put("type", String.valueOf(type));
		genApiHashUrl.put("start", String.valueOf(start));
		genApiHashUrl.put("records", String.valueOf(records));

		String para = genApiHashUrl.GetEncodeUrl(T_KEY, T_ID);
		String jsonString = doGet(para, genApiHashUrl.GetUrl(), cache);
		if (jsonString != null) {
			try {
				// The reply is parsed with new JSONObject and not ConventStrToJson, so the cache
				// flag reaches doGet only; malformed text throws JSONException and gives null.
				JSONObject json = new JSONObject(jsonString);
				// PhotoFunctions.getAlbumPhotos returns the album-level ArtistPhoto.
				artistPhoto = PhotoFunctions.getAlbumPhotos(json);
			} catch (JSONException e) {

			}
		}
		return artistPhoto;
	}

	// 查询某相册里面的图片列表
	@Override
	public ArtistPhoto query_picalb_piclist(int picalbid, boolean cache) {
		ArtistPhoto artistPhoto = null;
		GenApiHashUrl genApiHashUrl = new GenApiHashUrl();
		genApiHashUrl.put("service", "query_picalb_piclist");
		// The single album id is sent as picalbid, always, even when 0.
		genApiHashUrl.put("picalbid", String.valueOf(picalbid));

		String para = genApiHashUrl.GetEncodeUrl(T_KEY, T_ID);
		String jsonString = doGet(para, genApiHashUrl.GetUrl(), cache);
		if (jsonString != null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				// PhotoFunctions.getPicAlbumPhotos builds the photo list for that album.
				artistPhoto = PhotoFunctions.getPicAlbumPhotos(json);
			} catch (JSONException e) {

			}
		}
		return artistPhoto;
	}

	// 查看精彩视图数据接口
	@Override
	public Photo query_view2(int vid, boolean cache) {
		Photo view = null;
		GenApiHashUrl genApiHashUrl = new GenApiHashUrl();
		genApiHashUrl.put("service", "query_view2");
		// vid is always sent as given.
		genApiHashUrl.put("vid", String.valueOf(vid));

		String para = genApiHashUrl.GetEncodeUrl(T_KEY, T_ID);
		String jsonString = doGet(para, genApiHashUrl.GetUrl(), cache);
		if (jsonString != null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				// PhotoFunctions.query_view2 returns one Photo instead of a collection.
				view = PhotoFunctions.query_view2(json);
			} catch (JSONException e) {

			}
		}
		return view;
	}
    @Override
    public StaticWordItem getstaticWord(String type,int cid,String code) 
    {
    	// apiType 0 and 2 use DataParseDAO and 1 uses RingParseDAO, each with the same three
    	// arguments; other values return null.
    	if(apiType == 0){
        	return DataParseDAO.getInStance(T_KEY, T_ID).getstaticWord(type, cid,code);
        }else if(apiType == 2)
        {
        	return DataParseDAO.getInStance(T_KEY, T_ID).getstaticWord(type, cid,code);
        }else if(apiType == 1)
        {
        	return RingParseDAO.getInStance(T_KEY, T_ID).getstaticWord(type, cid,code);
        }
		return null;
    }
    @Override
    public Ring getPartlist(String superiorid, int level,int type,int childobjtype,String extra,int sptype,int saletype,int start,int records,boolean cache,String cu){
    	// Always RingSetParseDao, whatever apiType is set; all eleven values are forwarded in
    	// order.
    	Ring ring =  RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getPartlist(superiorid, level, type, childobjtype, extra, sptype, saletype, start, records, cache, cu);
    	return ring;
    }
    @Override
    public Ring getToplist(String artistId,String className,String cu,int type,int level,boolean imgurl){
    	// Always RingSetParseDao; imgurl is passed as the last argument.
    	Ring ring =  RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getToplist(artistId, className, cu, type, level, imgurl);
    	return ring;
    }
    
    /**
     * getRingPlay
     *<STRONG>函数描述: 获取播放路径<br></STRONG>
     * @param mid
     * @param table
     * @param fileType
     * @param cache
     * @return
     */
    @Override
    public String getRingPlay(String mid ,int table,int fileType,int cache) {
    	// getRingPlay and getRingListen take the same four arguments but call different
    	// RingSetParseDao methods; cache is an int here, not a boolean.
    	String url = RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getRingPlay(mid, table, fileType, cache);
    	return url;
    }
    
    @Override
    public String getRingListen(String mid ,int table,int fileType,int cache){
    	// Listening counterpart of getRingPlay with the same arguments.
    	String url = RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getRingListen(mid, table, fileType, cache);
    	return url;
    }
    
    /**
     * @param mid
     * @param table
     * @param userPhone
     * @return
     */
    @Override
    public RingUrl getFileUrlList(String mid,int table,String userPhone){
    	// Forwards mid, table and userPhone to RingSetParseDao.getFileUrlList.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getFileUrlList(mid, table,userPhone);
    }
    
    @Override
    public VCode sendVCode(String phone,int type){
    	// Forwards phone and type to RingSetParseDao.sendVCode without checking apiType.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).sendVCode(phone, type);
    }
    @Override
    public User setUserInfo(String Id,String phone,String password,int mode,int type,String nickName,String address){
    	// This seven-argument setUserInfo is served only for apiType 3; other values return null.
    	if(apiType == 3){
            return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).setUserInfo(Id, phone, password, mode, type, nickName, address);
    	}
    	return null;
    }
    @Override
    public User setUserInfoBranche(String Id,String phone,String password,int mode,String branch,int type,String nickName,String address){
    	if(apiType == 3){
            // Same as setUserInfo but with branch placed between mode and type in the
            // RingSetParseDao overload.
            return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).setUserInfo(Id, phone, password, mode, branch, type, nickName, address);
    	}
    	return null;
    }
    @Override
    public User Login(int type,String key,String passWord,int mode){
    	// Fills cu with "1" and calls the five-argument Login.
    	return Login(type, key, passWord, mode,"1");
    }
    @Override
    public User Login(int type,String key,String passWord,int mode,String cu){
    	// Login maps to RingSetParseDao.getUserLoginNew, whatever apiType is set.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserLoginNew(type, key, passWord, mode,cu);
    }
    @Override
    public Laud doLaud(int artId,int objId,int objType,int userid,boolean useCache){
    	// Builds its own request with service laud, sending artid, objid, objtype and userid under
    	// the key puid, all unconditionally.
    	Laud item = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "laud");
    	genApiUrl.put("artid", String.valueOf(artId));	//艺人 ID
    	genApiUrl.put("objid", String.valueOf(objId));
    	genApiUrl.put("objtype", String.valueOf(objType));
    	genApiUrl.put("puid", String.valueOf(userid));
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	// useCache only reaches doGet; the reply is parsed below with new JSONObject, without
    	// ConventStrToJson.
    	String jsonString = doGet(para,genApiUrl.GetUrl(),useCache);
    	if(jsonString !=null){
    		try {
				JSONObject json = new JSONObject(jsonString);
				// LaudFunctions.doLaud builds the Laud; a JSONException gives null.
				item = LaudFunctions.doLaud(json);
			} catch (JSONException e) {
			}
    	}
		return item;
    }
    
    @Override
    public Laud doLaud(int artId,int objId,int objType,int userid){
    	// Defaults useCache to true, so repeated calls with the same arguments use the same key.
    	return doLaud(artId,objId,objType,userid,true);
    }
    
    @Override
    public Laud getLaudNumAndCommentNum(int artId,int objId,int objType,boolean useCache){
    	// Sends service getLaudNumAndCommentNum with artid, objid and objtype; no user id is
    	// included.
    	Laud item = null;
		GenApiHashUrl genApiUrl=new GenApiHashUrl();
    	genApiUrl.put("service", "getLaudNumAndCommentNum");//获取点赞数和评论数
    	genApiUrl.put("artid", String.valueOf(artId));	//艺人 ID
    	genApiUrl.put("objid", String.valueOf(objId));
    	genApiUrl.put("objtype", String.valueOf(objType));
    	    	
    	String para = genApiUrl.GetEncodeUrl(T_KEY, T_ID);
    	String jsonString = doGet(para,genApiUrl.GetUrl(),useCache);
    	if(jsonString !=null){
    		try {
				JSONObject json = new JSONObject(jsonString);
				// LaudFunctions.getLaudNumAndCommentNum reads the counts into a Laud.
				item = LaudFunctions.getLaudNumAndCommentNum(json);
			} catch (JSONException e) {
			}
    	}
		return item;
    }
    
    @Override
    public Laud getLaudNumAndCommentNum(int artId,int objId,int objType){
    	// Defaults useCache to true.
    	return getLaudNumAndCommentNum(artId,objId,objType,true);
    }

    @Override
    public Upload uploadRing(String mode,String callername,String spid,int puid){
    	// Forwards to RingSetParseDao.uploadRing without checking apiType.
    	return  RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).uploadRing(mode,callername,spid,puid);
    }

    @Override
    public BaseModel setUserCrbt(int type,int operating,String mdn,int iss){
    	// Always RingSetParseDao.setUserCrbt.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).setUserCrbt(type, operating, mdn, iss);
    }

    @Override
    public IxviTro setUserCrbtNew(String key,String cu,int type,int remove,String IRing,int IsAliasSetting,int IsBuyRing,boolean cache){
    	// All eight values, including the cache flag, go to RingSetParseDao.setUserCrbtNew.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).setUserCrbtNew(key, cu, type, remove, IRing, IsAliasSetting, IsBuyRing, cache);
    }
    
    @Override
    public Ring getUserCrbt(String cu){
    	// Forwards cu to RingSetParseDao.getUserCrbt.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserCrbt(cu);
    }
    
    @Override
    public Ring getUserRingList(String cu,int start,int records){
    	// Paging values go through unchanged.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserRingList(cu, start, records);
    }
    
    @Override
    public UserLimitConfig getUserLimitConfig(){
    	// Uses cu "1" when the caller gives none.
    	return getUserLimitConfig("1");
    }
    
    @Override
    public UserLimitConfig getUserLimitConfig(String cu){
    	// Forwards cu to RingSetParseDao.getUserLimitConfig.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserLimitConfig(cu);
    }
    
    @Override
    public OrderState getUserOrderState(){
    	// Uses cu "1" when the caller gives none.
    	return getUserOrderState("1");
    }
    
    @Override
    public OrderState getUserOrderState(String cu){
    	// Forwards cu to RingSetParseDao.getUserOrderState.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserOrderState(cu);
    }
    
    @Override
    public CrbtState getUserCrbtState(){
    	// Takes no arguments; RingSetParseDao receives only the stored fields through getInStance.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserCrbtState();
    }

    @Override
    public Ring getCrbtList(String userli,String mdn,int pagesize){
    	// Forwards userli, mdn and pagesize unchanged.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getCrbtList(userli, mdn, pagesize);
    }
    
    
    /** 
     * 获取app基本信息
     * 
     * @param jsonStr json字符串
     */
    @Override
    public Book getApp(String jsonStr) throws Exception {
        // Parses app data from a JSON string the caller supplies, through
        // DataParseDAO.getApp(String).
        return DataParseDAO.getInStance(T_KEY, T_ID).getApp( jsonStr );
    }
    
    
    /** 
     * 获取章节详细信息
     * 
     * @param jsonStr json字符串
     * @param duid 手机标识号
	 * @param puid 用户ID
     */
    @Override
    public Book getChapterTrackList(String jsonStr, String duid, String puid) throws Exception {
        // JSON-string counterpart of getChapterTrackList, again through getChapterSongList.
        return DataParseDAO.getInStance(T_KEY, T_ID).getChapterSongList( jsonStr, duid, puid );
    }
    
    @Override
    public UserFlatRate getUserPayInfo(){
    	// Returns what RingSetParseDao.getUserPayInfo yields, with no arguments.
    	return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getUserPayInfo();
    }

	@Override
	public BaseModel userBinding(String mdn, String password, int status) {
		// Forwards mdn, password and status to RingSetParseDao.userBinding.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).userBinding(mdn, password, status);
	}

	@Override
	public OrderState openRingsetOrder(int type, int lowPrice, String key,
			int mode, String mdn) {
		// Fills cu with "1".
		return openRingsetOrder(type, lowPrice, key, mode,mdn,"1");
	}

	@Override
	public OrderState openRingsetOrder(int type, int lowPrice, String key,
			int mode, String mdn,String cu) {
		// All six values go to RingSetParseDao.openRingsetOrder in the same order.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).openRingsetOrder(type, lowPrice, key, mode, mdn,cu);
	}

	@Override
	public IxviTro delCrbt(String ringid, String caller, int issyn) {
		// Forwards ringid, caller and issyn unchanged.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).delCrbt(ringid, caller, issyn);
	}

	@Override
	public OpenCrbt openCrbt(int type, String url, String ring) {
		// Fills cu with "1".
		return openCrbt(type, url, ring,"1");
	}
	@Override
	public OpenCrbt openCrbt(int type, String url, String ring,String cu) {
		// Forwards to RingSetParseDao.openCrbt with cu last.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).openCrbt(type, url, ring,cu);
	}

	@Override
	public RingUpload uploadUserring(String url, int backring, String title,
			String introduction, int playtime, int type, int ispublic,String recording) {
		// Inserts usetype 1 and an empty objid between title and introduction, then calls the
		// ten-argument overload.
		return uploadUserring(url,  backring,  title,1,"",introduction,  playtime,  type,  ispublic, recording);
	}
	
	@Override
	public RingUpload uploadUserring(String url, int backring, String title,int usetype,String objid,
			String introduction, int playtime, int type, int ispublic,String recording) {
		// All ten values go to RingSetParseDao.uploadUserring in the order received.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).uploadUserring(url, backring, title,usetype,objid, introduction, playtime, type, ispublic, recording);
	}

	@Override
	public CrbtSpinfo getCrbtSpinfo() {
		// Takes no arguments and returns the RingSetParseDao result.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getCrbtSpinfo();
	}

	@Override
	public  OrderBranche getOrder() {
		// This no-argument getOrder uses RingSetParseDao and returns an OrderBranche, unlike the
		// apiType-switched getOrder overloads above.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getOrder();
	}

	@Override
	public void recordLeadOrder(String url, String ver, String data) {
		// Void: whatever RingSetParseDao.recordLeadOrder returns is dropped here.
		RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).recordLeadOrder(url, ver, data);
	}
	
	@Override
	public void recordPointUpload(String url,String ver,String data,String field){
		// Void like recordLeadOrder, with an extra field argument.
		RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).recordPointUpload(url, ver, data, field);
	}

	@Override
	public GoodsInfo getGoodsinfo(int type) {
		// Forwards type to RingSetParseDao.getGoodsinfo.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getGoodsinfo(type);
	}

	@Override
	public Order createOrder(int device, int objtype, int goodsid,
			int pay_type, String prrdc_delv_addr, String custom_nm,
			String cmpny_ceo_nm) {
		// All seven order fields go to RingSetParseDao.createOrder unchanged.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).createOrder(device, objtype, goodsid, pay_type, prrdc_delv_addr, custom_nm, cmpny_ceo_nm);
	}

	@Override
	public BaseModel noticeOther(String orderID, String goodsid, String outgoodisID, String paytype,
			String buynum, String total_fee, String time) {
		// Forwards the seven Strings to RingSetParseDao.noticeOther in the same order.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).noticeOther(orderID, goodsid, outgoodisID, paytype, buynum, total_fee, time);
	}

	@Override
	public Phonebyimsi getPhoneByImsi(String imsi,String key,int numType,int rnum,String mUnionKey,int limit) {
		// Forwards the six lookup values to RingSetParseDao.getPhoneByImsi.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getPhoneByImsi(imsi,key,numType,rnum,mUnionKey,limit);
	}

    @Override
    public OrderState unsubscribeRingsetOrder(int mode,String mdn){
        // Forwards mode and mdn to RingSetParseDao.unsubscribeRingsetOrder.
        return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).unsubscribeRingsetOrder(mode, mdn);
    }

	@Override
	public OrderState userPrepaid(String mdn, int type) {
		// Forwards mdn and type to RingSetParseDao.userPrepaid.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).userPrepaid(mdn, type);
	}

	/* 
	 * adList 广告列表
	 */
	@Override
	public MarketInfo getAdlist(String num, String cacheTime) {
		// num and cacheTime are Strings and pass through unchanged.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getAdlist(num, cacheTime);
	}

	@Override
	public ActivityList activityGetlist(int callmobile, int tokenmobile,
			int sptype, int objtype) {
		// Forwards the four ints to RingSetParseDao.activityGetlist.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).activityGetlist(callmobile, tokenmobile, sptype, objtype);
	}

	@Override
	public Ring activityWorksGetlist(int order, String search_relation,
			String search_phone, String search_name, String search_actid, String search_actname,
			int search_status, int start, int records,
			boolean cache) {
		// All ten search and paging values, cache flag last, go to
		// RingSetParseDao.activityWorksGetlist.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).activityWorksGetlist(order, search_relation, search_phone, search_name, search_actid, search_actname, search_status, start, records, cache);
	}

	@Override
	public ActivityInfo getActivityInfo(String activityid) {
		// Forwards activityid unchanged.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getActivityInfo(activityid);
	}

	@Override
	public BaseModel activityDelWorks(String jvcid) {
		// Forwards jvcid to RingSetParseDao.activityDelWorks.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).activityDelWorks(jvcid);
	}

	@Override
	public String getInformation(String cu) {
		// Returns the DAO's String as is, with no parsing in this class.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).getInformation(cu);
	}

	@Override
	public BaseModel setUserSpread(String cu) {
		// Forwards cu to RingSetParseDao.setUserSpread.
		return RingSetParseDao.getInStance(appId, userCode,uId, T_ID, T_KEY).setUserSpread(cu);
	}

	
}

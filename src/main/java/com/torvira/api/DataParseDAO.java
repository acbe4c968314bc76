/*
 * Wraps a set of remote API calls and turns each JSON reply into a bean. Most request methods
 * follow one path: build a JSON parameter string by concatenation, pass it with a channel code and
 * the shared T_ID and T_KEY to GenApiPath.GetEncodePath to get the request URL, fetch that URL
 * with Caller.doGet or Caller.doPost, then hand the parsed JSONObject to a builder class. T_ID and
 * T_KEY are static and are set only by the first getInStance call, so getInStance must run with
 * real values before any request method. Encoding and JSON failures are printed or logged and then
 * swallowed, so callers get null or an empty bean rather than an exception. A few methods only
 * build a URL, and a few overloads parse text the caller already holds.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Book;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CollectItem;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Fav;
import com.torvira.api.bean.FeedBack;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.HoverPic;
import com.torvira.api.bean.Lyrics;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Product;
import com.torvira.api.bean.StaticWordItem;
import com.torvira.api.bean.Tags;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.api.ringking.builder.Notice91Builder;
import com.torvira.api.ringking.builder.StaticWordBuilder;
import com.torvira.comm.Caller;
import com.torvira.comm.bean.Track;
import com.torvira.comm.bean.WSError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields. Per-request state lives in locals, and the channel id and key are
 * class-wide statics that every request method reads.
 */
public class DataParseDAO {

	/**
	 * Values for the cache flag that Caller.doGet and doPost take as their last argument. The
	 * getApp and getChapterSongList overloads default to NEED_CACHE; account, order and favourite
	 * calls pass NO_NEED_CACHE.
	 */
	private static final boolean NEED_CACHE = true;
	private static final boolean NO_NEED_CACHE = false;
	/**
	 * Key and channel id taken from the first getInStance call. Every GetEncodePath call and the
	 * chapter builders read them, and they stay null until that call has run.
	 */
	private static String T_KEY=null;
	private static String T_ID  =null;
	private static DataParseDAO instance=null;
	
	private DataParseDAO(){
	
	}
	
	/**
	 * Creates the singleton lazily, with double-checked locking on the class object. The key and
	 * id are stored only on a call that sees instance still null. Later calls return the same
	 * object and drop their arguments: getInStance("k1","c1") followed by getInStance("k2","c2")
	 * leaves T_KEY as "k1".
	 */
	public static DataParseDAO getInStance(String Key,String Id){
		if (instance==null) {
			synchronized(DataParseDAO.class){
		    	 if(instance==null){
		    		 instance=new DataParseDAO();
		    	 }
			}
			// Runs outside the lock but inside the outer null check, so it executes only on a call
			// that found no instance yet.
			T_KEY=Key;
			T_ID=Id;
		}	
		return instance;
	}
	
	/**
	 * 获得广告
	 * @param appid	网站ID
	 * @param packName 包名
	 * @param pos	广告的位置
	 * @return
	 * @throws WSError 
	 */
	public Product[] getAdvertising(int appid,String packName,int pos) throws WSError 
	{
		Product[] list = null;
		String channel = "";
		
		// Values are spliced in as given. appid and pos become bare JSON numbers and packName goes
		// inside quotes: appid 5, packName "a.b", pos 2 gives
		// {"objID":5,"UUID":"a.b","position":2}.
		String jsonParam = "{\"objID\":"+appid+",\"UUID\":\""+packName+"\",\"position\":"+pos+"}";
		channel = "A.C.6";
		
		try {
			
			// GetEncodePath combines channel, id, key and JSON into the request URL. It can throw
			// UnsupportedEncodingException, which, like a JSON parse error, is only printed and
			// leaves list null.
			String url =GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			// doGet receives the channel code followed by the JSON text as its second argument and
			// true as the cache flag, the same as getAdvertisingNew.
			String json = Caller.doGet(url,channel+jsonParam,null,true);
			// Logs the parameters, the full URL and the raw reply under the same tag that
			// getAdvertisingNew uses.
			Log.d("getAdvertising", jsonParam+"\n"+url+"\n"+json);
			// A null reply skips parsing and returns null. A non-null but malformed reply makes
			// the JSONObject constructor throw, which also ends in null.
			if(json!=null)
			{
				JSONObject o = new JSONObject(json);
				ProductBuilder b = new ProductBuilder();
				list = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	/**
	 * 新的获得广告
	 * @param objID	网站ID
	 * @param UUID 包名
	 * @param position	广告的位置
	 * @return
	 * @throws WSError 
	 */
	public Product[] getAdvertisingNew(int objID,String UUID,int position) throws WSError 
	{
		Product[] list = null;
		String channel = "";
		// Same parameter shape as getAdvertising but sent on channel "A.C.6.1.1". Both parse
		// through ProductBuilder, so a change in the reply format affects both methods.
		channel = "A.C.6.1.1";
		String jsonParam = "{\"objID\":"+objID+",\"UUID\":\""+UUID+"\",\"position\":"+position+"}";
		try {	
			
			String url =GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,true);	
			Log.d("getAdvertising", jsonParam+"\n"+url+"\n"+json);
				
			if(json!=null)
			{
				JSONObject o = new JSONObject(json);
				ProductBuilder b = new ProductBuilder();
				list = b.build(o);
				
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return list;
	}
	
/**
 * Sends PU and email on channel "U.1.3" without cache. The reply goes through LoginBuilder, the
 * same builder the login and password methods use, so the contents of the returned UserLogin
 * depend on that builder.
 */
public UserLogin getEmail(String PU, String email) 
{
    UserLogin lg = null;
        
    String channel = "U.1.3";
    String jsonParam = "{\"PU\":\""+PU+"\",\"email\":\""+email+"\"}";
    
    try {
        
        String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
        String json = Caller.doGet(url, channel+""+jsonParam, null, NO_NEED_CACHE);
        if(json!=null)
        {
            JSONObject o = new JSONObject(json);
            LoginBuilder b = new LoginBuilder();
            lg = b.build(o);
        }
        
    }catch (UnsupportedEncodingException e1) {
        e1.printStackTrace();
    }catch(JSONException e){
        e.printStackTrace();
    }
        
    return lg;
}

	/**
	 * Uses the same channel "I.U.4" as forgetPassword. The two differ only in the single key sent:
	 * PU here, email there.
	 */
	public UserLogin forgetPasswordNew(String PU) 
	{
		UserLogin lg = null;
     
      String channel = "I.U.4";
      String jsonParam = "{\"PU\":\""+PU+"\"}";
      
      try {
          
          String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
          String json = Caller.doGet(url, channel+""+jsonParam, null, NO_NEED_CACHE);
          if(json!=null)
          {
              JSONObject o = new JSONObject(json);
              LoginBuilder b = new LoginBuilder();
              lg = b.build(o);
          }
          
      }catch (UnsupportedEncodingException e1) {
          e1.printStackTrace();
      }catch(JSONException e){
          e.printStackTrace();
      }
      
      return lg;
  }
	
	public UserLogin forgetPassword(String email) 
	{
		UserLogin lg = null;
     
      String channel = "I.U.4";
      String jsonParam = "{\"email\":\""+email+"\"}";
      
      try {
          
          String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
          String json = Caller.doGet(url, channel+""+jsonParam, null, NO_NEED_CACHE);
          if(json!=null)
          {
              JSONObject o = new JSONObject(json);
              LoginBuilder b = new LoginBuilder();
              lg = b.build(o);
          }
          
      }catch (UnsupportedEncodingException e1) {
          e1.printStackTrace();
      }catch(JSONException e){
          e.printStackTrace();
      }
      
      return lg;
  }
	
	/**
	 * rows and start go in as bare numbers and outs in quotes. The reply is parsed by TagsBuilder,
	 * whereas getTagList fills the same Tags type with Tags1Builder.
	 */
	public Tags getTags(String PUID,int objType,int rows,int start,String outs) 
	{
		Tags tags = null;
	      
	    String channel = "A.0.7";
	    String jsonParam = "{\"PUID\":\""+PUID+"\",\"objType\":"+objType+",\"rows\":"+rows+",\"start\":"+start+",\"outs\":\""+outs+"\"}";
	    
	    try {
	        
	        String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
	        String json = Caller.doGet(url, channel+""+jsonParam, null, NO_NEED_CACHE);
	        if(json!=null)
	        {
	            JSONObject o = new JSONObject(json);
	            TagsBuilder b = new TagsBuilder();
	            tags = b.build(o);
	        }
	        
	    }catch (UnsupportedEncodingException e1) {
	        e1.printStackTrace();
	    }catch(JSONException e){
	        e.printStackTrace();
	    }
	      
	    return tags;
	}
	
	/**
	 * Sends the user id and one tag on "I.L.5", uncached. A null reply or a parse failure returns
	 * null.
	 */
	public Tags getTagList(String PUID,String tag) 
	{
		Tags tags = null;
	      
	    String channel = "I.L.5";
	    String jsonParam = "{\"PUID\":\""+PUID+"\",\"tag\":\""+tag+"\"}";
	    
	    try {
	        
	        String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
	        String json = Caller.doGet(url, channel+""+jsonParam, null, NO_NEED_CACHE);
	        if(json!=null)
	        {
	            JSONObject o = new JSONObject(json);
	            Tags1Builder b = new Tags1Builder();
	            tags = b.build(o);
	        }
	        
	    }catch (UnsupportedEncodingException e1) {
	        e1.printStackTrace();
	    }catch(JSONException e){
	        e.printStackTrace();
	    }
	      
	    return tags;
	}
	
	/**
	 * Builds a URL only and makes no request; if encoding fails it returns "". objID and PUID are
	 * inserted without quotes, so they must already be number text: objID "12", PUID "34" gives
	 * "objID":12,...,"PUID":34. listen1 quotes PUID instead.
	 */
	public String down1(String duid, String objID, int objType,String PUID) 
	{
		 String url = "";
	      
	     String channel = "S.0.1";
	     String jsonParam = "{\"DUID\":\""+duid+"\",\"objID\":"+objID+",\"objType\":"+objType+",\"PUID\":"+PUID+"}";
	     
	     try {
	         
	         url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
	     }catch (UnsupportedEncodingException e1) {
	         e1.printStackTrace();
	     }
	     
	     return url;
	 }
	 
	
	/**
	 * Sends the contact fields, content and version as quoted strings on "U.2.2", uncached, and
	 * parses the reply with FeedBackBuilder.
	 */
	public FeedBack feedback(String puid, String msn, String qq, String mobile, String email,String content,String version) throws WSError {
		String channel = "U.2.2";
		String jsonParam = "{\"PUID\":\""+puid+"\",\"msn\":\""+msn+"\",\"qq\":\""+qq+"\",\"email\":\""+email+"\",\"content\":\""+content+"\",\"ver\":\""+version+"\"}";
		FeedBack feedBack = null;
		try{
			String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
			
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			
			if(json!=null)
			{
				JSONObject o = new JSONObject(json);
				FeedBackBuilder b= new FeedBackBuilder();
				feedBack = b.build(o);
			}
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return feedBack;
	}
	
  /**
   * Starts from an empty CollectItem rather than null. A missing reply, an encoding failure or a
   * parse error therefore returns that empty item, because collItem is replaced only after a
   * successful build. objID is numeric but is quoted in the JSON, and the caller chooses whether
   * to use the cache.
   */
  public CollectItem getTracks(boolean useCache, int objID, int objType, String PUID, int rows, int start, String outs) 
  {
		CollectItem collItem = new CollectItem();
		
		String channel = "A.1.1";
		String jsonParam = "{\"objID\":\""+objID+"\",\"objType\":"+objType+",\"PUID\":\""+PUID+"\",\"rows\":"+rows+",\"start\":"+start+",\"outs\":\""+outs+"\"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,useCache);
			if(json != null){
				
				JSONObject o = new JSONObject(json);
				CollectBuilder b = new CollectBuilder();
				collItem = b.build(o);			
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return collItem;
	}
  
	/**
	 * Parses with the same CollectBuilder as getTracks. Unlike getTracks, it returns null when
	 * nothing was parsed.
	 */
	public CollectItem getFavList(boolean useCache,String PUID,String tag) 
	{
		CollectItem collItem = null;
		String channel = "I.L.3";
		
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"tag\":\""+tag+"\"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,useCache);				
			if(json != null){
				
				JSONObject o = new JSONObject(json);
				CollectBuilder b = new CollectBuilder();
				collItem = b.build(o);			
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return collItem;
	}
	/**
	 * URL-only counterpart of down1 on "S.1.1". Here PUID is quoted and objID is bare, e.g. objID
	 * "12", PUID "34" gives "objID":12,...,"PUID":"34".
	 */
	public String listen1(String duid, String objID, int objType,String PUID) 
	{
		
		
		String channel = "S.1.1";
		 String url = "";
	     String jsonParam = "{\"DUID\":\""+duid+"\",\"objID\":"+objID+",\"objType\":"+objType+",\"PUID\":\""+PUID+"\"}";
	     
	     try {
	         
	         url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
	     }catch (UnsupportedEncodingException e1) {
	         e1.printStackTrace();
	     }
	     return url;
	}
	/**
	 * 取得某专辑或者歌曲的封面或照片
	 * @param objType
	 * @param objID
	 * @param size
	 * @return
	 */
	public  String getImageUrl(int objType, String objID,int size)
	{
		//接口路径 + “A.S.2”+ 渠道号 + objType + objID + size.jpg
		
		String url = Constants.APIURL(0)+"A.S.2/"+T_ID+"/"+objType+"/"+objID+"/"+size+".jpg";
		
		// No signing and no request. objType 1, objID "42", size 120 gives Constants.APIURL(0) +
		// "A.S.2/" + T_ID + "/1/42/120.jpg".
		return url;
	}
	
	/**
	 * autoRegister is an int but is sent quoted, so 1 becomes "autoRegister":"1". This overload
	 * adds DUID and otherwise matches the four-argument version on "I.U.1".
	 */
	public UserLogin getUserLoginNew(String PU, String password, String type,int autoRegister, String duid)
	{
		UserLogin login = null;
		String channel = "I.U.1";
		
		String jsonParam = "{\"PU\":\""+PU+"\",\"password\":\""+password+"\",\"type\":\""+type+"\",\"autoRegister\":\""+autoRegister+"\",\"DUID\":\""+duid+"\"}";
		
		try {	
			
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				LoginBuilder b= new LoginBuilder();
				login = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return login;
	}
	
	/**
	 * Same request as the overload above minus the DUID key. Both are uncached and parse with
	 * LoginBuilder.
	 */
	public UserLogin getUserLoginNew(String PU, String password, String type,int autoRegister)
	{
		UserLogin login = null;
		String channel = "I.U.1";
		
		String jsonParam = "{\"PU\":\""+PU+"\",\"password\":\""+password+"\",\"type\":\""+type+"\",\"autoRegister\":\""+autoRegister+"\"}";
		
		try {	
			
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				LoginBuilder b= new LoginBuilder();
				login = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return login;
	}
	
	/**
	 * userName is sent under the key PU. A JSONException is written with Log.i under an empty tag
	 * rather than as a stack trace, and reg stays null.
	 */
	public UserRegister getUserRegNew(String userName,String userEmail,String userPass,String type)
	{
		UserRegister reg = null;
		 String channel = "I.U.0";
		 String jsonParam = "{\"PU\":\""+userName+"\",\"email\":\""+userEmail+"\",\"password\":\""+userPass+"\",\"type\":\""+type+"\"}";
		 
		try {	

			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json !=null)
			{
				JSONObject o = new JSONObject(json);
				RegisterBuilder b= new RegisterBuilder();
				reg = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			Log.i("", e.getMessage());
		}
		
		return reg;
	}
	
	/**
	 * Three-field registration on "U.1.2", parsed by the same RegisterBuilder as getUserRegNew.
	 */
	public UserRegister getRegInfo(String PU,String email, String password)
	{
		UserRegister reg = null;
		 String channel = "U.1.2";
		 String jsonParam = "{\"PU\":\""+PU+"\",\"email\":\""+email+"\",\"password\":\""+password+"\"}";
		 
		 try {	

			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json !=null)
			{
				JSONObject o = new JSONObject(json);
				RegisterBuilder b= new RegisterBuilder();
				reg = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			Log.i("", e.getMessage());
		}
		
		return reg;
	}
	
	/**
	 * Two-field login on "U.1.1". getUserLoginNew uses "I.U.1" with type and autoRegister.
	 */
	public UserLogin getLogin(String PU, String password)
	{
		UserLogin login = null;
		String channel = "U.1.1";
		
		String jsonParam = "{\"PU\":\""+PU+"\",\"password\":\""+password+"\"}";
		
		try {	
			
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				LoginBuilder b= new LoginBuilder();
				login = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return login;
	}
	
	
	/**
	 * Removes favourites through a GET on "L.0.2" with the key tags. Unfav1 sends a POST on
	 * "I.L.2" with the key tag instead, and both return what FavBuilder makes of the reply.
	 */
	public Fav Unfav(String PUID,String objIDs,int objType,String tags)
	{
		Fav fav = null;
		String channel = "L.0.2";
		
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"objIDs\":\""+objIDs+"\",\"objType\":"+objType+",\"tags\":\""+tags+"\"}";
		
		try {	
			
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				FavBuilder favbuilder= new FavBuilder();
				fav = favbuilder.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fav;
	}
	
	/**
	 * doPost receives a null map, the channel-prefixed JSON text and the cache flag, so the
	 * parameters travel only inside the URL that GetEncodePath built.
	 */
	public Fav Unfav1(String PUID,String objIDs,int objType,String tags)
	{
		
		Fav fav = null;
		String channel = "I.L.2";
		
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"objIDs\":\""+objIDs+"\",\"objType\":"+objType+",\"tag\":\""+tags+"\"}";
		
		try {	
			
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			
			String json = Caller.doPost(url,null,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				FavBuilder favbuilder= new FavBuilder();
				fav = favbuilder.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fav;
	}
	
	/**
	 * Adds favourites by GET on "L.0.1" with the same parameter layout as Unfav.
	 */
	public Fav Fav(String PUID,String objIDs,int objType,String tags)
	{
		Fav fav = null;
		String channel = "L.0.1";
		
		
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"objIDs\":\""+objIDs+"\",\"objType\":"+objType+",\"tags\":\""+tags+"\"}";
		
		try {	
			
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				FavBuilder favbuilder= new FavBuilder();
				fav = favbuilder.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fav;
	}
	
	
	/**
	 * tag is an int but is sent quoted, e.g. 3 becomes "tag":"3". The request is a POST on
	 * "I.L.7".
	 */
	public Fav delTag(String PUID,int tag,String  tagName)
	{
		Fav fav = null;
		
		String channel = "I.L.7";
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"tag\":\""+tag+"\",\"tagName\":\""+tagName+"\"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");
			
			String json = Caller.doPost(url,null,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				FavBuilder favbuilder= new FavBuilder();
				fav = favbuilder.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fav;
	}
	
	
	/**
	 * This is the one favourite call parsed by FavAddBuilder rather than FavBuilder.
	 */
	public Fav addTag(String PUID,String tagName,String favids)
	{
		Fav fav = null;
		
		String channel = "I.L.6";
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"tagName\":\""+tagName+"\",\"favids\":\""+favids+"\"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");
			
			String json = Caller.doPost(url,null,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				FavAddBuilder favbuilder= new FavAddBuilder();
				fav = favbuilder.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fav;
	}
	
	
	/**
	 * Adds a single object with its display fields (name, artist name, picture path) via POST on
	 * "I.L.1". objType is the only value left unquoted.
	 */
	public Fav Fav1(String PUID,String objID,String objName,int objType,String artname,String tags,String picpath)
	{
		Fav fav = null;
		String channel = "I.L.1";
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"objID\":\""+objID+"\",\"objName\":\""+objName+"\",\"objType\":"+objType+",\"artname\":\""+artname+"\",\"tags\":\""+tags+"\",\"picpath\":\""+picpath+"\"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");
			
			String json = Caller.doPost(url,null,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				FavBuilder favbuilder= new FavBuilder();
				fav = favbuilder.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fav;
	}
	
	
	/**
	 * oldtag goes in bare and newtag quoted: oldtag 3, newtag 5 gives "oldtag":3,"newtag":"5".
	 */
	public Fav moveFav(String PUID, String favids, int oldtag, int newtag,String tagName)
	{
		
		Fav fav = null;
		
		String channel = "I.L.4";
		String jsonParam = "{\"PUID\":\""+PUID+"\",\"favids\":\""+favids+"\",\"oldtag\":"+oldtag+",\"newtag\":\""+newtag+"\",\"tagName\":\""+tagName+"\"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");
			
			String json = Caller.doPost(url,null,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				FavBuilder favbuilder= new FavBuilder();
				fav = favbuilder.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fav;
	}
	
	
	/**
	 * token is always the empty string here, and appId is sent as CID. num 10, appId 7, checkType
	 * 2 gives "checkType":"2","CID":"7","num":10,"token":"".
	 */
	public Checkin getCheckin(String DUID,int num, int checkType,String time1, String time2, String version, String IMSI,String mobile,String PUID, int appId) throws WSError
	{
		Checkin ck = null;		
		String channel = "A.U.1.1";
		
		String jsonParam = "{\"DUID\":\""+DUID+"\",\"checkType\":\""+checkType+"\","
			+ "\"CID\":\""+appId+"\",\"num\":"+num+",\"token\":\"\","+
			"\"time1\":\""+time1+"\",\"time2\":\""+time2+"\",\"ver\":\""+version+"\"," +
			"\"IMSI\":\""+IMSI+"\",\"mobile\":\""+mobile+"\",\"PUID\":\""+PUID+"\"}";
		
		try {	
						
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				CheckinBuilder b= new CheckinBuilder();
				ck = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ck;
	}
	
	/**
	 * Unlike getCheckin, the caller supplies CID and token. The request goes to "A.U.1.2.1" and is
	 * parsed by the same CheckinBuilder.
	 */
	public Checkin getCheckinNew(String DUID,int checkType,int CID,int num,String token,String PUID,String time1,String time2,String version,String IMSI, String mobile) throws WSError
	{
		Checkin ck = null;		
		String channel = "A.U.1.2.1";
		
		String jsonParam = "{\"DUID\":\""+DUID+"\",\"checkType\":\""+checkType+"\",\"CID\":\""+CID+"\",\"num\":"+num+",\"token\":\""+token+"\",\"PUID\":\""+PUID+"\",\"time1\":\""+time1+"\",\"time2\":\""+time2+"\",\"ver\":\""+version+"\",\"IMSI\":\""+IMSI+"\",\"mobile\":\""+mobile+"\"}";
		try {
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				CheckinBuilder b= new CheckinBuilder();
				ck = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return ck;
	}
	
	/**
	 * Lyrics are requested with the cache flag set to true. objType is sent quoted.
	 */
	public Lyrics getLyrics(String objIDs, int objType, String outs)
	{
		Lyrics lyrics = null;

		String channel = "A.S.3";

		String jsonParam = "{\"objIDs\":\""+objIDs+"\",\"objType\":\""+objType+"\",\"outs\":\""+outs+"\"}";

		try {	
			
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,true);		
			if(json!=null)
			{
				
				JSONObject o = new JSONObject(json);
				LyricsBuilder b= new LyricsBuilder();
				lyrics = b.build(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return lyrics;
	}
	
	
	/**
	 * The reply is decoded by the static GoodsFunctions.getGoodsInfo rather than a builder object.
	 * goodsid is quoted and type is bare.
	 */
	public Goods getGoodsInfo(String goodsid,int type, int systemCode){
		
		Goods allGoods = null;
		String channel = "I.1.1";
		String jsonParam = "{\"goodsid\":\""+goodsid+"\",\"type\":"+type+"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				JSONObject o = new JSONObject(json);
				allGoods = GoodsFunctions.getGoodsInfo(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return allGoods;
	}
	
	
	/**
	 * Every value is sent as a bare number. getGoodsInfoEndNew sends the identical JSON on
	 * "I.1.1.2" but parses with a different GoodsFunctions method.
	 */
	public Goods getGoodsInfoNew(int PUID,int goodsid,int type){
		
		Goods allGoods = null;
		String channel = "I.1.1.1";
		String jsonParam = "{\"PUID\":"+PUID+",\"goodsid\":"+goodsid+",\"type\":"+type+"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				JSONObject o = new JSONObject(json);
				allGoods = GoodsFunctions.getGoodsInfoNew(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return allGoods;
	}
	
	
	public Goods getGoodsInfoEndNew(int PUID,int goodsid,int type){
		
		Goods allGoods = null;
		String channel = "I.1.1.2";
		String jsonParam = "{\"PUID\":"+PUID+",\"goodsid\":"+goodsid+",\"type\":"+type+"}";
		
		try {	
			
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");	
			String json = Caller.doGet(url,channel+jsonParam,null,NO_NEED_CACHE);
			if(json!=null)
			{
				JSONObject o = new JSONObject(json);
				allGoods = GoodsFunctions.getGoodsInfoEndNew(o);
			}
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return allGoods;
	}
	
	
	/**
	 * PUID is a long but is sent quoted, and the other numeric ids are bare. Both a null and an
	 * empty reply skip parsing.
	 */
	public Order getOrder(String DUID, long PUID, int CID, int goodsid, int objtype, int objID, int paytype, int ordertype, String subject, String body, String total_fee) 
	{
		
		Order order = null;
		
		String channel = "I.P.1";
		
		String param = "{\"DUID\":\""+DUID+"\",\"PUID\":\""+PUID+"\",\"CID\":"+CID+",\"goodsid\":"+goodsid+",\"objtype\":"+objtype+",\"objID\":"+objID+",\"paytype\":"+paytype+",\"ordertype\":"+ordertype+",\"subject\":\""+subject+"\",\"body\":\""+body+"\",\"total_fee\":\""+total_fee+"\"}";
		
		try {
		
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, param, "JSON");	
			
		  String json = Caller.doGet(url,channel+param,null,NO_NEED_CACHE);	
		  // Logs the parameters, URL and reply. The shorter overload below does not log.
		  Log.d("CNMM Notif",param+"\n"+url+"\n"+json);
			
		  if(json!=null && !json.equals(""))
			{			
				JSONObject jsonobject = new JSONObject(json);
				OrderBuilder orderbuild = new OrderBuilder();
				order = orderbuild.build(jsonobject);
				// The creation time comes from the device clock in yyyy-MM-dd HH:mm:ss format and
				// is set after the builder runs, so the reply does not supply it.
				order.setCreatetime(GenApiPath.getNowDate("yyyy-MM-dd HH:mm:ss"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return order;
	}
	
	/**
	 * Same channel and handling as the longer overload, without the objtype and objID keys.
	 */
	public Order getOrder(String DUID, long PUID, int CID, int goodsid,  int paytype, int ordertype, String subject, String body, String total_fee) 
	{
		Order order = null;
		
		String channel = "I.P.1";
		
		String param = "{\"DUID\":\""+DUID+"\",\"PUID\":\""+PUID+"\",\"CID\":"+CID+",\"goodsid\":"+goodsid+",\"paytype\":"+paytype+",\"ordertype\":"+ordertype+",\"subject\":\""+subject+"\",\"body\":\""+body+"\",\"total_fee\":\""+total_fee+"\"}";
		
		try {
		
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, param, "JSON");	
		  String json = Caller.doGet(url,channel+param,null,NO_NEED_CACHE);	
			
			if(json!=null && !json.equals(""))
			{			
				JSONObject jsonobject = new JSONObject(json);
				OrderBuilder orderbuild = new OrderBuilder();
				order = orderbuild.build(jsonobject);
				order.setCreatetime(GenApiPath.getNowDate("yyyy-MM-dd HH:mm:ss"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return order;
	}
	
	/**
	 * Every value is quoted. The reply goes through OrderCheckBuilder from the ringking.builder
	 * package, and no creation time is stamped.
	 */
	public Order checkOrder(String duid, String PUID,String goodsid)
	{
		
		Order order = null;
		String channel = "I.1.0";
		String jsonParam = "{\"DUID\":\""+duid+"\",\"PUID\":\""+PUID+"\",\"goodsid\":\""+goodsid+"\"}";
		
		try 
		{
			
			String url =GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
			String json = Caller.doGet(url, channel+jsonParam, null, NO_NEED_CACHE);
			
			if(json!=null && !json.equals(""))
			{			
				JSONObject jsonobject = new JSONObject(json);
				com.torvira.api.ringking.builder.OrderCheckBuilder orderbuild = new com.torvira.api.ringking.builder.OrderCheckBuilder();
				order = orderbuild.build(jsonobject);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return order;
	}
	
    /**
     * Builds the JSON with a StringBuffer. PUID is a String appended without quotes, so it must be
     * number text: PUID "34", goodsid 5 gives "PUID":34,"goodsid":5.
     */
    public Order checkOrder(String DUID,String PUID, int goodsid, int objType,
                    int objID) {

            Order order = null;
            String channel = "I.1.0";
            StringBuffer buffer = new StringBuffer();
            buffer.append("{\"DUID\":\"");
            buffer.append(DUID);
            buffer.append("\",\"PUID\":");
            buffer.append(PUID);
            buffer.append(",\"goodsid\":");
            buffer.append(goodsid);
            buffer.append(",\"objType\":");
            buffer.append(objType);
            buffer.append(",\"objID\":");
            buffer.append(objID);
            buffer.append("}");
            
            try {

                    String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY,
                                    buffer.toString(), "JSON");
                    String json = Caller.doGet(url, channel + buffer.toString(), null,
                                    NO_NEED_CACHE);

                    // TextUtils.isEmpty covers both a null and an empty reply, the same two cases
                    // the other checkOrder tests explicitly.
                    if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonobject = new JSONObject(json);
                            com.torvira.api.ringking.builder.OrderCheckBuilder orderbuild = new com.torvira.api.ringking.builder.OrderCheckBuilder();
                            order = orderbuild.build(jsonobject);
                    }
            } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
            } catch (JSONException e) {
                    e.printStackTrace();
            }

            return order;
    }
	
	
	/**
	 * Sends a query-string request on "I.P.5". The MD5 signature is computed over all values plus
	 * the current timestamp and appKey, and is appended to the URL that GetEncodePathnotice91
	 * returns. A null reply returns null.
	 */
	public Notice91 notice91(String AppId,String Act,String ProductName,String ConsumeStreamId,String CooOrderSerial,String Uin,String GoodsId,String GoodsInfo,String GoodsCount,String OriginalMoney,String OrderMoney,String Note,String PayStatus,String CreateTime,String appKey){
		Notice91 notice91  = null;
		try {
			String timeSt = GenApiPath.getNowDate("yyyyMMddHHmmss");
			// Values are joined with no separator, so the digest depends on their exact order.
			// timeSt is placed just before appKey and is the same value later sent as CreateTime.
			String md5String = AppId+Act+ProductName+ConsumeStreamId+CooOrderSerial+Uin+GoodsId+GoodsInfo+GoodsCount+OriginalMoney+OrderMoney+Note+PayStatus+timeSt+ appKey;
			// The UTF-8 bytes are hashed by GenApiPath.toMd5. The encoding exception is caught
			// below and leaves notice91 null.
			String sign = GenApiPath.toMd5(md5String.getBytes("utf-8"));
			StringBuffer param =  new StringBuffer();
			// The query starts with "/?" and joins name=value pairs with "&", appending the values
			// as given.
			param.append("/?");
			param.append("AppId=");param.append(AppId);param.append("&");
			param.append("Act=");param.append(Act);param.append("&");
			param.append("ProductName=");param.append(ProductName);param.append("&");
			param.append("ConsumeStreamId=");param.append(ConsumeStreamId);param.append("&");
			param.append("CooOrderSerial=");param.append(CooOrderSerial);param.append("&");
			param.append("Uin=");param.append(Uin);param.append("&");
			param.append("GoodsId=");param.append(GoodsId);param.append("&");
			param.append("GoodsInfo=");param.append(GoodsInfo);param.append("&");
			param.append("GoodsCount=");param.append(GoodsCount);param.append("&");
			param.append("OriginalMoney=");param.append(OriginalMoney);param.append("&");
			param.append("OrderMoney=");param.append(OrderMoney);param.append("&");
			param.append("Note=");param.append(Note);param.append("&");
			param.append("PayStatus=");param.append(PayStatus);param.append("&");
			param.append("CreateTime=");param.append(timeSt);param.append("&");
			param.append("Sign=");param.append(sign);
			
			String channel = "I.P.5";
			String url = GenApiPath.GetEncodePathnotice91(channel, T_ID, T_KEY, param.toString(), "JSON");
			// The final URL is the base from GetEncodePathnotice91 followed by
			// "/?AppId=...&Sign=...". Sign is the last pair.
			url=url+param.toString();
			String json = Caller.doGet(url, channel+param.toString(), null, false);
			
			if(json != null){
				JSONObject jsonobject = new JSONObject(json);
				Notice91Builder noticeBuilder = new Notice91Builder();
				notice91 = noticeBuilder.build(jsonobject);
				
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice91;
	}
	
	
	/**
	 * Always returns a BaseModel, never null. Its code and msg are set only when the reply carries
	 * them.
	 */
	public BaseModel noticeIAP(String orderID,String PUID,String goodsid,String appleID,String paytype,String ordertype,String buynum,String total_fee){
		
		String time = GenApiPath.getNowDate("yyyyMMddHHmmss");
		
        // 以 '#' 连接各参数与签名盐，用于生成签名
        String Md5 = orderID + "#"+PUID+"#"+goodsid+"#"+appleID+"#"+paytype+"#"+ordertype+"#"+buynum+"#"+total_fee+"#"+ time+"#"+"YOUR_SIGN_SALT";
                           
      BaseModel baseModdel = new BaseModel();

		try {
            // The digest of the '#'-joined string is sent as "sign", together with the same time
            // value that went into it. Every field in the JSON is quoted, e.g. orderID "A1"
            // becomes "orderID":"A1".
            String sign = GenApiPath.toMd5(Md5.getBytes("utf-8"));
            StringBuffer buffer = new StringBuffer();
            buffer.append("{\"orderID\":\"");buffer.append(orderID);buffer.append("\",\"PUID\":\"");buffer.append(PUID);
            buffer.append("\",\"goodsid\":\"");buffer.append(goodsid);buffer.append("\",\"appleID\":\"");buffer.append(appleID);
            buffer.append("\",\"paytype\":\"");buffer.append(paytype);buffer.append("\",\"ordertype\":\"");buffer.append(ordertype);buffer.append("\",\"buynum\":\"");
            buffer.append(buynum);buffer.append("\",\"total_fee\":\"");buffer.append(total_fee);buffer.append("\",\"time\":\"");buffer.append(time);buffer.append("\",\"sign\":\"");buffer.append(sign);buffer.append("\"}");
			String channel = "I.P.6";
			String syString = buffer.toString();
			
			String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, syString, "JSON");
			Log.d("CNMM Notif",syString+"\n"+url);
            String json = Caller.doGet(url, channel+syString, null, false);
            if (json != null && !json.equals(""))
            {
                JSONObject jsonobject = new JSONObject(json);

                // The isNull checks let a reply without code or msg keep the model's defaults. If
                // code is not numeric, getInt throws; the catch then returns the model with
                // whatever was set before.
                if (!jsonobject.isNull("code"))
                {
                    baseModdel.setCode(jsonobject.getInt("code"));
                }
                if (!jsonobject.isNull("msg"))
                {
                    baseModdel.setMsg(jsonobject.getString("msg"));
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseModdel;
		}
	
	/**
	 * 
	 * @param duId
	 * @param puId
	 * @param appId
	 * @param datetime
	 * @return
	 */
	public Message getMessage(String duId, int puId, int appId, String datetime) {
	
		Message message = null;
		
		// An empty or null duId or datetime becomes "" so that the JSON stays well-formed, while
		// puId and appId go in as bare numbers. duId null, puId 3, appId 8, datetime "" gives
		// {"DUID":"","PUID":3,"appID":8,"datetime":""}.
		StringBuffer parmBuf = new StringBuffer();
		parmBuf.append("{");
		parmBuf.append("\"DUID\":");
		parmBuf.append(!TextUtils.isEmpty(duId) ? "\""+duId+"\"" : "\"\"");
		parmBuf.append(",");
		
		parmBuf.append("\"PUID\":");
		parmBuf.append(puId);
		parmBuf.append(",");
		
		parmBuf.append("\"appID\":");
		parmBuf.append(appId);
		parmBuf.append(",");
		
		parmBuf.append("\"datetime\":");
		parmBuf.append(!TextUtils.isEmpty(datetime) ? "\""+datetime+"\"" : "\"\"");
		
		parmBuf.append("}");
		
		try {
			// The channel literal "I.0.7" appears in both the URL call and the doGet call, so the
			// two must be changed together.
			String url = GenApiPath.GetEncodePath("I.0.7", T_ID, T_KEY, parmBuf.toString(), "JSON");
			String json = Caller.doGet(url, "I.0.7"+parmBuf.toString(), null, NO_NEED_CACHE);
			if(!TextUtils.isEmpty(json)){
				JSONObject o = new JSONObject(json);
				MessageBuilder messageBuilder = new MessageBuilder();
				message = messageBuilder.build(o);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		return message;
	}
	
	/**
	 * 获得用户信息
	 * @param puid
	 * @return
	 */
	public User getUserInfo(String puid) {
		// puid is always wrapped in quotes; a null puid becomes the text "null" through Java
		// string concatenation.
		User user = null;
		
		StringBuffer parmBuf = new StringBuffer();
		parmBuf.append("{");
		parmBuf.append("\"PUID\":");
		parmBuf.append("\""+puid+"\"");
		parmBuf.append("}");
		
		try {
			String url = GenApiPath.GetEncodePath("I.U.2", T_ID, T_KEY, parmBuf.toString(), "JSON");
			String json = Caller.doGet(url, "I.U.2"+parmBuf.toString(), null, NO_NEED_CACHE);
			if(!TextUtils.isEmpty(json)){
				JSONObject o = new JSONObject(json);
				UserBuilder userBuilder = new UserBuilder();
				user = userBuilder.build(o);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		return user;
	}
	
	/**
	 * 设置用户信息
	 * @param PUID 用户PUID
	 * @param name 用户昵称
	 * @param mobile 手机号码
	 * @param email 邮箱
	 * @param picpath 头像
	 * @return
	 */
	public User setUserInfo(String PUID,String name,String mobile,String email,String picpath) {
		// All five values are quoted. The reply is parsed by the same UserBuilder as getUserInfo,
		// so the updated user comes back in the same shape.
		User user = null;
		
		StringBuffer parmBuf = new StringBuffer();
		parmBuf.append("{");
		
		parmBuf.append("\"PUID\":");
		parmBuf.append("\""+PUID+"\"");
		parmBuf.append(",");
		
		parmBuf.append("\"name\":");
		parmBuf.append("\""+name+"\"");
		parmBuf.append(",");
		
		parmBuf.append("\"mobile\":");
		parmBuf.append("\""+mobile+"\"");
		parmBuf.append(",");
		
		parmBuf.append("\"email\":");
		parmBuf.append("\""+email+"\"");
		parmBuf.append(",");
		
		parmBuf.append("\"picpath\":");
		parmBuf.append("\""+picpath+"\"");
		
		parmBuf.append("}");
		
		try {
			String url = GenApiPath.GetEncodePath("I.U.3", T_ID, T_KEY, parmBuf.toString(), "JSON");
			String json = Caller.doGet(url, "I.U.3"+parmBuf.toString(), null, NO_NEED_CACHE);
			if(!TextUtils.isEmpty(json)){
				JSONObject o = new JSONObject(json);
				UserBuilder userBuilder = new UserBuilder();
				user = userBuilder.build(o);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		return user;
	}
	
	/**
	 * 
	 * 上传图片数据
	 * @param picValue   图片数据
	 * @param format  图片格式
	 * @param appid
	 * @return
	 */
	public Upload uploadPic(String picValue,String format,int appid)
	{
		// Unlike the other calls, this builds the URL by hand and sends the picture data as POST
		// form fields rather than inside the URL.
		Upload upload = null;
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"picValue\":\"");
		buffer.append(picValue);
		buffer.append("\",\"format\":\"");
		buffer.append(format);
		buffer.append("\"}");
		
		try{
			
			String protocol = "A.S.0";
			// GetUploadMd5 receives the same inputs that GetEncodePath takes elsewhere. Its result
			// is placed as the md5 query value beside the time from getNowDate().
			String md5 = GenApiPath.GetUploadMd5(protocol,T_ID, T_KEY, buffer.toString(), "JSON");		
			String time = GenApiPath.getNowDate();			
			String url = Constants.APIURL(0)+"service.htm?";
			// The query carries protocol, channel, appid, type, md5 and time. appid appears only
			// here and not in the JSON.
			url +="protocol" + "=" + "A.S.0"+"&channel="+T_ID+"&appid="+String.valueOf(appid)+"&type="+"JSON"+"&"+"md5"+"="+md5+"&"+"time"+"="+time;
			
			// The POST body holds picValue and format as separate form fields, mirroring the JSON
			// used for the md5.
			HashMap<String, String> postMap = new HashMap<String, String>();
			postMap.put("picValue", picValue);
			postMap.put("format", format);
			
			// The third argument is the service base URL followed by the JSON text, not the
			// channel-prefixed string the other calls pass.
			String json = Caller.doPost(url,postMap,Constants.APIURL(0)+"service.htm?"+buffer.toString(),null,false);	
			Log.i("uploadPic",json);
			if(!TextUtils.isEmpty(json)){
				JSONObject o = new JSONObject(json);		
				UploadBuilder b= new UploadBuilder();
				upload = b.build(o);
			}

		}catch(JSONException e){
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

		return upload;
	}

	/**
	 * Fetches "A.C.0" with objID quoted and parses the reply into a Book with ChapterBuilder. The
	 * caller decides caching.
	 */
	public Book getApp(int objID,boolean needCache){
		String channel = "";
		Book book = null;
		
		channel = "A.C.0";
		String jsonParam = "{\"objID\":\""+objID+"\"}";
		
		try {
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");
			String jsonStr = Caller.doGet(url,channel+jsonParam,null,needCache);			
			if(jsonStr!=null)
			{
				JSONObject obj = new JSONObject(jsonStr);
				ChapterBuilder builder = new ChapterBuilder();
				book = builder.build(obj);
			}	
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	
		return book;
	}
	
	/**
	 * Parses text the caller already holds with the same ChapterBuilder. Null text returns null
	 * without a request.
	 */
	public Book getApp(String jsonStr){
		Book book = null;
		
		if(jsonStr!=null){
			try {
				JSONObject obj = new JSONObject(jsonStr);
				ChapterBuilder builder = new ChapterBuilder();
				book = builder.build(obj);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return book;
	}
	
	
	/**
	 * Defaults to NEED_CACHE.
	 */
	public Book getApp(int objID){
		return getApp(objID,NEED_CACHE);
	}
	
	/**
	 * ChapterTrackListBuilder is constructed with the stored T_ID and T_KEY plus the caller's duid
	 * and puid, so these statics must be set before the build as well.
	 */
	public Book getChapterSongList(int objID,String duid,String puid,boolean needCache) {
		
		Book book = null;
		String channel = "A.C.4";
		String jsonParam = "{\"objID\":\""+objID+"\"}";
		
		try {
			
			String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
			String jsonStr = Caller.doGet(url,channel+jsonParam,null,needCache);			
			if(jsonStr!=null)
			{
				JSONObject obj = new JSONObject(jsonStr);
				ChapterTrackListBuilder builder = new ChapterTrackListBuilder(T_ID, T_KEY,duid,puid);
				book = builder.build(obj);
			}
			
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	
		return book;
	}
	
	/**
	 * Defaults to NEED_CACHE.
	 */
	public Book getChapterSongList(int objID,String duid,String puid) {
	    return getChapterSongList(objID,duid,puid,NEED_CACHE);
	}
	
	/**
	 * Parse-only variant that needs the same ids as the fetching overload because of the builder's
	 * constructor.
	 */
	public Book getChapterSongList(String jsonStr,String duid,String puid){
		Book book = null;
		
		if(jsonStr!=null){
			try {
				JSONObject obj = new JSONObject(jsonStr);
				ChapterTrackListBuilder builder = new ChapterTrackListBuilder(T_ID, T_KEY,duid,puid);
				book = builder.build(obj);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return book;
	}
	
	/**
	 * Always uses NEED_CACHE, and PerChapterBuilder receives the same four values as
	 * ChapterTrackListBuilder.
	 */
	public PerChapter getChapterInfo(int objID,String duid,String puid)  {
		
		PerChapter pc = null;
		String channel = "A.C.3";
		String jsonParam = "{\"objID\":\""+objID+"\"}";
		
		try {
			
			String url = GenApiPath.GetEncodePath(channel, T_ID, T_KEY, jsonParam, "JSON");
			String jsonStr = Caller.doGet(url,channel+jsonParam,null,NEED_CACHE);				
			if(jsonStr!=null)
			{
				JSONObject obj = new JSONObject(jsonStr);
				
				PerChapterBuilder builder = new PerChapterBuilder(T_ID, T_KEY,duid,puid);
				pc = builder.build(obj);			
			}	
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	
		return pc;
	}
	
	/**
	 * Parses text already in hand with HoverTrackBuilder. Null text or a parse error returns null.
	 */
	public Track getHoverSong(String jsonStr,int objID){
		Track t = null;
		if(jsonStr!=null){
			try {
				JSONObject obj = new JSONObject(jsonStr);
				HoverTrackBuilder builder = new HoverTrackBuilder();
				t = builder.build(obj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		
		return t;
	}
	
	/**
	 * Parse-only, like getHoverSong. The array comes from HoverPicBuilder, and null is returned on
	 * null text or a parse error.
	 */
	public HoverPic[] getHoverPic(String jsonStr,int objID){
		HoverPic[] hps = null;
		if(jsonStr!=null){
			try {
				JSONObject obj = new JSONObject(jsonStr);
				HoverPicBuilder builder = new HoverPicBuilder();
				hps = builder.build(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		return hps;
	}
	
	/**
	 * Fetches "A.C.5" with the cache flag true and builds a Track with SongBuilder.
	 */
	public Track getSong(String objID){
		String channel = "";
		Track track = null;
		
		channel = "A.C.5";
		String jsonParam = "{\"objID\":\""+objID+"\"}";
		
		try {
			String url = GenApiPath.GetEncodePath(channel,T_ID, T_KEY, jsonParam, "JSON");
			String jsonStr = Caller.doGet(url,channel+jsonParam,null,true);			
			if(jsonStr!=null)
			{
				JSONObject obj = new JSONObject(jsonStr);
				SongBuilder builder = new SongBuilder();
				track = builder.build(obj);
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	
		return track;
	}
	/**
	 * 取得数据列表 (I.0.9)
	 * @param duid
	 * @param puid
	 * @param cid
	 * @param objType
	 * @return
	 */
	public Data getDataList(String duid, int puid,int cid, int objType){
		Data data = null;
		// All four values are quoted, including the ints: puid 3, cid 8 gives
		// "PUID":"3","CID":"8".
		String jsonParam = "{\"DUID\":\""+duid+"\",\"PUID\":\""+puid+"\",\"CID\":\""+cid+"\",\"objType\":\""+objType+"\"}";
		try {
			String url = GenApiPath.GetEncodePath("I.0.9", T_ID, T_KEY, jsonParam, "JSON");
			String jsonStr = Caller.doGet(url, "I.0.9"+jsonParam, null, NO_NEED_CACHE);
			if(jsonStr!=null)
			{
				JSONObject obj = new JSONObject(jsonStr);
				DataBuilder builder = new DataBuilder();
				data = builder.build(obj);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 *   获取静态词语信息
	 */
	public StaticWordItem getstaticWord(String type,int cid,String code){
		// Starts from an empty StaticWordItem, so the method returns a non-null item even when the
		// request or parse fails.
		StaticWordItem swItem = new StaticWordItem();
		
		StringBuffer buffer = new StringBuffer();
		// cid is a bare number and type and code are quoted: type "a", cid 2, code "b" gives
		// {"type":"a","cid":2,"code":"b"}.
		buffer.append("{\"type\":\"");buffer.append(type);buffer.append("\",\"cid\":");buffer.append(cid);buffer.append(",\"code\":\"");buffer.append(code);buffer.append("\"}");
		try {
      String url =GenApiPath.GetEncodePath("S.S.2", T_ID, T_KEY, buffer.toString(), "JSON");
      String json = Caller.doGet(url, "S.S.2"+buffer.toString(),null, NO_NEED_CACHE);
      if (!TextUtils.isEmpty(json)) {
      	  // Uses Caller.ConventStrToJson instead of new JSONObject. A null result from it leaves
      	  // the empty item in place.
      	  JSONObject o = Caller.ConventStrToJson(json, ("S.S.2"+buffer.toString()), false);
      	  if(o != null){
	          StaticWordBuilder swBuild = new StaticWordBuilder();
	          swItem = swBuild.build(o);			
      	  }

      }
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}catch (JSONException e){
			e.printStackTrace();
		}
		
		return swItem;
	}
}

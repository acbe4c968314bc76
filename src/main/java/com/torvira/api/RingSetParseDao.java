/*
 * Sends requests to a remote ringtone service and turns each JSON reply into a result bean. Most
 * public methods follow one path. Each fills a fresh GenApiHashUrl map with a "service" name and
 * its own parameters, then calls GetEncodeUrl with the static app and user credentials and appends
 * the result to Constants.APIURL(3). It sends the request through Caller.doGet (Caller.doPost for
 * the eight-argument setUserInfo), converts a non-empty reply with Caller.ConventStrToJson, and
 * hands the JSONObject to a RingFunctions parser or to UserDateInfoBuilder. In most methods an
 * empty reply or a caught parse exception leaves the result null. getInStance is the only way to
 * obtain the object and it sets the credentials every request reads, so it must run before any
 * other call.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.Phonebyimsi;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.Upload;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserFlatRate;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.VCode;
import com.torvira.api.ringking.builder.UserDateInfoBuilder;
import com.torvira.comm.Caller;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取铃音彩铃解析
 * 
 */
public class RingSetParseDao {


	/** bUrlCache 不需要缓存 */
	private static final boolean NO_NEED_CACHE = false;

	/**
	 * Single shared object, created lazily inside getInStance; because the constructor is private,
	 * no other code can create a second one.
	 */
	private static RingSetParseDao instance = null;

	/**
	 * These five values are static and are written on each getInStance call, then read by each
	 * GetEncodeUrl call below, so every holder of the instance sends whichever credentials were
	 * passed most recently.
	 */
	private static int mAppId;
	private static String mUsercode;
	private static String mUid;
	private static String T_ID;
	private static String T_KEY;

	/**
	 * Private, so instances come only from getInStance, which also guarantees the credential
	 * fields are set before any request method can run.
	 */
	private RingSetParseDao() {

	}

	/**
	 * 获取开放平台数据接口解析对象
	 * 
	 * @param appId
	 *            : App编号
	 * @param usercode
	 *            : App的用户代码
	 * @param uid
	 *            : 客户端用户编号
	 * @param tid
	 *            : 用户ID
	 * @param key
	 *            : 用户密钥
	 * @return
	 */
	public static RingSetParseDao getInStance(int appId, String usercode, String uid, String tid,
			String key) {
		// The unlocked outer check skips synchronization once the object exists; the inner check,
		// made while holding the class lock, stops a thread that waited on the lock from replacing
		// an object another thread has just created.
		if (instance == null) {
			synchronized (RingSetParseDao.class) {
				if (instance == null) {
					instance = new RingSetParseDao();
				}
			}
		}

		// The credentials are overwritten outside the lock on every call, even when the instance
		// already existed. Example: getInStance(1, ...) followed by getInStance(2, ...) returns
		// the same object, and from then on every request through either reference sends appId 2.
		mAppId = appId;
		mUsercode = usercode;
		mUid = uid;
		T_ID = tid;
		T_KEY = key;
		return instance;
	}

	/**
	 * 获取频道列表信息接口
	 **/
	public Ring getPartlist(String superiorid, int level, int type, int childobjtype,
			String language, int sptype, int purview, int start, int records, boolean cache,
			String version) {
		Ring ring = null;
		// A new map per call means parameters from earlier requests never carry over into this
		// one.
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_partlist");
		if (!TextUtils.isEmpty(superiorid)) {
			encUrl.put("superiorid", superiorid);
		}
		// -1 is the sentinel for leaving an integer parameter out, while 0 is an ordinary value.
		// Example: level = -1 and type = 2 omits "level" entirely and sends "type" as 2.
		if (level != -1) {
			encUrl.put("level", level);
		}
		if (type != -1) {
			encUrl.put("type", type);
		}
		if (childobjtype != -1) {
			encUrl.put("childobjtype", childobjtype);
		}
		if (!TextUtils.isEmpty(language)) {
			encUrl.put("language", language);
		}
		if (sptype != -1) {
			encUrl.put("sptype", sptype);
		}
		if (purview != -1) {
			encUrl.put("purview", purview);
		}
		if (start != -1) {
			encUrl.put("start", start);
		}
		if (records != -1) {
			encUrl.put("records", records);
		}
		// Unlike superiorid and language, version is added without an emptiness check, so it is
		// put even when null or empty.
		encUrl.put("version",version);
		// GetEncodeUrl turns the map into the query appended to the base URL, so every put must
		// happen before it; entries added afterwards would not reach the request URL.
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);

		// The request URL string is already fixed at this point, so removing "uid" changes only
		// the map that encUrl.GetUrl() is called on below, not the address requested.
		encUrl.remove("uid");
		// One-slot array used as an out parameter: doGet may fill outMsg[0], which is later copied
		// into the returned Ring through setMsg.
		String[] outMsg = new String[1];
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, cache, 30,
				outMsg);
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), cache);
			try {
				// childobjtype reaches the parser as text, including the sentinel: a call with -1
				// hands "-1" to getRing even though no "childobjtype" was sent.
				ring = RingFunctions.getRing(jsonObject, String.valueOf(childobjtype));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// An empty reply still yields an empty Ring rather than null, so the caller gets an
			// object carrying outMsg[0]; ring can only be null after this branch if getRing threw
			// or itself returned null.
			ring = new Ring();
		}

		// Guards the JSONException path and a null parser result, where ring was never assigned an
		// object.
		if (null != ring) {
			ring.setMsg(outMsg[0]);
		}

		return ring;

	}

	/**
	 * 获取排行列表信息
	 * 
	 * @param bUrlCache
	 *            是否读取缓存
	 * */
	public Ring getToplist(String toptype, String objtype, String superiorid, int start,
			int records,  boolean bUrlCache) {

		Ring ring = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_toplist");
		// toptype and objtype are always sent and superiorid only when non-empty; start and
		// records have no -1 sentinel in this method and go out whatever their value.
		encUrl.put("toptype", toptype);
		encUrl.put("objtype", objtype);
		if (!TextUtils.isEmpty(superiorid)) {
			encUrl.put("superiorid", superiorid);
		}
		encUrl.put("start", start);
		encUrl.put("records", records);
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		
		// bUrlCache is forwarded to both doGet and ConventStrToJson, so the request and the
		// conversion receive the same cache flag.
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null,
				bUrlCache);
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), bUrlCache);

			try {
				// objtype is handed to the parser as well as being sent in the request, so both
				// see the same type text.
				ring = RingFunctions.getRing(jsonObject, objtype);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Unlike getPartlist, an empty reply returns null here rather than an empty Ring.
		return ring;

	}

	/**
	 * 获取播放试听地址
	 * 
	 * */
	public String getRingPlay(String id, int filetype, int type, int source) {
		// Makes no network request: it only composes and returns the full address for the
		// "get_play" service; the caller decides when to fetch it.
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_play");
		encUrl.put("ringid", id);
		//非必须
		if (filetype != -1) {
			encUrl.put("filetype", filetype);
		}
		//非必须
		if (type != -1) {
			encUrl.put("type", type);
		}
		//非必须
		if (source != -1) {
			encUrl.put("source", source);
		}
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		// The returned string is the base address followed by the encoded query, built from the
		// same credentials as every other request.
		return Constants.APIURL(3) + result;
	}

	/**
	 * 获取试听地址
	 * 
	 * */
	public String getRingListen(String id, int filetype, int type, int source) {
		// Same shape as getRingPlay but with the service name "get_listen"; again nothing is
		// requested, only the address is returned.
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_listen");
		encUrl.put("ringid", id);
		if (filetype != -1) {
			encUrl.put("filetype", filetype);
		}
		if (type != -1) {
			encUrl.put("type", type);
		}
		if (source != -1) {
			encUrl.put("source", source);
		}
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		return Constants.APIURL(3) + result;
	}

	/**
	 * 获取资源文件下载播放url地址列表
	 * 
	 * @param source
	 *            来源
	 * @param type
	 *            文件类型
	 * */
	public RingUrl getFileUrlList(String id, int source, String type) {
		RingUrl ringUrl = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_fileurllist");
		encUrl.put("ringid", id);
		// source and type are always sent; this method has no sentinel checks.
		encUrl.put("source", source);
		encUrl.put("type", type);
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null,
				NO_NEED_CACHE);
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			// Called outside a try: the compiler accepts this only because getFileUrlList declares
			// no checked JSONException, so anything it throws is unchecked and reaches the caller.
			ringUrl = RingFunctions.getFileUrlList(jsonObject);
		}

		return ringUrl;
	}

	/**
	 * 推荐接口
	 * 
	 * @param position
	 *            推荐名称
	 * @param logohigh
	 *            限制返回推荐内容logo的高度，大于0时有效
	 * @param logowidth
	 *            限制返回推荐内容logo的宽度，大于0时有效
	 * */
	public Recommend getRecommend(String position, int logohigh, int logowidth, boolean bUrlCache) {
		Recommend recommend = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_recommend");
		encUrl.put("position", position);

		// Only positive sizes are sent. Example: logohigh = 0 omits "logohigh", while logohigh =
		// 120 sends it as 120; logowidth follows the same rule.
		if (logohigh > 0) {
			encUrl.put("logohigh", logohigh);
		}

		if (logowidth > 0) {
			encUrl.put("logowidth", logowidth);
		}

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		// As in getPartlist, "uid" is removed only after result is fixed, so the request URL is
		// unchanged and only the map used by the later GetUrl() calls differs.
		encUrl.remove("uid");
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, bUrlCache);
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), bUrlCache);
			try {
				recommend = RingFunctions.getRecommend(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return recommend;
	}

	/**
	 * 搜索接口
	 * 
	 * */
	public Search search(String key, String keytype, String restype, int start, int records) {
		// 将铃音类型转换为搜索接口的资源类型
		int ringType = Integer.valueOf(restype);
		// restype must be integer text: Integer.valueOf above throws NumberFormatException for
		// null or non-numeric input before any request is built. Types 2, 3 and 4 are rewritten to
		// "21", "22" and "23"; any other number is sent unchanged. Example: restype "3" goes out
		// as "22", restype "1" goes out as "1".
		switch (ringType) {
		case 2:
			restype = "21";
			break;
		case 3:
			restype = "22";
			break;
		case 4:
			restype = "23";
			break;

		default:
			break;

		}
		Search search = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "search_content");
		encUrl.put("key", key);

		if (!TextUtils.isEmpty(keytype)) {
			encUrl.put("keytype", keytype);
		}

		if (!TextUtils.isEmpty(restype)) {
			encUrl.put("restype", restype);
		}
		// start and records are sent as given, with no -1 check.
		encUrl.put("start", start);
		encUrl.put("records", records);
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			try {
				// The parser receives the caller's original type, not the rewritten code: for
				// restype "3" the request carries "22" but RingFunctions.search is told "3".
				search = RingFunctions.search(jsonObject, String.valueOf(ringType));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return search;
	}

	/**
	 * 上传铃音接口
	 * 
	 * @param ringvalue
	 *            :上传铃音url
	 * 
	 * @param type
	 *            :上传铃音类型；为-1时不传
	 * */
	public Upload uploadRing(String ringvalue, String title, String introduction, int type) {
		Upload upload = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "upload_userring");
		// ringvalue, title and introduction are always put; only type has the -1 sentinel.
		encUrl.put("ringvalue", ringvalue);
		encUrl.put("title", title);
		encUrl.put("introduction", introduction);
		if (type != -1) {
			encUrl.put("type", type);
		}

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			try {
				upload = RingFunctions.uploadRing(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return upload;

	}

	/**
	 * 设置个性化彩铃接口
	 * 
	 * @param caller
	 *            :拨打号码
	 * @param callername
	 *            :拨打设置名称
	 * @param mode
	 *            :设置内容类型，为0时按1处理
	 * @param idtype
	 *            :设置id类型
	 * @param ringid
	 *            : 彩铃id
	 * @param isdel
	 *            :是否删除
	 * @param issyn
	 *            :同步操作
	 * @param issms
	 *            :短信模式
	 * */
	public IxviTro setUserCrbtNew(String caller, String callername, int mode, int idtype,
			String ringid, int isdel, int issyn, boolean issms) {
		IxviTro model = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "set_user_crbt");
		// A null caller or callername is replaced by an empty string before being put, so both
		// keys are always present.
		encUrl.put("caller",caller==null?"":caller);
		encUrl.put("callername",callername==null?"":callername);
		// A mode of 0 is sent as 1; every other value, including negatives, goes out unchanged.
		encUrl.put("mode",mode==0?1:mode);
		encUrl.put("idtype",idtype);
		encUrl.put("ringid",ringid);
		encUrl.put("isdel",isdel);
		encUrl.put("issyn",issyn);
		// The boolean is converted to the integer 1 or 0 for the request.
		encUrl.put("issms",issms ? 1 : 0);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null,
				NO_NEED_CACHE, 30);
		// The full request URL, including its encoded query, is logged after the request has
		// already been sent.
		Log.i("彩铃设置URL：", Constants.APIURL(3) + result);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			try {
				// The same parser reads the reply of delCrbt, which also returns IxviTro.
				model = RingFunctions.setUserCrbtNew(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	/**
	 * 设置个性化彩铃接口
	 * 
	 * @param ringid
	 *            :彩铃id
	 * @param mode
	 *            :设置内容类型
	 * @param caller
	 *            :拨打号码
	 * @param isdefault
	 *            :是否默认
	 * */
	public BaseModel setUserCrbt(int ringid, int mode, String caller, int isdefault) {
		BaseModel model = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "set_user_crbt");
		encUrl.put("ringid", ringid);
		// The mode argument is sent under the key "type", not "mode". This method and
		// setUserCrbtNew share the service name "set_user_crbt" but send different parameter sets,
		// and here ringid is an int.
		encUrl.put("type", mode);
		encUrl.put("caller", caller);
		encUrl.put("isdefault", isdefault);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			try {
				// setUserCrbt also parses the plain BaseModel replies of userBinding and
				// noticeOther.
				model = RingFunctions.setUserCrbt(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;

	}

	/**
	 * 获取个性化彩铃接口
	 * 
	 * @param caller
	 *            :拨打号码
	 * */
	public Ring getUserCrbt(String caller) {
		Ring ring = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_user_crbt");
		// caller is put as given, with no null or empty check.
		encUrl.put("caller", caller);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			try {
				ring = RingFunctions.getUserCrbt(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ring;

	}

	/**
	 * 获取个人文件列表
	 * 
	 * @param state
	 *            文件状态，为空时不传
	 * @param start
	 *            起始位置，为-1时不传
	 * @param records
	 *            请求条目数，为-1时不传
	 * */
	public Ring getUserRingList(String state, int start, int records) {
		Ring ring = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_userring_list");

		// state is omitted when null or empty; start and records are omitted when -1.
		if (!TextUtils.isEmpty(state)) {
			encUrl.put("state", state);
		}
		if (start != -1) {
			encUrl.put("start", start);
		}
		if (records != -1) {
			encUrl.put("records", records);
		}
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			try {
				ring = RingFunctions.getUserRingList(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ring;
	}

	/**
	 * 发送验证码接口
	 * 
	 * @param mobile
	 *            : 手机号码
	 * @param type
	 *            ： 发送类型
	 * */
	public VCode sendVCode(String mobile, int type) {
		VCode vcode = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "send_vcode");
		encUrl.put("mobile", mobile);
		encUrl.put("type", type);
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			// The null check skips parsing when conversion yields no JSONObject; written without
			// braces, it guards the whole try statement that follows.
			if (jsonObject != null)
				try {
					vcode = RingFunctions.vcode(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return vcode;
	}

	/**
	 * 设置用户信息(昵称,邮箱,手机号码)及头像，头像通过Post的形式上传
	 * 
	 * @param istruemobile
	 *            是否手机号码为真
	 * 
	 * @param headpic
	 *            头像内容
	 * */
	public User setUserInfo(String nickname, String email, String mobile, int istruemobile,
			int headType, String headpic, String picformat) {
		// Delegates with a null BType, which the eight-argument overload treats as empty, so
		// "btype" is not sent.
		return setUserInfo(nickname, email, mobile, istruemobile, null, headType, headpic,
				picformat);
	}

	public User setUserInfo(String nickname, String email, String mobile, int istruemobile,
			String BType, int headType, String headpic, String picformat) {
		User user = null;
		// Every argument except headpic travels in the encoded query; headpic alone goes in the
		// POST body.
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "set_userinfo");
		encUrl.put("nickname", nickname);
		encUrl.put("email", email);
		encUrl.put("mobile", mobile);
		encUrl.put("istruemobile", istruemobile);
		// btype is the only optional text field; nickname, email, mobile and picformat are put
		// without checks.
		if (!TextUtils.isEmpty(BType)) {
			encUrl.put("btype", BType);
		}
		encUrl.put("headtype", headType);
		encUrl.put("picformat", picformat);
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);

		HashMap<String, String> map = new HashMap<String, String>();
		// headpic is placed in a separate map passed to doPost, so it is not part of what
		// GetEncodeUrl encodes and is not in the request address.
		map.put("headpic", headpic);
		String str = Caller.doPost(Constants.APIURL(3) + result, map, encUrl.GetUrl(), null,
				NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null)
				try {
					// The reply is read with the same UserLogin parser that getUserLoginNew uses,
					// so both return a User of the same shape.
					user = RingFunctions.UserLogin(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return user;
	}

	/**
	 * 用户登录接口

	 * @param type
	 *            登录类型
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 * @param autoregister
	 *            是否自动注册
	 * @param version
	 *            版本号
	 * */
	public User getUserLoginNew(int type, String user, String password, int autoregister,
			String version) {
		User data = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "login");
		// All five values are put without checks; type and autoregister are ints and the rest are
		// strings.
		encUrl.put("type", type);
		encUrl.put("user", user);
		encUrl.put("password", password);
		encUrl.put("autoregister", autoregister);
		encUrl.put("version", version);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);
		// 请求参数含密码，只记录接口地址
		Log.i("自动登录URL：", Constants.APIURL(3));

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null)
				try {
					data = RingFunctions.UserLogin(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return data;
	}
	
	/**
	 * 获取用户资费相关信息接口
	 * */
	public UserDateInfo getUserDateInfo() {
		UserDateInfo data = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		// The service name "userpayinfo" differs from "get_userpayinfo" used by getUserPayInfo,
		// and the reply here is built into a UserDateInfo rather than a UserFlatRate.
		encUrl.put("service", "userpayinfo");

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null)
				try {
					// A fresh builder is created per call. Its build method declares
					// JSONException, which the compiler requires to be caught here; when it is
					// thrown, data stays null.
					UserDateInfoBuilder builder = new UserDateInfoBuilder();
					data = builder.build(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return data;
	}

	/**
	 * 用户签到积分
	 * 
	 * @param ver
	 *            版本号
	 * @param newstring
	 *            未使用
	 * @param time1
	 *            手机返回时间
	 * @param time2
	 *            服务器返回时间
	 * @param imsi
	 *            设备值
	 * @param mobile
	 *            手机号码
	 * @param checktype
	 *            签到类型
	 * @param machine
	 *            设备号，为空时不传
	 * */
	public Checkin checkin(String ver, String newstring, 
			String time1, String time2, String imsi, String mobile, int checktype, String machine) {
		Checkin data = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "check_in");
		// newstring is accepted but never put into the map, so its value has no effect on the
		// request.
		encUrl.put("ver", ver);
		encUrl.put("time1", time1);
		encUrl.put("time2", time2);
		encUrl.put("imsi", imsi);
		encUrl.put("mobile", mobile);
		encUrl.put("checktype", checktype);
		// machine is the only optional parameter; the other strings are put without checks.
		if (!TextUtils.isEmpty(machine)) {
			encUrl.put("machine", machine);
		}

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null)
				try {
					// The parser result is returned as is; a JSONException leaves data null.
					data = RingFunctions.check(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return data;
	}
	/**
	 * 反馈意见接口 客户对产品的感受意见反馈接口
	 * @param content 反馈内容
	 * @param ver 相关版本信息字段
	 * */
	public BaseModel feedBack(String content, String ver) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "feedback");
		encUrl.put("content", content);
		encUrl.put("ver", ver);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		BaseModel baseModel = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					// This catch takes Exception rather than JSONException, so a runtime failure
					// inside the parser also ends in a null result.
					baseModel = RingFunctions.BaseModel(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return baseModel;
	}
	/**
	 * 获取消息接口
	 * */
	public Message getMessage(String type, String objtype, String objid, String datetime) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_message");
		// All four parameters are strings put without checks.
		encUrl.put("type", type);
		encUrl.put("objtype", objtype);
		encUrl.put("objid", objid);
		encUrl.put("datetime", datetime);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Message message = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					message = RingFunctions.getMessage(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return message;
	}
	/**
	 * 获取用户限制配置接口
	 * 
	 * @param version 版本号
	 * */
	public UserLimitConfig getUserLimitConfig(String version) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_userlimitconfig");
		encUrl.put("version",version);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		// The full URL is logged after the request completes.
		Log.i("获取用户限制配置：", Constants.APIURL(3) + result);

		UserLimitConfig userlimitconfig = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					// If the parser returns null, the setJson call below throws
					// NullPointerException, which the Exception catch absorbs, so null is
					// returned.
					userlimitconfig = RingFunctions.getUserLimitConfig(jsonObject);
					// The raw reply text is stored alongside the parsed fields. Because the object
					// is assigned before this call, a failure in setJson still returns the parsed
					// object, only without that text.
					userlimitconfig.setJson(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return userlimitconfig;
	}
	/**
	 * 查询用户付费状态信息接口
	 * 
	 * @param version 版本号
	 * */
	public OrderState getUserOrderState(String version) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_user_orderstate");
		encUrl.put("version", version);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("查询用户付费状态信息URL：", Constants.APIURL(3) + result);

		OrderState orderState = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					// getUserOrderstate is also the parser for openRingsetOrder,
					// unsubscribeRingsetOrder and userPrepaid, which all return OrderState.
					orderState = RingFunctions.getUserOrderstate(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return orderState;
	}

	/**
	 * 查询用户运营商彩铃状态信息接口
	 * */
	public CrbtState getUserCrbtState() {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		// Only the service name is added; everything else in the request comes from what
		// GetEncodeUrl adds from the static credentials.
		encUrl.put("service", "get_user_crbt_state");

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("查询用户运营商彩铃状态URL：", Constants.APIURL(3) + result);

		CrbtState crbtState = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					// The Exception catch covers both JSONException and runtime failures in the
					// parser.
					crbtState = RingFunctions.getUserCrbtState(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return crbtState;
	}
	
	/**
	 * 获取用户业务订购状态接口
	 * 
	 */
	public UserFlatRate  getUserPayInfo() {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_userpayinfo");

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller
				.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		UserFlatRate userpayinfo = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				// Called outside a try, which the compiler allows only because getUserPayInfo
				// declares no checked JSONException; anything it throws is unchecked and reaches
				// the caller.
				userpayinfo = RingFunctions.getUserPayInfo(jsonObject);
			}
		}
		return userpayinfo;
	}
	
	/**
	 * 用户设置用户账号绑定
	 * @param info 帐号值
	 * @param type 帐号类型
	 * @param operating 绑定操作
	 */
	public BaseModel userBinding(String info,String type,int operating) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "user_binding");
		encUrl.put("info", info);
		encUrl.put("type", type);
		// operating is an int; info and type are strings put without checks.
		encUrl.put("operating", operating);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("帐号绑定URL：", Constants.APIURL(3) + result);

		BaseModel model = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					// The reply is read with the setUserCrbt parser, which builds a plain
					// BaseModel.
					model = RingFunctions.setUserCrbt(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return model;
	}

	/**
	 * 获取彩铃列表
	 * @param type 列表类型
	 * @param caller 号码，为空时不传
	 * @param isdebug 是否调试环境
	 */
	public Ring getCrbtList(String type, String caller, int isdebug) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_crbt_list");
		encUrl.put("type", type);
		// caller is omitted when null or empty; type and isdebug are always sent.
		if(!TextUtils.isEmpty(caller))
			encUrl.put("caller", caller);
		// The paging values are fixed, so every call asks for start 0 and records -1 whatever the
		// caller needs.
		encUrl.put("start", 0);	//默认为0
		encUrl.put("records", -1);	//默认为-1
		encUrl.put("isdebug", isdebug);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE,30);

		Log.i("获取彩铃列表URL：", Constants.APIURL(3) + result);

		Ring ring = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					// The list type handed to getRing is fixed at "4", independent of the type
					// argument sent in the request.
					ring = RingFunctions.getRing(jsonObject,String.valueOf(4));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ring;
	}

	/**
	 * 彩铃付费(开通包月)
	 * @param type 订购类型
	 * @param num 数量
	 * @param key 密钥
	 * @param debug 是否调试
	 * @param userphone 用户的手机号码
	 * @param version 版本号
	 */
	public OrderState openRingsetOrder(int type, int num, String key, int debug,
			String userphone, String version) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "open_ringset_order");
		encUrl.put("type", type);
		encUrl.put("num", num);
		// This "key" parameter is the method argument and is separate from T_KEY, which only
		// GetEncodeUrl receives.
		encUrl.put("key", key);
		encUrl.put("debug", debug);
		encUrl.put("userphone", userphone);
		encUrl.put("version", version);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("彩铃付费(开通包月)URL：", Constants.APIURL(3) + result);

		OrderState orderstate = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					// The reply is parsed into the same OrderState type that getUserOrderState
					// returns.
					orderstate = RingFunctions.getUserOrderstate(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return orderstate;
	}
	
	/**
	 * 删除彩铃
	 * 
	 * @param ringid：
	 *            铃音Id
	 * @param caller
	 *            ：拨打号码
	 * @param issyn
	 *            ：同步操作
	 * */
	public IxviTro delCrbt(String ringid, String caller, int issyn) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "del_crbt_setting");
		encUrl.put("ringid", ringid);
		// ringid and caller are put without emptiness checks, unlike getCrbtList, which omits an
		// empty caller.
		encUrl.put("caller", caller);
		encUrl.put("issyn", issyn);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("删除彩铃"+"URL：", Constants.APIURL(3) + result);

		IxviTro del = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					// The reply is read with the setUserCrbtNew parser, so deletion and setting
					// return the same IxviTro shape.
					del = RingFunctions.setUserCrbtNew(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return del;
	}

	/**
	 * 开通彩铃功能接口
	 * @param type 业务类型，1：彩铃功能 2：DIY
	 * @param userPhone 用户的手机号码
	 * @param version 版本号
	 */
	public OpenCrbt openCrbt(int type, String pwd, String userPhone, String version) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "open_crbt");
		encUrl.put("type", type);
		// pwd is put like any other parameter and so is part of the encoded query.
		encUrl.put("pwd",pwd);
		encUrl.put("userphone", userPhone);
		encUrl.put("version", version);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		// 请求参数含密码，只记录接口地址
		switch (type) {
			// Only types 1 and 2 produce a log line; any other type is still sent but nothing is
			// logged.
			case 1: {
				Log.i("开通彩铃功能"+"URL：", Constants.APIURL(3));
				break;
			}
			case 2: {
				Log.i("开通DIY功能"+"URL：", Constants.APIURL(3));
				break;
			}
		}


		OpenCrbt open = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					open = RingFunctions.openCrbt(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return open;
	}
	
	/**
	 * 上传录制铃音接口
	 * 
	 * @param URL URL地址
	 * @param title 标题
	 * @param objid 为空时不传
	 * @param introduction 简介
	 * @param playtime 播放时间
	 * @param ispublic 是否公开
	 */
	public RingUpload uploadUserring(String URL, int backring, String title, int usetype, String objid, 
			String introduction, int playtime, int type, int ispublic, String recording) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		// Uses the same service name as uploadRing but sends the file address under "url" rather
		// than "ringvalue", adds recording and publishing fields, and parses the reply into
		// RingUpload instead of Upload.
		encUrl.put("service", "upload_userring");
		encUrl.put("url",URL);
		encUrl.put("backring",backring);
		encUrl.put("title",title);
		encUrl.put("usetype",usetype);
		// objid is the only optional parameter; all int fields are sent whatever their value, with
		// no -1 sentinel.
		if(!TextUtils.isEmpty(objid)) {
			encUrl.put("objid",objid);
		}
		encUrl.put("introduction",introduction);
		encUrl.put("playtime",playtime);
		encUrl.put("type",type);
		encUrl.put("ispublic",ispublic);
		encUrl.put("recording",recording);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		RingUpload open = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					open = RingFunctions.uploadUserring(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return open;
	}
	
	/**
	 * 获取彩铃运营商状态
	 */
	public CrbtSpinfo getCrbtSpinfo() {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_crbt_spinfo");

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("获取彩铃运营商状态"+"URL：", Constants.APIURL(3) + result);

		CrbtSpinfo spinfo = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					// A JSONException leaves spinfo null.
					spinfo = RingFunctions.getCrbtSpinfo(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return spinfo;
	}
	
	/**
	 * 查询订单状态接口
	 */
	public OrderBranche getOrder() {
		OrderBranche order = null;
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_order");

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				// Called outside a try, so OrderBranche declares no checked JSONException and
				// anything it throws reaches the caller.
				order = RingFunctions.OrderBranche(jsonObject);
			}
		}
		return order;
	}
	
	/**
	 * 设置引导信息
	 * 
	 * @param machine 设备号
	 * @param ver 版本号
	 * @param user_state 状态标识
	 */
	public void recordLeadOrder(String machine, String ver, String user_state) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "record_lead_order");
		encUrl.put("machine", machine);
		encUrl.put("ver", ver);
		encUrl.put("user_state", user_state);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		// The reply is discarded and the method returns nothing, so the caller cannot tell whether
		// the request succeeded.
		Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);
	}

	/**
	 * 设置用户运营数据上传 
	 * 
	 * @param machine 设备号
	 * @param ver 版本号
	 * @param user_state 状态标识
	 * @param point 经纬度
	 */
	public void recordPointUpload(String machine, String ver, String user_state, String point) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "record_point_upload");
		encUrl.put("machine", machine);
		encUrl.put("ver", ver);
		encUrl.put("user_state", user_state);
		encUrl.put("point", point);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		// As in recordLeadOrder, the reply is dropped; only the log line below records that the
		// call was made.
		Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);
		
		// The URL is logged after the request completes.
		Log.i("统计点用户数据上传URL：", Constants.APIURL(3) + result);
	}
	
	/**
	 * 获取某一个商品的信息 
	 * @param goodsid 商品ID
	 */
	public GoodsInfo getGoodsinfo(int goodsid) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_goodsinfo");
		// goodsid is sent as an int; the reply is parsed into GoodsInfo.
		encUrl.put("goodsid", goodsid);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("获取商品信息URL：", Constants.APIURL(3) + result);

		GoodsInfo info = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					info = RingFunctions.getGoodsInfo(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}
	
	/**
	 * 生成订单号 
	 * @param goodsid 商品ID
	 * @param objtype 业务类型
	 * @param objID 业务ID
	 * @param paytype 支付方式
	 * @param subject 商品的标题
	 * @param body 商品的描述或内容信息
	 * @param total_fee 支付的总费用
	 * 
	 * 
	 */
	public Order createOrder(int goodsid, int objtype, int objID, int paytype, String subject, 
			String body, String total_fee) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "order");
		encUrl.put("goodsid", goodsid);
		encUrl.put("objtype", objtype);
		encUrl.put("objID", objID);
		encUrl.put("paytype", paytype);
		encUrl.put("subject", subject);
		encUrl.put("body", body);
		// total_fee is sent as the caller's string, with no numeric check or formatting, and the
		// key "objID" is written with capital letters.
		encUrl.put("total_fee", total_fee);
		

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("生成订单号URL：", Constants.APIURL(3) + result);

		Order order = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					// A JSONException leaves order null.
					order = RingFunctions.createOrder(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return order;
	}

	/**
	 * 收到第三方支付完成提示接口
	 * @param orderID 生成的订单号
	 * @param goodsid 商品id
	 * @param outgoodisID 第三方支付接入方订单号
	 * @param paytype 支付方式
	 * @param buynum 购买数目
	 * @param total_fee 总费用
	 * @param index 未使用，签名时间取当前时间
	 *
	 * 签名方式：MD5(orderID#goodsid#outgoodisID#paytype#buynum#total_fee#time#签名盐)
	 */
	public BaseModel noticeOther(String orderID, String goodsid, String outgoodisID,
						  String paytype, String buynum, String total_fee, String index) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		String sign = "";
		// The timestamp is read once and reused: it enters the signed text and is sent as the
		// "time" parameter, so both carry the identical string. Reading the clock twice could let
		// them differ across a second boundary.
		String time = GenApiPath.getNowDate("yyyyMMddHHmmss");

		// Any change in field order or values changes the digest, including a null argument, which
		// string concatenation turns into the text "null". Example: buynum = null puts "#null#"
		// into the signed text.
		String sourceSign = orderID+"#"+goodsid+"#"+outgoodisID+"#"+paytype+"#"+buynum+"#"+total_fee+"#"+time+"#"+"<SIGN_SALT>";
		try {
			// If UTF-8 were reported unsupported, sign would stay the empty string and would still
			// be sent.
			sign = GenApiPath.toMd5(sourceSign.getBytes("utf-8"));
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		encUrl.put("service", "noticeOther");
		encUrl.put("orderID", orderID);
		encUrl.put("goodsid", goodsid);
		encUrl.put("outgoodisID", outgoodisID);
		encUrl.put("paytype", paytype);
		encUrl.put("buynum", buynum);
		encUrl.put("total_fee", total_fee);
		encUrl.put("time", time);
		// The digest is sent together with every field it covers except the salt.
		encUrl.put("sign", sign);

		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("接收第三方支付完成通知URL：", Constants.APIURL(3) + result);

		BaseModel model = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (jsonObject != null) {
				try {
					// The reply is read with the setUserCrbt parser into a plain BaseModel.
					model = RingFunctions.setUserCrbt(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return model;
	}

	/**
	 * 根据imsi获取当前用户的号码
	 * @param imsi imsi
	 * @param machine 设备唯一标识
	 * @param type
	 * @param isbind
	 * @param version
	 * @param sptype
	 */
	public Phonebyimsi getPhoneByImsi(String imsi, String machine, int type, int isbind,
			 String version, int sptype) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "getphonebyimsi");
		encUrl.put("imsi", imsi);
		// The machine argument is sent under the key "unikey".
		encUrl.put("unikey", machine);
		encUrl.put("type", type);
		encUrl.put("isbind", isbind);
		encUrl.put("version", version);
		encUrl.put("sptype", sptype);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Phonebyimsi phonebyimsi = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				// Called outside a try, so getPhoneByImsi declares no checked JSONException;
				// anything it throws reaches the caller.
				phonebyimsi = RingFunctions.getPhoneByImsi(jsonObject);
			}
		}
		return phonebyimsi;
	}

	/**
	 * 铃音设置功能费退订
	 * @param debug 是否调试
	 * @param version
	 * 
	 */
	public OrderState unsubscribeRingsetOrder(int debug, String version) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "unsubscribe_ringset_order");
		encUrl.put("debug", debug);
		encUrl.put("version", version);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("铃音设置功能费退订：", Constants.APIURL(3) + result);

		OrderState orderState = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					// The reply is parsed into the same OrderState type as getUserOrderState.
					orderState = RingFunctions.getUserOrderstate(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return orderState;
	}

	/**
	 * 预付费接口
	 * @param phone 号码
	 * @param isdebug 是否调试环境
	 * 
	 */
	public OrderState userPrepaid(String phone, int isdebug) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "user_prepaid");
		encUrl.put("phone", phone);
		// Both values are put without checks; the reply is parsed into OrderState.
		encUrl.put("isdebug", isdebug);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("预付费：", Constants.APIURL(3) + result);

		OrderState orderState = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					orderState = RingFunctions.getUserOrderstate(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return orderState;
	}
	

	/**
	 * 获取营销页信息列表
	 * @param wide 限制返回营销活动头图的宽度
	 * @param high 限制返回营销活动头图的高度
	 */
	public MarketInfo getAdlist(String wide, String high) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_adlist");
		// wide and high are strings put without checks; unlike getRecommend, there is no
		// positive-size filter.
		encUrl.put("wide", wide);
		encUrl.put("high", high);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("获取营销页信息列表：", Constants.APIURL(3) + result);

		MarketInfo marketInfo = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				try {
					marketInfo = RingFunctions.getAdlist(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return marketInfo;
	}
	
	/**
	 * 活动-获取列表 
	 * @param height 限制返回logo的高度
	 * @param width 限制返回logo的宽度
	 * @param start 起始位置
	 * @param end 请求条目数
	 */
	public ActivityList activityGetlist(int height, int width, int start, int end) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "act_getlist");
		// The size limits go out as "logohigh" and "logowide", whereas getRecommend uses
		// "logowidth" for the width key.
		encUrl.put("logohigh", height);
		encUrl.put("logowide", width);
		encUrl.put("start", start);
		// end is sent under the key "records".
		encUrl.put("records", end);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("活动-获取列表：", Constants.APIURL(3) + result);
		
		ActivityList activityList = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				activityList = RingFunctions.activityGetlist(jsonObject);
			}
		}

		return activityList;
	}
	
	/**
	 * 活动-获取作品列表
	 * @param order 排序方式
	 * @param search_relation 相关趣点，可搜索 
	 * @param search_phone 手机号码
	 * @param search_name 关键字，可搜索
	 * @param search_actid 活动ID关键字，可搜索
	 * @param search_actname 活动名称，可搜索
	 * @param search_status  作品状态
	 * @param start 起始位置
	 * @param records 请求条目数
	 * @param isCache 是否使用缓存
	 */
	public Ring activityWorksGetlist(int order, String search_relation, 
			String search_phone, String search_name, String search_actid, 
			String search_actname, int search_status, int start, 
			int records, boolean isCache) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "act_getworkslist");
		encUrl.put("order", order);
		// All search fields are put without null or empty checks, so unset filters are passed
		// through as given.
		encUrl.put("search_relation", search_relation);
		encUrl.put("search_phone", search_phone);
		encUrl.put("search_name", search_name);
		encUrl.put("search_actid", search_actid);
		encUrl.put("search_actname", search_actname);
		encUrl.put("search_status", search_status);
		encUrl.put("start", start);
		encUrl.put("records", records);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		// isCache is forwarded to both doGet and ConventStrToJson, as bUrlCache is in getToplist.
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, isCache);

		Log.i("活动-获取作品列表：", Constants.APIURL(3) + result);

		Ring ring = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), isCache);
			if (null != jsonObject) {
				ring = RingFunctions.activityWorksGetlist(jsonObject);
			}
		}

		return ring;
	}
	
	/**
	 * 活动信息详情
	 * @param id 活动ID
	 */
	public ActivityInfo getActivityInfo(String id) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "act_info");
		// id is sent under the key "actid".
		encUrl.put("actid", id);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("活动-获取活动说明：", Constants.APIURL(3) + result);

		ActivityInfo activityInfo = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				activityInfo = RingFunctions.getActivityInfo(jsonObject);
			}
		}
		return activityInfo;
	}
	
	/**
	 * 删除活动作品
	 * @param id 作品ID
	 */
	public BaseModel activityDelWorks(String id) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "act_delwork");
		// id is sent under the key "workid".
		encUrl.put("workid", id);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		Log.i("活动-删除活动作品:", Constants.APIURL(3) + result);

		BaseModel model = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				model = RingFunctions.activityDelWorks(jsonObject);
			}
		}

		return model;
	}
	
	/**
	 * 获取话术代码
	 * @param code 话术代码
	 */
	public String getInformation(String code) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "get_information");
		encUrl.put("code", code);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);
        
		Log.i("获取话术:", Constants.APIURL(3) + result);

		// Starts as "", so the method never returns null; the raw reply text is returned,
		// unparsed, only when its integer "code" field equals 1.
		String infoStr = "";
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			// A missing or null "code" skips the check. Example: a reply {"code":0} yields "", and
			// {"code":1, ...} yields the whole reply string.
			if (null != jsonObject && !jsonObject.isNull("code")) {
				try {
					// getInt throws JSONException for a code it cannot read as an integer; the
					// catch leaves the result empty.
					int code2 = jsonObject.getInt("code");
					if(1 == code2) {
						infoStr = str;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return infoStr;
	}

	/**
	 * 设置用户 推广状态
	 * @param phone 手机号码
	 */
	public BaseModel setUserSpread(String phone) {
		GenApiHashUrl encUrl = new GenApiHashUrl();
		encUrl.put("service", "set_user_spread");
		encUrl.put("phone", phone);
		
		String result = encUrl.GetEncodeUrl(mAppId, mUsercode, mUid, T_ID, T_KEY);
		String str = Caller.doGet(Constants.APIURL(3) + result, encUrl.GetUrl(), null, NO_NEED_CACHE);

		BaseModel model = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObject = Caller.ConventStrToJson(str, encUrl.GetUrl(), NO_NEED_CACHE);
			if (null != jsonObject) {
				// Called outside a try, so setUserSpread declares no checked JSONException;
				// anything it throws reaches the caller.
				model = RingFunctions.setUserSpread(jsonObject);
			}
		}
		
		return model;
	}
	
}

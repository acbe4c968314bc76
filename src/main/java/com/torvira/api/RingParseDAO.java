/*
 * Client for a set of remote interfaces, each named by a short code such as I.U.0, I.0.1 or I.P.1.
 * Most methods build a JSON body by hand with a StringBuffer. They pass the code, the shared
 * static T_ID and T_KEY, and that body to GenApiPath.GetRingEncodePath to get a URL, fetch the URL
 * with Caller.doGet, and turn a non-empty reply into a bean, either through the matching builder
 * or by reading code and msg themselves. The code followed by the body also goes to doGet and
 * ConventStrToJson as their second argument, along with a boolean flag that each method chooses.
 * getInStance creates the single instance and, on its first call only, is the one shown place that
 * sets the credentials; caught encoding and JSON exceptions are printed, and most methods then
 * return null.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.Check;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.Data;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.Notice91;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.StaticWordItem;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserLogin;
import com.torvira.api.bean.UserRegister;
import com.torvira.api.ringking.builder.CheckBuilder;
import com.torvira.api.ringking.builder.CheckinBuilder;
import com.torvira.api.ringking.builder.GoodsBuilder;
import com.torvira.api.ringking.builder.LoginBuilder;
import com.torvira.api.ringking.builder.MessageBuilder;
import com.torvira.api.ringking.builder.Notice91Builder;
import com.torvira.api.ringking.builder.OrderBuilder;
import com.torvira.api.ringking.builder.OrderCheckBuilder;
import com.torvira.api.ringking.builder.RecommendBuilder;
import com.torvira.api.ringking.builder.RegisterBuilder;
import com.torvira.api.ringking.builder.RingGroupBuilder;
import com.torvira.api.ringking.builder.SearchBuilder;
import com.torvira.api.ringking.builder.StaticWordBuilder;
import com.torvira.api.ringking.builder.UserDateInfoBuilder;
import com.torvira.comm.Caller;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state. Every request reads the static T_ID and T_KEY at call time, so the
 * single instance is only a handle and all callers share the same credentials.
 */
public class RingParseDAO {
	/**
	 * Passed as the boolean last argument to Caller.doGet and Caller.ConventStrToJson by the
	 * methods that pass false there. Because it is false, it is only a named form of that literal.
	 */
	private static final boolean NO_NEED_CACHE = false;
	/**
	 * Public and static, so getInStance or any other code can overwrite it; each request built
	 * afterwards uses whatever value it holds at that moment.
	 */
	public static String T_ID = "YOUR_APP_ID";
	/**
	 * Read together with T_ID whenever GenApiPath builds a URL, and changed the same way.
	 */
	public static String T_KEY = "YOUR_APP_KEY";
	/**
	 * Created lazily by getInStance and never reset.
	 */
	private static RingParseDAO instance = null;

	/**
	 * Private, so getInStance is the only way to obtain an object.
	 */
	private RingParseDAO() {

	}

	/**
	 * Makes a value fit to sit between the double quotes of the hand-built JSON bodies.
	 * Backslashes are doubled before quotes are escaped; in the other order, the backslash added
	 * for a quote would itself be doubled, so a"b would become a\\"b instead of a\"b. Null comes
	 * back as null, and StringBuffer.append then writes the four letters null. Other control
	 * characters, such as newlines, pass through unchanged.
	 */
	private static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Creates the single instance with double-checked locking. T_KEY and T_ID are assigned only on
	 * a call that finds instance still null when it starts. Any later call returns the existing
	 * object and leaves the earlier credentials in place, whatever arguments it passes.
	 */
	public static RingParseDAO getInStance(String Key, String Id) {
		if (instance == null) {
			synchronized (RingParseDAO.class) {
				if (instance == null) {
					instance = new RingParseDAO();
				}
			}
			T_KEY = Key;
			T_ID = Id;

		}
		return instance;
	}

	/**
	 * Sends PU, password and type to I.U.0 and builds a UserRegister from the reply. Only PU and
	 * password go through escapeJson; type is written as given. The result stays null when the
	 * reply is null or empty, when ConventStrToJson yields null, or when an exception is caught.
	 */
	public UserRegister register(String PU, String password, String type) {
		UserRegister reg = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"PU\":\"");
		buffer.append(escapeJson(PU));
		buffer.append("\",\"password\":\"");
		buffer.append(escapeJson(password));
		buffer.append("\",\"type\":\"");
		buffer.append(type);
		buffer.append("\"}");

		// The same string, the interface code followed by the body, goes to both doGet and
		// ConventStrToJson, and both receive the literal false as their flag.
		try {
			String url = GenApiPath.GetRingEncodePath("I.U.0", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.U.0" + buffer.toString(),
					null, false);
			// TextUtils.isEmpty is true for null as well as for the empty string, so either one
			// skips parsing.
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.U.0"
						+ buffer.toString(), false);
				if (null != obj) {
					RegisterBuilder builder = new RegisterBuilder();
					reg = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reg;
	}

	/**
	 * Follows the same flow as register, but against I.U.1 and with autoRegister added.
	 * autoRegister is an int yet is written inside quotes, so 1 goes out as "autoRegister":"1".
	 */
	public UserLogin login(String PU, String password, String type,
			int autoRegister) {
		UserLogin login = null;

		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"PU\":\"");
		buffer.append(escapeJson(PU));
		buffer.append("\",\"password\":\"");
		buffer.append(escapeJson(password));
		buffer.append("\",\"type\":\"");
		buffer.append(type);
		buffer.append("\",\"autoRegister\":\"");
		buffer.append(autoRegister);
		buffer.append("\"}");

		try {

			String url = GenApiPath.GetRingEncodePath("I.U.1", T_ID, T_KEY,
					buffer.toString(), "JSON");

			String jsonStr = Caller.doGet(url, "I.U.1" + buffer.toString(),
					null, false);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.U.1"
						+ buffer.toString(), false);
				if (null != obj) {
					LoginBuilder builder = new LoginBuilder();
					login = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * 获取列表 默认有缓存
	 * <br><img src="../Pictures/angle_down.png" alt="代表参数由用户指定，随时更新"/>*start参数只能在objType=0时才能使用
	 * <img src="../Pictures/angle_up.png" alt="代表参数由服务商指定，不允许更改">*keyType，objName，objType参数只能在objType10时使用
	 * <img src="../Pictures/tag.png" alt="代表该参数必须传，不能为0或者空">*objID：当objType是13、101、102、103时为objID为activityID,active表id
	 * <br><img src="../Pictures/angle_up.png" alt="代表参数由服务商指定，不允许更改">*objType：13--虚拟分组（新专辑无广告）,101--走势(新专辑里有榜单类型)
	 * <br><img src="../Pictures/angle_down.png" alt="代表参数由用户指定，随时更新"/>*objID 当objType是13、101、102、103为activeID
	 * <br><img src="../Pictures/tag.png" alt="代表该参数必须传，不能为0或者空">*objType：枚举值
	 * <li>-1：和0一样，获取0 的内容，只获取本地缓存，不获取网络数据
	 * <li>0：内容分组--走分component表（新专辑没有广告）
	 * <li>5：分发广告总表数据(客户端必须有comp表的分组才能以分组形式显示)
	 * <li>6：分发广告的内容（只能在分组里显示，不单独显示） 
	 * <li>10：分类搜索--走search表，分页请求objType objName keyType
	 * <li>130：广告碎片 
	 * <li>100：分发广告(单独显示，点击跳转至内容列表) 
	 * @param objID 内容分组ID ---内容组件ID--分发广告ID-- 当objType是13、101、102、103为activeID
	 * @param objType 表类型  
	 * @param PUID    动作用户的ID 用于广告计费,当为广告时，提供给广告引擎用于
	 *                计费 objType=100，130 时有用，其它地方传0
	 * @param start   分页所需要，当传objType=0时，如果start值为0，则每次只会从
	 *                缓存里读取相应数据并刷新网络请求，如果start大于0，则 每次
	 *                都会调用网络同时读取相关缓存，start必须大于0才有效
	 * @param length  分页所需要 start必须大于0才有效
	 * @return
	 */
	// 获取列表
	public Data getDataList(int objID, int objType, int PUID, int start,
			int length) {
		// Delegates with true as the flag. The six-argument form may still turn that flag off for
		// objType 100 or for a start above 0.
		return getDataList(objID, objType, PUID, start, length, true);
	}

	/**
	 * Requests a list from I.0.1 and lets RingGroupBuilder, told the objType, turn the reply into
	 * Data. isCache is the flag for both Caller calls, subject to the two overrides below.
	 */
	public Data getDataList(int objID, int objType, int PUID, int start,
			int length, boolean isCache) {
		Data ringGroup = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"objID\":");
		buffer.append(objID);
		buffer.append(",\"objType\":");
		buffer.append(objType);
		// PUID is written only when it is positive, and then as a quoted string; 0 or a negative
		// value leaves the key out. For example, PUID 42 adds ,"PUID":"42".
		if (PUID > 0) {
			buffer.append(",\"PUID\":\"");
			buffer.append(PUID);
			buffer.append("\"");
		}
		// start and length are written together whenever either one is nonzero. With objID 5,
		// objType 0 and both at zero, the body is {"objID":5,"objType":0}. With start 20 and
		// length 10 it becomes {"objID":5,"objType":0,"start":20,"length":10}.
		if (start != 0 || length != 0) {
			buffer.append(",\"start\":");
			buffer.append(start);
			buffer.append(",\"length\":");
			buffer.append(length);
		}

		buffer.append("}");
		// Runs after the body is complete, so it changes only the flag, never the request text.
		if (objType == 100) {
			// 特殊处理广告号码，每次都要最新的
			isCache = false;
		}
		try {
			String url = GenApiPath.GetRingEncodePath("I.0.1", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.0.1" + buffer.toString(),
					null, isCache);
			if (!TextUtils.isEmpty(jsonStr)) {
				// 当翻页时进行网络请求
				if (start > 0) {
					// Affects only the ConventStrToJson call, because doGet has already run with
					// the earlier value. A later page is therefore fetched under the caller's flag
					// but parsed with false.
					isCache = NO_NEED_CACHE;
				}
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.0.1"
						+ buffer.toString(), isCache);
				if (null != obj) {
					// setObjType must come before build, since it is the only way the shown code
					// hands objType to the builder.
					RingGroupBuilder ringGroupBuilder = new RingGroupBuilder();
					ringGroupBuilder.setObjType(objType);
					ringGroup = ringGroupBuilder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ringGroup;
	}

	/**
	 * 获取推荐位 默认有缓存<br><img src="../Pictures/angle_up.png" alt="代表参数由服务商指定，不允许更改">
	 * 
	 * @param position
	 *            显示位置</br><li> 0：推荐在主页-上</br><li> 1：推荐在主页-左</br><li> 2：推荐在主页-中</br><li>推荐在主页-右</br>
	 * @return 返回Recommend对象
	 */
	// 推荐位
	public Recommend getRecommend(int position) {
		// Fetches the recommend slot for position from I.0.6. It passes the literal true to both
		// Caller calls; every other request method here passes false or a flag chosen by its
		// caller.
		Recommend recommend = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"position\":");
		buffer.append(position);
		buffer.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.0.6", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.0.6" + buffer.toString(),
					null, true);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.0.6"
						+ buffer.toString(), true);
				if (null != obj) {
					RecommendBuilder builder = new RecommendBuilder();
					recommend = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recommend;
	}

	// 获取消息---手机端用户
	public Message getMessage(String duId, int puId, int appId, String datetime) {
		// Asks I.0.7 for the messages of one device and user. DUID and datetime are quoted without
		// escaping, while PUID and CID go out as bare numbers. The body is logged under the tag
		// caller before the request.
		Message message = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"DUID\":\"");
		buffer.append(duId);
		buffer.append("\",\"PUID\":");
		buffer.append(puId);
		buffer.append(",\"CID\":");
		buffer.append(appId);
		buffer.append(",\"datetime\":\"");
		buffer.append(datetime);
		buffer.append("\"");
		buffer.append("}");

		// 返回的是 ： 未读消息，信息公告（启动消息），系统消息，即时消息，排行榜更新时间等
		Log.d("caller", buffer.toString());
		try {
			String url = GenApiPath.GetRingEncodePath("I.0.7", T_ID, T_KEY,
					buffer.toString(), "JSON");

			String jsonStr = Caller.doGet(url, "I.0.7" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.0.7"
						+ buffer.toString(),NO_NEED_CACHE);
				if (null != obj) {
					MessageBuilder messageBuilder = new MessageBuilder();
					message = messageBuilder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return message;
	}

	/**
	 * 用户登录时候发送各个平台标识码 默认无缓存
	 * @param DUID 设备唯一码标识
	 * @param CID  多媒体网站ID
	 * @param PUID 登陆成功后记录的用户标识码userID
	 * @param ver  当前版本
	 * @param token 验证码
	 * @param time1 进入时间
	 * @param time2 退出时间
	 * @param IMSI  唯一标识码
	 * @param mobile 手机号码
	 * @param username 用户名字-昵称
	 * @return    返回Checkin数据类型
	 */
	// 获取消息---手机端用户检测更新
	public Checkin checkin(String DUID, String CID, int PUID, String ver,
			String token, String time1, String time2, String IMSI,
			String mobile, String username) {
		// Reports a session to I.0.8 and builds a Checkin from the reply. DUID, CID, ver and token
		// are always written, so a null among them appears as the text null inside its quotes.
		// time1, time2, IMSI, mobile and username are each added only when TextUtils.isEmpty is
		// false for them, so null and the empty string both drop the key.
		Checkin checkin = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"DUID\":\"");
		buffer.append(DUID);
		buffer.append("\",\"CID\":\"");
		buffer.append(CID);
		buffer.append("\",\"PUID\":");
		buffer.append(PUID);
		buffer.append(",\"ver\":\"");
		buffer.append(ver);
		buffer.append("\",\"token\":\"");
		buffer.append(token);
		buffer.append("\"");
		if (!TextUtils.isEmpty(time1)) {
			buffer.append(",\"time1\":\"");
			buffer.append(time1);
			buffer.append("\"");
		}
		if (!TextUtils.isEmpty(time2)) {
			buffer.append(",\"time2\":\"");
			buffer.append(time2);
			buffer.append("\"");
		}
		if (!TextUtils.isEmpty(IMSI)) {
			buffer.append(",\"IMSI\":\"");
			buffer.append(IMSI);
			buffer.append("\"");
		}
		if (!TextUtils.isEmpty(mobile)) {
			buffer.append(",\"mobile\":\"");
			buffer.append(mobile);
			buffer.append("\"");
		}
		if (!TextUtils.isEmpty(username)) {
			buffer.append(",\"username\":\"");
			buffer.append(username);
			buffer.append("\"");
		}
		buffer.append("}");

		try {
			String url = GenApiPath.GetRingEncodePath("I.0.8", T_ID, T_KEY,
					buffer.toString(), "JSON");

			String jsonStr = Caller.doGet(url, "I.0.8" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.0.8"
						+ buffer.toString(), NO_NEED_CACHE);
				if (null != obj) {
					CheckinBuilder builder = new CheckinBuilder();
					checkin = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return checkin;
	}

	/**
	 * @param DUID
	 *            手机IMEI表示
	 * @param CID
	 *            系族编号 表示那个公司
	 * @param PUID
	 *            用户编号 没有登陆该字段为 0
	 * @param ver
	 *            软件版本号
	 * @param token
	 *            软件强检本地token，建议静态
	 * @param time1
	 *            进入时间
	 * @param time2
	 *            离开时间
	 * @param IMSI
	 *            为安卓提供
	 * @param mobile
	 *            强检手机号码，需要手机定位的不能传
	 * @return 返回Checkin数据类型
	 */
	public Checkin checkin(String DUID, String CID, int PUID, String ver,
			String token, String time1, String time2, String IMSI, String mobile) {
		// Passes null for username, so the username key is always left out of the body.
		return checkin(DUID, CID, PUID, ver, token, time1, time2, IMSI, mobile, null);
	}

	/**
	 * 检测手机是否有订单
	 */
	public Order checkOrder(String DUID, String PUID, int goodsid, int objID,
			int objType) {
		// Asks I.1.0 about an order for the given goods and object. The reply is parsed with
		// OrderCheckBuilder, not OrderBuilder, although both produce an Order.
		Order order = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"DUID\":\"");
		buffer.append(DUID);
		buffer.append("\",\"PUID\":");
		buffer.append(PUID);
		buffer.append(",\"goodsid\":");
		buffer.append(goodsid);
		buffer.append(",\"objID\":");
		buffer.append(objID);
		buffer.append(",\"objType\":");
		buffer.append(objType);
		buffer.append("}");

		try {
			String url = GenApiPath.GetRingEncodePath("I.1.0", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.1.0" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.1.0"
						+ buffer.toString(), NO_NEED_CACHE);
				if (null != obj) {
					OrderCheckBuilder orderbuild = new OrderCheckBuilder();
					order = orderbuild.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return order;
	}

	/**
	 * 获得商品具体信息 </br><img src="../Pictures/angle_up.png" alt="代表参数由服务商指定，不允许更改">
	 * <li>*PUID 用户如果已经登陆，使用0
	 * <li>*type 0或者-1：本地有缓存就用本地的，没有数据获取网络
	 * <li>        1：强制访问网络
	 * 
	 * @param puid
	 * @param goodsid
	 *            商品的ID----- 当传入的goodsid为-1时，表示得到所有包月业务包，如果！=- 1，goodsid具体查询
	 * @param type 枚举参数
	 * @return
	 */
	// 商品具体信息
	public Goods getGoodsInfo(int puid, int goodsid, int type) {
		// Requests goods details from I.1.1. All three numbers are always written, so a goodsid of
		// -1 or a type of 0 reaches the server exactly as passed.
		Goods goods = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"PUID\":");
		buffer.append(puid);
		buffer.append(",\"goodsid\":");
		buffer.append(goodsid);
		buffer.append(",\"type\":");
		buffer.append(type);
		buffer.append("}");

		try {
			String url = GenApiPath.GetRingEncodePath("I.1.1", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.1.1" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.1.1"
						+ buffer.toString(), NO_NEED_CACHE);
				if (null != obj) {
					GoodsBuilder builder = new GoodsBuilder();
					goods = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goods;
	}

	// 搜索

	/**
	 * 搜索相关 <br><img src="../Pictures/angle_down.png" alt="代表参数由用户指定，随时更新"/>*start 分页的时候使用 <br>
	 * <img src="../Pictures/tag.png" alt="代表该参数必须传，不能为0或者空">*objName   objType  keyType 如果是搜所之类的
	 * 
	 * @param objName 名字
	 * @param keyType 0是按歌手名字搜索，1是按歌曲名字搜索，2是按专辑名字搜索(仅仅在objType=10时有效)
	 * @param objType 暂时不知道什么意思  也许自己用吧
	 * @param start   分页显示的 --开始显示的
	 * @param length  分页显示的 --显示的条数
	 * @return
	 */
	public Search search(String objName, int keyType, String objType,
			int start, int length) {
		// Runs a search on I.1.3. objName is escaped and quoted, objType is quoted without
		// escaping, and start and length are always sent, even when they are 0.
		Search search = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"objName\":\"");
		buffer.append(escapeJson(objName));
		buffer.append("\"");
		// keyType 0 and negative values leave the key out, so a keyType 0 search sends no keyType
		// at all; keyType 1 adds ,"keyType":1.
		if (keyType > 0) {
			buffer.append(",\"keyType\":");
			buffer.append(keyType);
		}
		buffer.append(",\"objType\":\"");
		buffer.append(objType);
		buffer.append("\"");
		buffer.append(",\"start\":");
		buffer.append(start);
		buffer.append(",\"length\":");
		buffer.append(length);
		buffer.append("}");

		try {
			String url = GenApiPath.GetRingEncodePath("I.1.3", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.1.3" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.1.3"
						+ buffer.toString(), NO_NEED_CACHE);
				if (null != obj) {
					SearchBuilder builder = new SearchBuilder();
					search = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return search;
	}

	/**
	 * 获取用户余额、已购铃音列表(取消订阅)
	 * @param PUID
	 * @return
	 */
	public UserDateInfo getUserDateInfo(int PUID) {
		// Fetches I.1.4 for one user. The body is only the user number, for example {"PUID":7}.
		UserDateInfo userDateInfo = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"PUID\":");
		buffer.append(PUID);
		buffer.append("}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.1.4", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.1.4" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.1.4"
						+ buffer.toString(), NO_NEED_CACHE);
				if (null != obj) {
					UserDateInfoBuilder builder = new UserDateInfoBuilder();
					userDateInfo = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userDateInfo;
	}

	/**
	 * 定制/取消定制 pu  p 是枚举，具体可以看说明
	 * <img src="../Pictures/tag.png" alt="代表该参数必须传，不能为0或者空">*PUID  用户id  必须获取（新）
	 * <br>*spid   必须传，哪个商家，渠道，什么硬件  --可以为空--
	 * <br>*isfree 是否免费资源用：0是收费，1是免费
	 * <img src="../Pictures/angle_up.png" alt="代表参数由服务商指定，不允许更改">*action 请求类型 -1：强制定制，要更多的优惠信息，小于0：什么操作都不做，但是要求优惠信息
	 * <li>    0：尝试定制、 大于 0：尝试取消 
	 * @param PUID
	 * @param spid
	 * @param isFree
	 * @param action
	 *            请求类型 -1：强制定制，要更多的优惠信息 小于0：什么操作都不做，但是要求优惠信息 0：尝试定制，
	 *            大于 0：尝试取消 私有参数 ，有些数据--少掉帧点--优惠信息
	 * @return
	 */
	// 定制/取消定制
	public BaseModel setUserOrderlist(int PUID, int spid, int isFree, int action) {
		// Sends a subscribe or unsubscribe request to I.1.5 and reads code and msg directly from
		// the reply instead of using a builder.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"PUID\":");
		buffer.append(PUID);
		buffer.append(",\"spid\":");
		buffer.append(spid);
		buffer.append(",\"isfree\":");
		buffer.append(isFree);
		// action
		if (action > 0) {
			// Only a positive action is written. 0 and every negative value leave the key out, so
			// all of those cases produce the same body.
			buffer.append(",\"action\":");
			buffer.append(action);
		}
		buffer.append("}");

		BaseModel model = null;

		try {
			String url = GenApiPath.GetRingEncodePath("I.1.5", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "I.1.5" + buffer.toString(),
					null, NO_NEED_CACHE);
			// Only null is rejected here; an empty reply still goes on to ConventStrToJson.
			if (null != jsonStr) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.1.5"
						+ buffer.toString(), NO_NEED_CACHE);
				// A model is returned only when the reply has a non-null code. If code is present
				// but cannot be read as a number, getInt throws after the model is already
				// assigned, and that model comes back without a code set.
				if (obj != null && !obj.isNull("code")) {
					model = new BaseModel();
					model.setCode(obj.getInt("code"));
					// msg stays unset when the key is absent or holds JSON null.
					if (!obj.isNull("msg")) {
						model.setMsg(obj.getString("msg"));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * 下单 参数：<img src="../Pictures/tag.png" alt="代表该参数必须传，不能为0或者空">
	 * 
	 * @return 返回的是信息json : {"msg":"交易成功"，"code":"0","orderId":"123456"}
	 * @param DUID 设备ID
	 * @param PUID 用户ID
	 * @param CID  产品族号（运营商）
	 * @param goodsid 业务ID
	 * @param objtype 多媒体类型 
	 * @param objid   多媒体ID
	 * @param paytype 0
	 * @param ordertype 固定
	 * @param subject 固定
	 * @param body 固定
	 * @param total_fee 业务金额
	 * @param phonenum 手机号
	 * @return Order
	 */
	// 商品下单
	public Order order(String DUID, long PUID, int CID, int goodsid,
			int objtype, int objid, int paytype, int ordertype,
			String subject, String body, String total_fee, String phonenum) {
		// Places an order through I.P.1, builds it with OrderBuilder, then stamps it with
		// GenApiPath.getNowDate for the pattern yyyy-MM-dd HH:mm:ss. The string fields are quoted
		// without escaping, PUID is a long written as a bare number, and the full URL is logged
		// before the request.
		Order order = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"DUID\":\"");
		buffer.append(DUID);
		buffer.append("\",\"PUID\":");
		buffer.append(PUID);
		buffer.append(",\"CID\":");
		buffer.append(CID);
		buffer.append(",\"goodsid\":");
		buffer.append(goodsid);
		buffer.append(",\"objtype\":");
		buffer.append(objtype);
		buffer.append(",\"objID\":");
		buffer.append(objid);
		buffer.append(",\"paytype\":");
		buffer.append(paytype);
		buffer.append(",\"ordertype\":");
		buffer.append(ordertype);
		buffer.append(",\"subject\":\"");
		buffer.append(subject);
		buffer.append("\",\"body\":\"");
		buffer.append(body);
		buffer.append("\",\"total_fee\":\"");
		buffer.append(total_fee);
		// The quote that closes total_fee comes from whichever append follows: the phonenum prefix
		// when a number is given, or the final append otherwise. With total_fee 1.00 and no
		// phonenum, the tail is "total_fee":"1.00"}; with phonenum p, it is
		// "total_fee":"1.00","phonenum":"p"}.
		if (!TextUtils.isEmpty(phonenum)) {
			buffer.append("\",\"phonenum\":\"");
			buffer.append(phonenum);
		}
		buffer.append("\"}");
		
		try {
			String url = GenApiPath.GetRingEncodePath("I.P.1", T_ID, T_KEY,
					buffer.toString(), "JSON");
			Log.d("RingKing orderUrl:", url);
			String jsonStr = Caller.doGet(url, "I.P.1" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "I.P.1"
						+ buffer.toString(), NO_NEED_CACHE);
				if (null != obj) {
					OrderBuilder builder = new OrderBuilder();
					order = builder.build(obj);
					// Runs after build, so any create time that build set is replaced by this one.
					order.setCreatetime( GenApiPath.getNowDate("yyyy-MM-dd HH:mm:ss"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * 订单检验
	 * 
	 * @param orderID
	 * @param objID
	 * @param objType
	 * @return
	 */
	public Check check(String orderID, int objID, int objType) {
		// Verifies an order using the URL for I.P.3 and builds a Check from the reply. Like
		// setUserOrderlist, it rejects only a null reply, not an empty one.
		Check check = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"orderID\":\"");
		buffer.append(orderID);
		buffer.append("\",\"objID\":");
		buffer.append(objID);
		buffer.append(",\"objType\":");
		buffer.append(objType);
		buffer.append("}");

		try {
			String url = GenApiPath.GetRingEncodePath("I.P.3", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "C.0.2" + buffer.toString(),
					null, NO_NEED_CACHE);
			if (null != jsonStr) {
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "C.0.2"
						+ buffer.toString(), NO_NEED_CACHE);
				if (obj != null) {
					CheckBuilder builder = new CheckBuilder();
					check = builder.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return check;
	}

	/**
	 * 支付宝通知 默认无缓存
	 * @param notify_data 通知数据
	 * @param sign 签名，服务器验证
	 */
	public void noticeAliPay(String notify_data, String sign) {
		// Forwards an Alipay notification to I.P.4 and discards the reply, so the caller gets no
		// result. Only the encoding exception needs catching, because nothing is parsed.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"notify_data\":\"");
		buffer.append(notify_data);
		buffer.append("\",\"sign\":\"");
		buffer.append(sign);
		buffer.append("\"}");
		try {
			String url = GenApiPath.GetRingEncodePath("I.P.4", T_ID, T_KEY, buffer.toString(), "JSON");
			Caller.doGet(url, "I.P.4" + buffer.toString(), null, NO_NEED_CACHE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 91win 通知 默认无缓存
	 * @param appId
	 * @param act
	 * @param productName
	 * @param consumeStreamId
	 * @param cooOrderSerial
	 * @param uin
	 * @param goodsId
	 * @param goodsInfo
	 * @param goodsCount
	 * @param originalMoney
	 * @param orderMoney
	 * @param note
	 * @param payStatus
	 * @param createTime
	 * @param key
	 */
	public Notice91 notice91(String appId, String act, String productName,
			String consumeStreamId, String cooOrderSerial, String uin,
			String goodsId, String goodsInfo, String goodsCount,
			String originalMoney, String orderMoney, String note,
			String payStatus, String createTime, String key) {
		// Relays a payment notification to I.P.5 as a query string rather than a JSON body. The
		// signature is GenApiPath.toMd5 of the UTF-8 bytes of the fields joined with no separator,
		// in this order: appId, act, productName, consumeStreamId, cooOrderSerial, uin, goodsId,
		// goodsInfo, goodsCount, originalMoney, orderMoney, note, payStatus, the fresh timestamp,
		// then key. key goes into the signature but never into the query.
		Notice91 notice91 = null;
		try {
			// The one timestamp feeds both the signature and the CreateTime parameter, so the two
			// always match.
			String nowDate = GenApiPath.getNowDate("yyyyMMddHHmmss");
			String sign = GenApiPath
					.toMd5(new StringBuilder().append(appId).append(act)
							.append(productName).append(consumeStreamId)
							.append(cooOrderSerial).append(uin).append(goodsId)
							.append(goodsInfo).append(goodsCount)
							.append(originalMoney).append(orderMoney)
							.append(note).append(payStatus).append(nowDate)
							.append(key).toString().getBytes("utf-8"));

			// Values are concatenated as given, with no URL encoding. The same string is appended
			// to the base URL and used as the second doGet argument.
			String param = "/?AppId=" + appId + "&Act=" + act + "&ProductName="
					+ productName + "&ConsumeStreamId=" + consumeStreamId
					+ "&CooOrderSerial=" + cooOrderSerial + "&Uin=" + uin
					+ "&GoodsId=" + goodsId + "&GoodsInfo=" + goodsInfo
					+ "&GoodsCount=" + goodsCount + "&OriginalMoney="
					+ originalMoney + "&OrderMoney=" + orderMoney + "&Note="
					+ note + "&PayStatus=" + payStatus + "&CreateTime="
					+ nowDate + "&Sign=" + sign;
			// GenApiPath receives the query string in place of a JSON body, and the URL it returns
			// is then extended with that same string.
			String url = GenApiPath.GetRingEncodePathnotice91("I.P.5", T_ID,
					T_KEY, param, "JSON");
			url = url + param;
			String jsonStr = Caller.doGet(url, "I.P.5" + param, null,
					NO_NEED_CACHE);
			if (jsonStr != null) {
				// The reply is parsed directly rather than through ConventStrToJson. An empty
				// reply makes the JSONObject constructor throw; the exception is caught and the
				// result stays null.
				JSONObject obj = new JSONObject(jsonStr);
				Notice91Builder builder = new Notice91Builder();
				notice91 = builder.build(obj);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice91;
	}

	/**
	 * 多盟通知 默认无缓存
	 * @param appId
	 * @param productName
	 * @param consumeStreamId
	 * @param cooOrderSerial
	 * @param uin
	 * @param goodsId
	 * @param goodsInfo
	 * @param goodsCount
	 * @param originalMoney
	 * @param orderMoney
	 * @param note
	 * @param payStatus
	 * @param createTime
	 * @param key
	 */
	public void noticeMultimodel(String appId,  String productName,
			String consumeStreamId, String cooOrderSerial, String uin,
			String goodsId, String goodsInfo, String goodsCount,
			String originalMoney, String orderMoney, String note,
			String payStatus, String createTime, String key) {
		// Signs a payment notification, forwards it to I.P.8 and ignores the reply. The signature
		// covers the same fields as notice91 except act, in the same order and again with no
		// separators, ending with the timestamp and key.
		try
		{
			String nowDate = GenApiPath.getNowDate("yyyyMMddHHmmss");
			String sign = GenApiPath.toMd5
					(new StringBuilder()
					.append(appId)
					.append(productName)
					.append(consumeStreamId)
					.append(cooOrderSerial)
					.append(uin)
					.append(goodsId)
					.append(goodsInfo)
					.append(goodsCount)
					.append(originalMoney)
					.append(orderMoney)
					.append(note)
					.append(payStatus)
					.append(nowDate)
					.append(key)
					.toString().getBytes("utf-8"));

			String param = "/?AppId=" + appId 
					+ "&ProductName=" + productName 
					+ "&ConsumeStreamId="	+ consumeStreamId 
					+ "&CooOrderSerial=" + cooOrderSerial 
					+ "&Uin=" + uin 
					+ "&GoodsId=" + goodsId 
					+ "&GoodsInfo=" + goodsInfo
					+ "&GoodsCount=" + goodsCount 
					+ "&OriginalMoney="	+ originalMoney 
					+ "&OrderMoney=" + orderMoney 
					+ "&Note="+ note 
					+ "&PayStatus=" + payStatus 
					+ "&CreateTime="+ nowDate 
					+ "&Sign=" + sign;
			
			// The body mirrors the signed fields but sends uin under the key multimodelid. key
			// itself is not sent, and no value is escaped.
			StringBuffer buffer = new StringBuffer();
			buffer.append("{\"AppId\":\"");
			buffer.append(appId);
			buffer.append("\",\"ProductName\":\"");
			buffer.append(productName);
			buffer.append("\",\"ConsumeStreamId\":\"");
			buffer.append(consumeStreamId);
			buffer.append("\",\"CooOrderSerial\":\"");
			buffer.append(cooOrderSerial);
			buffer.append("\",\"multimodelid\":\"");
			buffer.append(uin);
			buffer.append("\",\"GoodsId\":\"");
			buffer.append(goodsId);
			buffer.append("\",\"GoodsInfo\":\"");
			buffer.append(goodsInfo);
			buffer.append("\",\"GoodsCount\":\"");
			buffer.append(goodsCount);
			buffer.append("\",\"OriginalMoney\":\"");
			buffer.append(originalMoney);
			buffer.append("\",\"OrderMoney\":\"");
			buffer.append(orderMoney);
			buffer.append("\",\"Note\":\""); 
			buffer.append(note);
			buffer.append("\",\"PayStatus\":\"");
			buffer.append(payStatus);
			buffer.append("\",\"CreateTime\":\""); 
			buffer.append(nowDate);
			buffer.append("\",\"Sign\":\"");
			buffer.append(sign);
			buffer.append("\"}");
		
			String url = GenApiPath.GetRingEncodePath("I.P.8", T_ID,T_KEY, buffer.toString(), "JSON");
			
			Caller.doGet(url, "I.P.8" + buffer.toString(), null, NO_NEED_CACHE);
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * IOS内购通知 默认无缓存
	 * @param orderID
	 * @param PUID
	 * @param goodsid
	 * @param appleID
	 * @param paytype
	 * @param ordertype
	 * @param buynum
	 * @param total_fee
	 * */
	public BaseModel noticeIAP(String orderID, String PUID, String goodsid, String appleID, String paytype, String ordertype,String buynum, String total_fee) {
		// Relays an in-app purchase to I.P.6. Unlike most methods here, it always returns a
		// BaseModel, which has no code or msg set when the reply is empty or an exception is
		// caught.
		String time = GenApiPath.getNowDate("yyyyMMddHHmmss");
		// The fields are joined with # in body order, followed by the timestamp and a fixed salt
		// literal; for example, orderID o1 and PUID 9 start the string as o1#9#. The salt is
		// signed but not sent, and the same timestamp is sent as time.
		String Md5 = new StringBuilder().append(orderID)
				.append("#").append(PUID)
				.append("#").append(goodsid)
				.append("#").append(appleID)
				.append("#").append(paytype)
				.append("#").append(ordertype)
				.append("#").append(buynum)
				.append("#").append(total_fee)
				.append("#").append(time)
				.append("#").append("YOUR_SIGN_SALT")
				.toString();
		BaseModel baseModel = new BaseModel();
		try {
			
			String sign = GenApiPath.toMd5(Md5.getBytes("utf-8"));
			
			StringBuffer buffer = new StringBuffer();
			buffer.append("{\"orderID\":\"");
			buffer.append(orderID);
			buffer.append("\",\"PUID\":\"");
			buffer.append(PUID);
			buffer.append("\",\"goodsid\":\"");
			buffer.append(goodsid);
			buffer.append("\",\"appleID\":\"");
			buffer.append(appleID);
			buffer.append("\",\"paytype\":\""); 
			buffer.append(paytype);
			buffer.append("\",\"ordertype\":\""); 
			buffer.append(ordertype);
			buffer.append("\",\"buynum\":\"");
			buffer.append(buynum);
			buffer.append("\",\"total_fee\":\"");
			buffer.append(total_fee);
			buffer.append("\",\"time\":\"");
			buffer.append(time);
			buffer.append("\",\"sign\":\"");
			buffer.append(sign);
			buffer.append("\"}");
			String param=buffer.toString();
			String url = GenApiPath
					.GetRingEncodePath("I.P.6", T_ID, T_KEY, param, "JSON");
			// Logs the body and the URL together, separated by a newline.
			Log.d("CNMM Notif", new StringBuilder().append(param).append("\n").append(url).toString());
			String jsonStr = Caller.doGet(url, "I.P.6" + param, null,NO_NEED_CACHE);
			// Both null and the empty string skip parsing, since the JSONObject constructor would
			// throw on empty text.
			if (null != jsonStr && !jsonStr.equals("")) {
				JSONObject jsonobject = new JSONObject(jsonStr);
				// code and msg are checked separately, so either can be set without the other.
				if (!jsonobject.isNull("code")) {
					baseModel.setCode(jsonobject.getInt("code"));
				}
				if (!jsonobject.isNull("msg")) {
					baseModel.setMsg(jsonobject.getString("msg"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseModel;
	}

	/**
	 * 反馈 默认无缓存
	 * @param PUID      用户标识
	 * @param content   内容
	 * @param email     邮件
	 * @param ver       版本
	 * @param mobile    电话
	 * @return
	 */
	// 反馈信息
	public BaseModel feedback(String PUID, String content, String email,
			String ver, String mobile) {
		// Sends feedback to I.U.2. Only content is escaped; the other fields are quoted as given.
		// The reply is parsed directly, and a model is built only when the reply carries a
		// non-null code.
		BaseModel model = null;
		// 转义反斜杠、引号和回车，保持JSON格式有效
		String s = content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"PUID\":\"");
		buffer.append(PUID);
		buffer.append("\",\"content\":\"");
		buffer.append(s);
		buffer.append("\",\"email\":\"");
		buffer.append(email);
		buffer.append("\",\"ver\":\"");
		buffer.append(ver);
		buffer.append("\",\"mobile\":\"");
		buffer.append(mobile);
		buffer.append("\"}");
		String jsonStr = null;
		try {
			String url = GenApiPath.GetRingEncodePath("I.U.2", T_ID, T_KEY,
					buffer.toString(), "JSON");
			jsonStr = Caller.doGet(url, "U.2.2" + buffer.toString(),
					null, NO_NEED_CACHE);
			// Only null is rejected. An empty reply makes the constructor throw; the exception is
			// caught and null is returned.
			if (null != jsonStr) {
				JSONObject obj = new JSONObject(jsonStr);
				if (!obj.isNull("code")) {
					model = new BaseModel();
					model.setCode(obj.getInt("code"));
					if (!obj.isNull("msg")) {
						String msg = obj.getString("msg");
						model.setMsg(msg);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 获取试听铃音文件的请求地址
	 * @param spid
	 * @param duid
	 * @param format
	 * @return 请求地址
	 */
	public String queryRingtoneAudioFile(String spid, String duid, String format) {
		// Builds the URL for I.S.2 and returns it without making any request. The result is null
		// only if GetRingEncodePath throws the encoding exception.
		String url = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"spid\":\"");
		buffer.append(spid);
		buffer.append("\",\"DUID\":\"");
		buffer.append(duid);
		buffer.append("\",\"format\":\"");
		buffer.append(format);
		buffer.append("\"}");
		try {
			url = GenApiPath.GetRingEncodePath("I.S.2", T_ID, T_KEY, buffer.toString(), "JSON");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 忘记密码
	 * @param email
	 * @return
	 */
	public UserLogin forgetPassword(String email) {
		// Asks I.U.4 to handle a forgotten password and uses UserLogin only to carry code and msg.
		// The URL and the raw reply are both logged; String.valueOf turns a null reply into the
		// text null for the log.
		UserLogin userLogin = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"email\":\"");
		buffer.append(email);
		buffer.append("\"}");

		try {
			String url = GenApiPath.GetRingEncodePath("I.U.4", T_ID, T_KEY,
					buffer.toString(), "JSON");
			Log.d("Emai", url);
			String jsonStr = Caller.doGet(url, "I.U.4" + buffer.toString(),
					null, NO_NEED_CACHE);
			Log.d("Email", String.valueOf(jsonStr));
			// An empty reply makes the JSONObject constructor throw; the exception is caught and
			// userLogin stays null.
			if (jsonStr != null) {
				JSONObject obj = new JSONObject(jsonStr);
				if (!obj.isNull("code")) {
					userLogin = new UserLogin();
					userLogin.setCode(obj.getInt("code"));
					if (!obj.isNull("msg")) {
						userLogin.setMsg(obj.getString("msg"));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userLogin;
	}
	
	/**
	 * Fetches a text entry from S.S.2. The result starts as an empty StaticWordItem, so a failed
	 * request, an empty reply or a caught exception returns that blank item instead of null. Only
	 * a successful parse replaces it with what the builder returns.
	 */
	public StaticWordItem getstaticWord(String type,int cid,String code){
		StaticWordItem swItem = new StaticWordItem();
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"type\":\"");
		buffer.append(type);
		buffer.append("\",\"cid\":");
		buffer.append(cid);
		buffer.append(",\"code\":\"");
		buffer.append(code);
		buffer.append("\"}");
		try {
			String url = GenApiPath.GetRingEncodePath("S.S.2", T_ID, T_KEY,
					buffer.toString(), "JSON");
			String jsonStr = Caller.doGet(url, "S.S.2" + buffer.toString(), null, NO_NEED_CACHE);
			if (!TextUtils.isEmpty(jsonStr)) {
				// Passes the literal false, the same value the doGet call above passes as
				// NO_NEED_CACHE.
				JSONObject obj = Caller.ConventStrToJson(jsonStr, "S.S.2"+ buffer.toString(), false);
				if (null != obj) {
					StaticWordBuilder swBuild = new StaticWordBuilder();
					swItem = swBuild.build(obj);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return swItem;
	}
}

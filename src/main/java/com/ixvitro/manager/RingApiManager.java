/*
 * Wraps one shared, statically held Get2Api client behind a lazily created singleton. getInstance
 * must run before any instance method, because it creates and initialises the client with the
 * device id, current user uid, API URL and network type. Along the way it warns the user about
 * missing network or a Wi-Fi-only setting. Almost every instance method forwards its arguments to
 * the client, sometimes adding VERSION, screen size, app version or saved config dates. Because
 * the client and manager are static, a reinitialisation or setUid call affects every later caller.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.torvira.api.Get2Api;
import com.torvira.api.Get2ApiImpl;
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
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.Search;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.VCode;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.AppConfig;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.UiCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RingApiManager {
	private static final String UNIWAP="uniwap";
	private static final String WAP_3G="3gwap";
	private static final String CMWAP="cmwap";
	private static final String CTWAP="ctwap";

	public static final String VERSION="7";
	private static  Get2Api api;
	private static RingApiManager manager;
	/** ACCESS_TOKEN:用户令牌 */
	public static final String ACCESS_TOKEN = "access_token";
	/** EXPIRES_IN: 用户令牌的有效期 */
	public static final String EXPIRES_IN = "expires_in";
	/** TOKEN_TIME: 获取Token的时间 */
	public static final String TOKEN_TIME = "token_time";

	/**
	 * Passes isLogin as false, so the client is initialised only on the very first call and keeps
	 * its earlier user uid afterwards.
	 */
	public static RingApiManager getInstance(Context context){
		return getInstance(context, false);
	}

	/**
	 * Synchronized on the class, so concurrent first calls cannot create two clients or two
	 * managers.
	 */
	public static synchronized RingApiManager getInstance(final Context context,boolean isLogin){
		// With neither 3G nor Wi-Fi, an Activity context gets a dialog linking to wireless
		// settings, posted on the UI thread; the method still goes on and returns the manager.
		if(APNMgr.INSTANCE != null && context != null && !APNMgr.INSTANCE.is3GNetwork(context) && !APNMgr.INSTANCE.isWifiAvailable(context)
				&& context instanceof Activity) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips the dialog while a centered one is already showing, so repeated calls
					// do not stack dialogs.
					if(!AlertDialogUtil.centerIsShowing()) {
						AlertDialogUtil.affirmDialog(context, null, context.getString(R.string.no_net),
								R.string.check_set, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										UiCommon.INSTANCE.showActivity(context, new Intent(
												Settings.ACTION_WIRELESS_SETTINGS));
									}
								});
					}
				}
			});
		}

		String apiUrl = UiCommon.API_URL;
		// The alternate URL is chosen only when both UiCommon.isLianTong() and isWap() are true;
		// otherwise the default API_URL is used.
		if (UiCommon.isLianTong() && isWap(context)) {
			apiUrl = UiCommon.XL_DIY_URL;
		}

		// Runs on the first call and on every login call; an existing client object is reused but
		// initialised again with the current user.
		if(api == null || isLogin) {
			if(api == null) {
				api = new Get2ApiImpl();
			}
			String uid = "";
			User user;
			// Only a login call passes the context to UserManager.getUser; other calls pass null.
			if (isLogin) {
				user = UserManager.getUser(context);
			} else {
				user = UserManager.getUser(null);
			}
			if (user != null) {
				uid = user.getUid();
			}
			// WAP connections are reported as 2 and everything else as 1.
			int net_type = isWap(context) ? 2 : 1;
			// The device id is the IMEI and SIM values joined by "@". APP_ID and API_SPCODE must
			// be numeric strings, or Integer.valueOf throws NumberFormatException.
			api.ApiInitialization(Integer.valueOf(UiCommon.APP_ID), RingManager.getImei(context) + "@" + RingManager.getSim(context),
					uid, UiCommon.API_ID, UiCommon.API_KEY , 3, apiUrl,
					Integer.valueOf(UiCommon.API_SPCODE), net_type);
		}
		
		if(manager == null) {
			manager = new RingApiManager();
		}
		// When the config disallows 3G and Wi-Fi is not available, an Activity context gets a
		// Wi-Fi-only tip on the UI thread.
		if((!ApplicationContext.getInstance().getConfigManager().getConfig().isUse3G()
				&&!APNMgr.INSTANCE.isWifiAvailable(context))&&(context instanceof Activity)){
			((Activity)context).runOnUiThread(new Runnable() {
				public void run() {
					UiCommon.INSTANCE.showTip(context, R.string.only_wifi);
				}
			});
		}
		return manager;
	}

	/**
	 * 判断手机是否使用移动、联通或电信wap上网
	 */
	public static boolean isWap(Context context) {
		// Build.VERSION.SDK is a string that is parsed here; from API 17 (JELLY_BEAN_MR1) on, the
		// method returns false without checking the network.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return false;
		}

		boolean isWapNet = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Only an available, active mobile connection is examined; Wi-Fi or no connection
			// yields false.
			if (info == null || !info.isAvailable() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return false;
			}
			// 通过ContentProvider获取正在使用的APN类型
			Cursor cursor = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
			// A null cursor skips the APN user check; otherwise the finally block closes the
			// cursor even if reading it throws.
			if (cursor != null) {
				try {
					int userIndex = cursor.getColumnIndex("user");
					if (cursor.moveToFirst() && userIndex >= 0) {
						String user = cursor.getString(userIndex);
						if (!TextUtils.isEmpty(user) && user.startsWith(CTWAP)) {// 电信wap
							isWapNet = true;
						}
					}
				} finally {
					cursor.close();
				}
			}

			// The network extra info is compared, lowercased, with exact APN names. Either this
			// check or the cursor check can set the flag, and neither resets it.
			String netMode = info.getExtraInfo();
			if (netMode != null) {
				netMode = netMode.toLowerCase();
				if (netMode.equals(CMWAP) || netMode.equals(WAP_3G) || netMode.equals(UNIWAP)) {
					isWapNet = true;
				}
			}
		} catch (Exception e) {
			Log.e("isWap", "apnException");
		}
		return isWapNet;
	}

	public Ring getCrbtList(String uid,String accessToken,int type){
		Ring result;
		result= api.getCrbtList(uid, accessToken, type);
		return result;

	}

	public CrbtSpinfo getCrbtSpinfo(){
		CrbtSpinfo result;
		result= api.getCrbtSpinfo();
		return result;	
	}

	public RingUrl getFileUrlList(String uid,int type,String ringId){
		RingUrl result;
		result=api.getFileUrlList(uid, type, ringId);
		return result;
	}

	/**
	 * Returns null when there is no user. Otherwise it requests with the fixed values "-1" and "2"
	 * and logs "null" for an empty datetime.
	 */
	public Message getMessage(Context context,String datetime){
		Message msg = null;
		if(UserManager.getUser(context)!=null){
			String userid=UserManager.getUserId();
			String type="2";
			Log.d("datetime", TextUtils.isEmpty(datetime) ? "null" : datetime);
			msg= api.getMessage("-1", type, userid,datetime);
		}
		return msg;
	}

	public OrderBranche getOrder(){
		OrderBranche result;
		result=api.getOrder();
		return result;	
	}

	public Recommend getRecommendList(String url,int type,int startIndex){
		Recommend result;
		result=api.getRecommend(url, type, startIndex,true);
		return result;
	}

	public Ring getToplist(String url, String type, String period,int startIndex, int count,boolean isvip) {
		Ring result;
		result=api.getToplist(url, type,period, startIndex, count,isvip);
		return result;
	}

	public Ring getPartlist(String url, int lable,int startIndex,int count,String token,int ringLen,int sort,int mode,int another) {
		Ring result = null;
		// Adds a fixed true and the literal "7" after the caller's arguments.
		result=api.getPartlist(url, lable,startIndex, count,token,ringLen,sort,mode, another,true,"7");
		return result;
	}

	public Ring getUserCrbt(String userId){
		Ring result;
		result=api.getUserCrbt(userId);
		return result;		
	}

	public CrbtState getUserCrbtState(){
		CrbtState result;
		result=api.getUserCrbtState();
		return result;	
	}

	/**
	 * @return 当前用户的信息，没有PUID时为null
	 */
	public UserDateInfo getUserDateInfo(){
		UserDateInfo result ;
		// An empty PUID returns null. A non-numeric PUID makes Integer.valueOf throw
		// NumberFormatException.
		if(!TextUtils.isEmpty(UiCommon.INSTANCE.getPUID())) {
			result = api.getUserDateInfo(Integer.valueOf(UiCommon.INSTANCE
					.getPUID()));
		}else{
			return null;
		}
		return result;
	}

	public UserLimitConfig getUserLimitConfig() {
		UserLimitConfig result;
		result = api.getUserLimitConfig(VERSION);
		return result;
	}

	public OrderState getUserOrderState() {
		OrderState result;
		result = api.getUserOrderState(VERSION);
		return result;
	}

	public User Login(int type,String name, String password,int version){
		User result;
		// VERSION is appended after the caller's own version argument.
		result = api.Login(type, name, password, version,VERSION);
		return result;
	}

	public GoodsInfo getGoodsInfo(int good_id) {
		GoodsInfo result;
		result = api.getGoodsinfo(good_id);
		return result;
	}
	
	public OrderState openRingSetOrder(int rbtid,int spid,String spcode,int goodsid,String mo) {
		OrderState orderState;
		orderState= api.openRingsetOrder(rbtid, spid, spcode, goodsid, mo, VERSION);
		return orderState;
	}
	
	public OrderState unsubscribeRingsetOrder(int orderId) {
		OrderState orderState;
		orderState= api.unsubscribeRingsetOrder(orderId, VERSION);
		return orderState;
	}

	public VCode sendVCode(String phone,int type) {
		VCode result;
		result = api.sendVCode(phone, type);
		return result;
	}

	public OrderState userPrepaid(String mo ,int amount) {
		OrderState orderState;
		orderState = api.userPrepaid(mo, amount);
		return orderState;
	}

	public BaseModel setUserSpread(String spreadCode) {
		BaseModel basemodel;
		basemodel = api.setUserSpread(spreadCode);
		return basemodel;
	}

	/**
	 * Changes the uid on the shared static client, so every later call from any caller uses it.
	 */
	public void setUid(String uid) {
		api.setUid(uid);
	}

	public OpenCrbt openCrbt(int type,String ringId,String spCode) {
		OpenCrbt userCrbt;
		userCrbt= api.openCrbt(type, ringId, spCode, VERSION);
		return userCrbt;
	}

	/**
	 * 为统计提供用户操作记录
	 */
	public void recordPointUpload(Context context, String pid, String singer) {
		// Model and app version are read first, but nothing is sent when pid is empty or null.
		String model = Build.MODEL;
		String version = BaseCommon.INSTANCE.getVersion(context);
		if(!TextUtils.isEmpty(pid)) {
			api.recordPointUpload(model, version, pid, singer);
		}
	}

	public Phonebyimsi getPhoneByImsi(String imei, String imsi, int spid,
																		int sign, int versioncode) {
		Phonebyimsi result;
		// The caller's versioncode travels alongside the fixed VERSION string.
		result = api.getPhoneByImsi(imei, imsi, spid,
				sign, VERSION, versioncode);
		return result;
	}

	public String getInformation(String ids) {
		String result;
		result = api.getInformation(ids);
		return result;
	}

	public RingUpload uploadUserRing(String userId,RingInfo ringInfo,int exclusive) {
		RingUpload result;
		// The track id must parse as an integer. The length is divided by 1000 with integer
		// division, so 15500 becomes 15 and 999 becomes 0. A fixed 0 is also passed.
		result = api.uploadUserring(userId, Integer.valueOf(ringInfo.getTrackid()), ringInfo.getTrack(), exclusive, ringInfo.getActivityId(),
				ringInfo.getSynopsis(), ringInfo.getLen()/1000, ringInfo.getRingType(), 0, ringInfo.getRecordTime());
		return result;
	}

	public Ring activityGetWorkslist(int type, String id,String uid,String pass,String time,
			String synopsis,int page_no,int page_size,int state,boolean isOwner) {
		Ring result;
		result = api.activityWorksGetlist(type, id, uid, pass, time, synopsis, page_no, page_size, state, isOwner);
		return result;
	}

	public Order createOrder(int spid,int fee,int goodsid,int orderType,String account,String rbtid,String spcode) {
		Order result;
		result = api.createOrder(spid, fee, goodsid, orderType, account, rbtid, spcode);
		return result;
	}

	public BaseModel setCrbt(int state,int rbtid,String spcode,int spid) {
		BaseModel result;
		result = api.setUserCrbt(state, rbtid, spcode, spid);
		return result;
	}

	public IxviTro setCrbtNew(String account,String content,int spid,int att,String effect_time,int bsent,int days,boolean ignore) {
		IxviTro result;
		result = api.setUserCrbtNew(account, content, spid, att, effect_time, bsent, days, ignore);
		return result;
	}

	public User setUserInfo(String account,String head,String nickname,int gender,int birthday,String signature,String sp) {
		User result;
		result = api.setUserInfo(account, head, nickname, gender, birthday, signature, sp);
		return result;
	}

	public MarketInfo getAdlist(Activity activity) {
		MarketInfo info;
		// The metrics are fetched twice, once for width and once for height, and both are sent as
		// strings.
		int Screen_WIDTH = UiCommon.getMetrics(activity).widthPixels;
		int Screen_HEIGHT = UiCommon.getMetrics(activity).heightPixels;
		info = api.getAdlist(String
				.valueOf(Screen_WIDTH),
				String.valueOf(Screen_HEIGHT));
		return info;
	}

	public Search search(String key,int page_no,int page_size) {
		Search result;
		// The category list is fixed to "1,2", and the type comes from the static
		// SearchRingActivity.INSTANCE.
		result = api.search(key, "1,2",String.valueOf(SearchRingActivity.INSTANCE.getType()), page_no, page_size);
		return result;
	}

	public ActivityInfo getActivityInfo(String id) {
		ActivityInfo result;
		result = api.getActivityInfo(id);
		return result;
	}

	public ActivityList activityGetlist(Activity acitivity, int page_no, int page_size) {
		ActivityList result;
		int Screen_WIDTH = UiCommon.getMetrics(acitivity).widthPixels;
		int Screen_HEIGHT = UiCommon.getMetrics(acitivity).heightPixels;
		// Unlike getAdlist, height is passed before width, as plain ints.
		result = api.activityGetlist(Screen_HEIGHT,Screen_WIDTH, page_no, page_size);
		return result;
	}

	public BaseModel activityDelWorks(String id) {
		BaseModel result;
		result = api.activityDelWorks(id);
		return result;
	}

	public BaseModel noticeOther(String type,String account,String plantform,String nickname,String name,String headType,String sign) {
		BaseModel result;
		result = api.noticeOther(type, account, plantform, nickname, name, headType, sign);
		return result;
	}
	
	public IxviTro deleteCrbt(String spcode,String account) {
		IxviTro result;
		// Always passes a fixed 1 as the third argument.
		result = api.delCrbt(spcode, account, 1);
		return result;
	}

	public BaseModel feedBack(Context context,String content) {
		BaseModel result;
		String version = BaseCommon.INSTANCE.getVersion(context);
		// Only the content and app version are filled in; the other three fields are sent as empty
		// strings.
		result = api.feedback("", content, "", version, "");
		return result;
	}

	public BaseModel userBinding(String token,String compareToken,int type) {
		BaseModel result;
		result =api.userBinding(token, compareToken, type);
		return result;
	}
	
	/**
	 * The start and end dates from the saved config are sent as strings in "yyyy-MM-dd HH:mm:ss"
	 * form, with an empty string for a missing date. The end date is dropped when there is no last
	 * start time.
	 */
	public Checkin checkin(Context context) {
		Checkin result = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			AppConfig config = ApplicationContext.getInstance().getConfigManager().getConfig();
			Date startDate = config.getStartTime();
			Date endDate = config.getEndTime();
		if(config.getLastStartTime()==null){
			endDate = null;
		};

		String start = "";
		String end = "";
		if(startDate==null){
			start = "";
		}else{
			start = simpleDateFormat.format(config.getStartTime()) ;
		}

		if(endDate==null){
			end = "";
		}else{
			end = simpleDateFormat.format(config.getEndTime()) ;
		}
		String version = BaseCommon.INSTANCE.getVersion(context);
		// Uses the last logged-in user's token, or an empty string when there is no such user or
		// the token is null.
		String token=ApplicationContext.getInstance().getWeiboManager()
				.getLastLoginUserInfo()!=null?(ApplicationContext.getInstance().getWeiboManager()
				.getLastLoginUserInfo().getToken()==null?"":(ApplicationContext.getInstance().getWeiboManager()
				.getLastLoginUserInfo().getToken())):"";
		try {
			result= api.checkin(version, token, start, end, "-1", "-1", 0);
			// If the server returns nothing and there was no last start time, the saved start time
			// is cleared, so the next check-in sends an empty start.
			if(result==null&&config.getLastStartTime()==null){
				config.setStartTime(null);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

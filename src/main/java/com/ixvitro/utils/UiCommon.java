/*
 * Holds app-wide UI state in a single enum instance, along with constants shared across screens.
 * At class load, static fields build the storage folder tree from the external storage root. The
 * mutable API_SPCODE drives the provider checks such as isLianTong and isDianXin. INSTANCE carries
 * the current activity, user id, pay types, read list and user info. It also carries a user limit
 * config that is read back lazily from the "config" preferences and written there by its setter.
 * The showActivity overloads and the tip methods wrap Intent launching and Toasts, so callers pass
 * only a context, a target and extras.
 */
package com.ixvitro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.torvira.api.RingFunctions;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.comm.Caller;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.SelectRingDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全局变量常量类，整个界面的信息
 * 
 */
public enum UiCommon 
{
	/**
	 * The only enum constant, so the JVM creates it once and every caller of INSTANCE reads and
	 * writes the same instance fields below.
	 */
	INSTANCE;
	
	/**
	 * UniqAppid 的构成格式为 appid@@accountid； 用于全局唯一，区分用户与应用的唯一id；
	 */
	public static final String UniqAppid = "2@@XX";
	
	/**
	 * 用户登陆和注册界面是否自动进行登陆
	 * 
	 */
	public class RegisterType
	{
		/**自动登陆*/
		public static final int AUTO = 1;
		/**非自动登陆*/
		public static final int NO_AUTO = 0;
		
	}
	
	/**
	 * Login channel codes, one distinct int per sign-in provider.
	 */
	public class LoginType
	{
		public static final int NSKY = 1;

		public static final int SINA = 2;
		
		public static final int QQ = 3;
	}
	
	/** 新文件路径 */
	public final static String pathSrc = "/IxviTro";
	
	public static final String DatabaseFile = "IxviTro.db3";
	public static final String DBSchemaRoot = "schema";

	/** 存储根路径 */
	public final static String RootPath = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Computed once when the class loads, so these paths keep the storage root of that moment. For
	 * example, a root R gives R/IxviTro, then R/IxviTro/LRC for lyrics and R/IxviTro/DB for the
	 * database.
	 */
	public static final String DEFAULT_DATA_BASEPATH = RootPath + pathSrc;
	public static final String DEFAULT_DATA_LRCPATH = DEFAULT_DATA_BASEPATH
			+ "/LRC";
	public static final String DEFAULT_DATA_DBPATH = DEFAULT_DATA_BASEPATH
			+ "/DB";
	public static final String DEFAULT_DATA_MUSICPATH = DEFAULT_DATA_BASEPATH
			+ "/MUSIC";
	public static final String DEFAULT_DATA_MIXING = DEFAULT_DATA_BASEPATH
			+ "/SOUND_MIXING";
	/**
	 * Nested one level deeper, as R/IxviTro/SOUND_MIXING/DECODE. The decode, record and wave
	 * folders are the three that Util.FinishAppNow deletes on exit.
	 */
	public static final String DEFAULT_DATA_MIXING_DECODE = DEFAULT_DATA_MIXING
			+ "/DECODE";
	public static final String DEFAULT_DATA_MIXING_RECORD = DEFAULT_DATA_MIXING
			+ "/RECORD";
	public static final String DEFAULT_DATA_MIXING_WAVE = DEFAULT_DATA_MIXING
			+ "/WAVE";
	public static final String DEFAULT_DATA_CACHEPATH = DEFAULT_DATA_BASEPATH
			+ "/CACHE";
	public static final String DEFAULT_DATA_PLAYLIST = DEFAULT_DATA_BASEPATH
			+ "/PLAYLIST";
	public static final String DEFAULT_DATE_APK = DEFAULT_DATA_BASEPATH
			+ "/APK";
	public static final String DEFAULT_DATE_EXCEPTION = DEFAULT_DATA_BASEPATH
			+ "/EXCEPTION";
	public static final String APK_FILE_NAME_PREFIX = "IxviTro";
	/**
	 * Not final, so it can be reassigned at runtime, unlike the paths above.
	 */
	public static String APP_URL="http://www.tone-host.example/";
	public static final String LAST_UPDATE_TIME = "lastUpdatetime";
	public final static int UPDATE_USERDATE = 5;
	public final static int UPDATA_MSGINFO = 2;
	/**
	 * Values in milliseconds. Divided by DOWN_TIMER_RATE of 1000 they make 60 and 40 one-second
	 * steps.
	 */
	public final static int DOWN_TIMER_START = 60000;
	public final static int DOWN_TIMER_RECORD_START = 40000;
	public final static int DOWN_TIMER_RATE = 1000;
	/**设置彩铃成功*/
	public static final String SETCOLORING_SUCC ="setColorRing_Succ";
	/**设置铃声成功*/
	public static final String	SETRINETONE_SUCC="setRingtoneSucc";
	/**设置短信提示音成功*/
	public static final String	SETMSGRING_SUCC="setMsgRing_Succ";
	
	public static final String Static91Type ="3";
	public static final String Static91Code ="";
	public final static int UPDATA_APK = 3;
	public final static int GET_CACHESIZE = 4;
	/**更新联系人消息*/
	public static final int UpdateContact = 24577;
	
	/**应用的appid*/
	public static int APP_ID = 0 ;
	/**api key*/
	public static String API_KEY = "YOUR_API_KEY";
	/**api id*/
	public static String API_ID = "YOUR_API_ID";
	/**供应商编码  全网:1 电信:2 联通:3 移动:4 TD:5  电信OEM:6 联通OEM:7 */
	public static String API_SPCODE = "1";
	/**服务地址*/
	public static String API_URL = "http://api.tone-host.example:8808/ringsetclientv2/phone.htm?";
	/**DIY服务地址*/
	public static String XL_DIY_URL = "http://10.123.254.25:8808/ringsetclientv2/phone.htm?";
	/**微信应用id*/
	public static String WX_API_ID = "YOUR_WX_APP_ID";
	/**全网供应商*/
	private static final String ALL_NATIONWIDE = "1";
	/**
	 * Provider codes compared with API_SPCODE: isLianTong matches "3" or "7", and isDianXin
	 * matches "2" or "6".
	 */
	public static final String EXPERIENCE = "7";
	private static final String GXDX = "6";  
	private static final String WIRE_RING = "2";
	private static final String MUSTI_TONE_DIY = "3";
	
	/**当前应用的Activity*/
	private Activity activity;
	/**用户的pUID*/
	private String PUID;
	/**支付的方式*/
	private String Paytypes;
	/**是否已读*/
	private ArrayList<Integer> readedNums=new ArrayList<Integer>();
	
	/**用户限制配置*/
	private UserLimitConfig userLimitConfig;
	/**用户信息*/
	private UserDateInfo mUserDataInfo ;
	
	/**
	 * True only when the state string equals MEDIA_MOUNTED. A read-only mount reports
	 * MEDIA_MOUNTED_READ_ONLY, so it returns false.
	 */
	public static boolean checkSdCardIsExit() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Fills a new DisplayMetrics from the activity's default display, so the activity must already
	 * have a window manager.
	 */
	public static DisplayMetrics getMetrics(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	
	/**
	 * Looks only at the active network. It returns false when there is none (null) or when its
	 * state is anything but CONNECTED, for example CONNECTING.
	 */
	public boolean checkNetIsConn(Context context)
	{
		boolean connected = false;
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		
		if(info != null && info.getState() == NetworkInfo.State.CONNECTED)
			connected = true;
		
		return connected;
	}
	
	/**联通供应商*/
	public static boolean isLianTong()
	{
		// With API_SPCODE set to "3" or "7" this is true; with the default "1" it is false.
		return API_SPCODE.equals(MUSTI_TONE_DIY)||API_SPCODE.equals(EXPERIENCE);
	}
	
	/**电信供应商*/
	public static boolean isDianXin()
	{
		// True for codes "2" and "6"; these codes never overlap those of isLianTong.
		return API_SPCODE.equals(WIRE_RING)||API_SPCODE.equals(GXDX);
	}
	
	/**
	 * 咪咕彩铃
	 * @return
	 */
	public static boolean isMicoColorring() {
		// Compares with a literal "5" instead of a named constant.
		return API_SPCODE.equals("5");
	}
	
	/**
	 * 是否返回全网的供应商数据
	 * @return true 全网 false 省内
	 */
	public static boolean isAllNationwide()
	{
		// API_SPCODE starts as "1", so this returns true until something reassigns it.
		return API_SPCODE.equals(ALL_NATIONWIDE);
	}
	
	/**
	 * 获得当前应用的Activity
	 * @return
	 */
	public Activity getCurrActivity()
	{
		return activity;
	}

	public String getPUID() {
		return PUID;
	}

	public String getPaytypes() {
		return Paytypes;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes the shared state.
	 */
	public ArrayList<Integer> getReadedNums() {
		return readedNums;
	}

	public UserLimitConfig getUserLimitConfig(Context context)
	{
		// Loads lazily: the preferences are read only while the cached value is null. When nothing
		// is stored it stays null, and each later call reads again.
		if (userLimitConfig==null) {
			String limitConfigString = context.getSharedPreferences("config", 0).getString("json", null);
			// Skips parsing for both a missing (null) and an empty stored string.
			if (!TextUtils.isEmpty(limitConfigString)) {
				this.userLimitConfig = RingFunctions.getUserLimitConfig(Caller.ConventStrToJson(limitConfigString, "", false));
			}
		}
		return userLimitConfig;
	}
	
	/**
	 * Returns null until setmUserDataInfo has been called.
	 */
	public UserDateInfo getmUserDataInfo(){
		return mUserDataInfo;
		
	}

	/**
	 * 设置当前Activity
	 * @param currActivity 当前的Activity
	 */
	public void setCurrActivity(Activity currActivity)
	{
		this.activity = currActivity;
	}

	public void setPUID(String puid) {
		PUID = puid;
	}

	public void setPaytypes(String paytypes) {
		Paytypes = paytypes;
	}

	public void setReadedNums(ArrayList<Integer> readedNums) {
		this.readedNums = readedNums;
	}

	public void setUserLimitConfig(Context context, UserLimitConfig userLimitConfig)
	{
		// Persists first, with a synchronous commit, and only then caches. The argument must be
		// non-null, since getJson is called on it.
		Editor editor = context.getSharedPreferences("config", 0).edit();
		editor.putString("json",userLimitConfig.getJson()).commit();
		this.userLimitConfig = userLimitConfig;
	}
	
	public void setmUserDataInfo(UserDateInfo mUserDataInfo) {
		this.mUserDataInfo = mUserDataInfo;
	}

	/**
	 * 弹出activity
	 * @param context 上下文
	 * @param clazz  需要展现的Activity
	 */
	public void showActivity(Context context,Class<?> clazz)
	{
		Intent intent = new Intent(context, clazz);
		// Uses a launch with no extras; the other Class-based overloads differ only in flags and
		// extras.
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		context.startActivity(intent);
	}

	public void showActivity(Context context, Class<?> clazz, RingInfo info,
			Serializable list) {
		Intent intent = new Intent(context, clazz);
		// Puts the ring under "info" and the list under "list", the two keys the target reads.
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("info", info);
		intent.putExtra("list", list);
		context.startActivity(intent);
	}

	public void showActivity(Context context, Class<?> clazz, Serializable info) {
		Intent intent = new Intent(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("info", info);
		context.startActivity(intent);
	}
	
	public void showActivity(Context context, Intent intent, int requestCode)
	{
		// The cast requires an Activity context; any other Context type throws ClassCastException.
		Activity activity = (Activity) context;
		activity.startActivityForResult(intent, requestCode);
	}
	
	public void showActivity(Context context, Class<?> clazz, Intent intent, int requestCode)
	{
		Activity activity = (Activity)context;
		activity.startActivityForResult(intent, requestCode);
	}
	
	public void showActivity(Context context, Class<?> clazz, int requestCode)
	{
		// Overload resolution picks the Serializable variant, so the target always receives an
		// "info" extra holding an empty RingInfo.
		showActivity(context, clazz, new RingInfo(), requestCode);
	}
	
	public void showActivity(Context context, Class<?> clazz, Serializable info, int requestCode)
	{
		Intent intent = new Intent(context, clazz);
		
		// With a null info no "info" extra is added, and the target sees it as absent.
		if (info != null)
			intent.putExtra("info", info);
		
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	public void showActivity(Context context,Intent intent){
		context.startActivity(intent);	
	}
	
	/**
	 * The caller picks the extra key, so the target must read the same key with an int getter.
	 */
	public void showActivity(Context context,Class<?> clazz,String key,int type){
		Intent intent = new Intent(context, clazz);
		intent.putExtra(key, type);
		context.startActivity(intent);	
	}
	
	public void showActivity(Context context,Class<?> clazz,String key,String myRingStroagePath){
		Intent intent = new Intent(context, clazz);
		intent.putExtra(key, myRingStroagePath);
		context.startActivity(intent);	
	}

	/**
	 * 弹出提示框
	 * @param context 上下文
	 * @param id 提示
	 */
	public void showLongTip(Context context, int id) 
	{
		// The id is a string resource id, shown for the long Toast duration.
		Toast.makeText(context, id, Toast.LENGTH_LONG).show();
	}
	
	public void showLongTip(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	public void showPersonalityRecordingActivity(Context context,RingInfo info,int type,int requestCode){
		Intent intent = new Intent(context, PersonalityRecordingActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("type", type);
		// Goes through the Activity-cast overload, so the context must be an Activity.
		showActivity(context, intent, requestCode);
	}
	
	public void showPersonalityRecordingActivity(Context context,RingInfo info,int type){
		// Uses request code 0, so the result comes back to onActivityResult with requestCode 0.
		showPersonalityRecordingActivity(context, info, type, 0);
	}
	
	public void showRingDetailActivity(Context context,RingInfo info,int type,int requestCode){
		Intent intent = new Intent(context, SelectRingDetailActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("type", type);
		// Sends the same "info" and "type" keys as the recording screen, but launches the ring
		// detail screen.
		showActivity(context, intent, requestCode);
	}
		
	public void showTip(Context context, int id) 
	{
		// The same as showLongTip, but with the short duration.
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}
	
	public void showTip(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

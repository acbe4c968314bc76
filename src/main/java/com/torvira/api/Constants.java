/*
 * Holds the API base addresses and command codes shared by the client. APIURL chooses a base
 * address: a non-empty override from InitApiUrl.INSTANCE always wins, and otherwise apiType
 * selects one of three built-in prefixes. The command strings are opaque identifiers sent to the
 * server as-is, and a few values appear under more than one name.
 */
package com.torvira.api;

/**
 * API常量定义
 *
 */
public class Constants {

	/**
	 * api地址类型
	 */
	public static final int API = 0;
	/**
	 * These API type codes are the values APIURL understands. API and API_CONTENT resolve to the
	 * same prefix.
	 */
	public static final int API_RING_KING = 1;
	public static final int API_CONTENT = 2;
	public static final int API_RING_SET=3;

	/**
	 * 默认响应格式
	 */
	public static final String FORMAT_JSON = "JSON";
	 
	/**
	 * 优化ApiUrl
	 */
	public static final String URL_PREFIX = "http://api2.appserver.example:8808/appclient/";
	public static final String URL_PREFIX_RING = "http://api2.appserver.example:8808/ringclient/";
	/**
	 * This prefix ends with a query separator, so callers append parameters directly. The other
	 * two prefixes end with a path slash.
	 */
	public static final String URL_PREFIX_RING_SET="http://203.0.113.46:22389/ixvitro/phone.htm?";
	/**
	 * With no override, APIURL(API_RING_KING) returns URL_PREFIX_RING, APIURL(API_CONTENT) returns
	 * URL_PREFIX, and APIURL(API_RING_SET) returns URL_PREFIX_RING_SET. An apiType outside 0 to 3
	 * returns the override as it was, which is null or empty in that case.
	 */
	public static String APIURL(int apiType)
	{
		String ApiUrl = InitApiUrl.INSTANCE.getApiUrl();
		// A null override and an empty override are treated alike, and both fall back to the
		// built-in prefixes.
		if(ApiUrl == null || ApiUrl.equals(""))
		{
			if (apiType == API_RING_KING) {
				ApiUrl = URL_PREFIX_RING;
			} else if (apiType == API || apiType == API_CONTENT) {
				ApiUrl = URL_PREFIX;
			}else if(apiType ==API_RING_SET){
				ApiUrl=URL_PREFIX_RING_SET;
			}
		}
		return ApiUrl;
	}
	/**
	 * GET_API is not final, so other code can reassign it at runtime. Like URL_PREFIX_RING_SET, it
	 * ends with a query separator.
	 */
	public static String GET_API="http://services.phoneserver.example:8808/phoneclient/phone.htm?";
	/**
	 * The command codes below are passed to the server unchanged; nothing in this class interprets
	 * them.
	 */
	public static final String IMAGE_CMD = "A.S.2";
	public static final String ALBUMS_CMD = "A.0.3";
	public static final String DALBUMS_CMD = "A.0.6";
	public static final String TAGS_CMD = "A.0.7";
	public static final String HOVER_PIC_CMD = "A.C.2";
	public static final String INTRO_HOVER_CMD = "A.C.1";
	public static final String CHAPTER_INFO_CMD = "A.C.3";
	public static final String CHAPTER_TRACKLIST_CMD = "A.C.4";
	public static final String UPLOAD_IMAGE_CMD = "A.S.0";
	public static final String REGISTER_CMD = "U.1.2";
	public static final String SERVICES_CMD = "U.0.1";
	public static final String LOGIN_CMD = "U.1.1";
	public static final String LISTEN1_CMD = "S.1.1";
	public static final String NOTICE_CMD = "C.3.1";
	public static final String GET_FILE_CMD = "U.F.2";
	public static final String UPLOAD_CMD = "U.F.1";
	public static final String FIND_PASS_CMD = "U.1.3";
	public static final String CODE_CMD = "A.S.1";
	public static final String ADVERT_CMD = "A.C.6";
	public static final String INFO_CMD = "A.2.1";
	public static final String SONG_DOWN1_CMD = "S.0.1";
	public static final String SONG_DOWN2_CMD = "S.0.2";
	public static final String CHECKIN_CMD="I.0.8";
	public static final String LYRICS_CMD = "A.S.3";
	public static final String TAGS_CMD_1 = "I.L.5";
	public static final String TAGS_TRACK_CMD="I.L.3";
	public static final String FAVO_CMD_1 = "I.L.1";
	public static final String UNFAVO_CMD_1 = "I.L.2";

	public static final String LOGIN_NEW_CMD = "I.U.1";
	public static final String REGISTER_NEW_CMD = "I.U.0";
	public static final String USER_INFO_GET_CMD = "I.U.2";
	public static final String USER_INFO_SET_CMD = "I.U.3";
	public static final String FORGETPWD_CMD = "I.U.4";
	/**
	 * FEEDBACK_CMD2 holds the same value as USER_INFO_GET_CMD, so the server cannot tell the two
	 * apart by command code alone.
	 */
	public static final String FEEDBACK_CMD2 = "I.U.2";
	public static final String CHECK_CMD2 = "I.P.3";
	public static final String NOTICE_ALIPAY_CMD = "I.P.4";
	public static final String GET_DATA_LIST_CMD="I.0.1";// 获取列表数据
	public static final String SONG_CMD="A.C.5";
	public static final String GOODS_CMD_NEW="I.1.1.1";// 获取多媒体列表商品页面
	public static final String GOODS_CMD_END_NEW="I.1.1.2";// 获取电子书具体商品
	public static final String SEARCH_CMD="I.1.3";// 搜索
	public static final String GOODS_CMD="I.1.1";
	public static final String OBJECT_TRACKS_CMD = "A.1.1";
	public static final String CHAPTER_INDEX_CMD = "A.C.0";
	public static final String ORDER_CMD = "B.0.1";
	public static final String SL_ORDER_CMD = "B.0.2";
	public static final String PAY_CMD = "C.0.1";
	public static final String CHECK_CMD = "C.0.2";
	public static final String UNFAVO_CMD = "L.0.2";
	public static final String FAVO_CMD = "L.0.1";
	public static final String FAVO_MOVE_CMD="I.L.4";
	public static final String FAVO_ADD_CMD="I.L.6";
	public static final String FAVO_DEL_CMD="I.L.7";
	public static final String FEEDBACK_CMD = "U.2.2";
	/**
	 * GET_PARTLIST is a plain word rather than a dotted code like the other commands.
	 */
	public static final String GET_PARTLIST = "get_partlist";
	public static final String ADVERT_CMD_1 = "A.C.6.1.1";// 闪屏广告
	public static final String CHECK_IN_1_2_1_CMD = "A.U.1.2.1";
	public static final String CHECK_IN_AU1_CMD="A.U.1.1";
	public static final String CHECK_IN_U21_CMD="U.2.1";
	
	public static final String GET_RECOMMEND_LIST_CMD="I.0.6";
	public static final String GET_STATIC_WORD="S.S.2";//获取静态词库
	/**
	 * FORGET_PASSWORD_CMD equals FORGETPWD_CMD, so either name sends the same command.
	 */
	public static final String FORGET_PASSWORD_CMD = "I.U.4";
	public static final String GET_MESSAGE_CMD="I.0.7";
	public static final String GET_ORDERLIST_CMD = "I.0.9";
	/**
	 * NOTICE_IAP_CMD and GET_NOTICEAPI_CMD share one value.
	 */
	public static final String NOTICE_IAP_CMD="I.P.6";
	public static final String GET_NOTICEAPI_CMD="I.P.6";
	public static final String QUERY_RINGTONE_AUDIOFILE_CMD="I.S.2";
	public static final String GET_ORDER_CMD="I.P.1";
	public static final String GET_USER_DATEINFO_CMD="I.1.4";
	public static final String SET_USER_ORDER="I.1.5";
	public static final String GET_91NOTICE_CMD="I.P.5";
	public static final String CHECK_ORDER_CMD="I.1.0";
	public static final String GET_MULTIMODEL_NOTICE_CMD="I.P.8";
	// 当前版本的图片类型
	public static final String IMAGE_TYPE = ".jpg";

}

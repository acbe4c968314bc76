/*
 * Holds shared constants: request codes, asset page URLs, string keys, file suffixes, and small
 * nested classes that group integer codes for orders, ads, menu types, check modes and tracking
 * points. The values are grouped only by name, so different nested classes can reuse the same
 * number.
 */
package com.ixvitro.utils;

/**
 * 常量集合类
 */
public class Constant {
	/**
	 * The request codes here and further down run from 0x1111 to 0x1114 (4369 to 4372) and are
	 * distinct from one another.
	 */
	public static final int DIY_REQUEST_CODE = 0x1112;
	
	public static final String IXVITRO_USERDEAL_PATH = "file:///android_asset/userdeal/lingshengshezhi.html";
	public static final String YILING_USERDEAL_PATH = "file:///android_asset/userdeal/yiling.html";
	public static final String XUANLINGDIY_USERDEAL_PATH = "file:///android_asset/userdeal/xuanling.html";

	public static final int CONTACT_ME = 0;// 绑定我的电话
	public static final int CONTACT_NONE = -1;// 未发现我的电话
	public static final int CACHE_FILE_MESSAGE = 10;

	public static final String CACHE_DIY_BG = "cache_diy_bg";
	/**
	 * Not final, so code can reassign this name at run time.
	 */
	public static String CACHE_MY_AVATAR = "my_avatar.jpg";

	public static final String MP3_SUFFIX = ".mp3";
	public static final String WAVE_SUFFIX = ".wav";
	public static final String TEMPORARY_SUFFIX = ".tmpmusic";
	public static final int CLIPPING_LENGTH_S = 40;

	public static final String FIRST = "first";
	public static final String FIRST_OPEN = "first_open";
	public static final String FIRST_OPEN_DIY = "first_open_diy";

	public static final String VCODE = "vcode";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String DIY_NUMBER = "diy_number";
	public static final String INFORMATION = "information";

	public static final String GET_NUMBER = "get_number";
	/**
	 * A string "0", not an int.
	 */
	public static final String CRBT_DEFAULT = "0";
	public static final String AD_OBJECT = "ad_object";

	public static final int SELECT_RING_REQUEST_CODE = 0x1111;
	public static final int SELECT_BG_SOUND_REQUEST_CODE = 0x1113;
	public static final int INTENT_REQUEST_SENDSMS = 0x1114;
	/**
	 * Zero means sync here and one means no sync.
	 */
	public static final int IS_SYN = 0;
	public static final int NO_SYN = 1;
	public static final int SECOND_MS = 1000;

	public static class SpecialmenuType{
		public static final int WO_CENTER = 1;
	}
	
	public static class Code {
		public static final int SMS_IS_SEND = 2002;
	}
	
	/**
	 * OrderOperate and OrderAction number things differently. CRBT is 6 here and 7 in OrderAction,
	 * and 5 is UNSUBSCRIBE_ACCOUNT here but CALL there, so a value from one must not be matched
	 * against the other.
	 */
	public static class OrderOperate{
		public static final int BIND_NUMBER = 1;
		public static final int UPGRADE_ACCOUNT = 3;
		public static final int UNSUBSCRIBE_ACCOUNT = 5;
		public static final int AGREEMENT = 4;
		public static final int CRBT = 6;
		public static final int DIY = 7;
	}
	
	public static class OrderType{
		public static final int PREPAYMENT = 3;
	}
	
	public static class CheckPhoneMode{
		public static final int MODE1 = 1;
		public static final int MODE2 = 2;
		public static final int MODE3 = 3;
		public static final int MODE4 = 4;
	}
	public static class AdType {
		public static final int MARKETING = 1;
		public static final int FLOATING_WINDOW = 2;
		public static final int DIY_BG = 3;
	}

	/**
	 * value / 2 gives the payment part (0 no pay, 1 interim, 2 expired) and value % 2 the
	 * probation part (0 expired, 1 running); e.g. 3 is interim payment during probation.
	 */
	public static class OrderState{
		public static final int NOPAY_AND_PROBATION_EXPIRED = 0;
		public static final int NOPAY_AND_DURING_PROBATION = 1;
		public static final int PAY_INTERIM_AND_PROBATION_EXPIRED = 2;
		public static final int PAY_INTERIM_AND_DURING_PROBATION = 3;
		public static final int PAY_EXPIRED_AND_PROBATION_EXPIRED = 4;
		public static final int PAY_EXPIRED_AND_DURING_PROBATION = 5;
	}
	
	public static class OrderAction{
		public static final int BIND_NUMBER = 1;
		public static final int ACCOUNT_SERVICE = 2;
		public static final int UPGRADE_ACCOUNT = 3;
		public static final int AGREEMENT = 4;
		public static final int CALL = 5;
		public static final int MSG = 6;
		public static final int CRBT = 7;
		public static final int ACTIVITY = 8;
	}
	
	public static class TopType {
		public static final int SORT = 0;
		public static final int NEWEST = 1;
		public static final int HOTTEST = 2;
		public static final int RECOMMEND = 3;
	}

	public static class UnsubscribeType {
		public static final int DEFAULT = 0;
		public static final int NO_CHECK = 1;
	}
	
	
	/**
	 * Codes fall into decimal ranges: CHECK_IN is 1, the ordering codes 30 to 32, CALL_ codes 200
	 * to 202, SMS_ codes 210 to 212, and CRBT_ codes 220 and 221.
	 */
	public static class Point {
		/** 签到 */
		public final static int CHECK_IN= 0x1;
		/** 彩铃成功详情页点击去下载 */
		public final static int GO_ORDER = 0x1e;
		/** 彩铃/抢铃确认框支付/抢铃点击支付 */
		public final static int CLICK_PAY = 0x1f;
		/** 彩铃/抢铃支付结果 */
		public final static int PAY_SUCCESS = 0x20;
		
		/** 话费抢铃成功 */
		public final static int CALL_SET = 0xc8;
		/** 话费抢铃到期 */
		public final static int CALL_FAIL = 0xc9;
		/** 话费抢铃扣费 */
		public final static int CALL_VALID = 0xca;

		/** 短信抢铃成功 */
		public final static int SMS_SET = 0xd2;
		/** 短信抢铃到期 */
		public final static int SMS_FAIL = 0xd3;
		/** 短信抢铃扣费 */
		public final static int SMS_VALID = 0xd4;

		/** 彩铃开通成功 */
		public final static int CRBT_SET = 0xdc;
		/** 彩铃到期 */
		public final static int CRBT_FAIL = 0xdd;

	}
	
	/**
	 * String values, unlike the int codes in OpenCrbtType just below.
	 */
	public static class WebToAppAction{
		public final static String RING_SET = "ring";
		public final static String DIY = "diy";
	}
	
	public static class OpenCrbtType{
		public final static int CRBT = 1;
		public final static int DIY = 2;
	}
}

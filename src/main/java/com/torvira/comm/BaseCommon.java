/*
 * Groups device and text helpers in an enum singleton: the app version, a device id with a
 * fallback, XML parsing to a root element, MD5 through GenApiPath, and pinyin initials. getVersion
 * and getDocumentElement log failures under TAG and return "" or null instead of throwing.
 */
package com.torvira.comm;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.w3c.dom.Element;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.GenApiPath;

/**
 * 公共方法
 */
public enum BaseCommon {
	INSTANCE;

	private static final String TAG = "BaseCommon";

	/**
	 * 应用版本名，取不到时为""
	 */
	public String getVersion(Context context) {
		try {
			// Any failure, such as the package not being found, lands in the catch and yields "".
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			Log.w(TAG, "getVersion: " + e);
			return "";
		}
	}

	/**
	 * 手机唯一标识：IMEI，取不到时用ANDROID_ID
	 */
	@SuppressWarnings("deprecation")
	public String getPhoneUniqueId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw, for example a SecurityException when phone-state permission
			// is missing; the catch leaves id null, so the ANDROID_ID fallback runs, and the
			// result is still null if that setting is empty.
			id = tm.getDeviceId();
		} catch (Exception e) {
			Log.w(TAG, "getDeviceId: " + e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * 解析XML，返回根元素；解析失败返回null
	 */
	public Element getDocumentElement(String xml) {
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		try {
			// The text is encoded to UTF-8 bytes before parsing, and the default factory is not
			// namespace-aware.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		} catch (Exception e) {
			Log.w(TAG, "getDocumentElement: " + e);
			return null;
		}
	}

	/**
	 * 小写十六进制MD5，与GenApiPath.toMd5相同
	 */
	public static String toMd5(byte[] bytes) {
		return GenApiPath.toMd5(bytes);
	}

	/**
	 * 汉字取拼音首字母，其余字符原样，结果为大写。如"周杰伦" -> "ZJL"
	 */
	public static String String2Alpha(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			// Characters without pinyin, such as Latin letters, digits and spaces, give null and
			// are appended unchanged; for a character with several readings only the first reading
			// counts. Example: "ab周" yields a, b and z, then uppercases to "ABZ"; null input gives
			// "".
			if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
				sb.append(pinyin[0].charAt(0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString().toUpperCase();
	}
}

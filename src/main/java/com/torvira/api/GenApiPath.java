/*
 * Builds signed request paths for a remote API, plus the MD5 and hex helpers behind them. Each
 * builder stamps the current local time as yyyyMMddHHmmss, hashes a key to a 32-character
 * lowercase hex MD5, and joins a Constants.APIURL base with api, tid, signature, appApiId, format,
 * stamp and a JSON segment, separated by slashes. appApiId is static and is read through
 * getAppApiId on every build, so it is 0 until setAppApiId is called and is then shared by all
 * callers. The builders differ in the base index, in whether the hashed key includes the stamp,
 * and in whether the last segment is encoded from json or fixed.
 */
package com.torvira.api;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GenApiPath {

	private static String ApiUrl;
	/**
	 * Defaults to 0 as a static int; the builders append whatever value it holds at call time.
	 */
	private static int appApiId;

	/**
	 * @return the appApiId
	 */
	public static int getAppApiId() {
		return appApiId;
	}

	/**
	 * @param appApiId
	 *            the appApiId to set
	 */
	public void setAppApiId(int appApiId) {
		// Although this is an instance method, it writes the static field, so the last value set
		// through any instance is the one every builder reads.
		GenApiPath.appApiId = appApiId;
	}

	/**
	 * @return the apiUrl
	 */
	public static String getApiUrl() {
		return ApiUrl;
	}

	/**
	 * @param apiUrl
	 *            the apiUrl to set
	 */
	public static void setApiUrl(String apiUrl) {
		ApiUrl = apiUrl;
	}

	/**
	 * Here the signature hashes key alone, without the stamp, so the same key always gives the
	 * same signature; it fills the signature segment and is also joined onto json before encoding.
	 */
	public static String Get91NoticeEncodePath(String key, String api, String tid, String appkey, String json,
			String format) throws UnsupportedEncodingException {
		String TimeSpan = getNowDate();

		Log.i("Time", "Time------" + TimeSpan);
		String Signature = toMd5(key.getBytes("utf-8"));
		Log.i("MD5", "MD5------" + Signature);
		// No separator is inserted: json "{}" becomes "{}" followed by the 32 hex characters, and
		// that whole string is URL-encoded as the last segment.
		json += Signature;
		String Header = URLEncoder.encode(json, "UTF-8");

		String path = Constants.APIURL(0) + api + "/" + tid + "/" + Signature + "/" + GenApiPath.getAppApiId() + "/"
				+ format + "/" + TimeSpan + "/" + Header;

		Log.i("PATH", "PATH------" + path);
		return path;
	}

	public static String GetRingEncodePath(String api, String tid, String appkey, String json, String format)
			throws UnsupportedEncodingException {

		String TimeSpan = getNowDate();

		Log.i("Time", "Time------" + TimeSpan);
		// Fields are joined by '#' in a fixed order, e.g. api "a", tid "7", json "{}", appkey "k"
		// give "a#7#<stamp>#{}#k"; changing the order or the separator changes every signature.
		String key = api + "#" + tid + "#" + TimeSpan + "#" + json + "#" + appkey;
		String Signature = toMd5(key.getBytes("utf-8"));
		Log.i("MD5", "MD5------" + Signature);
		// URLEncoder applies form encoding, so a space in json becomes '+' and '{' becomes %7B.
		String Nowsession = URLEncoder.encode(json, "UTF-8");

		// The builders with Ring in their name use base index 1; the others use index 0.
		String path = Constants.APIURL(1) + api + "/" + tid + "/" + Signature + "/" + GenApiPath.getAppApiId() + "/"
				+ format + "/" + TimeSpan + "/" + Nowsession;

		Log.i("PATH", "PATH------" + path);
		return path;
	}

	public static String GetRingEncodePathnotice91(String api, String tid, String appkey, String json, String format)
			throws UnsupportedEncodingException {

		String TimeSpan = getNowDate();

		Log.i("Time", "Time------" + TimeSpan);
		// json still goes into the signed key, but the path carries the fixed segment below
		// instead of json.
		String key = api + "#" + tid + "#" + TimeSpan + "#" + json + "#" + appkey;
		String Signature = toMd5(key.getBytes("utf-8"));
		Log.i("MD5", "MD5------" + Signature);
		// URL-encoded empty JSON object "{}"
		String Nowsession = "%7B%7D";

		String path = Constants.APIURL(1) + api + "/" + tid + "/" + Signature + "/" + GenApiPath.getAppApiId() + "/"
				+ format + "/" + TimeSpan + "/" + Nowsession;

		Log.i("PATH", "PATH------" + path);
		return path;
	}

	public static String GetEncodePathnotice91(String api, String tid, String appkey, String json, String format)
			throws UnsupportedEncodingException {

		String TimeSpan = getNowDate();

		Log.i("Time", "Time------" + TimeSpan);
		String key = api + "#" + tid + "#" + TimeSpan + "#" + json + "#" + appkey;
		String Signature = toMd5(key.getBytes("utf-8"));
		Log.i("MD5", "MD5------" + Signature);
		// URL-encoded empty JSON object "{}"
		String Nowsession = "%7B%7D";

		String path = Constants.APIURL(0) + api + "/" + tid + "/" + Signature + "/" + GenApiPath.getAppApiId() + "/"
				+ format + "/" + TimeSpan + "/" + Nowsession;

		Log.i("PATH", "PATH------" + path);
		return path;
	}

	public static String GetEncodePath(String api, String tid, String appkey, String json, String format)
			throws UnsupportedEncodingException {

		String TimeSpan = getNowDate();

		Log.i("Time", "Time------" + TimeSpan);
		String key = api + "#" + tid + "#" + TimeSpan + "#" + json + "#" + appkey;
		String Signature = toMd5(key.getBytes("utf-8"));
		Log.i("MD5", "MD5------" + Signature);
		String Nowsession = URLEncoder.encode(json, "UTF-8");

		String path = Constants.APIURL(0) + api + "/" + tid + "/" + Signature + "/" + GenApiPath.getAppApiId() + "/"
				+ format + "/" + TimeSpan + "/" + Nowsession;

		Log.i("PATH", "PATH------" + path);
		return path;
	}

	/**
	 * Builds the same key and hash as the path builders but returns only the signature; the stamp
	 * it hashed is created here and is not returned.
	 */
	public static String GetUploadMd5(String api, String tid, String appkey, String json, String format)
			throws UnsupportedEncodingException {

		String TimeSpan = getNowDate();

		Log.i("Time", "Time------" + TimeSpan);
		String key = api + "#" + tid + "#" + TimeSpan + "#" + json + "#" + appkey;
		String Signature = toMd5(key.getBytes("utf-8"));
		Log.i("MD5", "MD5------" + Signature);
		return Signature;
	}

	public static String toMd5(byte[] bytes) {
		try {
			// NoSuchAlgorithmException is rethrown as RuntimeException, so callers handle no
			// checked exception from this method.
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(bytes);
			return toHexString(algorithm.digest(), "");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF stops sign extension: byte -1 would give "ffffffff", and masked it
			// gives "ff".
			String sTemp = Integer.toHexString(0xFF & b);
			// Pads single digits so each byte takes two characters, e.g. 10 gives "a" and then
			// "0a", keeping an MD5 digest at 32 characters.
			if (sTemp.length() == 1) {
				sTemp = "0" + sTemp;
			}
			// The separator follows every byte, the last one included, so ":" over bytes 10 and
			// 255 yields "0a:ff:".
			hexString.append(sTemp).append(separator);
		}
		return hexString.toString();
	}

	public static String getNowDate() {
		Date currentTime = new Date();
		// A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
		// is shared; the stamp uses the default time zone at whole-second precision, so calls
		// within the same second return equal stamps.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;

	}

	public static String getNowDate(String format) {
		Date currentTime = new Date();
		// The SimpleDateFormat constructor throws IllegalArgumentException for an invalid pattern
		// and NullPointerException for null.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(currentTime);
		return dateString;

	}
}

/*
 * Builds signed query strings for API requests. Callers put name/value pairs: names are kept in
 * mList in insertion order and values in mCache. The GetEncodeUrl variants add fixed parameters,
 * sort the names case-insensitively, URL-encode each pair and append an MD5 hash of the sorted raw
 * values followed by the key. Entries persist between calls, so clearCache must run before reusing
 * an instance for another request.
 */
package com.torvira.api;

import android.text.TextUtils;

import com.torvira.comm.BaseCommon;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

/************************************************************************
 * 构建hash URL
 ************************************************************************/
public class GenApiHashUrl {
	private String mKey; // 哈希密钥
	/**
	 * Putting the same name twice adds it to this list twice while mCache keeps only the last
	 * value. That value is then emitted and hashed twice.
	 */
	ArrayList<String> mList = new ArrayList<String>();
	/**
	 * Hashtable rejects null keys and values, so putting a null value throws NullPointerException.
	 */
	private Hashtable<String, String> mCache = new Hashtable<String, String>();

	public void put(String Var, int Val) {
		put(Var, String.valueOf(Val));
	}

	public void put(String Var, long Val) {
		put(Var, String.valueOf(Val));
	}

	/**
	 * 放入变量与值
	 * @param Var 变量名称
	 * @param Val 值
	 */
	public void put(String Var, String Val)
	{
		mList.add(Var);
		mCache.put(Var, Val);
	}

	/**
	 * 移除变量
	 */
	public void remove(String Var) {
		mList.remove(Var);
		mCache.remove(Var);
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		if (mList != null)
			mList.clear();
		if (mCache != null)
			mCache.clear();
	}

	/**
	 * 得到当前时间
	 * @return
	 */
	public static String getNowDate() {

		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 获得URL字符串
	 * @return URL连接字符串
	 */
	public String GetUrl() {
		String Val, Var;
		String url = "";
		int aListSize = mList.size();
		for (int i = 0; i < aListSize; i++) {
			Val = mCache.get(mList.get(i));

			Var = mList.get(i);

			if (Var.equals("timespan")) {
			} else {
				if (url.equals("")) {
					url = Var + "=" + Val;
				} else {
					url = url + "&" + Var + "=" + Val;
				}
			}
		}
		return url;
	}

	/**
	 * 获得编码后的URL字符串
	 * @return URL连接字符串
	 */
	public String GetNewEncodeUrl() {
		String Val, Var;
		String url = "";

		// Sorting reorders mList in place, so a later GetUrl call also sees the sorted order.
		Collections.sort(mList, new ParamNameComparator());

		int aListSize = mList.size();
		for (int i = 0; i < aListSize; i++) {

			Val = mCache.get(mList.get(i));

			Var = mList.get(i);

			// The single-argument URLEncoder.encode uses the platform default charset, and
			// encoding is applied to both names and values.
			Val = URLEncoder.encode(Val);
			Var = URLEncoder.encode(Var);

			if (url.equals("")) {
				url = Var + "=" + Val;
			} else {
				url = url + "&" + Var + "=" + Val;
			}

		}
		return url;
	}

	/**
	 * 获取参数排序、编码后的URL字符串
	 * @param key
	 * @param ekttpUid
	 * @return
	 */
	public String GetEncodeUrl(String key, String ekttpUid) {
		// 附加当前ID
		mKey = key;
		put("appid", ekttpUid);
		put("format", Constants.FORMAT_JSON);
		// In this overload timespan is a formatted local date-time string, whereas the other
		// overloads send epoch milliseconds.
		put("timespan", getNowDate());

		String Val, Var, hash;
		hash = "";
		String url = "";
		Collections.sort(mList, new ParamNameComparator());

		int aListSize = mList.size();
		for (int i = 0; i < aListSize; i++) {
			Val = mCache.get(mList.get(i));

			Var = mList.get(i);

			// The hash covers the raw values in sorted name order, not the names or the encoded
			// values. For example, sorted pairs appid=7, format=JSON and timespan=T hash the
			// string "7JSONT" followed by the key.
			hash += Val;

			Val = URLEncoder.encode(Val);
			Var = URLEncoder.encode(Var);

			if (url.equals("")) {
				url = Var + "=" + Val;
			} else {
				url = url + "&" + Var + "=" + Val;
			}
		}
		hash += mKey;

		hash = BaseCommon.toMd5(hash.getBytes());

		url = url + "&" + "hash" + "=" + hash;
		return url;
	}

	/**
	 * appId is sent as cid while T_ID is sent as appid. A spinfocode is added only for spcode
	 * values 2 through 7, and nettype is always added.
	 */
	public String GetEncodeUrl(int appId, String usercode, String spnum, String T_ID, String key) {

		// 附加当前ID
		mKey = key;
		put("appid", T_ID);
		put("usercode", usercode);
		put("uid", spnum);
		put("cid", appId);
		put("timespan", String.valueOf(new Date().getTime()));

		// 按渠道代码附加spinfocode
		switch (Get2ApiImpl.spcode) {
			// Get2ApiImpl.spcode is a static value read at the moment of the call.
			case 2:
				put("spinfocode", "020000");
				break;
			case 3:
				put("spinfocode", "030000");
				break;
			case 4:
				put("spinfocode", "030001");
				break;
			case 5:
				put("spinfocode", "020002");
				break;
			case 6:
				put("spinfocode", "024500");
				break;
			case 7:
				put("spinfocode", "030007");
				break;
			default:
				break;
		}
			put("nettype",
				String.valueOf(Get2ApiImpl.nettype));

		return GetEncodeUrl();

	}
	/**
	 * @param appId
	 * @param ei
	 * @param usercode
	 * @param spnum
	 * @param mobile
	 * @param key
	 * @return
	 */
	public String GetEncodeUrl2(int appId,String ei, String usercode, String spnum,String mobile, String key) {
		
		// 附加当前ID
		mKey = key;
		put("appid", appId);
		put("src", ei);
		put("usercode", usercode);
		put("uid", spnum);
		// mobile is included, and therefore hashed, only when it is non-empty.
		if(!TextUtils.isEmpty(mobile)){
			put("mobile", mobile);
		}
		put("timespan", String.valueOf(new Date().getTime()));

		return GetEncodeUrl();
	}
	
	
	
	/**
	 * Both public overloads above call this shared builder after putting their parameters. On the
	 * first loop pass it replaces the null hash and url with the first value and pair.
	 */
	private String GetEncodeUrl() {

		String Val, Var;
		String hash =null;
		String url = null;
		Collections.sort(mList, new ParamNameComparator());
		
		int aListSize = mList.size();
		for (int i = 0; i < aListSize; i++) {
			Val = mCache.get(mList.get(i));
			Var = mList.get(i);
			if(TextUtils.isEmpty(hash)){
				hash = Val;
			}else{
				hash += Val;
			}
			//encode
			Val = URLEncoder.encode(Val);
			Var = URLEncoder.encode(Var);
			if (TextUtils.isEmpty(url)) {
				url = Var + "=" + Val;
			} else {
				url = url + "&" + Var + "=" + Val;
			}
		}
		
		hash += mKey;
		// The MD5 is taken over the default-charset bytes of the value string with the key
		// appended, through BaseCommon.toMd5.
		hash = BaseCommon.toMd5(hash.getBytes());
		
		url = url + "&" + "hash" + "=" + hash;
		return url;
	}

	/**
	 * 参数比较器
	 *
	 */
	private class ParamNameComparator implements Comparator<String> {

		/**
		 * Compares names case-insensitively, so "appid" sorts before "Format" and "uid", whereas
		 * plain compareTo would put "Format" first.
		 */
		public int compare(String object1, String object2) {

			return object1.compareToIgnoreCase(object2);
		}
	}

}

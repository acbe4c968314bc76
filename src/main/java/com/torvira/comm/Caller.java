/*
 * Performs blocking HTTP GET and form POST requests and returns the response body as text, or a
 * cached body when the request yields none. Config, cache and context sit in static fields filled
 * by setAppConfig and setRequestCache, and the Wi-Fi-only gate stays off until both are set. Only
 * ConventStrToJson writes the cache, so the fallback has something to return only if callers pass
 * good bodies through it with needCache true.
 */
package com.torvira.comm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.config.ConfigInterface;

/**
 * 接口请求：HTTP GET/POST，返回文本转JSON，needCache为true时使用请求缓存<br>
 * 网络请求失败时，needCache为true则返回上次成功解析的缓存内容
 */
public class Caller {
	private static final String TAG = "Caller";
	/**
	 * In seconds; 20 gives 20000 ms each for the connect and read limits.
	 */
	private static final int DEFAULT_TIMEOUT = 20;

	private static ConfigInterface mConfig;
	private static CacheInterface mRequestCache;
	private static Context mContext;

	public static void setAppConfig(ConfigInterface config) {
		mConfig = config;
	}

	public static void setRequestCache(CacheInterface cache, Context context) {
		mRequestCache = cache;
		mContext = context;
	}

	public static String doGet(String url, String cacheKey, Map<String, String> headers, boolean needCache) {
		return doGet(url, cacheKey, headers, needCache, DEFAULT_TIMEOUT, null);
	}

	public static String doGet(String url, String cacheKey, Map<String, String> headers, boolean needCache,
			int timeout) {
		return doGet(url, cacheKey, headers, needCache, timeout, null);
	}

	/**
	 * @param timeout 超时(秒)
	 * @param outMsg outMsg[0]返回服务器的msg，请求失败时为错误信息
	 */
	public static String doGet(String url, String cacheKey, Map<String, String> headers, boolean needCache,
			int timeout, String[] outMsg) {
		// outMsg is filled even when the returned body comes from the cache, so it can hold an
		// error next to a usable body.
		return request(url, null, cacheKey, headers, needCache, timeout, outMsg, false);
	}

	/**
	 * @param form 表单参数，可为null
	 */
	public static String doPost(String url, Map<String, String> form, String cacheKey,
			Map<String, String> headers, boolean needCache) {
		return request(url, form, cacheKey, headers, needCache, DEFAULT_TIMEOUT, null, true);
	}

	/**
	 * 文本不是JSON对象时返回null；解析成功且needCache为true时按cacheKey缓存
	 */
	public static JSONObject ConventStrToJson(String body, String cacheKey, boolean needCache) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			Log.w(TAG, "not json: " + e.getMessage());
			return null;
		}
		// The raw body is cached, not a re-serialized form, and only after it parsed as a JSON
		// object, so arrays and broken text never reach the cache.
		if (needCache && mRequestCache != null && !TextUtils.isEmpty(cacheKey)) {
			mRequestCache.putString(cacheKey, body);
		}
		return json;
	}

	private static String request(String url, Map<String, String> form, String cacheKey,
			Map<String, String> headers, boolean needCache, int timeout, String[] outMsg, boolean post) {
		HttpURLConnection conn = null;
		String body = null;
		String msg = null;
		try {
			if (!networkAllowed()) {
				// Thrown so that the catch records the reason in msg and the cache fallback still
				// runs.
				throw new IllegalStateException("mobile data disabled, no wifi");
			}
			conn = (HttpURLConnection) new URL(url).openConnection(getProxy());
			conn.setConnectTimeout(timeout * 1000);
			conn.setReadTimeout(timeout * 1000);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Set after the caller's headers, so it replaces any Content-Type the caller
				// passed for a POST.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				byte[] data = encodeForm(form).getBytes("UTF-8");
				// Must precede getOutputStream; with a null form the body is empty and its length
				// is 0.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int status = conn.getResponseCode();
			// Only status 200 yields a body; any other status leaves body null so the cache may
			// answer, and msg becomes the code plus the server's phrase, such as "500 Internal
			// Server Error".
			if (status == HttpURLConnection.HTTP_OK) {
				body = readAll(conn.getInputStream());
				// The JSON "msg" field, or null when it is absent or the body is not a JSON
				// object.
				msg = messageOf(body);
			} else {
				msg = status + " " + conn.getResponseMessage();
			}
		} catch (Exception e) {
			Log.w(TAG, url + ": " + e);
			msg = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// An empty 200 body is "" rather than null, so it does not trigger the cache fallback.
		if (body == null && needCache && mRequestCache != null && !TextUtils.isEmpty(cacheKey)) {
			body = mRequestCache.getString(cacheKey);
		}
		if (outMsg != null && outMsg.length > 0) {
			outMsg[0] = msg;
		}
		return body;
	}

	/**
	 * 设置不允许使用移动数据且没有WIFI时不发请求
	 */
	private static boolean networkAllowed() {
		// With no config or no context there is no gate, and with use3G true requests go ahead on
		// any network.
		if (mConfig == null || mContext == null || mConfig.getConfig().isUse3G()) {
			return true;
		}
		return APNMgr.INSTANCE.isWifiAvailable(mContext);
	}

	/**
	 * API 17以前使用系统的默认代理（WAP接入点）
	 */
	@SuppressWarnings("deprecation")
	private static Proxy getProxy() {
		if (Build.VERSION.SDK_INT < 17) {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (!TextUtils.isEmpty(host) && port > 0) {
				return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
			}
		}
		// From API 17 on, NO_PROXY is returned, so the connection goes direct and skips the system
		// proxy selector.
		return Proxy.NO_PROXY;
	}

	private static String encodeForm(Map<String, String> form) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (form != null) {
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded as UTF-8 and joined in map iteration order; a
				// map giving a to "x y" and then b to null encodes as "a=x+y&b=".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				if (e.getValue() != null) {
					sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// Decodes as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}

	private static String messageOf(String body) {
		try {
			JSONObject json = new JSONObject(body);
			return json.isNull("msg") ? null : json.getString("msg");
		} catch (Exception e) {
			return null;
		}
	}
}

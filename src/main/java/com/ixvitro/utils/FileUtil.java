/*
 * Static helpers for local file handling and for moving files over the network: caching a remote
 * file into app-private storage on a background thread, copying, recursive deletion, size and
 * existence checks, a hand-built multipart POST over HttpURLConnection, a download that reads and
 * discards bytes, and two upload flows built on Apache HttpClient and RingMultiPartEntity. Both
 * upload flows set the static totalSize to the body length. Their progress listeners divide
 * transferred bytes by it to get a percentage, and the flows report back through the single static
 * UploadListener installed with setUploadListener. Both cast the given Context to Activity to run
 * dialog and result work on the UI thread, so they need an Activity. uploadFileThread asks the API
 * for an upload url, signature and policy for each file, posts the file there, joins the returned
 * urls with "|" and registers them through RingApiManager.
 */
package com.ixvitro.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torvira.api.Constants;
import com.torvira.api.GenApiHashUrl;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.User;
import com.torvira.comm.Caller;
import com.ixvitro.R;
import com.ixvitro.manager.RingApiManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.RingMultiPartEntity.ProgressListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {

	/**
	 * Returns at once when the SD card check fails or the named file already exists in the app's
	 * private files directory, so an existing cached copy is never refreshed. Otherwise the copy
	 * runs on a new thread, and the handler, if given, receives a message with what 10 once the
	 * copy loop ends.
	 */
	public static void cacheServerFile(final Context context, final String path, final String fileName,
			final Handler handler) {
		if (!UiCommon.checkSdCardIsExit()) {
			return;
		}
		File file = context.getFileStreamPath(fileName);
		if (file != null && file.exists()) {
			return;
		}
		new Thread() {

			@Override
			public void run() {
				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;
				try {
					URL url = new URL(path);
					bis = new BufferedInputStream(((HttpURLConnection) url.openConnection()).getInputStream());
					bos = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));

					byte[] bytes = new byte[1024];
					int len;
					while ((len = bis.read(bytes)) != -1) {
						bos.write(bytes, 0, len);
					}
					if (handler != null) {
						Message msg = handler.obtainMessage(10);
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A partial file is removed so that the existence check above does not later
					// mistake it for a finished cache and skip the download.
					context.deleteFile(fileName);
				} finally {
					closeQuietly(bis);
					closeQuietly(bos);
				}
			}
		}.start();
	}

	/**
	 * Any exception, including a missing source, yields false. The destination is created or
	 * truncated by FileOutputStream.
	 */
	public static boolean copyFile(String srcFile, String dstFile) {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(srcFile);
			output = new FileOutputStream(dstFile);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			// Closing here lets a failure while closing the output turn into false. The later
			// closes in finally act on already-closed file streams, where close does nothing.
			input.close();
			output.close();
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(input);
			closeQuietly(output);
		}
		return true;
	}

	/**
	 * Skips null and only prints an IOException, so a finally block can close several streams
	 * without one failure stopping the rest.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false for an empty path or a missing file. For a directory, children are deleted
	 * first by recursion and their results ignored, so the returned value is whether the directory
	 * itself was removed. For example, for dir/a.txt the file goes first, then dir. A child that
	 * stays makes the parent's delete fail.
	 */
	public static boolean deleteFile(String path) {
		boolean result = false;
		if (TextUtils.isEmpty(path))
			return result;
		File file = new File(path);
		if (!file.exists()) {
			return result;
		} else {
			if (file.isDirectory()) {
				String[] files = file.list();
				int len = files.length;
				for (int i = 0; i < len; i++) {
					String persentFix = files[i];
					deleteFile(file.getAbsolutePath() + "/" + persentFix);
				}
				result = file.delete();
			} else if (file.isFile()) {
				result = file.delete();
			}
		}
		return result;
	}

	/**
	 * Uses available() on a freshly opened stream, which for a plain file is its remaining length.
	 * It returns 0 when the file is missing or unreadable.
	 */
	public static int getFileSize(String path) {
		File mFile = new File(path);
		int size = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(mFile);
			size = fis.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fis);
		}
		return size;
	}

	public static boolean isExists(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Each name/value pair becomes its own form-data part, followed by one part named "file". For
	 * uid=7 the stream gets "--######", then a Content-Disposition line for uid, a blank line, "7"
	 * and CRLF. The reply is decoded as UTF-8 and trimmed, and any failure is rethrown unchecked.
	 */
	public static String post(String uri, List<NameValuePair> params, File file) {
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		InputStream is = null;
		try {
			String BOUNDARY = "######";
			URL url = new URL(uri);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty(
					"Accept",
					"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/msword, application/vnd.ms-excel, application/vnd.ms-powerpoint, */*");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Charset", "UTF-8");
			String MULTIPART_FORM_DATA = "multipart/form-data" + ";boundary=" + BOUNDARY;
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA);
			// 获取会话输出流
			dos = new DataOutputStream(conn.getOutputStream());
			for (NameValuePair param : params) {
				String name = param.getName();
				String value = param.getValue();
				dos.writeBytes("--" + BOUNDARY + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
				dos.writeBytes("\r\n");
				dos.write(value.getBytes("UTF-8"));
				dos.writeBytes("\r\n");
			}
			// Each parameter part already wrote its own leading delimiter, so this single one
			// opens the file part.
			dos.writeBytes("--" + BOUNDARY + "\r\n");

			/**
			 * 这里重点注意： name里面的值为服务端需要的key 只有这个key 才是服务端真正想要的东西 而这个filename
			 * 是本次                      *向服务器上传的文件的名字
			 */
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
			dos.writeBytes("\r\n");

			// 取得文件的FileInputStream
			fis = new FileInputStream(file);
			// The buffer is sized from available() and filled by one read, so the whole file is
			// held in memory at once.
			byte[] bytes = new byte[fis.available()];
			// 将文件写入缓冲区
			fis.read(bytes);
			fis.close();
			// 将缓冲区的数据写入到输出流中
			dos.write(bytes);
			// 结束
			dos.writeBytes("\r\n");
			// The delimiter with a trailing "--" marks the end of the multipart body.
			dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			dos.flush();
			// 从连接中取得输入流，将服务器端返回的数据转换为String
			is = conn.getInputStream();
			// The header above invites a compressed reply, so it is unpacked here.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				is = new GZIPInputStream(is);
			} else if ("deflate".equalsIgnoreCase(conn.getContentEncoding())) {
				is = new InflaterInputStream(is);
			}
			// Bytes are gathered first and decoded only at the end, so a multi-byte UTF-8
			// character is never split.
			ByteArrayOutputStream strBuffer = new ByteArrayOutputStream();
			while (true) {
				int read = is.read();
				if (read == -1) {
					break;
				}
				strBuffer.write(read);
			}
			dos.close();
			return new String(strBuffer.toByteArray(), "UTF-8").trim();
		} catch (Exception e) {
			// Checked failures such as IOException reach the caller as a RuntimeException carrying
			// the original as its cause.
			throw new RuntimeException(e);
		} finally {
			closeQuietly(fis);
			closeQuietly(dos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * There is one listener for all uploads, and a later call replaces the earlier one.
	 */
	public static void setUploadListener(UploadListener mLisener) {
		FileUtil.mListener = mLisener;
	}

	/**
	 * Both overloads are empty so a subclass overrides only the one it needs: the share upload
	 * calls the String form with the greeting id, and uploadFileThread calls the boolean form.
	 */
	public abstract static class UploadListener {

		public void onComplete(boolean result) {

		}

		public void onComplete(String url) {

		}
	}

	static UploadListener mListener;
	/**
	 * Written by the upload threads just before each request is executed and read by the progress
	 * listeners as the divisor. All uploads share this one value.
	 */
	public static long totalSize;

	/**
	 * After an optional sleep, reads the response into a scratch buffer and throws the data away.
	 * bety limits the reading: -1 stops after the first read, a positive value stops once counted
	 * bytes exceed it, and -99 or any other non-positive value reads to the end. A response whose
	 * reported length is zero or unknown is not read at all.
	 */
	public static void statisticsDownload(final String uri, final int bety, final long delayTime) {
		new Thread() {

			@Override
			public void run() {
				URLConnection conn = null;
				InputStream is = null;
				try {
					if (delayTime > 0)
						sleep(delayTime);
					conn = new URL(uri).openConnection();
					conn.connect();
					is = conn.getInputStream();
					if (conn.getContentLength() > 0 && is != null) {
						int count = 0;
						byte[] buffer = new byte[1024];
						while (is.read(buffer) != -1) {
							if(bety == -1){
								break;
							}
							if(bety!=-99&&bety>0){
								// Counts a full 1024 per read whatever read returned. With bety
								// 3000 the count goes 1024, 2048, 3072 and stops after the third
								// read.
								count+=1024;
								if(bety<count) break;
							}
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(is);
					// Only HTTP connections have disconnect, so other URLConnection types are just
					// left with their stream closed.
					if (conn instanceof HttpURLConnection) {
						((HttpURLConnection) conn).disconnect();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Posts one file as a part named "file" to the share endpoint, adding uid when a user is
	 * known. Success needs code 1 and a non-empty greetingid in data. On success the dialog
	 * closes, the Activity finishes and the listener receives the id.
	 */
	public static void uploadFileForShareThread(final Context context,final String ringpath) {
		new Thread() {
			boolean result = false;
			String greetingId;
			public void run() {
				
				final HttpClient client = new DefaultHttpClient();
				try {
					Log.e("uploadFileForShareThread", ringpath);
					// The entity is created before the UI post so the listener attached there
					// belongs to the same entity that is sent.
					final RingMultiPartEntity entity = new RingMultiPartEntity();
					// 弹出dialog显示上传进度
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!AlertDialogUtil.centerIsShowing()) {
								AlertDialogUtil.uploadRing(context, client);
							}
							entity.setProgressListener(new ProgressListener() {
								private int progress;

								@Override
								public void transferred(long num) {
									// The bar moves only below 100. For example, 512 of 2048 bytes
									// gives 25.
									progress = (int) ((float) num / totalSize * 100);
									if (progress < 100) {
										AlertDialogUtil.getCenterLayout().getSeekBar().setProgress(progress);
									}
								}
							});
						}
					});

					String url = "http://share.example/weixinclient/fileupload.htm?type=xuanling";
					User user = UserManager.getUser(null);
					if(user!=null)
					{
						url += "&uid="+user.getUid();
					}
					HttpContext localContext = new BasicHttpContext();
					HttpPost post = new HttpPost(url);
					HttpParams params = new BasicHttpParams();
					// VERSION.SDK is a string, so a bad value throws NumberFormatException, which
					// the outer catch handles. Below API 17, the system default proxy is used when
					// a host is set.
					if (Integer.valueOf(android.os.Build.VERSION.SDK) < 17) {
						try {
							// 获取默认代理服务器地址
							String ip = android.net.Proxy.getDefaultHost();
							// 获取默认代理服务器端口号
							int port = android.net.Proxy.getDefaultPort();
							if (!TextUtils.isEmpty(ip)) {
								HttpHost httpHost = new HttpHost(ip, port);
								params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
							}
						} catch (Exception e) {
							Log.e("uploadFileThread", "apnException");
						}
					}
					
					//提交第一个文件
					FileBody filebody1 = new FileBody(new File(ringpath));
					entity.addPart("file", filebody1);
					// Read after the file part is added, so it covers the whole body that the
					// listener divides by.
					totalSize = entity.getContentLength();
					post.setEntity(entity);
					HttpConnectionParams.setConnectionTimeout(params, 30000);
					post.setParams(params);
					HttpResponse response = client.execute(post, localContext);
					// If the dialog was closed, the response is not read. The finally still runs,
					// and since result stays false and no dialog is showing, nothing is shown.
					if (!AlertDialogUtil.centerIsShowing())
						return;
					String resultStr = EntityUtils.toString(response.getEntity());
					if (!TextUtils.isEmpty(resultStr)) {
						JSONObject responseJSONObject = Caller.ConventStrToJson(resultStr, null,
								false);
						if (responseJSONObject != null) {
							if (!responseJSONObject.isNull("code")) {
								int code = responseJSONObject.getInt("code");
								// code为1时为成功状态
								if (code == 1) {
									if (!responseJSONObject.isNull("data")) {
										JSONObject data = responseJSONObject.getJSONObject("data");
										if (!data.isNull("greetingid")) {
											greetingId = data.getString("greetingid");
											result = !TextUtils.isEmpty(greetingId);
										}

									}
								}
							}
						}
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Releases the client's connections on every path, including early return and
					// caught exceptions.
					client.getConnectionManager().shutdown();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result) {
								AlertDialogUtil.cancel();
								((Activity) context).finish();
								if (mListener != null)
									mListener.onComplete(greetingId);
							} else {
								if (AlertDialogUtil.centerIsShowing()) {
									AlertDialogUtil.cancel();
									UiCommon.INSTANCE.showTip(context, R.string.upload_fail);
								}
							}

						}
					});
				}
			}

		}.start();
	}

	/**
	 * Uploads each path in order with its own client, then registers the joined urls with the ring
	 * info. The listener always gets the final boolean.
	 */
	public static void uploadFileThread(final Context context, final RingInfo info, final String... fileNames) {
		new Thread() {
			boolean result = false;
			int statusCode;
			HttpClient currentClient;

			public void run() {
				try {
					totalSize = 0;
					// 上传的url还是要从api里面分析获取
					User user = UserManager.getUser(context);
					if (user != null) {
						String uid = user.getUid();
						GenApiHashUrl genApiHashUrl = null;
						String tempNames = "";
						int progress = 0;
						// ff is each file's share of the bar. With 4 files ff is 0.25.
						int toSize = fileNames.length;
						float ff = 1f / toSize;

						for (int i = 0, j = toSize; i < j; i++) {
							String ringpath = fileNames[i];
							HttpClient client = new DefaultHttpClient();
							// Kept so the finally can shut down the client in use after an early
							// return or an exception.
							currentClient = client;
							final RingMultiPartEntity entity = new RingMultiPartEntity();
							// Files done times 100 times ff. After 2 of 4 files the offset is 50,
							// and 40% of the third file shows as 50 + 10 = 60.
							final int offset = (int) (progress * 100 * ff);
							// 弹出dialog显示上传进度
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (!AlertDialogUtil.centerIsShowing()) {
										AlertDialogUtil.uploadRing(context, client);
									}
									entity.setProgressListener(new ProgressListener() {
										private int progress;

										@Override
										public void transferred(long num) {
											progress = (int) ((float) num / totalSize * 100);
											if (progress < 100) {
												AlertDialogUtil.getCenterLayout().getSeekBar()
														.setProgress(offset + (int) (progress * ff));
											}
										}
									});
								}
							});
							genApiHashUrl = new GenApiHashUrl();
							genApiHashUrl.put("service", "get_uploadurl");
							// Anything not ending in ".wav" is registered as ".mp3". A path
							// shorter than four characters makes substring throw.
							if (ringpath.substring(ringpath.length() - 4, ringpath.length()).equals(".wav")) {
								genApiHashUrl.put("filename", info.getTrack() + ".wav");
							} else {
								genApiHashUrl.put("filename", info.getTrack() + ".mp3");
							}

							
							String imei = RingManager.getImei(context)+"@"+RingManager.getSim(context);

							String request =genApiHashUrl.GetEncodeUrl(UiCommon.APP_ID , imei, uid, UiCommon.API_ID, UiCommon.API_KEY);

							// Stays the API request url unless the reply has code 1 and a url.
							// Otherwise the file post below goes to this same url.
							String url = Constants.APIURL(3) + request;
							HttpContext localContext = new BasicHttpContext();
							HttpPost post = new HttpPost(url);
							HttpParams params = new BasicHttpParams();
							if (Integer.valueOf(android.os.Build.VERSION.SDK) < 17) {
								try {
									// 获取默认代理服务器地址
									String ip = android.net.Proxy.getDefaultHost();
									// 获取默认代理服务器端口号
									int port = android.net.Proxy.getDefaultPort();
									if (!TextUtils.isEmpty(ip)) {
										HttpHost httpHost = new HttpHost(ip, port);
										params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
										// The proxy params are attached to the url request only
										// inside this branch. The file post below always gets
										// them.
										post.setParams(params);
									}
								} catch (Exception e) {
									Log.e("uploadFileThread", "apnException");
								}
							}
							HttpResponse response = client.execute(post, localContext);
							String resultStr = EntityUtils.toString(response.getEntity());
							String signature = null, policy = null;
							if (!TextUtils.isEmpty(resultStr)) {
								JSONObject responseJSONObject = Caller.ConventStrToJson(resultStr,
										genApiHashUrl.GetUrl(), false);
								if (responseJSONObject != null) {
									if (!responseJSONObject.isNull("code")) {
										int code = responseJSONObject.getInt("code");
										// code为1时为成功状态
										if (code == 1) {
											if (!responseJSONObject.isNull("data")) {
												JSONObject data = responseJSONObject.getJSONObject("data");
												if (!data.isNull("url")) {
													url = data.getString("url");
												}
												if (!data.isNull("signature")) {
													signature = data.getString("signature");
												}
												if (!data.isNull("policy")) {
													policy = data.getString("policy");
												}

											}
										}
									}
								}
							}

							HttpPost httppost = new HttpPost(url);
							List<NameValuePair> valuePairs=new ArrayList<NameValuePair>();
							valuePairs.add(new BasicNameValuePair("signature", signature));
							valuePairs.add(new BasicNameValuePair("policy", policy));
							
							// Name and value are read swapped, and then swapped again in addPart,
							// so the part is still named "signature" or "policy" and carries the
							// server's text. Pairs with an empty or null value are skipped.
							for (NameValuePair param : valuePairs) {
								String name = param.getValue();
								String value = param.getName();
								if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
									entity.addPart(value, new StringBody(name));
								}
							}
							// 添加文件
							FileBody filebody = new FileBody(new File(ringpath));
							entity.addPart("file", filebody);
							totalSize = entity.getContentLength();
							httppost.setEntity(entity);
							HttpConnectionParams.setConnectionTimeout(params, 30000);
							httppost.setParams(params);
							response = client.execute(httppost, localContext);
							// A closed dialog ends the batch. The finally then shuts the client,
							// cancels, and tells the listener false without showing a tip.
							if (!AlertDialogUtil.centerIsShowing())
								return;
							statusCode = response.getStatusLine().getStatusCode();
							// Any non-200 reply aborts the whole batch, so files already uploaded
							// are never registered.
							if (statusCode == 200) {
								resultStr = EntityUtils.toString(response.getEntity());
								JSONObject jsonObject = Caller.ConventStrToJson(resultStr, "", false);
								if (jsonObject != null && !jsonObject.isNull("url")) {
									// Urls are joined as "u1|u2". A 200 reply without a url adds
									// nothing, so there can be fewer names than files.
									tempNames = (TextUtils.isEmpty(tempNames)) ? jsonObject.getString("url")
											: tempNames + "|" + jsonObject.getString("url");
								}
							} else {
								return;
							}
							client.getConnectionManager().shutdown();
							progress++;
							
						}
						// 有活动id时类型为2，否则为1
						int ringType = 1;
						if (!TextUtils.isEmpty(info.getActivityId())) {
							ringType = 2;
						}
						RingUpload ringUpload = RingApiManager.getInstance(context, true).uploadUserRing(
								tempNames, info, ringType);
						// With code 1, the server's user ring id and upload state 1 are written
						// back and saved through RingManager.
						if (ringUpload != null && ringUpload.getCode() == 1) {
							result = true;
							// 后台返回的userringid存在info更新到数据库
							info.setTrackid(ringUpload.getUserringid());
							// 上传成功后修改状态为1
							info.setUploadState(1);
							RingManager.updateRingId(context, info);
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (currentClient != null)
						currentClient.getConnectionManager().shutdown();
					((Activity) context).runOnUiThread(new Runnable() {
						// The success tip shows whether or not the dialog is open. The failure tip
						// shows only while it is open.
						public void run() {
							if (result) {
								// 上传成功,弹出提示框
								UiCommon.INSTANCE.showTip(context, R.string.upload_success);
							} else {
								if (AlertDialogUtil.centerIsShowing()) {
									UiCommon.INSTANCE.showTip(context, R.string.upload_fail);

								}
							}
							AlertDialogUtil.cancel();
							if (mListener != null)
								mListener.onComplete(result);
						}
					});

				}
			}
		}.start();
	}

}

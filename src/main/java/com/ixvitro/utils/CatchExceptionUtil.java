/*
 * Installs a process-wide uncaught-exception handler that shows a tip, waits two seconds, writes a
 * crash report to a log file, reports the error to analytics and then ends the app. catchException
 * installs the singleton returned by getInstance. uncaughtException composes the report from
 * getErrorInfo, getVersionInfo, Build.MODEL and getMobileInfo. The Context comes from the first
 * getInstance call and is kept in a static field.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ixvitro.R;
import com.ixvitro.manager.GoogleAnalyticsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * 异常捕获
 */
public class CatchExceptionUtil {

	public static void catchException(Context context) {
		// 获取CatchExceptionHandler对象
		Thread.UncaughtExceptionHandler catchExceptionHandler = CatchExceptionHandler.getInstance(context);
		// Replaces the default handler used by every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(catchExceptionHandler);
	}

	static class CatchExceptionHandler implements Thread.UncaughtExceptionHandler {

		private static CatchExceptionHandler mHandler;
		static Context mContext;

		private CatchExceptionHandler() {
		}

		/**
		 * Only the first call stores its context; later calls return the same handler and ignore
		 * their argument.
		 */
		public static synchronized CatchExceptionHandler getInstance(Context context) {
			if (mHandler == null) {
				mHandler = new CatchExceptionHandler();
				mContext = context;
			}
			return mHandler;
		}

		public void uncaughtException(Thread thread, final Throwable throwable) {
			// 新线程显示提示
			new Thread() {
				@Override
				public void run() {
					// Looper.prepare gives this new thread a message queue so the tip can be shown
					// from it; Looper.loop then keeps the thread processing messages.
					Looper.prepare();
					UiCommon.INSTANCE.showTip(mContext, R.string.app_exception);
					Looper.loop();
				}
			}.start();

			// sleep 2秒,让用户看见提示
			try {
				// Blocks the crashing thread for 2000 ms while the tip shows; an interrupt just
				// ends the wait early.
				Thread.sleep(2000);
			} catch (InterruptedException interruptedexception) {
			}
			// 收集错误信息,保存到文件
			try {
				String error = getErrorInfo(throwable);
				StringBuffer erroBuffer = new StringBuffer();
				// Report layout, one item per line: timestamp, version name, model, every Build
				// field, then the full stack trace.
				erroBuffer.append(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date())).append("\n");
				erroBuffer.append(getVersionInfo()).append("\n");
				erroBuffer.append("MODEL=" + Build.MODEL).append("\n");
				erroBuffer.append(getMobileInfo()).append("\n");
				erroBuffer.append(error).append("\n");
				
				String packageName = mContext.getPackageName();
				// Keeps the trace from its first line break up to, but not including, its last
				// character. The loop below then collects each segment that runs from the package
				// name to the end of its line. If the trace has no line break, indexOf returns -1,
				// substring throws, and control passes to the catch.
				error = error.substring(error.indexOf("\n"), error.length() - 1);
				int start = 0;
				int end = 0;
				String temp = "";
				StringBuffer errorInfo = new StringBuffer();
				while(temp != null){
					start = error.indexOf(packageName, end);
					if(start != -1){
						end = error.indexOf("\n", start);
						if (end == -1) {
							end = error.length();
						}
						temp = error.substring(start, end);
						if (!TextUtils.isEmpty(temp)) {
							errorInfo.append(temp).append("\n");
						}
					}else{
						temp = null;
					}
				}
				// The trimmed trace is sent as the event value, with the model and the throwable's
				// text in the label.
				GoogleAnalyticsManager.dispatchAction("ErrorMessage", "MODEL:" + Build.MODEL + " ERROR:" + throwable.toString(), error);
				
				File logDir = new File(UiCommon.DEFAULT_DATE_EXCEPTION);
				if (!logDir.exists()) {
					logDir.mkdirs();
				}
				File logFile = new File(UiCommon.DEFAULT_DATE_EXCEPTION + "/log.txt");
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
				// FileOutputStream without append truncates the file, so log.txt holds only the
				// latest crash.
				FileOutputStream fileoutputstream = new FileOutputStream(logFile);
				fileoutputstream.write(erroBuffer.toString().getBytes());
				fileoutputstream.close();
				// Throwing here sends the success path into the same catch as any failure above,
				// so each path prints a trace and calls Util.FinishAppNow.
				throw new Exception(throwable);
			} catch (Exception exception) {
				exception.printStackTrace();
				Util.FinishAppNow(mContext);
			}
		}

		/**
		 * Printing the stack trace into a StringWriter gives the same text the console would show,
		 * including causes.
		 */
		private String getErrorInfo(Throwable throwable) {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			printWriter.close();
			return writer.toString();
		}

		private String getVersionInfo() {
			String versionName;
			try {
				PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (Exception exception) {
				exception.printStackTrace();
				// Any lookup failure yields a fixed placeholder text in place of a version name.
				versionName = "版本号未知";
			}
			return versionName;
		}

		private String getMobileInfo() {
			StringBuffer stringBuffer = new StringBuffer();
			try {
				// Build's fields are static, so get(null) reads them, and setAccessible allows
				// non-public ones. An exception stops the loop and returns the lines gathered so
				// far.
				Field fields[] = Build.class.getDeclaredFields();
				int fieldCount = fields.length;
				for (int j = 0; j < fieldCount; j++) {
					Field field = fields[j];
					field.setAccessible(true);
					String name = field.getName();
					String value = String.valueOf(field.get(null));
					stringBuffer.append(name + "=" + value);
					stringBuffer.append("\n");
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return stringBuffer.toString();
		}
	}
}

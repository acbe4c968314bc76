/*
 * Stores each cached value as one file in the folder set by CacheInitialization. fileOf hashes the
 * key, read loads a whole file, and write replaces a file through a temporary one. Calls made
 * before initialization, or with a null key, do nothing or return null.
 */
package com.torvira.comm.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.util.Log;

import com.torvira.comm.BaseCommon;

/**
 * 数据缓存：缓存目录下每个键一个文件，文件名为键的MD5<br>
 * 文本存为 .txt，图片等数据存为 .dat
 */
public class DataCacheManager implements CacheInterface {
	private static final String TAG = "DataCacheManager";
	private File mDir;

	@Override
	public void CacheInitialization(String dirPath) {
		// The folder is kept even when it cannot be created; write tries mkdirs again on each
		// save.
		mDir = new File(dirPath);
		if (!mDir.exists() && !mDir.mkdirs()) {
			Log.w(TAG, "can not create " + dirPath);
		}
	}

	@Override
	public String getString(String key) {
		// A missing, unreadable or undecodable file all give null, the same as having no entry.
		byte[] data = read(fileOf(key, ".txt"));
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void putString(String key, String value) {
		// A null value is ignored, so it cannot be used to clear a stored string.
		if (value == null) {
			return;
		}
		try {
			write(fileOf(key, ".txt"), value.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.w(TAG, "putString: " + e);
		}
	}

	@Override
	public byte[] getBytes(String key) {
		return read(fileOf(key, ".dat"));
	}

	@Override
	public void putBytes(String key, byte[] data) {
		if (data != null) {
			write(fileOf(key, ".dat"), data);
		}
	}

	/**
	 * Text and data use different suffixes, so one key can hold both a string and bytes without
	 * the two colliding.
	 */
	private File fileOf(String key, String suffix) {
		if (mDir == null || key == null) {
			return null;
		}
		try {
			return new File(mDir, BaseCommon.toMd5(key.getBytes("UTF-8")) + suffix);
		} catch (Exception e) {
			return null;
		}
	}

	private byte[] read(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			Log.w(TAG, "read " + file + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 先写临时文件再改名，读取时不会读到写了一半的文件
	 */
	private void write(File file, byte[] data) {
		if (file == null) {
			return;
		}
		// The thread id in the temporary name keeps two threads that write the same key from
		// sharing one temporary file.
		File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		FileOutputStream out = null;
		try {
			mDir.mkdirs();
			out = new FileOutputStream(tmp);
			out.write(data);
			out.close();
			out = null;
			// If renaming over an existing file fails, the old file is deleted and the rename is
			// tried once more.
			if (!tmp.renameTo(file)) {
				file.delete();
				tmp.renameTo(file);
			}
		} catch (Exception e) {
			Log.w(TAG, "write " + file + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			tmp.delete();
		}
	}
}

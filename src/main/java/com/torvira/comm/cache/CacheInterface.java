/*
 * Cache contract: strings and byte arrays stored by key, each kind read back with its own getter.
 */
package com.torvira.comm.cache;

/**
 * 数据缓存：接口返回的文本按缓存键保存，图片按地址保存
 */
public interface CacheInterface
{
	void CacheInitialization(String dirPath);

	/** 没有缓存时返回null */
	String getString(String key);

	void putString(String key, String value);

	/** 没有缓存时返回null */
	byte[] getBytes(String key);

	void putBytes(String key, byte[] data);
}

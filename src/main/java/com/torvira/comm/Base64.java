/*
 * Forwards to android.util.Base64.encodeToString, so flags take that class's constants.
 */
package com.torvira.comm;

/**
 * Base64编码
 */
public class Base64 {
	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}

package com.ixvitro.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of short texts for URL parameters; the result is URL-safe Base64 without
 * padding or line breaks.
 */
public class CryptoUtil {

	private static final String KEY = "YOUR_DES_KEY";

	public String getEncString(String strMing) {
		try {
			DESKeySpec keySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
			byte[] encrypted = cipher.doFinal(strMing.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}

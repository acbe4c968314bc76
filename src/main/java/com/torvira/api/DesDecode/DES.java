/*
 * Decodes Base64 text and decrypts it, returning the plaintext read as UTF-8. Failures are not
 * caught, so they reach the caller as exceptions.
 */
package com.torvira.api.DesDecode;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 静态词的 DES 解密：密文为 Base64 文本，DES/ECB/PKCS5Padding，密钥取 key 的 UTF-8 字节（前 8 字节）
 */
public class DES {

	public static String decryptDES(String decryptString, String decryptKey) throws Exception {
		byte[] data = Base64.decode(decryptString, Base64.DEFAULT);
		// A key shorter than 8 UTF-8 bytes makes this constructor throw InvalidKeyException.
		DESKeySpec keySpec = new DESKeySpec(decryptKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		// A wrong key or damaged ciphertext typically fails here with BadPaddingException.
		return new String(cipher.doFinal(data), "UTF-8");
	}
}

package com.solrenor.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：AES/ECB/PKCS5Padding，密钥取key的UTF-8字节，不足16字节补0、超出截断；密文为Base64文本
 */
public class AESEncryptor {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public String encrypt(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
		byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
		return Base64.encode(result, 0, result.length);
	}

	public String decrypt(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(key));
		return new String(cipher.doFinal(Base64.decode(content)), "UTF-8");
	}

	private SecretKeySpec getKey(String key) throws Exception {
		byte[] keyBytes = new byte[16];
		byte[] b = key.getBytes("UTF-8");
		System.arraycopy(b, 0, keyBytes, 0, Math.min(b.length, keyBytes.length));
		return new SecretKeySpec(keyBytes, "AES");
	}
}

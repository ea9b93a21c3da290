/*
 * Encrypts and decrypts strings with DES under the key set by initKEY, carrying the ciphertext as
 * Base64. DesEnCode takes the string's bytes in the default charset, encrypts them and returns
 * single-line Base64. DesDecode reverses this and reads the plaintext as UTF-8. Both return null
 * on any failure instead of throwing.
 */
package com.draratra.engine;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEngine {
	private static final String TAG = "DesEngine";

	private static String KEY = "";

	/**
	 * Must be called before either conversion. DESKeySpec needs at least eight key bytes and uses
	 * only the first eight.
	 */
	public static void initKEY(String key) {
		KEY = key;
	}

	public static String DesEnCode(String logStr) {
		String result = null;
		try {
			// 加密后
			result = new String(Base64.encode(DesEn(logStr.getBytes(), KEY),
					Base64.DEFAULT), "UTF-8");

			// Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline;
			// removing them gives one line, and decoding with DEFAULT accepts input without them.
			result = result.replace("\r", "").replace("\n", "");

		} catch (Exception e) {
		}

		return result;
	}

	public static String DesDecode(String logStr) {
		String result = null;
		try {
			result = new String(
					DesDe(Base64.decode(logStr, Base64.DEFAULT),
							KEY), "UTF-8");

		} catch (Exception e) {

		}

		return result;
	}


	private static byte[] DesDe(byte[] src, String password) throws Exception {
		DESKeySpec desKey = new DESKeySpec(password.getBytes());

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);

		// using DES in ECB mode
		Cipher cipher;
		// "DES" with no mode or padding uses the provider's default transformation, so both
		// methods must run on the same provider to stay compatible.
		cipher = Cipher.getInstance("DES");

		cipher.init(Cipher.DECRYPT_MODE, securekey);
		byte[] doFinal = cipher.doFinal(src);
		return doFinal;
	}

	private static byte[] DesEn(byte[] src, String password) {
		try {
			// DES算法要求有一个可信任的随机数源
			SecureRandom random = new SecureRandom();

			// 创建一个DESKeySpec对象
			DESKeySpec desKey = new DESKeySpec(password.getBytes());
			// 创建一个密匙工厂
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// 将DESKeySpec对象转换成SecretKey对象
			SecretKey securekey = keyFactory.generateSecret(desKey);
			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
			// 现在，获取数据并加密
			// 正式执行加密操作
			return cipher.doFinal(src);
		} catch (Throwable e) {
			// A null result here makes Base64.encode throw inside DesEnCode, whose catch turns it
			// into a null return.
			return null;
		}
	}
}

/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding, using a fixed key built
 * from the bytes of HEX and carrying ciphertext as Base64 text. It also hashes a string into
 * lowercase hex MD5. Both AES methods return an empty string for empty input and rebuild the key
 * on every call.
 */
package com.belvonia.mall.utils.system;

import android.util.Base64;

import com.belvonia.mall.utils.text.StringUtil;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能描述: AES加密工具类
 */
public class AESUtils {

	/**
	 * ECB takes no IV, so the key alone lets AES_Decrypt reverse AES_Encrypt.
	 */
	private static final String AESTYPE = "AES/ECB/PKCS5Padding";
	/**
	 * The bytes of this string are the raw AES key, so their count must be 16, 24 or 32 for
	 * Cipher.init to accept it.
	 */
	public static final String HEX = "AES_KEY_16_BYTES";

	public static String AES_Encrypt(String keysource) {
		if (StringUtil.isEmpty(keysource)) {
			return "";
		}
		byte[] encrypt = null;
		byte[] encryptResult = null;
		try {
			Key key = generateKey();
			Cipher cipher = Cipher.getInstance(AESTYPE);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encrypt = cipher.doFinal(keysource.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        encryptResult = Base64.encode(encrypt, Base64.NO_WRAP);
		return  new String(encryptResult);
	}

	public static String AES_Decrypt(String encrypted) {
		if (StringUtil.isEmpty(encrypted)) {
			return "";
		}

		byte[] decrypt = null;
		try {
			Key key = generateKey();
			Cipher cipher = Cipher.getInstance(AESTYPE);
			cipher.init(Cipher.DECRYPT_MODE, key);

            // DEFAULT decoding also accepts the single-line text that AES_Encrypt produces.
            byte[] parseHexStr = Base64.decode(encrypted, Base64.DEFAULT);
            decrypt = cipher.doFinal(parseHexStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// trim strips leading and trailing whitespace and control characters from the decrypted
		// text.
		return  new String(decrypt).trim();
	}

	private static Key generateKey() throws Exception {
		try {
			// getBytes with no argument uses the platform default charset.
			SecretKeySpec key = new SecretKeySpec(HEX.getBytes(), "AES");

			return key;
		} catch (Exception e) {
			e.printStackTrace();

			throw e;
		}
	}

	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (Exception e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10 so that every byte gives two hex digits; for example, 0x0a
			// becomes "0a" rather than "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		hex.toString();
		return hex.toString();
	}

}

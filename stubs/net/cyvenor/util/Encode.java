// Stand-in for the Cyvenor offer-wall SDK's encryption helper: Blowfish or DES with the given key,
// the cipher text returned as lower-case hex.
package net.cyvenor.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Both public methods call one helper, which builds an ECB cipher with PKCS5 padding keyed by the
 * key's raw UTF-8 bytes and writes each output byte as two hex digits.
 */
public class Encode {

	public static String encrypt(String key, String text) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		return encrypt("Blowfish", key, text);
	}

	public static String encryptDES(String key, String text) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		return encrypt("DES", key, text);
	}

	private static String encrypt(String algorithm, String key, String text)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

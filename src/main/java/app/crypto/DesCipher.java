/*
 * Wraps DES in CBC mode with PKCS5 padding and one fixed eight-byte IV that serves both
 * directions. encryptString runs encrypt and then toHex to turn plain text into ciphertext text.
 * decrypt undoes those steps in reverse order: fromHex first, then DES decryption under the key
 * given.
 */
package app.crypto;

import com.evrevan.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

	public static final String RESPONSE_KEY = "RESPONSE_KEY_PLACEHOLDER";
	public static final String REGISTER_KEY = "REGISTER_KEY_PLACEHOLDER";
	/**
	 * IV used for every encryption and decryption; both sides must use the same bytes for CBC to
	 * recover the first block.
	 */
	private static byte[] IV = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };

	/**
	 * Any failure in decoding, key setup or padding removal is printed and turns into a null
	 * return, so callers must check for null rather than catch an exception.
	 */
	public static String decrypt(String text, String key) {
		String dec = null;
		try {
			byte[] ctext = fromHex(text);
			Cipher dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			// DESKeySpec uses the first eight key bytes and throws if the key is shorter, which
			// makes decrypt return null.
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey sKey = keyFactory.generateSecret(desKeySpec);
			IvParameterSpec ips = new IvParameterSpec(IV);
			dcipher.init(Cipher.DECRYPT_MODE, sKey, ips);

			dec = new String(dcipher.doFinal(ctext));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return dec;
	}

	/**
	 * Unlike the other methods, failures propagate to the caller. PKCS5 always adds padding, so 5
	 * input bytes give 8 output bytes and 8 give 16.
	 */
	public static byte[] encrypt(byte[] input, String pass) throws Exception {
		IvParameterSpec ips = new IvParameterSpec(IV);
		DESKeySpec keySpec = new DESKeySpec(pass.getBytes());
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		SecretKey key = factory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, ips);
		byte[] encrypted = cipher.doFinal(input);
		return encrypted;
	}

	public static String encryptString(String plainText, String password) {
		String result = "input";
		try {
			result = toHex(encrypt(plainText.getBytes(), password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// Base64 编码
	public static String toHex(byte[] buf) {
		// A null buffer passes through as null instead of reaching the codec.
		return buf == null ? null
				: Base64Codec.encode(buf);
	}

	// Base64 解码
	public static byte[] fromHex(String hex) {
		return hex == null ? null
				: Base64Codec.decode(hex);
	}
}

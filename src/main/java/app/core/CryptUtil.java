package app.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码、签名和设备号都用 32 位小写十六进制 MD5
 */
public class CryptUtil {

	public static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xFF));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String s) {
		return hash(s);
	}

	public static String digest(String s) {
		return hash(s);
	}

	public static String encode(String s) {
		return hash(s);
	}
}

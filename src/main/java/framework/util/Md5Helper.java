/*
 * Computes MD5 digests of files as lowercase hex strings.
 */
package framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Helper {

	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static Md5Helper instance;

	private Md5Helper() {
	}

	public static Md5Helper getInstance() {
		if (instance == null) {
			instance = new Md5Helper();
		}
		return instance;
	}

	/**
	 * Only the length of 32 is checked; the characters themselves are not.
	 */
	public static boolean isMd5(String key) {
		return key != null && key.length() == 32;
	}

	public static String md5OfFile(File file) {
		// Returned unchanged when the file is missing or when reading or hashing fails.
		String result = "";
		if (file.exists()) {
			FileInputStream is = null;
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				is = new FileInputStream(file);
				// Reads in 1024-byte chunks, so memory use does not grow with file size.
				byte[] buff = new byte[1024];
				for (;;) {
					int size = is.read(buff);
					if (size == -1) {
						break;
					}
					digest.update(buff, 0, size);
				}
				is.close();
				return toHex(digest.digest());
			} catch (FileNotFoundException e) {
			} catch (NoSuchAlgorithmException e) {
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
				try {
					// Also closes the stream on paths where an exception skipped the close above;
					// closing a second time after success does nothing.
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Each byte gives two hex digits, high nibble first: 0xAB becomes "ab", so a 16-byte
			// digest gives 32 characters.
			sb.append(HEX_CHARS[(bytes[i] & 240) >>> 4]);
			sb.append(HEX_CHARS[bytes[i] & 15]);
		}
		return sb.toString();
	}
}

package cn.bridera.album.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 文件名加密: an encrypted photo file name is the hex of its DES-encrypted plain name, so it has no ".".
 */
public class Encryption {
	private static final String KEY = "bridera!";

	/**
	 * Turns an encrypted file name back into the plain name with its extension; a name that is not
	 * one comes back unchanged.
	 */
	public static String desEncrypt(String name) {
		try {
			byte[] data = new byte[name.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(name.substring(i * 2, i * 2 + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
			return name;
		}
	}
}

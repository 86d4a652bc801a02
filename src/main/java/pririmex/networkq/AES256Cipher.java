/*
 * Decrypts a Base64 string with AES in CBC mode and returns the plaintext decoded as ksc5601 text.
 */
package pririmex.networkq;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {
	// Base64 -> AES/CBC/PKCS5Padding 복호화 (IV 는 키의 앞 16 바이트)
	public static String AES_Decode(String str, String key) throws Exception {
		// The key bytes come from the platform default charset. They must total 16, 24 or 32
		// bytes, or init throws. A key shorter than 16 characters makes the substring call throw.
		byte[] keyData = key.getBytes();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(key.substring(0, 16).getBytes()));
		byte[] decrypted = cipher.doFinal(Base64.decode(str, Base64.NO_WRAP));
		return new String(decrypted, "ksc5601");
	}
}

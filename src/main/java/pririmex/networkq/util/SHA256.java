/*
 * Static helpers that turn strings into SHA-256 digests (Base64 or lowercase hex), AES-CBC
 * ciphertext and HMAC-SHA256 tags, plus a byte-limited substring. Each crypto method converts text
 * to bytes, runs one MessageDigest, Cipher or Mac engine, and returns the result as Base64 without
 * line breaks, or as hex via bytesToHex. Nothing is kept between calls.
 */
package pririmex.networkq.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SHA256 {
	public static String NiceBase64(String SRC) throws NoSuchAlgorithmException {  // SHA-256 해시를 Base64로
        MessageDigest digest = MessageDigest.getInstance("SHA-256");  
        digest.update(SRC.getBytes());  
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }

    /**
     * Key and IV bytes come from the default charset. AES needs a 16, 24 or 32-byte key and CBC
     * needs a 16-byte IV, or init throws. The input is trimmed first, and euc_kr switches its
     * encoding to EUC-KR, so the flag changes the ciphertext for non-ASCII text.
     */
    public static String NiceEncrypt(String sStr, String key, String iv, boolean euc_kr) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
    	SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
        
        byte[] encrypted;
        if (euc_kr) {
        	encrypted = cipher.doFinal(sStr.trim().getBytes("EUC-KR")); 
        	
        } 
        else {            
        	encrypted = cipher.doFinal(sStr.trim().getBytes()); 
        }
        
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);	
	}
    
    public static String HMAC256(String sStr, String key) throws NoSuchAlgorithmException, InvalidKeyException {
		Mac mac = Mac.getInstance("HmacSHA256");
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(), "HmacSHA256");
		mac.init(secret);

		byte[] doFinal = mac.doFinal(sStr.trim().getBytes());
		return Base64.encodeToString(doFinal, Base64.NO_WRAP);
    }
    
    public static String encrypt(String SRC) throws NoSuchAlgorithmException {  // SHA-256 해시를 16진수 문자열로
        MessageDigest digest = MessageDigest.getInstance("SHA-256");  
        digest.update(SRC.getBytes());  
        byte byteData[] = digest.digest();
        return bytesToHex(byteData);
    }
	
    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
        	// %02x prints a byte as unsigned, so -1 becomes "ff" and 5 becomes "05"; each digest
        	// byte always yields two characters.
        	sb.append(String.format("%02x", b[i])); 
        }
        return sb.toString();
    }
    
   
    /**
     * Walks the characters and adds each one's default-charset byte length to j. startIndex is the
     * first character whose running total reaches startBytes. endIndex stops before the total
     * would exceed maxBytes, and that total counts from the start of the string, not from
     * startBytes. Example in UTF-8: "ab한c" with startBytes 2 and maxBytes 4 gives totals 1, 2, 5,
     * so the result is "b".
     */
    public static String SubstringByBytes(String str, int startBytes, int maxBytes) {
    	
    	if (str == null || str.length() == 0)
    		return "";
    	
        int length;
 
        length = str.length();
        if (startBytes < 0)
        { startBytes = 0; }
 
        if (maxBytes < 1)
        { return ""; }
 
        int i;
        int j = 0;
 
        int startIndex = -1;
        int endIndex = 0;
 
        for (i = 0; i < length; i++)
        {
            int bytes;
            bytes = str.substring(i, i + 1).getBytes().length;
 
            j += bytes;
 
            // 시작할 문자열 위치
            if (startIndex == -1 && j >= startBytes)
            { startIndex = i; }              
 
            // 종료할 문자열 위치
            if (j > maxBytes)
            { break; }
 
            endIndex = i + 1;
        }
 
        return str.substring(startIndex, endIndex);
    }
}

/*
 * Hex-encodes string digests and builds a signature by SHA-1 then MD5 hashing.
 */
package com.vallelia.news.splashlibrary.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static String hexDigest(String str, String algorithm) {
        try {
            // An unknown algorithm yields an empty string, not an exception.
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            // 字节数组转换为 十六进制 数
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0–255, and one-digit results get a
                // leading zero (0x0a gives "0a"). So MD5 yields 32 characters and SHA-1 yields 40.
                String byteHex = Integer.toHexString(bytes[i] & 0xFF);
                if (byteHex.length() < 2) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(byteHex);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String makeSign(String secret, String appKey, long time) {
        // Result is md5(sha1(time + appKey + time) + secret). Example: time 5 and key k hash "5k5"
        // first.
        String sha1Hex = sha1(time + appKey + time);
        return md5(sha1Hex + secret);
    }

    public static String md5(String str) {
        return hexDigest(str, "MD5");
    }

    public static String sha1(String str) {
        return hexDigest(str, "SHA-1");
    }


}

/*
 * Computes lowercase hex MD5 and SHA-1 digests of strings and chains them into a signature in
 * makeSign.
 */
package com.vallelia.switchmodel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SMSignUtil {

    public static String hexDigest(String str, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            // 字节数组转换为 十六进制 数
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // The 0xFF mask makes each byte 0–255, and a zero is prepended to single hex
                // digits (7 becomes "07"), keeping two characters per byte.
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
        // time appears on both sides of appKey. Example: time 12 and key ab hash "12ab12", then
        // MD5 runs on that hex plus secret.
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

/*
 * Holds one process-wide string in a static field, null until set.
 */
package com.qq.e.ads.cfg;

// 用于获取SDKSrc的工具类
public class SDKSrcConfig {
	private static String sdkSrc;

	public static String getSdkSrc() {
		return sdkSrc;
	}

	public static void setSdkSrc(String sdkSrc) {
		SDKSrcConfig.sdkSrc = sdkSrc;
	}

}

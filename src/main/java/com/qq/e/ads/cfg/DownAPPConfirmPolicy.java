/*
 * Pairs each download second-confirmation choice with a fixed integer code that value() returns.
 */
package com.qq.e.ads.cfg;

/**
 * 下载二次确认对话框：
 *
 */
public enum DownAPPConfirmPolicy {
	/**
	 * 显示二次确认，默认值
	 */
	Default(0),
	/**
	 * 不显示二次确认
	 */
	NOConfirm(2);
	
	private final int code;
	
	private DownAPPConfirmPolicy(final int code) {
		this.code = code;
	}
	
	public int value() {
		return code;
	}
}

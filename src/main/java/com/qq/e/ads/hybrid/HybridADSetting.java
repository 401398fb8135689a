/*
 * Holds display options for a hybrid ad page; each setter stores one value and returns the same
 * instance so calls can be chained, and the getters read the values back.
 */
package com.qq.e.ads.hybrid;

public class HybridADSetting {

	public static final int TYPE_REWARD_VIDEO = 1;

	/**
	 * Image references stay null until set; no default is supplied.
	 */
	private String backButtonImage;
	private String closeButtonImage;

	private String title;

	/**
	 * Defaults to the reward-video type, the only named constant.
	 */
	private int type = TYPE_REWARD_VIDEO;
	private int titleBarHeight = 44;
	/**
	 * As an ARGB int, -1 is opaque white; the two colors below are also ARGB with full alpha.
	 */
	private int titleBarColor = -1;
	private int titleColor = 0xff2a2d33;
	private int titleSize = 16;
	private int separatorColor = 0xffe4e5e7;
	private int backSeparatorLength = 16;

	public HybridADSetting backButtonImage(String image) {
		this.backButtonImage = image;
		return this;
	}

	public HybridADSetting backSeparatorLength(int length) {
		this.backSeparatorLength = length;
		return this;
	}

	public HybridADSetting closeButtonImage(String image) {
		this.closeButtonImage = image;
		return this;
	}

	public String getBackButtonImage() {
		return backButtonImage;
	}

	public int getBackSeparatorLength() {
		return backSeparatorLength;
	}

	public String getCloseButtonImage() {
		return closeButtonImage;
	}

	public int getSeparatorColor() {
		return separatorColor;
	}

	public String getTitle() {
		return title;
	}

	public int getTitleBarColor() {
		return titleBarColor;
	}

	public int getTitleBarHeight() {
		return titleBarHeight;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public int getType() {
		return type;
	}

	public HybridADSetting separatorColor(int color) {
		this.separatorColor = color;
		return this;
	}

	public HybridADSetting title(String title) {
		this.title = title;
		return this;
	}

	public HybridADSetting titleBarColor(int color) {
		this.titleBarColor = color;
		return this;
	}

	/**
	 * Stored as given with no range check; the default is 44.
	 */
	public HybridADSetting titleBarHeight(int size) {
		this.titleBarHeight = size;
		return this;
	}

	public HybridADSetting titleColor(int color) {
		this.titleColor = color;
		return this;
	}

	public HybridADSetting titleSize(int size) {
		this.titleSize = size;
		return this;
	}

	/**
	 * Any int is accepted; no check against TYPE_REWARD_VIDEO is made.
	 */
	public HybridADSetting type(int type) {
		this.type = type;
		return this;
	}

}

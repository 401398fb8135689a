/*
 * Gathers splash-ad settings through chained setters that return this, then build() hands the
 * builder itself to a new SplashAdView. Only callback, title, clickable, subtitle, container and
 * placement id have setters. Logo and image URLs, close delay, closeable and delay keep Java
 * defaults (null, 0 or false), and displayType stays 1. release() clears container and callback,
 * so both getters return null afterwards.
 */
package com.vallelia.news.splashlibrary.view;

import android.content.Context;
import android.view.ViewGroup;

import com.vallelia.news.splashlibrary.callback.SplashAdListener;

public class SplashBuilder {
    private Context context;
    private ViewGroup container;
    private SplashAdListener callback;
    private String placementId;
    private String title;
    private String subtitle;
    private boolean clickable;
    private String logoUrl;
    private String imageUrl;
    private int closeDelay;
    private boolean closeable;
    /**
     * No setter changes this, so getDisplayType returns 1 for every builder.
     */
    private int displayType = 1;
    /**
     * Boxed Long with no setter, so getDelayMillis returns null, not 0; unboxing it into a long
     * would throw a NullPointerException.
     */
    private Long delayMillis;
    // Read by SplashAdView (the GDT id is placementId). SplashActivity sets none of these, so they
    // keep plain defaults: bottom bar and app name shown, no backdrop, no other SDK's ids.
    boolean hideBottom, showIdoLogo;
    int ggBackground, ttTimeOut = 3000;
    long ksNativePosID;
    String bdAppID, bdPosID, ttAppID, ttPosID;

    /**
     * Only the context is taken at construction; every other field is optional.
     */
    public SplashBuilder(Context context) {
        this.context = context;
    }

    public Long getDelayMillis() {
        return delayMillis;
    }

    public void release() {
        container = null;
        callback = null;
    }

    /**
     * 创建SplashAdView实例
     */
    public SplashAdView build() {
        // The view receives this builder object, not copies of its values.
        return new SplashAdView(this);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDisplayType() {
        return displayType;
    }

    public SplashAdListener getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * 设置回调监听
     *
     * @param callback 回调监听
     */
    public SplashBuilder setCallback(SplashAdListener callback) {
        // Chained setters can run in any order; a later call for the same field overwrites the
        // earlier one.
        this.callback = callback;
        return this;
    }

    /**
     * 标题
     *
     * @param title 标题
     */
    public SplashBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 是否可以点击
     *
     * @param clickable true开启点击，false关闭点击
     */
    public SplashBuilder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * 副标题
     *
     * @param subtitle 副标题
     */
    public SplashBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * 容器
     *
     * @param container 容器
     */
    public SplashBuilder setContainer(ViewGroup container) {
        // This reference is dropped again by release().
        this.container = container;
        return this;
    }

    /**
     * 设置获取广告的唯一标识
     *
     * @param placementId 广告唯一标识
     */
    public SplashBuilder setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }


}

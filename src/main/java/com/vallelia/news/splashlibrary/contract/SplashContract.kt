package com.vallelia.news.splashlibrary.contract

import android.content.Context

interface SplashContract {

    /**
     * 展示图片闪屏
     */
    fun showSplash(imageUrl: String, jumpUrl: String)

    /**
     * [adId]广告ID
     * [adType]SDK广告平台类型
     * [adExtra]展示具体广告必要的补充值
     */
    fun showAd(adId: String, adType: Int, adExtra: String)

    fun showMessage(msg: String)

    fun onError(msg: String)

    fun showAdInfo(adTitle: String, adImageUrl: String, adLink: String, adDesc: String, adSource: Int, adCode: String)

    /**
     * Returns a Context; every SplashDataSource method except cancelRequest and release requires
     * one.
     */
    fun getContext(): Context
}

/*
 * Operations a splash view exposes: showing an image or SDK splash, wiring ad and download clicks,
 * reporting errors, and supplying its Context.
 */
package com.vallelia.news.splashlibrary.contract

import android.content.Context

interface SplashContract {

    /**
     * 展示图片闪屏
     */
    fun loadGgImage(url: String, id: String)

    /**
     * [flag]SDK广告平台类型
     */
    fun loadSplashByFlag(flag: String)

    fun setGgClick(url: String, index: Int, id: String)

    fun onError(msg: String)

    fun setDownloadClick(fileUrl: String, titleName: String, packageName: String, iconUrl: String, index: Int, id: String)

    val context: Context
}

/*
 * Callbacks for the display states of a splash ad.
 */
package com.vallelia.news.splashlibrary.callback

/**
 * 开屏广告展示状态的回调
 */
interface SplashAdListener {
    fun onSuccess()

    fun onShow()

    fun onClick()

    fun onSkip()

    fun onFinish()
}

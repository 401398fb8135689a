/*
 * Callbacks that deliver a splash fetch result: the raw JSON on success, or an error message on
 * failure.
 */
package com.vallelia.news.splashlibrary.callback

/**
 * 开屏广告拉取状态的回调
 */
interface SplashCallback {
    fun onSuccess(newDataJson: String)

    fun onFailure(msg: String)
}

/*
 * Abstract source of splash data that fetches the splash JSON remotely and reports through a
 * SplashCallback, stores and reads back a cached copy, and can cancel a request or release its
 * resources.
 */
package com.vallelia.news.splashlibrary.contract

import android.content.Context
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.SplashCallback

abstract class SplashDataSource {

    /**
     * 请求开屏数据
     */
    abstract fun requestSplash(context: Context, splashUrl: String, channel: String, packageName: String, appVersion: String, callback: SplashCallback)

    abstract fun getCachedResponse(context: Context): BeanResponse?

    abstract fun cacheSplash(context: Context, json: String) :Boolean

    /**
     * 取消请求
     */
    abstract fun cancelRequest()

    /**
     * 释放资源
     */
    abstract fun release()
}

/*
 * Fetches splash JSON over HTTP with OkGo and keeps a copy in a local JsonCacheHelper store.
 * requestSplash builds a client with signed headers, and SplashRequestCallback turns the OkGo
 * result into onSuccess or onFailure on the caller's SplashCallback. getCachedResponse and
 * cacheSplash share one store, which is opened lazily on first use and closed by release. Every
 * request carries the same tag, so cancelRequest can drop any request still in flight.
 */
package com.vallelia.news.splashlibrary.model

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.SplashCallback
import com.vallelia.news.splashlibrary.contract.SplashDataSource
import com.vallelia.news.splashlibrary.util.DigestUtil
import com.vallelia.news.splashlibrary.util.JsonCacheHelper
import com.vallelia.news.splashlibrary.util.SplashStatus
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class SplashModel : SplashDataSource() {
    private val requestTag = "SplashResponse"//请求标记，也用于取消请求
    private var appVersion = ""//app版本号
    /**
     * Opened by whichever of getCachedResponse or cacheSplash runs first, then reused by both.
     */
    private var splashStore: JsonCacheHelper? = null

    override fun release() {
        splashStore?.closeDatabase()
    }

    override fun cancelRequest() {
        OkGo.getInstance().cancelTag(requestTag)
    }

    override fun getCachedResponse(context: Context): BeanResponse? {
        if (splashStore == null) {
            splashStore =
                JsonCacheHelper.getOrCreate(context, JsonCacheHelper.dbName, null, JsonCacheHelper.dbVersion)
        }
        // Any failure while reading or parsing the cached JSON is printed and yields null, the
        // same result as having nothing cached.
        try {
            val gson = Gson()
            val cacheJson = splashStore!!.getCachedJson()
            return if (cacheJson != null) {
                gson.fromJson(cacheJson, BeanResponse::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    override fun requestSplash(
        context: Context,
        url: String,
        channel: String,
        packageName: String,
        appVersion: String,
        callback: SplashCallback
    ) {
        this.appVersion = appVersion
        try {
            val clientBuilder = OkHttpClient.Builder()
            // Read, connect and write each get a 4 second limit on this per-request client.
            clientBuilder.readTimeout(4L, TimeUnit.SECONDS)
                .connectTimeout(4L, TimeUnit.SECONDS)
                .writeTimeout(4L, TimeUnit.SECONDS)
            // When SplashStatus.instance.getFlag() is true, the request parameters are logged and
            // a body-level logging interceptor is added.
            if (SplashStatus.instance.getFlag()) {
                Log.e("DOSPLASH", "channel:$channel version:$appVersion packageName:$packageName")
                val loggingInterceptor = HttpLoggingInterceptor("DOSPLASH")
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
                loggingInterceptor.setColorLevel(Level.INFO)
                clientBuilder.addInterceptor(loggingInterceptor)
            }
            // Seconds rather than milliseconds; for example, 12345 ms gives 12. The same value
            // goes into the sign and the appTime header.
            val appTime = System.currentTimeMillis() / 1000
            val appSign = DigestUtil.makeSign("YOUR_APP_ID", "YOUR_APP_SECRET", appTime)
            // Appending the current time in milliseconds gives each request a distinct URL. With
            // NO_CACHE and zero retries, a single failure goes straight to onFailure, and
            // callbacks arrive on the main thread.
            OkGo.get<String>("$url${System.currentTimeMillis()}")
                .tag(requestTag)
                .cacheMode(CacheMode.NO_CACHE)
                .retryCount(0)
                .callbackOnMainThread(true)
                .headers("appId", "YOUR_APP_ID")
                .headers("appSign", appSign)
                .headers("appTime", appTime.toString())
                .headers("channel", channel)
                .headers("packageName", packageName)
                .headers("version", appVersion)
                .client(clientBuilder.build())
                .execute(SplashRequestCallback(callback))
        } catch (e: UnsupportedEncodingException) {
            // Only UnsupportedEncodingException is turned into onFailure here; other exceptions
            // propagate to the caller.
            e.printStackTrace()
            callback.onFailure("UnsupportedEncodingException:msg=${e.message}")
        }
    }


    override fun cacheSplash(context: Context, json: String): Boolean {
        // Returns false instead of throwing when opening the store or saving the JSON fails.
        return try {
            if (splashStore == null) {
                splashStore = JsonCacheHelper.getOrCreate(context, JsonCacheHelper.dbName, null, JsonCacheHelper.dbVersion)
            }
            splashStore!!.saveJson(json)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    class SplashRequestCallback(private val callback: SplashCallback) : StringCallback() {

        override fun onError(response: com.lzy.okgo.model.Response<String>?) {
            super.onError(response)
            // A null response is reported as code=null.
            callback.onFailure("FaildException:code=${response?.code()}")
        }

        override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
            // A successful response with a null body still counts as a failure, so onSuccess only
            // ever receives a non-null string.
            if (response?.body() != null) {
                callback.onSuccess(response.body())
            } else {
                callback.onFailure("FaildException: response.body() is Null")
            }
        }
    }
}

package com.vallelia.news.splashlibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The splash library's stored values: the next ad's index, the version first seen, and the splash
 * server's address.
 */
object SplashPrefs {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("splash_prefs", Context.MODE_PRIVATE)

    fun getIndex(context: Context): Int = prefs(context).getInt("index", 0)

    fun setIndex(context: Context, index: Int) = SharedPrefsCompat.apply(prefs(context).edit().putInt("index", index))

    /**
     * -1 until a version code is stored.
     */
    fun getVersionFlag(context: Context): Int = prefs(context).getInt("versionFlag", -1)

    fun setVersionFlag(context: Context, versionCode: Int) =
        SharedPrefsCompat.apply(prefs(context).edit().putInt("versionFlag", versionCode))

    /**
     * The splash server's address: the stored "splashUrl" setting, else the default the caller names.
     */
    fun getSplashUrl(context: Context, defaultUrl: String): String = prefs(context).getString("splashUrl", defaultUrl)!!
}

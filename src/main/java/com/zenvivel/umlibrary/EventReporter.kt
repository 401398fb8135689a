/*
 * Wraps the analytics SDK (UMConfigure and MobclickAgent) in one singleton for setup, event
 * reporting and manual page statistics. Setup follows the SDK's two steps: preInit first, then
 * init. submitPolicyGrant passes the user's consent result on to the SDK. init switches page
 * collection to manual mode, so screens must call pageStart, onPause and onResume themselves to
 * get page durations. Every event goes to the SDK, and logEnabled only decides whether a copy is
 * also written to Logcat.
 */
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * 事件上报与日志记录
 */
object EventReporter
{
    private const val tag = "MobclickAgent"
    // This holds the last value passed to setLogEnabled and stays false until then, so no local
    // event logs are written by default.
    private var logEnabled = false

    /**
     * 预初始化
     */
    fun preInit(application: Context, appkey: String, channel: String)
    {
        UMConfigure.preInit(application, appkey, channel)
    }

    /**
     * 正式初始化
     */
    fun init(application: Context)
    {
        UMConfigure.init(application, 1, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)   //手动模式采用手动方式采集页面时长
        UMConfigure.setProcessEvent(true)      //开启分进程事件统计
        // The OAID arrives through this callback and is written to the error log under the tag
        // UPush whether or not logEnabled is set.
        UMConfigure.getOaid(application)
        {
            logOaid(it)
        }
    }

    private fun logOaid(oaid:String)
    {
        Log.e("UPush","oaid=$oaid")
    }

    /**
     * 记录自定义事件（无参数）
     */
    fun logEvent(context: Context, statisticsName: String)
    {
        MobclickAgent.onEvent(context, statisticsName)
        if (logEnabled)
        {
            Log.e(tag, "val:[$statisticsName]")
        }
    }

    /**
     * 记录带参数的自定义事件
     */
    fun logEventWithParams(context: Context, statisticsName: String, map: Map<String, String>)
    {
        MobclickAgent.onEvent(context, statisticsName, map)
        if (logEnabled)
        {
            val paramsStr = StringBuffer()
            // For example, a map of a=1 and b=2 logs "[a -> 1],[b -> 2]," with a trailing comma,
            // in the map's own iteration order.
            for ((key, value) in map)
            {
                paramsStr.append("[$key -> $value],")
            }
            Log.e(tag, "map:$statisticsName-$paramsStr")
        }
    }

    // 手动页面统计，用于处理退至后台的统计
    fun onPause(context: Context)
    {
        MobclickAgent.onPause(context)
    }

    // 手动页面统计，用于处理唤醒
    fun onResume(context: Context)
    {
        MobclickAgent.onResume(context)
    }

    fun pageStart(pageName: String)
    {
        MobclickAgent.onPageStart(pageName)
    }

    /**
     * 设置是否记录日志
     */
    fun setLogEnabled(enabled: Boolean)
    {
        // The SDK's logging and the local copy are switched together, so they always match after
        // this call.
        UMConfigure.setLogEnabled(enabled)
        logEnabled = enabled
    }

    /**
     * 根据用户是否同意隐私政策启停SDK
     */
    fun submitPolicyGrant(application: Context, granted: Boolean)
    {
        UMConfigure.submitPolicyGrantResult(application, granted)
    }

}

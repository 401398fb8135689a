/*
 * Picks and shows a splash ad. requestAd fetches the ad list through the model, caches an answer
 * with status 200, and falls back to the locally cached answer when the request, the parse or the
 * status fails. handleResponse takes a rotating entry index kept in SplashPrefs and moves it on;
 * dispatchAdBySupportType then either asks the view to load a third-party splash by flag or draws
 * a self-served ad from the entry's maps. tryNextSdk raises sdkIndex and replays the saved
 * response, so the next step of a sequence is tried. attachView must run before requestAd, because
 * both read view and model.
 */
package com.vallelia.news.splashlibrary.presenter

import android.util.Log
import com.zenvivel.umlibrary.EventReporter
import com.zenvivel.utils.AppUtils
import com.zenvivel.utils.ChannelUtils
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.SplashCallback
import com.vallelia.news.splashlibrary.contract.BasePresenter
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.contract.SplashDataSource
import com.vallelia.news.splashlibrary.model.SplashModel
import com.vallelia.news.splashlibrary.util.SplashPrefs

class SplashPresenter : BasePresenter() {

    /**
     * Created in attachView and set to null by detachView, so a later attachView builds a new one.
     */
    private var model: SplashDataSource? = null
    private var view: SplashContract? = null
    /**
     * Counts the SDK fallbacks for the current request: requestAd and detachView reset it to 0,
     * and tryNextSdk raises it by one.
     */
    private var sdkIndex: Int = 0
    /**
     * Last parsed answer, which tryNextSdk replays without reading the disk again; it is cleared
     * on a non-200 status (for 4022044 only when isVersionValid is false) so the disk cache is
     * read instead.
     */
    private var cachedResponse: BeanResponse? = null

    // 使用已保存的接口响应，没有时从本地缓存读取
    private fun loadCachedAd() {
        // The disk cache is read only when no response is held, so retries after a network answer
        // reuse that answer.
        if (cachedResponse == null) {
            cachedResponse = view?.let { model?.getCachedResponse(it.context) }
        }
        if (cachedResponse != null) {
            handleResponse(cachedResponse!!, true)
        } else {
            this.view!!.onError("NoCache")
        }
    }

    // 根据广告类型展示对应广告
    private fun dispatchAdBySupportType(response: BeanResponse, dataIndex: Int, sdkIndex: Int, fromCache: Boolean) {
        try {
            // An out-of-range index or a failed cast below throws, and the catch at the end turns
            // it into onError.
            val adType = response.data[dataIndex].adSupportType
            if (adType != null) {
                when (adType) {
                    "FIRST_GDT", "TOUTIAO", "KS", "GDT", "BAIDU" -> {
                        if (fromCache) {
                            EventReporter.logEvent(view!!.context, "flash_cache_sdk")
                        } else {
                            EventReporter.logEvent(view!!.context, "flash_pullsucceedsdk")
                        }
                        // For a single-SDK type, with 3 entries sdkIndex 0 to 2 loads the same
                        // flag again and sdkIndex 3 shows the old self-served ad.
                        if (sdkIndex > response.data.size - 1) {
                            showOldSelfAd(response, dataIndex)
                        } else {
                            view!!.loadSplashByFlag(adType)
                        }
                    }
                    "THREE_PARTY_SEQUENCE" -> {
                        // The "sequence" list gives the flags to try in order and sdkIndex picks
                        // the step: with [A, B], sdkIndex 0 loads A, 1 loads B and 2 shows the
                        // self-served ad.
                        val extra = response.data[dataIndex].extendDataMap
                        if (extra != null && extra.containsKey("sequence")) {
                            @Suppress("UNCHECKED_CAST")
                            val seq = extra["sequence"] as ArrayList<String>
                            if (sdkIndex < seq.size) {
                                if (fromCache) {
                                    EventReporter.logEvent(view!!.context, "flash_cache_sdk")
                                } else {
                                    EventReporter.logEvent(view!!.context, "flash_pullsucceedsdk")
                                }
                                view!!.loadSplashByFlag(seq[sdkIndex])
                            } else {
                                showSelfAd(response, dataIndex)
                            }
                        } else {
                            showSelfAd(response, dataIndex)
                        }
                    }
                    else -> showOldSelfAd(response, dataIndex)
                }
            } else {
                showOldSelfAd(response, dataIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception message goes to the view as the error text.
            this.view!!.onError("" + e.message)
        }
    }

    // 首次记录当前版本号；已记录的版本号低于当前版本号时返回false
    private fun isVersionValid(): Boolean {
        // A stored -1 means no version has been recorded yet.
        val firstSeenVersionCode = SplashPrefs.getVersionFlag(view!!.context)
        return if (firstSeenVersionCode == -1) {
            SplashPrefs.setVersionFlag(view!!.context, AppUtils.getVersionCode(view!!.context))
            true
        } else {
            // E.g. stored 5 and installed 6 gives false; stored 6 and installed 6 gives true.
            firstSeenVersionCode >= AppUtils.getVersionCode(view!!.context)
        }
    }

    /**
     * Draws the ad described by the "self" map inside extendDataMap; adVid must have at least six
     * characters, or substring throws, and the first six become cutId.
     */
    private fun showSelfAd(response: BeanResponse, dataIndex: Int) {
        @Suppress("UNCHECKED_CAST")
        val self = response.data[dataIndex].extendDataMap["self"] as Map<String, String>
        val cutId = response.data[dataIndex].adVid!!.substring(0, 6)
        val image = self["mtImage"]
        val url = self["mtUrl"]!!
        val pkg = self["mtPackageName"]
        // An "OPEN" ad only needs a URL for its click, while any other type sets a download click
        // that needs a name, a package and an icon.
        if (self["mtType"] == "OPEN") {
            this.view!!.setGgClick(url, dataIndex, cutId)
        } else {
            val name = self["mtName"]!!
            val icon = self["mtIcon"]!!
            this.view!!.setDownloadClick(url, name, pkg!!, icon, dataIndex, cutId)
        }
        EventReporter.logEvent(view!!.context, "flash_ziying_show")
        // The image entry must be present, since it is read with !!.
        this.view!!.loadGgImage(image!!, cutId)
    }

    private fun handleResponse(response: BeanResponse, fromCache: Boolean) {
        if (response.data.size > 0) {
            // The stored index is the next entry to show; it is saved as index + 1 after each
            // show, so launches rotate through the entries.
            var index = SplashPrefs.getIndex(this.view!!.context)
            // a retry for the next step of a THREE_PARTY_SEQUENCE stays on the entry the first try took and moved past
            if (sdkIndex > 0 && response.data.getOrNull(index - 1)?.adSupportType == "THREE_PARTY_SEQUENCE") {
                // E.g. stored index 3, entry 2 a sequence and sdkIndex 1: index becomes 2, so the
                // retry reads step 1 of that same entry.
                index--
            }
            // Wraps the rotation: with 4 entries a stored index of 4 starts again at 0.
            if (index > response.data.size - 1) {
                index = 0
            }
            // A closed entry ends with an error; later entries are not tried in its place.
            if (response.data[index].isAdIsOpen()) {
                // Saved before dispatching, so the rotation moves on even if showing the ad then
                // fails.
                SplashPrefs.setIndex(this.view!!.context, index + 1)
                dispatchAdBySupportType(response, index, sdkIndex, fromCache)
            } else {
                this.view!!.onError("AD Switch Close")
            }
        } else {
            this.view!!.onError("Data Size IS 0")
        }
    }

    /**
     * Draws the ad from oldSelfDataMap with the same rules as showSelfAd, but logs no show event.
     */
    private fun showOldSelfAd(response: BeanResponse, dataIndex: Int) {
        val self = response.data[dataIndex].oldSelfDataMap
        val cutId = response.data[dataIndex].adVid!!.substring(0, 6)
        val image = self["mtImage"]!!
        val url = self["mtUrl"]!!
        val pkg = self["mtPackageName"]
        if (self["mtType"] == "OPEN") {
            this.view!!.setGgClick(url, dataIndex, cutId)
        } else {
            val name = self["mtName"]!!
            val icon = self["mtIcon"]!!
            this.view!!.setDownloadClick(url, name, pkg!!, icon, dataIndex, cutId)
        }
        this.view!!.loadGgImage(image, cutId)
    }

    /**
     * Only the fresh status-200 path runs through this wrapper, so a bad entry there becomes
     * onError instead of escaping the callback.
     */
    private fun handleResponseSafely(response: BeanResponse) {
        try {
            handleResponse(response, false)
        } catch (e: Exception) {
            e.printStackTrace()
            this.view!!.onError("" + e.message)
        }
    }

    // 尝试下一个SDK
    fun tryNextSdk() {
        // Raising the index before replaying makes handleResponse and dispatchAdBySupportType pick
        // the next step of the same response.
        sdkIndex++
        loadCachedAd()
    }

    fun requestAd() {
        // A new request starts at the first step of any sequence.
        sdkIndex = 0
        // Sends the saved splash URL (or its default), channel, package name and version code; the
        // callback then chooses between the fresh answer and the cache.
        model!!.requestSplash(
                view!!.context,
                SplashPrefs.getSplashUrl(view!!.context, "https://screen.api.example:10000/SupportService/GetScreenSupports?time="),
                ChannelUtils.getChannel(view!!.context),
                view!!.context.packageName,
                AppUtils.getVersionCode(view!!.context).toString(),
                object : SplashCallback {
                    override fun onFailure(errMsg: String) {
                        // Inside the callback, view is the presenter's field, so a detached view
                        // is seen here.
                        if (view != null) {
                            val map = HashMap<String, String>()
                            map["error"] = errMsg
                            EventReporter.logEventWithParams(view!!.context, "flash_pullfailed", map)
                            Log.e("DOSPLASH", errMsg)
                            // A network failure falls back to the cached response.
                            loadCachedAd()
                        } else {
                            this@SplashPresenter.view!!.onError("onFail View  Is NULL")
                        }
                    }

                    override fun onSuccess(responseJson: String) {
                        if (view != null) {
                            if (responseJson != "") {
                                try {
                                    EventReporter.logEvent(view!!.context, "flash_pullsucceed")
                                    val gson = Gson()
                                    cachedResponse = gson.fromJson(responseJson, BeanResponse::class.java)
                                    // Evaluated before the status switch, so the first launch
                                    // records its version code whatever the status is.
                                    val versionValid = isVersionValid()
                                    when (cachedResponse!!.statusCode) {
                                        200 -> {
                                            // Only answers with status 200 are passed to
                                            // cacheSplash.
                                            model!!.cacheSplash(view!!.context, responseJson)
                                            handleResponseSafely(cachedResponse!!)
                                        }
                                        // For this status the disk cache is used when the
                                        // installed version is newer than the first recorded one;
                                        // otherwise the ad is reported as switched off.
                                        4022044 -> if (!versionValid) {
                                            cachedResponse = null
                                            loadCachedAd()
                                        } else {
                                            view!!.onError("AD SWITCH OFF")
                                        }
                                        else -> {
                                            val map = HashMap<String, String>()
                                            map["error"] = "Response: code:" + cachedResponse!!.statusCode + " msg:" + cachedResponse!!.errorMsg
                                            EventReporter.logEventWithParams(view!!.context, "flash_pullfailed", map)
                                            cachedResponse = null // the failed answer is no ad list: fall back to the cache
                                            loadCachedAd()
                                        }
                                    }
                                } catch (e: Exception) {
                                    // If parsing threw, cachedResponse keeps its earlier value, so
                                    // loadCachedAd either reuses it or reads the disk cache.
                                    val map = HashMap<String, String>()
                                    map["error"] = e.message.toString()
                                    EventReporter.logEventWithParams(view!!.context, "flash_pullfailed", map)
                                    Log.e("DOSPLASH", "JSONException:" + e.message)
                                    loadCachedAd()
                                }
                            } else {
                                // An empty body is handled like a failed request.
                                val map = HashMap<String, String>()
                                map["error"] = " ResponseJson is NULL"
                                EventReporter.logEventWithParams(view!!.context, "flash_pullfailed", map)
                                Log.e("DOSPLASH", "ResponseJson is NULL")
                                loadCachedAd()
                            }
                        } else {
                            this@SplashPresenter.view!!.onError("onSuccess View  Is NULL")
                        }
                    }
                }
        )
    }

    fun detachView() {
        try {
            // The request is cancelled before release, and model is then set to null so attachView
            // creates a fresh one.
            model?.let {
                it.cancelRequest()
                it.release()
                model = null
            }
            sdkIndex = 0
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the first stack frame is reported, as file, line and method.
            val stackTraceElement = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] = "File=${stackTraceElement.fileName}-Line=${stackTraceElement.lineNumber}-Method=${stackTraceElement.methodName}"
            EventReporter.logEventWithParams(view!!.context, "flash_failed", map)
        }
    }

    fun attachView(viewBase: SplashContract) {
        this.view = viewBase
        // An existing model is kept when a view attaches again.
        if (model == null) {
            model = SplashModel()
        }
    }
}

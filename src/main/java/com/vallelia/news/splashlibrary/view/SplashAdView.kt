/*
 * Drives a splash screen that shows either a self-served image ad or a third-party splash ad
 * chosen by a flag string, and reports how it ended through the builder's callback. Construction
 * inflates the layout into the builder's container and attaches a SplashPresenter. The presenter
 * then calls back through SplashContract to load the image or an SDK by flag, or to report an
 * error. A main-thread countdown and the SDK listeners race to end the splash, and each path
 * converges on dispatchEvent. The four events other than "SplashShow" call release, which stops
 * the countdown, clears the SDK container and detaches the presenter and builder.
 */
package com.vallelia.news.splashlibrary.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import api.download.API_DownloadMgr
import api.txSplash.Splash_API_BD
import api.txSplash.Splash_API_KS
import api.txSplash.Splash_API_TT
import api.txSplash.Splash_API_TX
import api.webview.API_WebView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvivel.umlibrary.EventReporter
import com.zenvivel.utils.AppUtils
import com.zenvivel.utils.NetUtils
import com.vallelia.news.splashlibrary.R
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.presenter.SplashPresenter

import java.io.File

/**
 * Takes every setting (context, container, callback, ids, flags) from the builder, and calls
 * release on that builder when the splash ends.
 */
class SplashAdView(private val splashBuilder: SplashBuilder) : SplashContract {

    private lateinit var splashView: View                           // 闪屏界面
    private lateinit var inflater: LayoutInflater                   // 闪屏布局创建者
    private lateinit var otherLayout: FrameLayout                   // 其他Ad显示布局
    private lateinit var ggImage: ImageView                         // 自营广告
    private lateinit var appIcon: ImageView                         // app图标
    private lateinit var appNameView: TextView                      //app名称
    private lateinit var idoImage: ImageView                        // ido图标
    private lateinit var skipButton: TextView                       // 跳过按钮
    private lateinit var bottomLayout: LinearLayout                 // 自定义底部布局
    private var imageTarget: Target<Drawable>? = null                      // 自营广告图片对象
    private var presenter: SplashPresenter? = null                          // 广告视图控制
    /**
     * Ticks from 6 toward 0 once per second; SDK failure handlers also read it to decide whether
     * enough time is left to try another SDK.
     */
    private var countdown = 6
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only by the on-screen skip button; SDK dismiss callbacks check it so that a skipped
     * splash does not also report success.
     */
    private var skipped = false
    /**
     * Event sent when the countdown reaches zero; the shown code only ever assigns "SplashSuccess"
     * to it.
     */
    private var pendingEvent: String = "SplashSuccess"
    private val intervalMs = 1000

    /**
     * Posted once by start. Each run lowers the count and reposts itself until a run sees zero.
     * From 6 that is six decrements at about 0 s to 5 s, then the event fires on the seventh run
     * at about 6 s. SDK presentation removes it so that the SDK's own timing ends the splash.
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            if (countdown == 0) {
                dispatchEvent(pendingEvent)
                return
            }
            countdown--
            updateSkipText(countdown)
            handler.postDelayed(this, intervalMs.toLong())
        }
    }

    /**
     * Returns at once, without releasing anything, when no callback is set.
     */
    private fun dispatchEvent(event: String) {
        splashBuilder.callback ?: return
        val listener = splashBuilder.callback
        // "SplashShow" only notifies and keeps the splash alive. The other four known events
        // notify and then release, and any other string is ignored.
        when (event) {
            "SplashSuccess" -> {
                listener?.onSuccess()
                release()
            }
            "SplashFail" -> {
                listener?.onFinish()
                release()
            }
            "SplashClick" -> {
                listener?.onClick()
                release()
            }
            "SplashSkip" -> {
                listener?.onSkip()
                release()
            }
            "SplashShow" -> {
                listener?.onShow()
            }
        }
    }

    /**
     * Runs after the property initializers above, so handler and countdownTask already exist when
     * initViews binds listeners.
     */
    init {
        initViews()
    }

    private fun hideBottomLayout() {
        // Hides the app icon and name strip only when the builder asks for it; otherwise the strip
        // stays visible under the ad.
        if (splashBuilder.hideBottom) {
            bottomLayout.visibility = View.GONE
        }
    }

    private fun initViews() {

        // Creates the presenter only if none exists, so a later start can rely on it being
        // non-null.
        if (presenter == null) {
            presenter = SplashPresenter()
        }
        inflater = LayoutInflater.from(splashBuilder.context)
        // Inflated with no parent and added to the builder's container at the end of initViews.
        // Each findViewById below is forced non-null, so a layout missing one of these ids throws
        // during construction.
        splashView =  inflater.inflate(R.layout.splash_layout, null)
        appIcon = splashView.findViewById(R.id.bottom_appIcon)!!
        // context is the application context of the builder's context, read through the getter at
        // the bottom of the class.
        appIcon.setImageBitmap(AppUtils.getAppIcon(context, context.packageName))
        ggImage = splashView.findViewById(R.id.GGImg)!!
        idoImage = splashView.findViewById(R.id.idoImg)!!
        appNameView = splashView.findViewById(R.id.bottom_appName)!!
        skipButton = splashView.findViewById(R.id.skipText)!!
        bottomLayout = splashView.findViewById(R.id.bottomLayout)!!
        otherLayout = splashView.findViewById(R.id.otherLayout)!!
        bindSkipClick()
        applyGgBackground()
        // 显示应用名称
        appNameView.text = AppUtils.getAppName(context)
        // With the logo enabled, only the logo is made visible, and the app name keeps its layout
        // visibility.
        if (!splashBuilder.showIdoLogo) {
            idoImage.visibility = View.GONE
            appNameView.visibility = View.VISIBLE
        } else {
            idoImage.visibility = View.VISIBLE
        }
        // The presenter is attached before the view is added to the container. start must still be
        // called before any ad is requested.
        presenter?.attachView(this)
        splashBuilder.container.addView(splashView)
    }

    /**
     * 自营广告底图
     */
    private fun applyGgBackground() {
        ggImage.setBackgroundResource(splashBuilder.ggBackground)
    }

    /**
     * Also writes the value back into countdown, so the label and the counter stay equal.
     */
    private fun updateSkipText(remaining: Int) {
        countdown = remaining
        skipButton.text = "跳过 %d".format(remaining)
    }

    private fun bindSkipClick() {
        skipButton.setOnClickListener {
            // Marked before dispatching so that a late SDK dismiss callback sees the skip and does
            // not report success too.
            skipped = true
            EventReporter.logEvent(context, "flash_skip")
            dispatchEvent("SplashSkip")
        }
    }

    /**
     * Glide loads the URL into ggImage. The listener below only adds side effects, because both
     * callbacks return false and Glide still handles the result itself.
     */
    override fun loadGgImage(url: String, id: String) {
        imageTarget = Glide.with(context).load(url).listener(object: RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // A failed self-served image ends the whole splash as a failure through onError.
                // The presenter is not asked for another source.
                Log.e("DOSPLASH", context.getString(R.string.loadimgerror))
                onError("flash_ziying_failed")
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Once the image is ready, the skip button is shown, the logo is hidden, and the
                // click handler is bound again before the show event is logged with the ad id.
                skipButton.visibility = View.VISIBLE
                idoImage.visibility = View.GONE
                bindSkipClick()
                hideBottomLayout()
                val eventInfo = HashMap<String, String>()
                eventInfo["AdId"] = id
                EventReporter.logEventWithParams(context, "flash_show", eventInfo)
                // A drawable that is neither a bitmap nor a GIF makes the cast throw; the catch
                // only prints it and the image stays shown.
                try {
                    // 非位图则按 GIF 处理，只播放一次
                    if (resource !is BitmapDrawable) {
                        (resource as GifDrawable?)?.setLoopCount(1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reasserts that the countdown's end is reported as success for this image ad.
                pendingEvent = "SplashSuccess"
                return false
            }
        }).into(ggImage)
    }

    /**
     * Click logging keys the event by the ad's index as a string, with the ad id as the value. For
     * example, index 2 and id "a7" log {"2": "a7"}.
     */
    override fun setGgClick(url: String, index: Int, id: String) {
        ggImage.setOnClickListener {
            val eventInfo = HashMap<String, String>()
            eventInfo[index.toString()] = id
            EventReporter.logEventWithParams(context, "flash_click", eventInfo)
            // The click is reported, and the splash released, before the URL opens. The in-app web
            // view is used when its singleton exists, otherwise the URL goes through NetUtils.
            dispatchEvent("SplashClick")
            if (API_WebView.getInstance() != null) {
                API_WebView.getInstance().startWebViewActivity(context, url)
            } else {
                NetUtils.openUrl(context, url)
            }
        }
    }

    /**
     * Each branch starts the matching SDK in otherLayout. When the SDK singleton is absent, or GDT
     * or TOUTIAO lacks a position id, it asks the presenter for the next SDK at once. Unknown
     * flags do nothing.
     */
    override fun loadSplashByFlag(flag: String) {

        // Local to this call and captured by the listeners, so each SDK attempt starts unclicked.
        var clicked = false

        when(flag) {
            "GDT", "FIRST_GDT" -> {
                Splash_API_TX.getInstance()?.let {
                    if (!splashBuilder.placementId.isNullOrEmpty()) {
                        it.SplashTx(otherLayout, splashBuilder.placementId, object: Splash_API_TX.SplashListener {
                            override fun onClick() {
                                clicked = true
                                // The click event is posted 500 ms later rather than dispatched
                                // inline.
                                EventReporter.logEvent(context, "gdt_click")
                                // 稍延迟再回调点击
                                handler.postDelayed({
                                    Log.e("DOSPLASH", "onClick")
                                    dispatchEvent("SplashClick")
                                }, 500)
                            }

                            override fun onDismissed() {
                                EventReporter.logEvent(context, "gdt_show")
                                // A dismiss after a click or a skip is ignored, because the click
                                // or skip path has already ended the splash.
                                if (!clicked && !skipped) dispatchEvent("SplashSuccess")
                            }

                            override fun onFailed(code: String, msg: String) {
                                Log.e("DOSPLASH", "GDTFail:$code:$msg")
                                val map = HashMap<String, String>()
                                map.put("error", "$code:$msg")
                                EventReporter.logEventWithParams(context, "gdt_pullfailed", map)
                                // Falls back only when at least two countdown ticks remain. With
                                // countdown 3 the next SDK is tried, and with countdown 1 the
                                // splash fails through onError.
                                if (countdown >= 2) {
                                    presenter?.tryNextSdk()
                                } else {
                                    onError("GdtFail Time is less than 2 seconds")
                                }
                            }

                            override fun onLoaded() {
                                EventReporter.logEvent(context, "gdt_pullsucceed")
                            }

                            override fun onPresent() {
                                dispatchEvent("SplashShow")
                                // Stopping the countdown here hands the splash's end to the SDK's
                                // dismiss, click or skip callbacks.
                                handler.removeCallbacks(countdownTask)
                                hideBottomLayout()
                            }

                        })
                    } else {
                        Log.e("DOSPLASH", "No GDT PosID")
                        presenter?.tryNextSdk()
                    }
                } ?: run {
                    Log.e("DOSPLASH", "No GDT SDK")
                    presenter?.tryNextSdk()
                }
            }

            "KS" -> {
                // Unlike GDT, the position id is passed without an emptiness check.
                Splash_API_KS.getInstance()?.let {
                    it.loadSplashKS(otherLayout, splashBuilder.ksNativePosID, object : Splash_API_KS.SplashListener {
                        override fun onClick() {
                            clicked = true
                            EventReporter.logEvent(context, "ks_click")
                            // 点击上报后稍延迟再回调
                            handler.postDelayed({
                                Log.e("DOSPLASH", "onClick")
                                dispatchEvent("SplashClick")
                            }, 500)
                        }

                        override fun onDismissed() {
                            if (!clicked && !skipped) dispatchEvent("SplashSuccess")
                        }

                        override fun onDownloadTipsCancel() {
                            EventReporter.logEvent(context, "ks_download_tip_cancel")
                        }

                        override fun onDownloadTipsDismiss() {
                            EventReporter.logEvent(context, "ks_download_tip_dismiss")
                            // After a click opens download tips, closing those tips reports
                            // success unless the user skipped.
                            if (clicked && !skipped) dispatchEvent("SplashSuccess")
                        }

                        override fun onDownloadTipsShow() {
                            EventReporter.logEvent(context, "ks_download_tip_show")
                        }

                        override fun onFailed(code: Int, msg: String) {
                            Log.e("DOSPLASH", "KSError:$code $msg")
                            val map = HashMap<String, String>()
                            map.put("error", "$code:$msg")
                            EventReporter.logEventWithParams(context, "ks_pullfailed", map)
                            if (countdown >= 2) {
                                presenter?.tryNextSdk()
                            } else {
                                onError("KSFail Time is less than 2 seconds")
                            }
                        }

                        override fun onLoaded() {
                            // This SDK draws its own skip control, so the local button is hidden
                            // as soon as the ad loads.
                            skipButton.visibility = View.GONE
                            EventReporter.logEvent(context, "ks_pullsucceed")
                        }

                        override fun onPresent() {
                            dispatchEvent("SplashShow")
                            EventReporter.logEvent(context, "ks_show")
                            handler.removeCallbacks(countdownTask)
                            hideBottomLayout()
                        }

                        // The SDK's own skip ends the splash as a skip. The skipped field is not
                        // set here.
                        override fun onSkipped() {
                            dispatchEvent("SplashSkip")
                        }
                    })
                } ?: presenter?.tryNextSdk()
            }

            "BAIDU" -> {
                Splash_API_BD.getInstance()?.let {
                    it.LoadSplash(otherLayout, splashBuilder.bdAppID, splashBuilder.bdPosID,
                        object : Splash_API_BD.SplashListener {

                            override fun onClick() {
                                clicked = true
                                EventReporter.logEvent(context, "bd_click")
                                // 点击后稍延迟再回调
                                handler.postDelayed({
                                    Log.e("DOSPLASH", "onClick")
                                    dispatchEvent("SplashClick")
                                }, 500)
                            }

                            override fun onDismissed() {
                                if (!clicked && !skipped) dispatchEvent("SplashSuccess")
                            }

                            override fun onFailed(error: String?) {
                                val map = HashMap<String, String>()
                                map.put("error", error.toString())
                                EventReporter.logEventWithParams(context, "bd_pullfailed", map)
                                if (countdown >= 2) {
                                    presenter?.tryNextSdk()
                                } else {
                                    onError("BDFail Time is less than 2 seconds")
                                }
                            }

                            // Closing the landing page triggers nothing here; the dismiss and
                            // click callbacks carry the outcome.
                            override fun onLpClosed() {

                            }

                            // This branch logs its pull-succeeded event only when the ad is
                            // presented; there is no separate loaded callback.
                            override fun onPresent() {
                                dispatchEvent("SplashShow")
                                EventReporter.logEvent(context, "bd_pullsucceed")
                                handler.removeCallbacks(countdownTask)
                                hideBottomLayout()
                            }
                        })
                } ?: presenter?.tryNextSdk()
            }

            "TOUTIAO" -> {
                Splash_API_TT.getInstance()?.let {
                    if (!splashBuilder.ttPosID.isNullOrEmpty()) {
                        // Passes the builder's timeout to the SDK; the SDK reports expiry through
                        // onTimeout below.
                        it.LoadSplash(context, splashBuilder.ttAppID, splashBuilder.ttPosID, otherLayout, splashBuilder.ttTimeOut, object: Splash_API_TT.SplashListener {
                            override fun onClicked() {
                                EventReporter.logEvent(context, "jrtt_click")
                                clicked = true
                                // 稍延迟再回调点击
                                handler.postDelayed({
                                    dispatchEvent("SplashClick")
                                }, 500)
                            }

                            override fun onError(code: Int, msg: String?) {
                                Log.e("DOSPLASH", "JRTTError:$code $msg")
                                val map = HashMap<String, String>()
                                map.put("error", "$code:$msg")
                                EventReporter.logEventWithParams(context, "jrtt_pullfaild", map)
                                if (countdown >= 2) {
                                    presenter?.tryNextSdk()
                                } else {
                                    // The outer class is named because this listener's own
                                    // onError(Int, String?) shadows SplashAdView.onError.
                                    this@SplashAdView.onError("JRTTFail Time is less than 2 seconds")
                                }
                            }

                            // This SDK stops the local countdown and hides the skip button as
                            // early as load time, before onShow.
                            override fun onLoaded() {
                                EventReporter.logEvent(context, "jrtt_pullsucceed")
                                skipButton.visibility = View.GONE
                                handler.removeCallbacks(countdownTask)
                                hideBottomLayout()
                            }

                            override fun onShow() {
                                dispatchEvent("SplashShow")
                                EventReporter.logEvent(context, "jrtt_show")
                            }

                            override fun onSkip() {
                                EventReporter.logEvent(context, "jrtt_skip")
                                dispatchEvent("SplashSkip")
                            }

                            // This SDK's end-of-display callback plays the role that onDismissed
                            // plays in the other branches.
                            override fun onTimeOver() {
                                if (!clicked && !skipped) dispatchEvent("SplashSuccess")
                            }

                            // A timeout fails the splash outright, without checking the remaining
                            // countdown or trying another SDK.
                            override fun onTimeout() {
                                EventReporter.logEvent(context, "jrtt_timeout")
                                this@SplashAdView.onError("jrtt_timeout")
                            }
                        })
                    } else {
                        Log.e("DOSPLASH", "No JRTT PosID")
                        presenter?.tryNextSdk()
                    }
                } ?: run {
                    Log.e("DOSPLASH", "No JRTT SDK")
                    presenter?.tryNextSdk()
                }
            }

        }

    }

    /**
     * Binds the self-served image to an app download. It replaces any listener set by setGgClick,
     * because both use ggImage.setOnClickListener.
     */
    override fun setDownloadClick(
        fileUrl: String,
        titleName: String,
        packageName: String,
        iconUrl: String,
        index: Int,
        id: String
    ) {
        ggImage.setOnClickListener {
            val map = HashMap<String, String>()
            map.put(index.toString(), id)
            EventReporter.logEventWithParams(context, "flash_click", map)
            // The splash is reported and released first, so a later check that rejects the package
            // name still leaves the splash closed.
            dispatchEvent("SplashClick")
            if (API_DownloadMgr.getInstance() != null) {
                val path = Environment.getExternalStorageDirectory().toString() + File.separator + "IBOX/download/"
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The name is the package name plus whole seconds since the epoch. For example,
                // package "x.y" at 1500 ms would give "x.y_1.apk" inside the download folder.
                val apkPath = path + packageName + "_" + System.currentTimeMillis() / 1000 + ".apk"
                // Rejects package names that move the file out of the download folder. For
                // example, "a/b" resolves to a parent of download/a, and "../z" to the parent
                // folder, so neither matches dir.
                if (File(apkPath).canonicalFile.parentFile != dir.canonicalFile) {
                    Log.e("DOSPLASH", "Invalid package name: $packageName")
                    return@setOnClickListener
                }
                // The download is added with DL_TYPE.Flash and the application context. The other
                // arguments are passed as given, including the true flag and null.
                API_DownloadMgr.getInstance().addNewDownload(
                    fileUrl,
                    titleName,
                    apkPath,
                    packageName,
                    iconUrl,
                    true,
                    null,
                    API_DownloadMgr.DL_TYPE.Flash,
                    context
                )
            } else {
                // 没有下载管理器时通过浏览器打开下载地址
                NetUtils.openUrl(context, fileUrl)
            }
        }
    }

    /**
     * Shared failure exit for image errors, SDK timeouts, and SDK failures that arrive with fewer
     * than two ticks left. The message is logged and reported as the error value.
     */
    override fun onError(msg: String) {
        Log.e("DOSPLASH", msg)
        val map = HashMap<String, String>()
        map.put("error", msg)
        EventReporter.logEventWithParams(context, "flash_failed", map)
        dispatchEvent("SplashFail")
    }

    /**
     * Called by dispatchEvent after every terminal event. Any exception is reported as
     * flash_failed, with the file, line and method of its top stack frame, instead of being
     * thrown.
     */
    fun release() {
        try {
            // Stopping the countdown first keeps a pending tick from dispatching a second event
            // after release.
            handler.removeCallbacks(countdownTask)
            otherLayout.removeAllViews()
            presenter?.detachView()
            splashBuilder.release()
        } catch (e: Exception) {
            e.printStackTrace()
            val stackTraceElement = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] =
                "File=" + stackTraceElement.fileName + "-Line=" + stackTraceElement.lineNumber + "-Method=" + stackTraceElement.methodName
            EventReporter.logEventWithParams(context, "flash_failed", map)
        }
    }

    /**
     * Must be called after construction to begin. Without a network connection, it reports a
     * failure and nothing is requested.
     */
    fun start() {
        if (NetUtils.isNetworkConnected(context)) {
            EventReporter.logEvent(context, "flash_start")
            // The ad request and the first countdown tick both start here. The first tick is
            // posted immediately, so the label reads 5 at once.
            presenter!!.requestAd()
            handler.post(countdownTask)
        } else {
            EventReporter.logEvent(context, "no_internet")
            Log.e("DOSPLASH", "No NetWork")
            dispatchEvent("SplashFail")
        }
    }

    /**
     * Every use returns the application context, and it throws if the builder's context is null.
     */
    override val context: Context
        get() = splashBuilder.context!!.applicationContext
}

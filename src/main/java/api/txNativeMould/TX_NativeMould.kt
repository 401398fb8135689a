/*
 * Loads one GDT NativeExpressAD view that matches the parent's width and wraps its height, renders
 * it, and passes it to an optional LoadNativeMouldCallBack. Click, close, exposure, leave-app,
 * no-ad and render results are forwarded to the same callback. Video options are set on the
 * NativeExpressAD before the request is sent. Only the latest loaded view is held: each successful
 * load destroys the previous one, and nativeMouldViewDestroy destroys the current one. Video ads
 * also get mediaListener, which only logs playback events.
 */
package api.txNativeMould

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.pi.AdData
import com.qq.e.comm.util.AdError

class TX_NativeMould : NativeMouldAPI_TX() {
    private var nativeExpress: NativeExpressAD? = null
    /**
     * Holds the last view handed to the caller; onADLoaded and nativeMouldViewDestroy share it.
     */
    private var nativeExpressView:NativeExpressADView? = null
    private val TAG = "NativeMouldAPI_TX"

    override fun loadNativeMould(
        context: Context?,
        adCount: Int,
        spaceId: String?,
        callBack: LoadNativeMouldCallBack?
    ) {
        nativeExpress = NativeExpressAD(context, ADSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
            .WRAP_CONTENT), spaceId, object : NativeExpressAD.NativeExpressADListener {
            override fun onADClicked(view: NativeExpressADView?) {
                callBack?.onClicked()
            }
            override fun onADClosed(view: NativeExpressADView?) {
                callBack?.onClosed()
            }
            override fun onADExposure(view: NativeExpressADView?) {
                callBack?.onExposure()
            }

            override fun onADLeftApplication(view: NativeExpressADView?) {
                callBack?.onLeftApplication()
            }

            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                //成功后的回调，清除之前的nativeExpressView

                if(nativeExpressView!=null)
                    // The earlier view is released before the field is replaced with the new one.
                    nativeExpressView?.destroy()

                // The request asks for a single ad, and only element 0 is kept. A null list leaves
                // nativeExpressView null, while an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                nativeExpressView = list?.get(0)

                // The Elvis operator binds tighter than ==, so this reads as (adPatternType ?: 0)
                // == 2. A missing view or missing data falls back to 0 and is treated as
                // non-video.
                val isVideoAd = nativeExpressView?.boundData?.adPatternType ?: 0 ==2

                if (isVideoAd) { // 视频广告设置一个视频播放的监听器
                    // mediaListener is a property that is initialized when the object is built, so
                    // it is already set when this callback runs, even though it is declared lower
                    // in the class.
                    nativeExpressView?.setMediaListener(mediaListener)
                    //预加载视频
                    nativeExpressView?.preloadVideo()
                }

                //渲染广告
                nativeExpressView?.render();

                //返回广告实体
                callBack?.onLoaded(nativeExpressView)
            }

            override fun onNoAD(error: AdError?) {
                //错误信息回调
                callBack?.onNo(error!!.errorCode,error.errorMsg)
            }

            override fun onRenderFail(view: NativeExpressADView?) {
                callBack?.onRenderFail()
            }

            override fun onRenderSuccess(view: NativeExpressADView?) {
                callBack?.onRenderSuccess()
            }
        })

        //配置是不是自动播放等的策略
        nativeExpress!!.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build())

        //设置视频最大长度
        nativeExpress?.setMaxVideoDuration(30); // 过长的视频会被过滤掉

        //发起广告请求
        nativeExpress?.loadAD(1);
    }

    /**
     * Only the view is destroyed here; nativeExpress is kept.
     */
    override fun nativeMouldViewDestroy() {
        if(nativeExpressView!=null){
            nativeExpressView?.destroy()
        }
    }

    /**
     * 视频广告切换状态的监听器
     */
    private val mediaListener = object : NativeExpressMediaListener {
        override fun onVideoInit(nativeExpressADView: NativeExpressADView) // 视频初始化结束的回调
        {
            // getProperty with AdData.VideoPlayer fetches the view's video player object for the
            // log line. onVideoStart, onVideoPause and onVideoComplete log it the same way.
            Log.i(
                TAG, "onVideoInit: " + nativeExpressADView.boundData
                    .getProperty<Any>(AdData.VideoPlayer::class.java)
            )
        }

        override fun onVideoLoading(nativeExpressADView: NativeExpressADView) // 视频开始buff加载
        {
            Log.i(TAG, "onVideoLoading")
        }

        override fun onVideoReady(
            nativeExpressADView: NativeExpressADView,
            videoDuration: Long
        ) // 视频加载完毕，参数表示了视频总时长（毫秒）
        {
            Log.i(TAG, "onVideoReady")
        }

        override fun onVideoStart(nativeExpressADView: NativeExpressADView) // 视频播放开始
        {
            Log.i(
                TAG, "onVideoStart: " + nativeExpressADView.boundData
                    .getProperty<Any>(AdData.VideoPlayer::class.java)
            )
        }

        override fun onVideoPause(nativeExpressADView: NativeExpressADView) // 视频播放暂停，一般在播放广告时划出屏幕触发
        {
            Log.i(
                TAG, "onVideoPause: " + nativeExpressADView.boundData
                    .getProperty<Any>(AdData.VideoPlayer::class.java)
            )
        }

        override fun onVideoComplete(nativeExpressADView: NativeExpressADView) // 视频播放结束
        {
            Log.i(
                TAG,
                "onVideoComplete: " + nativeExpressADView.boundData.getProperty<Any>(AdData.VideoPlayer::class.java)
            )
        }

        override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) // 视频打开合作方广告落地页，一般出现于用户点击了视频区域后的跳转
        {
            Log.i(TAG, "onVideoPageOpen")
        }

        override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) // 视频关闭合作方广告落地页
        {
            Log.i(TAG, "onVideoPageClose")
        }

        // Video errors are only logged here; nothing is passed to the caller's callback.
        override fun onVideoError(nativeExpressADView: NativeExpressADView, adError: AdError) {
            Log.i(TAG, "onVideoError")
        }

        override fun onVideoCached(view: NativeExpressADView?) {
            Log.i(TAG, "onVideoCached")
        }
    }

}

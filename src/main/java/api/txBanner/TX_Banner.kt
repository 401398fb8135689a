/*
 * Shows a GDT banner inside a container supplied by the caller and forwards the SDK's banner
 * events to an optional LoadBannerCallBack. loadBanner empties the container, destroys any banner
 * made earlier, builds a new UnifiedBannerView and sizes it to the screen width. It then sets the
 * banner's refresh interval and starts loading. The single banner field is what bannerDestroy
 * later tears down.
 */
package api.txBanner

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

/**
 *负责：
 *腾讯广点通横幅广告的实现。
 */
class TX_Banner : BannerAPI_TX() {

    //当前的banner实例
    private var banner: UnifiedBannerView? = null

    /**
     * Width is the full display width and height is width / 6.4, rounded. For example, a screen
     * 1080 px wide gives 1080 / 6.4 = 168.75, so the banner is 169 px high.
     */
    private fun getUnifiedBannerLayoutParams(context : Context): FrameLayout.LayoutParams {
        val point = Point()
        val wm : WindowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(point)
        val screenWidth: Int = point.x
        val adHeight: Int =Math.round(screenWidth / 6.4f)
        return FrameLayout.LayoutParams(screenWidth, adHeight)
    }


    override fun loadBanner(
        context: Activity?,
        bannerContainer: ViewGroup,
        posId: String?,
        refreshTime: Int,
        callBack: LoadBannerCallBack?
    ): View {

        //初始化该源的横幅广告
        bannerContainer.removeAllViews()
        // Only one banner is kept, so the previous one is destroyed before the field is
        // overwritten.
        banner?.destroy()
        banner = UnifiedBannerView(context, posId, object : UnifiedBannerADListener {
            override fun onNoAD(e: AdError?) {
                // If the error is null, errorCode.toString() yields the text "null" rather than
                // throwing.
                callBack?.onNoBanner(e?.errorCode.toString(),e?.errorMsg)
            }
            override fun onADReceive() {
                callBack?.onBannerReceiv()
            }
            override fun onADExposure() {
                callBack?.onBannerExposure()
            }
            override fun onADClosed() {
                callBack?.onBannerClosed()
            }
            override fun onADClicked() {
                callBack?.onBannerClicked()
            }
            override fun onADLeftApplication() {
                callBack?.onBannerLeftApplication()
            }
        })


        if(banner!=null){
            banner !!.setRefresh(refreshTime)
            bannerContainer.addView(banner, getUnifiedBannerLayoutParams(context!!))
            banner!!.loadAD()
        }
        return banner!!
    }

    override fun bannerDestroy() {
        banner?.destroy()
    }
}

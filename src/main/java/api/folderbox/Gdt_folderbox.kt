/*
 * Loads native ads from the GDT SDK for three ad positions, which share APPID but each use their
 * own position ID, and wraps each returned NativeADDataRef in a TX_NativeBean. Gift ads pile up in
 * the nativeADDataRefApplyList field across calls and are read back through
 * getnativeGDTDataRefapplyList, while the gift callback only signals success. Exit-splash and
 * recommendation ads go straight to their callbacks as a fresh list. Each load builds a new
 * NativeAD and starts it with loadAD(count), so results arrive later through the listener.
 */
package api.folderbox

import android.content.Context

import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

import java.util.ArrayList

class Gdt_folderbox :API_TX() {
    companion object {
        val APPID = "YOUR_GDT_APP_ID"
        val NativePosID_ExitSplashID = "YOUR_EXIT_SPLASH_POS_ID"  //退出闪屏
        val NativePosID_GiftID = "YOUR_GIFT_POS_ID" //礼包
        val NativePosID_TuiJian = "YOUR_TUIJIAN_POS_ID" //推荐广告
    }

    /**
     * Stays null until the first non-empty gift load and is never cleared here, so repeated
     * loadGiftApplyGDT calls add to earlier results rather than replacing them.
     */
    var nativeADDataRefApplyList: ArrayList<API_TX_NativeBean>? = null

    /**
     * While nothing has loaded, this returns a new empty list, so callers never get null.
     * Otherwise it returns the shared list itself, so a caller's changes show up in it.
     */
    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean> {
        if (nativeADDataRefApplyList == null) {
            return ArrayList()
        }
        return nativeADDataRefApplyList!!
    }

    override fun loadGiftApplyGDT(context: Context, count: Int, mCallback: LoadGDTCallBack) {
        val adManager = NativeAD(context, APPID, NativePosID_GiftID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(list: List<NativeADDataRef>?) {
                if (list != null && !list.isEmpty()) {
                    if (nativeADDataRefApplyList == null) {
                        nativeADDataRefApplyList = ArrayList()
                    }
                    for (it in list) {
                        nativeADDataRefApplyList!!.add(TX_NativeBean(it))
                    }
                }
                // Success is reported even when list is null or empty, so callers must check the
                // size of the stored list.
                mCallback.onGDTLoadSuccessed()
            }

            override fun onNoAD(adError: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADError(nativeADDataRef: NativeADDataRef?, adError: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

        })
        adManager.loadAD(count)
    }

    override fun loadExitSplashGDT(mContext: Context, applyNativeADCount: Int, callBack: LoadGDTCallBack) {
        NativeAD(mContext, APPID, NativePosID_ExitSplashID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(ads: List<NativeADDataRef>) {
                var list = ArrayList<TX_NativeBean>()
                for (ad in ads){
                    list.add(TX_NativeBean(ad))
                }
                callBack.onGDTLoadedList(list)
            }

            override fun onNoAD(adError: AdError?) {
                callBack.onGDTLoadFailed()
            }

            override fun onADError(nativeADDataRef: NativeADDataRef?, adError: AdError?) {
                callBack.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }
        })
            .loadAD(applyNativeADCount)
    }

    override fun loadTuijianGDT(context: Context, tuijianADCount: Int, callBack: NativeGDTCallBack) {
        NativeAD(context, APPID, NativePosID_TuiJian, object : NativeAD.NativeAdListener {
            override fun onADLoaded(ads: List<NativeADDataRef>) {
                var list = ArrayList<TX_NativeBean>()
                for (ad in ads){
                    list.add(TX_NativeBean(ad))
                }
                callBack.onGDTLoaded(list)
            }

            override fun onNoAD(adError: AdError?) {
                callBack.onNoGDT()
            }

            override fun onADError(ad: NativeADDataRef?, adError: AdError?) {
                callBack.onNoGDT()
            }


            // Only the recommendation load passes status changes on; the gift and exit-splash
            // listeners ignore them.
            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
                callBack.onGDTStatusChanged(nativeADDataRef)
            }
        })
            .loadAD(tuijianADCount)
    }


}

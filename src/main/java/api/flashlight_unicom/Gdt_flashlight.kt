/*
 * Loads GDT native ads for a gift slot and an exit-splash slot, reporting through LoadGDTCallBack.
 * Both requests use the shared APPID. loadGiftApplyGDT appends wrapped ads to a field read through
 * getnativeGDTDataRefapplyList, which returns an empty list while that field is null.
 * loadExitSplashGDT hands each batch straight to the callback.
 */
package api.flashlight_unicom

import android.content.Context

import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class Gdt_flashlight : API_TX() {
    companion object {
        val APPID = "YOUR_UNICOM_GDT_APP_ID"  // APPID
        val NativePosID_GiftID = "YOUR_UNICOM_POS_ID"
        val NativePosID_ExitSplashID = "YOUR_UNICOM_POS_ID"
    }

    var nativeGDTDataRefApplyList: ArrayList<API_TX_NativeBean>? = null

    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean> {
        return nativeGDTDataRefApplyList ?: ArrayList() //一般广告
    }


    override fun loadGiftApplyGDT(context: Context, applyNativeGDTCount: Int, mCallback: LoadGDTCallBack) {
        NativeAD(context, APPID, NativePosID_GiftID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(list: List<NativeADDataRef>?) {
                // Null or empty results add nothing. Later batches are appended to the earlier
                // ones and never cleared.
                if (list != null && !list.isEmpty()) {
                    if (nativeGDTDataRefApplyList == null)
                        nativeGDTDataRefApplyList = ArrayList()
                    list.forEach {
                        nativeGDTDataRefApplyList!!.add(TX_NativeBean(it))
                    }
                }
                // Success is reported even when no ad was added.
                mCallback.onGDTLoadSuccessed()
            }

            override fun onNoAD(adError: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

            override fun onADError(ad: NativeADDataRef?, adError: AdError?) {
                mCallback.onGDTLoadFailed()
            }
        }).loadAD(applyNativeGDTCount)
    }

    // 批量拉取gdt的广告
    override fun loadExitSplashGDT(mContext: Context, applyNativeGDTCount: Int, callBack: LoadGDTCallBack) {

        NativeAD(mContext, APPID, NativePosID_ExitSplashID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(list: List<NativeADDataRef>) {
                // Each call builds a new list that is passed to onGDTLoadedList rather than
                // stored.
                var gdtlist = ArrayList<TX_NativeBean>()
                list.forEach {
                    gdtlist.add(TX_NativeBean(it))
                }
                callBack.onGDTLoadedList(gdtlist)
            }

            // Neither onNoAD nor onADError does anything here, so the callback hears only about
            // loaded batches.
            override fun onNoAD(adError: AdError?) {
            }

            override fun onADError(ad: NativeADDataRef?, adError: AdError?) {
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }
        }).loadAD(applyNativeGDTCount)
    }
}

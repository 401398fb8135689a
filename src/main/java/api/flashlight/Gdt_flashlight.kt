/*
 * Fetches native ads from the GDT SDK for three ad slots and turns each returned NativeADDataRef
 * into a TX_NativeBean. Each load method builds a NativeAD for one position ID, all sharing APPID,
 * with an anonymous listener, then calls loadAD with the requested count. Clean and gift results
 * are stored in fields that the getters expose. Exit-splash results are not stored; they go
 * straight to the callback as a new list. The getters return an empty list until a load has filled
 * their field.
 */
package api.flashlight

import android.content.Context

import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class Gdt_flashlight : API_TX() {
    companion object {
        val APPID = "YOUR_GDT_APP_ID"  // APPID
        val NativePosID_GiftID = "YOUR_GIFT_POS_ID"
        val NativePosID_ExitSplashID = "YOUR_EXIT_SPLASH_POS_ID"
        val NativePosID_CleanID = "YOUR_CLEAN_POS_ID"
    }

    /**
     * Stays null until loadGiftApply gets its first non-empty batch.
     */
    var nativeGDTDataRefApplyList: ArrayList<API_TX_NativeBean>? = null
    /**
     * Stays null until loadCleanApply gets its first non-empty batch.
     */
    var nativeGDTDataCleanApplyList: ArrayList<API_TX_NativeBean>? = null // 清理使用

    /**
     * While the field is null, this returns a new empty list, so anything a caller adds to it is
     * not kept.
     */
    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean>{
        return nativeGDTDataRefApplyList ?: ArrayList() //一般广告
    }

    override fun getnativeCleanRefapplyList(): ArrayList<API_TX_NativeBean>{
        return nativeGDTDataCleanApplyList ?: ArrayList() // 清理加载
    }

    override fun loadCleanApply(mContext: Context, applyNativeCount: Int, mCallback: LoadCallBack) {
        NativeAD(mContext, APPID, NativePosID_CleanID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(ads: List<NativeADDataRef>?) {
                ads?.apply {
                    // This returns from the apply block only, so an empty batch keeps the previous
                    // list and success is still reported.
                    if (ads.isEmpty())
                        return@apply
                    // Clearing keeps only the newest batch: with 3 ads stored, a batch of 2 leaves
                    // 2.
                    if(nativeGDTDataCleanApplyList == null){
                        nativeGDTDataCleanApplyList = ArrayList()
                    }else
                        nativeGDTDataCleanApplyList?.clear()
                    ads.forEach { ad ->
                        nativeGDTDataCleanApplyList!!.add(TX_NativeBean(ad))
                    }
                }
                // This runs for null or empty results too, so success does not mean the clean list
                // has entries.
                mCallback.onGDTLoadSuccessed()
            }

            override fun onNoAD(adError: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

            override fun onADError(ad: NativeADDataRef?, adError: AdError?) {
                // An SDK error on an ad is reported to the callback the same way as having no ad.
                mCallback.onGDTLoadFailed()
            }
        }).loadAD(applyNativeCount) // 一次拉取applyNativeCount条广告
    }

    override fun loadGiftApply(context: Context,applyNativeCount: Int ,mCallback: LoadCallBack) {
        NativeAD(context, APPID, NativePosID_GiftID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(list: List<NativeADDataRef>?) {
                if(list != null && !list.isEmpty()) {
                    // Unlike the clean list, this list is never cleared, so batches add up: 3 ads
                    // then 2 ads leave 5.
                    if(nativeGDTDataRefApplyList == null)
                        nativeGDTDataRefApplyList = ArrayList()
                    list.forEach {
                        nativeGDTDataRefApplyList!!.add(TX_NativeBean(it))
                    }
                }
                // This is reported even when nothing was added.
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
        }).loadAD(applyNativeCount)
    }

    // 批量拉取gdt的广告
    override fun loadExitSplash(mContext: Context, applyNativeCount: Int, callBack: LoadCallBack) {

        NativeAD(mContext, APPID, NativePosID_ExitSplashID, object: NativeAD.NativeAdListener {
            override fun onADLoaded(list: List<NativeADDataRef>) {
                // Each callback gets a new list holding only this batch, in SDK order.
                var gdtlist = ArrayList<TX_NativeBean>()
                list.forEach {
                    gdtlist.add(TX_NativeBean(it))
                }
                callBack.onGDTLoadedList(gdtlist)
            }

            override fun onNoAD(adError: AdError?) {
                callBack.onGDTLoadFailed()
            }

            override fun onADError(ad: NativeADDataRef?, adError: AdError?) {
                callBack.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }
        }).loadAD(applyNativeCount)
    }
}

/*
 * Requests native ads through the GDT NativeAD SDK and passes each listener event on to the
 * caller's NativeGDTCallBack. Each loaded ad is wrapped in SDKBean_NativeData and added to a list
 * held in the companion object, which all instances share. The getter returns that list, or a new
 * empty list if nothing has loaded yet.
 */
package api.beautyC.importGDT

import android.content.Context

import api.beautyC.importGDT.bean.SDKBean_NativeData
import api.beautyC.importTX.TXapplyAPI_beauC
import api.beautyC.importTX.bean.SDKBeanAPI_NativeData

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class GDTapply_beauC : TXapplyAPI_beauC() {
    override fun getnativeGDTDataRefapplyList(): ArrayList<SDKBeanAPI_NativeData>{
        // The returned empty list is never stored, so anything added to it is lost.
        return nativeGDTDataRefApplyList?: ArrayList()
    }

    override fun loadApplyGDT(mContext: Context, applyAPPID: String, applyNativePosID: String, applyNativeGDTCount: Int, mCallback: NativeGDTCallBack){
        val ad = NativeAD(mContext, applyAPPID, applyNativePosID, object : NativeAD.NativeAdListener {
            override fun onADError(nativeADDataRef: NativeADDataRef?, adError: AdError?) {
                mCallback.onGDTError()
            }
            override fun onNoAD(adError: AdError?) {
                mCallback.onNoGDT()
            }
            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
                mCallback.onGDTStatusChanged(nativeADDataRef)
            }
            override fun onADLoaded(list: List<NativeADDataRef>?) {
                // A null or empty result adds nothing, but the callback below still receives the
                // raw list.
                if (list != null && !list.isEmpty()) {
                    if (nativeGDTDataRefApplyList == null) {
                        nativeGDTDataRefApplyList = ArrayList()
                    }
                    for (item in list) {
                        nativeGDTDataRefApplyList!!.add(SDKBean_NativeData(item))
                    }
                }
                mCallback.onGDTLoaded(list)
            }
        })
        // request 3 ads when no positive count is given
        ad.loadAD(if(applyNativeGDTCount<=0) 3 else applyNativeGDTCount)
    }

    companion object {
        /**
         * Created on the first non-empty load. Later loads append to it, so ads from earlier
         * requests stay in the list.
         */
        var nativeGDTDataRefApplyList: ArrayList<SDKBeanAPI_NativeData>? = null
    }
}

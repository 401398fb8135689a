/*
 * Loads native "stream" ads through the GDT NativeAD SDK and forwards every listener event to the
 * caller's NativeGDTCallBack. Each ad in a successful load is wrapped in SDKBean_NativeData and
 * appended to a companion-held list shared by all instances, which the getter exposes. Each step
 * writes an iSDK log line only while O000000o_2.O000000o is true.
 */
package api.beautyC.importGDT

import O000000o.O000000o_2

import android.content.Context
import android.util.Log

import api.beautyC.importGDT.bean.SDKBean_NativeData
import api.beautyC.importTX.TXstreamAPI_beauC
import api.beautyC.importTX.bean.SDKBeanAPI_NativeData

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class GDTstream_beauC : TXstreamAPI_beauC() {
    override fun getnativeADDataRefStreamList(): ArrayList<SDKBeanAPI_NativeData>{
        // Before any non-empty load the stored list is null. In that case the caller gets a fresh
        // empty list that is not kept, so entries added to it are lost.
        return nativeDataRefStreamList?: ArrayList()
    }

    override fun loadStreamGDT(mContext: Context, streamAPPID: String, streamNativePosID: String, streamNativeGDTCount: Int, mCallback: NativeGDTCallBack){
        // The debug logs here, and in each listener method, are written only when this flag is
        // set.
        if (O000000o_2.O000000o) {
            Log.i("iSDK", "iSDK_Constance.hasSDK_GDT" + O000000o_2.O00000o0)
            Log.i("iSDK", "GDTstreamAPI_beauC.getInstance():" + getInstance()!!)
        }
        val ad = NativeAD(mContext, streamAPPID, streamNativePosID, object : NativeAD.NativeAdListener {
            override fun onADError(nativeADDataRef: NativeADDataRef?, adError: AdError?) {
                if (O000000o_2.O000000o) {
                    Log.i("iSDK", "onGDTError")
                }
                mCallback.onGDTError()
            }
            override fun onNoAD(adError: AdError?) {
                if (O000000o_2.O000000o) {
                    Log.i("iSDK", "onNoGDT")
                }
                mCallback.onNoGDT()
            }
            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
                if (O000000o_2.O000000o) {
                    Log.i("iSDK", "onGDTStatusChanged")
                }
                mCallback.onGDTStatusChanged(nativeADDataRef)
            }
            override fun onADLoaded(list: List<NativeADDataRef>?) {
                if (O000000o_2.O000000o) {
                    Log.i("iSDK", "onGDTLoaded")
                }
                // Appending happens only for a non-empty list, so a load of two ads after a load
                // of three leaves five entries.
                if (list != null && !list.isEmpty()) {
                    if (nativeDataRefStreamList == null) {
                        nativeDataRefStreamList = ArrayList()
                    }
                    for (item in list) {
                        val bean = SDKBean_NativeData(item)
                        nativeDataRefStreamList!!.add(bean)
                    }
                }
                // Runs even for a null or empty list, so the callback must handle both.
                mCallback.onGDTLoaded(list)
            }
        })
        // request 3 ads when no positive count is given
        ad.loadAD(if(streamNativeGDTCount<=0) 3 else streamNativeGDTCount)
    }

    companion object {
        /**
         * Built on the first non-empty load and never reset here, so entries from all loads
         * accumulate.
         */
        var nativeDataRefStreamList: ArrayList<SDKBeanAPI_NativeData>? = null
    }
}

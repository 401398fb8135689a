/*
 * Requests a batch of GDT unified native ads and hands each result back wrapped in TX_NativeBean,
 * so callers see only API_TX_NativeBean. Every loadNative call creates a new NativeUnifiedAD bound
 * to the application context, and it replaces the stored one.
 */
package api.txNative

import android.content.Context
import android.util.Log

import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean

import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class TX_Native : NativeAPI_TX() {
    private var nativeAd: NativeUnifiedAD? = null

    override fun loadNative(context:Context, adCount: Int, posId: String?, callBack: LoadNativeCallBack?) {
        nativeAd = NativeUnifiedAD(context.applicationContext, posId, object : NativeADUnifiedListener{

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>)
            {
                Log.i("TX", "NativeonLoaded");
                // An empty list triggers neither onNativeSuccessed nor onNativeError, so the
                // caller hears nothing back for that request.
                if(ads.isNotEmpty()){
                    val beans = ArrayList<API_TX_NativeBean>()
                    ads.forEach{
                        beans.add(TX_NativeBean(it))
                    }
                    callBack?.onNativeSuccessed(beans);
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e("TX", "onNoNativeon");
                callBack?.onNativeError(error.errorCode.toString(),error.errorMsg)
            }
        });
        // adCount is passed on as the requested ad count.
        nativeAd?.loadData(adCount);
    }
}

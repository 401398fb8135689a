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
    private var native_: NativeUnifiedAD? = null

    override fun loadNative(context:Context, i: Int, s: String?, back: LoadNativeCallBack?) {
        // The application context is used so this SDK object does not hold the caller's Activity.
        native_ = NativeUnifiedAD(context.applicationContext, s, object : NativeADUnifiedListener{

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>)
            {
                Log.i("TX", "NativeonLoaded");
                // An empty list triggers no callback at all, neither success nor error.
                if(ads.isNotEmpty()){
                    val adds = ArrayList<API_TX_NativeBean>()
                    // Each SDK item is wrapped in a TX_NativeBean in the same order.
                    ads.forEach{
                        adds.add(TX_NativeBean(it))
                    }
                    back?.onNativeSuccessed(adds);
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e("TX", "onNoNativeon");
                back?.onNativeError(error.errorCode.toString(),error.errorMsg)
            }
        });
        // i is passed on as the requested ad count.
        native_?.loadData(i);
    }
}

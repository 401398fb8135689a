/*
 * Shows a GDT splash ad in the given container and turns the SDK's listener events into
 * SplashListener calls. It also counts down on the supplied skip button.
 */
package api.splash

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class TX_Splash:Splash_API_TX() {

    /**
     * %d receives the whole seconds rounded in onADTick.
     */
    private val SKIP_TEXT="跳过 %d"
    override fun SplashTx(context: Context?, view: ViewGroup?, skipBtn: TextView, appid: String?, adposid: String, listener: SplashListener?) {
        // The cast throws if context is neither null nor an Activity.
        SplashAD(context as Activity?, view, skipBtn, appid, adposid,object :SplashADListener{
            override fun onADDismissed() {
                // listener must not be null, because every forwarded event dereferences it with
                // !!.
                listener!!.onDismissed()
            }

            override fun onADPresent() {
                listener!!.onPresent()
            }
            override fun onNoAD(adError: AdError?) {
                Log.e("TX", "NOAD:" + adError?.errorMsg)
                listener!!.onFailed(adError?.errorCode.toString(),adError?.errorMsg)
            }

            override fun onADClicked() {
                listener!!.onClick()
            }

            override fun onADExposure() {
            }

            override fun onADTick(millisUntilFinished: Long) {
                // millisUntilFinished is in milliseconds and is rounded to whole seconds, e.g. 4600
                // shows 5 and 1400 shows 1.
                skipBtn.text = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f))
            }

        } ,5000)
    }


}

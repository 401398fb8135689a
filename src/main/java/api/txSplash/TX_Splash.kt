/*
 * Fetches a splash ad into a given ViewGroup and forwards its lifecycle events to an optional
 * SplashListener. SplashTx builds the SplashAD with its listener and attaches a download-confirm
 * handler, and only then calls fetchAndShowIn, so both are registered before fetching starts. Tick
 * and exposure events are ignored. When the SDK asks to confirm an app download, the handler opens
 * a DownloadApkConfirmDialog, and both confirm and cancel are reported as onDismissed.
 */
package api.txSplash

import android.util.Log
import android.view.ViewGroup

import api.download.DownloadApkConfirmDialog
import api.download.DownloadConfirmHelper

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class  TX_Splash:Splash_API_TX()
{
    override fun SplashTx(view: ViewGroup, adposid: String, listener: SplashListener?)
    {
        // The SDK gets its context from the container view, so the view must already be attached
        // to a usable context.
        val  splashAD = SplashAD(view.context, adposid,object : SplashADListener
        {
            override fun onADLoaded(expireTimestamp: Long)
            {
                if (listener!=null){
                    listener.onLoaded()
                }
            }

            override fun onADClicked()
            {
                if (listener!=null)
                {
                    listener.onClick()
                }
            }
            override fun onADTick(millisUntilFinished: Long)
            {
            }

            override fun  onADDismissed()
            {
                if (listener!=null){
                    listener.onDismissed()
                    }
            }
            override fun  onADPresent(){
                if (listener!=null)
                {
                    listener.onPresent()
                }
            }

            override fun onADExposure()
            {

            }
            override fun  onNoAD(adError: AdError?)
            {
                Log.e("TX","NOAD:"+adError?.errorMsg)
                if (listener!=null){
                    // A null adError still reaches onFailed, but the code arrives as the text
                    // "null" because toString is called on a nullable Int, and the message arrives
                    // as null; an error code of 123 arrives as "123".
                    listener.onFailed(adError?.errorCode.toString(),adError?.errorMsg)
                    }
            }
        },5000)
        // The SDK's own callback is handed to the dialog to answer, and the dialog loads the JSON
        // info URL that DownloadConfirmHelper derives from apkInfoUrl.
        splashAD.setDownloadConfirmListener { activity, dialogType, apkInfoUrl, callback ->
            val downloadApkConfirmDialog = DownloadApkConfirmDialog(
                activity, DownloadConfirmHelper.getApkJsonInfoUrl(apkInfoUrl), callback, object :
                    DownloadApkConfirmDialog.TXDownloadConfirmCallBack
                {
                    override fun onConfirm()
                    {
                        if (listener != null)
                        {
                            // Confirming is reported exactly like cancelling, so the listener
                            // cannot tell the two outcomes apart.
                            listener.onDismissed()
                        }
                    }

                    override fun onCancel()
                    {
                        if (listener!=null)
                        {
                            listener.onDismissed()
                        }
                    }
                })

            // 安装确认类型的弹窗显示安装提示
            if(dialogType and 0x100
                    != 0)
                // The install tip is set before show, so the dialog opens with it already in
                // place.
                downloadApkConfirmDialog.setInstallTip()
            downloadApkConfirmDialog.show()
        }
        splashAD.fetchAndShowIn(view)
    }
}

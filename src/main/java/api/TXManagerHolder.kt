/*
 * Initializes the GDT ad SDK by passing the given context and app id straight to GDTAdSdk.init.
 */
package api

import android.content.Context

import com.qq.e.comm.managers.GDTAdSdk

/**
 * 功能实现:实现腾讯sdk的调用实例
 */
class TXManagerHolder() : API_TX_Manager(){
    override fun init(context: Context, appId: String) {
        GDTAdSdk.init(context,appId)
    }
}

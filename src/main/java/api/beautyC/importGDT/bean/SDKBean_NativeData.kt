/*
 * Wraps a GDT NativeADDataRef as an SDKBeanAPI_NativeData. Every getter, and both the exposure and
 * the click call, forward straight to the wrapped reference. Nothing is cached or converted.
 */
package api.beautyC.importGDT.bean

import android.view.View

import api.beautyC.importTX.bean.SDKBeanAPI_NativeData

import com.qq.e.ads.nativ.NativeADDataRef

/**
 * Because nativeGDTDataRef is a var, assigning a new reference redirects all later calls to that
 * ad. No values are copied when the object is built.
 */
class SDKBean_NativeData(var nativeGDTDataRef: NativeADDataRef): SDKBeanAPI_NativeData {


    override fun getTitle(): String {
        return nativeGDTDataRef.title
    }


    override fun getDesc(): String {
        return nativeGDTDataRef.desc
    }


    override fun getIconUrl(): String {
        return nativeGDTDataRef.iconUrl
    }

    override fun getImgUrl(): String {
        return nativeGDTDataRef.imgUrl
    }

    override fun isAPP(): Boolean {
        return nativeGDTDataRef.isAPP
    }

    override fun onExposured(view: View) {
        nativeGDTDataRef.onExposured(view)
    }

    override fun onClicked(view: View) {
        nativeGDTDataRef.onClicked(view)
    }

    override fun getAPPStatus(): Int {
        return nativeGDTDataRef.appStatus
    }

    override fun getProgress(): Int {
        return nativeGDTDataRef.progress
    }

    override fun getDownloadCount(): Long {
        return nativeGDTDataRef.downloadCount
    }

    override fun getAPPScore(): Int {
        return nativeGDTDataRef.appScore
    }

    override fun getAPPPrice(): Double {
        return nativeGDTDataRef.appPrice
    }

}

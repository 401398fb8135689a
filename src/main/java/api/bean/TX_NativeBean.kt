/*
 * Wraps one NativeUnifiedADData behind the API_TX_NativeBean interface, so callers can read its
 * app and creative details without touching the SDK type. Every getter reads the wrapped object at
 * call time and caches nothing, so reassigning the public nativeGDTDataRef changes what all later
 * calls return.
 */
package api.bean

import com.qq.e.ads.nativ.NativeUnifiedADData

class TX_NativeBean(var nativeGDTDataRef: NativeUnifiedADData) : API_TX_NativeBean {

    override fun getAPPPrice(): Double {
        return nativeGDTDataRef.appPrice
    }

    override fun getAPPScore(): Int {
        return nativeGDTDataRef.appScore
    }

    override fun getAPPStatus(): Int {
        return nativeGDTDataRef.appStatus
    }

    override fun getDesc(): String {
        return nativeGDTDataRef.desc
    }

    override fun getDownloadCount(): Long {
        return nativeGDTDataRef.downloadCount
    }

    override fun getIconUrl(): String {
        return nativeGDTDataRef.iconUrl
    }

    override fun getImgUrl(): String {
        return nativeGDTDataRef.imgUrl
    }

    override fun getProgress(): Int {
        return nativeGDTDataRef.progress
    }

    override fun getTitle(): String {
        return nativeGDTDataRef.title
    }

    override fun isAPP():Boolean =
            nativeGDTDataRef.isAppAd
}

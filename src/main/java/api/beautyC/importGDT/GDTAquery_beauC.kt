/*
 * Keeps one AQuery instance in the companion object, so every instance of this class shares it.
 * init must run first, because loadImage and clicked force-unwrap it, and clearAQuery clears it
 * and resets it to null.
 */
package api.beautyC.importGDT

import android.content.Context
import android.view.View

import api.beautyC.importTX.TXAQueryAPI_beauC

import com.androidquery.AQuery

class GDTAquery_beauC : TXAQueryAPI_beauC() {

    override fun init(ct:Context) {
        mAQuery = AQuery(ct)
    }

    override fun loadImage(v: View, url: String, memcache: Boolean, filecache: Boolean) {
        mAQuery!!.id(v).image(url, memcache, filecache)
    }

    override fun clicked(v: View, listener: View.OnClickListener) {
        mAQuery!!.id(v).clicked(listener)
    }

    override fun clearAQuery() {
        if (mAQuery != null) {
            mAQuery!!.clear()
            mAQuery = null
        }
    }

    companion object {
        private var mAQuery: AQuery? = null
    }
}

/*
 * Fills a RecyclerView with a list of mixed entries, either native ads or information articles and
 * videos, followed by one footer row that shows loading progress or an end marker. getItemCount
 * adds one slot after the data, and getItemViewType marks that last slot as the footer.
 * onCreateViewHolder and onBindViewHolder then choose the layout and fill it by that type. When an
 * entry row is bound, it reports exposure to its SDK object, and a tap on it goes both to the
 * OnItemClickListener and to that SDK object. setLoadState stores the footer state and rebinds
 * every row, and onAttachedToRecyclerView makes the footer span a full grid row.
 */
package api.txInfo

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralrotro.sdk.gdt.R
import com.qq.e.ads.ContentAdType
import com.qq.e.ads.contentad.ContentAdData
import com.qq.e.ads.contentad.ContentData
import com.qq.e.ads.contentad.ContentType
import com.qq.e.ads.nativ.MediaListener
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.comm.util.AdError

/**
 * mData is read by adapter position, so positions 0 to mData.size - 1 map straight to entries and
 * the footer sits at position mData.size.
 */
class LoadMoreAdapter
    (private val context: Context, private val mData: List<ContentAdData>, private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TYPE_ITEM = 1
    val TYPE_FOOTER = 2
    // Holds one of LOADING, LOADING_COMPLETE or LOADING_END; the starting value 2 equals
    // LOADING_COMPLETE, so the footer starts with its progress views invisible and the end layout
    // hidden.
    private var loadState = 2
    val LOADING = 1
    val LOADING_COMPLETE = 2
    val LOADING_END = 3


    // With 5 entries itemCount is 6, so position 5 gives TYPE_FOOTER and positions 0 to 4 give
    // TYPE_ITEM.
    override fun getItemViewType(position: Int): Int {
        return if (position + 1 == itemCount) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    // Any viewType other than TYPE_ITEM gets the footer layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.info_item, parent, false)
            holder = RecyclerViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.refresh_footer, parent, false)
            holder = FootViewHolder(view)
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecyclerViewHolder) {
            // Only entry holders reach this branch, so position is always below mData.size here.
            val data = mData[position]
            if (data.type == ContentAdType.AD) {
                /**
                 * 信息流广告处理部分
                 */
                val nativeADDataRef = data as NativeMediaADData
                Glide.with(context).load(nativeADDataRef.iconUrl).into(holder.imgLogo)
                holder.textName.text = nativeADDataRef.title
                holder.textFrom.text = "广告"
                holder.textTime.text = ""
                // Rows are recycled, so the media view and image counter are hidden first and
                // shown again only when this entry needs them.
                holder.mediaView.visibility = View.GONE
                holder.imgSize.visibility = View.GONE

                // 2 = native video ad pattern
                if (nativeADDataRef.adPatternType == 2 && nativeADDataRef.isVideoLoaded) {
                    // An ad that is already playing only gets its view made visible again, so
                    // binding, play() and a new listener are not repeated on every rebind.
                    if (nativeADDataRef.isPlaying) {
                        holder.mediaView.visibility = View.VISIBLE
                    } else {
                        holder.mediaView.visibility = View.VISIBLE
                        nativeADDataRef.bindView(holder.mediaView, true)
                        nativeADDataRef.play()
                        nativeADDataRef.setMediaListener(object : MediaListener {
                            override fun onVideoReady(videoDuration: Long) {
                                Log.i(ContentValues.TAG, "onVideoReady, videoDuration = $videoDuration")
                            }

                            override fun onVideoStart() {
                                Log.i(ContentValues.TAG, "onVideoStart")
                            }

                            override fun onVideoPause() {
                                Log.i(ContentValues.TAG, "onVideoPause")
                            }

                            override fun onVideoComplete() {
                                Log.i(ContentValues.TAG, "onVideoComplete")
                            }

                            override fun onVideoError(error: AdError) {
                                Log.i(ContentValues.TAG, "onVideoError, errorCode: " + error.errorCode)
                            }

                            override fun onReplayButtonClicked() {
                                Log.i(ContentValues.TAG, "onReplayButtonClicked")
                            }

                            override fun onADButtonClicked() {
                                Log.i(ContentValues.TAG, "onADButtonClicked")
                            }

                            override fun onFullScreenChanged(inFullScreen: Boolean) {
                                Log.i(ContentValues.TAG, "onFullScreenChanged, inFullScreen = $inFullScreen")

                                // Sound is on only while the video is in full screen and is turned
                                // off when it leaves full screen.
                                if (inFullScreen) {
                                    nativeADDataRef.setVolumeOn(true)
                                } else {
                                    nativeADDataRef.setVolumeOn(false)
                                }
                            }
                        })
                    }

                }

                // Exposure is reported each time the row is bound, and the click listener is set
                // again each time, so a tap calls the app listener first and then reports the
                // click on the same layout.
                val adLayout = holder.itemView.findViewById<View>(R.id.ad_info) as RelativeLayout
                nativeADDataRef.onExposured(adLayout)
                adLayout.setOnClickListener {
                    listener.onItemClick()
                    nativeADDataRef.onClicked(adLayout)
                }
            } else if (data.type == ContentAdType.INFORMATION) {
                val contentData = data as ContentData
                /**
                 * 资讯广告处理部分
                 */
                holder.mediaView.visibility = View.GONE
                // The first image fills imgLogo and imgSize shows the count, e.g. three images
                // show "3图". With no images the logo is cleared, so a recycled row keeps no old
                // picture.
                if (contentData.images.size > 0) {
                    Glide.with(context).load(contentData.images[0]).into(holder.imgLogo)
                    holder.imgSize.visibility = View.VISIBLE
                    holder.imgSize.text = contentData.images.size.toString() + "图"
                } else {
                    holder.imgLogo.setImageDrawable(null)
                    holder.imgSize.visibility = View.GONE
                }
                holder.textName.text = contentData.title
                // ARTICLE shows source and elapsed time; VIDEO shows source and label with an
                // empty time; any other content type leaves textFrom and textTime untouched.
                if (contentData.contentType == ContentType.ARTICLE) {
                    holder.textFrom.text = contentData.from
                    holder.textTime.text = contentData.elapseTime
                } else if (contentData.contentType == ContentType.VIDEO) {
                    holder.textFrom.text = contentData.from + "   " + contentData.label
                    holder.textTime.text = ""
                }
                val contentLayout = holder.itemView.findViewById<View>(R.id.contentContainer) as LinearLayout
                // Exposure is reported on each bind, and a tap forwards to the app listener before
                // the content object's own click handling.
                contentData.onExpouse(contentLayout)
                contentLayout.setOnClickListener {
                    listener.onItemClick()
                    contentData.onClick(contentLayout)
                }
            }
            // Stores the holder as the row view's tag.
            holder.itemView.tag = holder
        } else if (holder is FootViewHolder) {
            // LOADING shows the spinner and text. LOADING_COMPLETE makes them INVISIBLE, so the
            // footer keeps its height. LOADING_END hides them with GONE and shows the end layout.
            // Any other value leaves the footer as it was.
            if (loadState == LOADING) {
                holder.pbLoading.visibility = View.VISIBLE
                holder.tvLoading.visibility = View.VISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_COMPLETE) {
                holder.pbLoading.visibility = View.INVISIBLE
                holder.tvLoading.visibility = View.INVISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_END) {
                holder.pbLoading.visibility = View.GONE
                holder.tvLoading.visibility = View.GONE
                holder.llEnd.visibility = View.VISIBLE
            }
        }
    }

    // An empty list gives zero items, so not even the footer is shown; otherwise one extra slot is
    // added for the footer.
    override fun getItemCount(): Int {
        return if (!mData.isEmpty()) {
            mData.size + 1
        } else 0
    }

    // Looks up the entry layout's child views once per holder, so binding does not repeat
    // findViewById.
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaView: MediaView
        val imgLogo: ImageView
        val textName: TextView
        val textFrom: TextView
        val textTime: TextView
        val imgSize: TextView

        init {
            mediaView = itemView.findViewById(R.id.media_view)
            imgLogo = itemView.findViewById(R.id.img)
            textName = itemView.findViewById(R.id.title)
            textFrom = itemView.findViewById(R.id.from)
            textTime = itemView.findViewById(R.id.time)
            imgSize = itemView.findViewById(R.id.imgSize)
        }
    }

    // Looks up the footer's progress bar, loading text and end layout once per holder.
    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pbLoading: ProgressBar
        var tvLoading: TextView
        var llEnd: LinearLayout

        init {
            pbLoading = itemView.findViewById(R.id.pb_loading)
            tvLoading = itemView.findViewById(R.id.tv_loading)
            llEnd = itemView.findViewById(R.id.ll_end)
        }
    }


    // Called on a tap of any entry before the SDK click is reported; it receives no position or
    // data.
    interface OnItemClickListener{
        fun onItemClick()
    }

    // Only a GridLayoutManager is changed: the footer takes all spanCount columns, e.g. 3 when
    // spanCount is 3, while each entry takes one column.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == TYPE_FOOTER) {
                        manager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    // notifyDataSetChanged invalidates every position, so all entries are rebound along with the
    // footer.
    fun setLoadState(loadState: Int) {
        this.loadState = loadState
        notifyDataSetChanged()
    }


}

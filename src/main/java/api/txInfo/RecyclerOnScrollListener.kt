/*
 * Calls onLoadMore when a list has been scrolled down to its end. onScrolled records the direction
 * of the latest scroll step, and onScrollStateChanged checks for the end once scrolling stops.
 */
package api.txInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    private var isSlidingUpward = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The cast and the later !! need a LinearLayoutManager, or a subclass of it, to be set on
        // the list.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val lastCompletelyVisibleItemPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
            val itemCount = layoutManager.itemCount
            // A list too short to scroll, or a last step with dy of zero or less, leaves
            // isSlidingUpward false and loads nothing.
            if (lastCompletelyVisibleItemPosition == itemCount - 1 && isSlidingUpward) {
                onLoadMore()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        isSlidingUpward = dy > 0
    }

    abstract fun onLoadMore()
}

/*
 * Both scroll paths end in scrollToPage, which clamps a page index to the content and
 * smooth-scrolls by the pixel distance to it. The idle-state handler then checks where the view
 * came to rest: an offset between pages goes back through scrollToPage, and only an offset exactly
 * on a page boundary updates page and notifies the listener. Until setUpRecycleView has run,
 * scrollToPage does nothing.
 */
package com.jalvovel.easylifeandroid.widget.pagerecycler

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Makes a horizontally paged RecyclerView (see [HorizontalPageLayoutManager]) stop on whole pages:
 * a fling turns one page, a drag settles on the nearest page, and each new page is reported.
 */
class PagingScrollHelper {

    interface onPageChangeListener {
        fun onPageChange(index: Int)
    }

    private var recyclerView: RecyclerView? = null
    private var listener: onPageChangeListener? = null
    /**
     * Last reported page. The fling handler steps from it, and only the idle handler changes it.
     */
    private var page = 0

    fun setUpRecycleView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                scrollToPage(if (velocityX > 0) page + 1 else if (velocityX < 0) page - 1 else page)
                return true
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.width == 0) return
                val offset = recyclerView.computeHorizontalScrollOffset()
                val nearest = (offset.toFloat() / pageWidth()).roundToInt()
                // For example, with width 1080 and offset 1700, the ratio 1.57 rounds to 2, and
                // 2160 differs from 1700, so the view scrolls on. That scroll's own idle event
                // then takes the else branch.
                if (offset != nearest * pageWidth()) {
                    scrollToPage(nearest)
                } else if (nearest != page) {
                    page = nearest
                    listener?.onPageChange(page)
                }
            }
        })
    }

    fun setOnPageChangeListener(listener: onPageChangeListener) {
        this.listener = listener
    }

    private fun pageWidth(): Int = recyclerView!!.let { it.width - it.paddingLeft - it.paddingRight }

    private fun scrollToPage(target: Int) {
        val recyclerView = recyclerView ?: return
        // This is the page count rounded up: a range of 3300 with width 1080 gives 4. max(1, …)
        // keeps a zero width from dividing by zero.
        val pages = (recyclerView.computeHorizontalScrollRange() + pageWidth() - 1) / max(1, pageWidth())
        // Clamps to 0..pages-1, so target 5 of 4 pages gives 3, and no pages gives 0.
        val index = min(max(0, target), max(0, pages - 1))
        recyclerView.smoothScrollBy(index * pageWidth() - recyclerView.computeHorizontalScrollOffset(), 0)
    }
}

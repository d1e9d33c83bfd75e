/*
 * Places RecyclerView items in fixed-size grid pages that sit side by side and scroll
 * horizontally. Measuring sizes a height that is not exact from the first item. Layout measures
 * every item and places it by its position, shifted left by the scroll offset. Scrolling moves
 * that offset within the range of whole pages and shifts the attached children to match. The
 * offset is the only state, and layout, scrolling and the scroll-bar methods all share it.
 */
package com.jalvovel.easylifeandroid.widget.pagerecycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Lays items out in pages of [rows] x [columns], filled row by row, with the pages side by side
 * horizontally; each page is as wide as the RecyclerView.
 */
class HorizontalPageLayoutManager(private val rows: Int, private val columns: Int) :
        RecyclerView.LayoutManager() {

    /**
     * Pixels scrolled from the start of the first page; kept between 0 and the left edge of the
     * last page.
     */
    private var offsetX = 0

    private val pageSize get() = rows * columns

    private val pageWidth get() = width - paddingLeft - paddingRight

    /**
     * Ceiling division: 7 items in 2 x 3 pages give (7 + 5) / 6 = 2 pages.
     */
    private val pageCount get() = (itemCount + pageSize - 1) / pageSize

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                                      RecyclerView.LayoutParams.WRAP_CONTENT)

    /**
     * Off, so that this class's onMeasure decides the height.
     */
    override fun isAutoMeasureEnabled(): Boolean = false

    /** A wrap_content height takes [rows] times the height of the first item. */
    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State,
                           widthSpec: Int, heightSpec: Int) {
        var heightMeasureSpec = heightSpec
        // Applies only when the height is not fixed and there is at least one item; otherwise the
        // given spec passes through unchanged.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.itemCount > 0) {
            val width = View.MeasureSpec.getSize(widthSpec) - paddingLeft - paddingRight
            val first = recycler.getViewForPosition(0)
            // Measured at its column's width with a free height; the height it reports is then
            // used for every row.
            measureItem(first, width / columns, 0)
            val height = first.measuredHeight * rows + paddingTop + paddingBottom
            recycler.recycleView(first)
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(recycler, state, widthSpec, heightMeasureSpec)
    }

    /**
     * A height of 0 or less leaves the height unspecified, which onMeasure relies on.
     */
    private fun measureItem(view: View, itemWidth: Int, itemHeight: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                     if (itemHeight > 0) View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY)
                     else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every attached view is scrapped and each item is added back, so all items stay attached,
        // not only the visible ones.
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            offsetX = 0
            return
        }
        // Clamps the offset after the list shrinks: with 2 pages of 300 px, the offset is at most
        // 300.
        offsetX = min(offsetX, max(0, (pageCount - 1) * pageWidth))
        val itemWidth = pageWidth / columns
        val itemHeight = (height - paddingTop - paddingBottom) / rows
        for (position in 0 until itemCount) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureItem(view, itemWidth, itemHeight)
            val page = position / pageSize
            val index = position % pageSize
            // With 2 rows, 3 columns, pageWidth 300 and no padding, position 8 is page 1, index 2.
            // So left = 300 + 2 * 100 - offsetX = 500 - offsetX, and top is row 0.
            val left = paddingLeft + page * pageWidth + index % columns * itemWidth - offsetX
            val top = paddingTop + index / columns * itemHeight
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight)
        }
    }

    override fun canScrollHorizontally(): Boolean = true

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler,
                                      state: RecyclerView.State): Int {
        // The offset is clamped between 0 and the last page's start. The distance actually moved
        // is returned, so RecyclerView knows where scrolling stopped.
        val target = min(max(0, offsetX + dx), max(0, (pageCount - 1) * pageWidth))
        val scrolled = target - offsetX
        offsetX = target
        // Children move opposite to the offset.
        offsetChildrenHorizontal(-scrolled)
        return scrolled
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int = offsetX

    /**
     * Scroll-bar values are in pixels: the range covers all pages and the extent is one page.
     */
    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int = pageCount * pageWidth

    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int = pageWidth
}

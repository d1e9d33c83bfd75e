package com.jalvovel.easylifeandroid.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener

/**
 * A RecyclerView adapter over one list of items: subclasses give each view type's layout and
 * holder, and bind one item at a time. A tap on a row reports its item and position to the item
 * click listener.
 */
abstract class BaseAdapter<D, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * The adapter's own list. Callers may change it directly; they notify the adapter themselves.
     */
    val data: MutableList<D> = ArrayList()

    private var onItemClickListener: OnItemClickListener<in D>? = null

    protected abstract fun getViewHolderLayoutId(viewType: Int): Int

    /**
     * view is the inflated layout of getViewHolderLayoutId(viewType).
     */
    protected abstract fun getViewHolder(view: View, viewType: Int): VH

    protected abstract fun onBindData(holder: VH, d: D, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView adds the view itself; parent is still given
        // so the layout's params apply.
        val view = LayoutInflater.from(parent.context).inflate(getViewHolderLayoutId(viewType), parent, false)
        return getViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // d and position are captured at bind time, so a row that moved without a rebind reports
        // its old position.
        val d = data[position]
        // Set before binding, so a subclass may still give the row its own click handling.
        holder.itemView.setOnClickListener { onItemClickListener?.onClick(d, position) }
        onBindData(holder, d, position)
    }

    override fun getItemCount(): Int = data.size

    /**
     * Replaces the items with a copy of list, so later changes to either list stay apart.
     */
    fun setData(list: List<D>) {
        // Copied before clearing: if list is data itself, clear would otherwise empty it before
        // addAll.
        val items = ArrayList(list)
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Appends list, as a paged list does with each page.
     */
    fun addData(list: List<D>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
        // The rows after it move up; rebinding them gives their click handlers the new positions.
        notifyItemRangeChanged(position, data.size - position)
    }

    /**
     * Removes the items at the given positions, which are positions before any of the removals.
     */
    fun rangeRemove(positions: List<Int>) {
        // Largest first, so each removal leaves the smaller positions in place; for example, [1,
        // 3] removes 3, then 1. Positions must be distinct and in range.
        positions.sortedDescending().forEach { data.removeAt(it) }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<in D>) {
        onItemClickListener = listener
    }
}

/*
 * Shows a pop-up listing the sort entries from Kit.getSort, minus the first entry, and reports the
 * tapped entry to the listener set through setOnClickItemListener. A tap on an entry, on
 * close_sort or on sort_view_parent dismisses the panel. Only the entry tap calls the listener,
 * and it does so before dismissing.
 */
package com.jalvovel.easylifeandroid.widget

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.SortViewAdapter
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.obvovik.smartui.widget.popwindow.SmartPopWindow
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration

import kotlinx.android.synthetic.main.layout_sort_view.view.*

class SortView(fragmentManager: FragmentManager) :
    SmartPopWindow(fragmentManager) {
    // Optional; when unset, an entry tap only dismisses the panel.
    private var onClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(onClickItemListener: OnClickItemListener) {
        this.onClickItemListener = onClickItemListener
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        view.close_sort.setOnClickListener { dismiss() }
        val adapter = SortViewAdapter()
        val list: ArrayList<SortEntity.ResultBean> = Kit.getSort()
        // Drops the first entry before display; on an empty list, removeAt(0) throws
        // IndexOutOfBoundsException.
        list.removeAt(0)
        adapter.setData(list)
        view.sort_view_recycler.adapter = adapter
        view.sort_view_recycler.addItemDecoration(
            SmartDecoration(1, Color.parseColor("#CCCCCC"))
        )
        // Tapping sort_view_parent closes the panel the same way close_sort does.
        view.sort_view_parent.setOnClickListener { dismiss() }
        adapter.setOnItemClickListener(object : OnItemClickListener<SortEntity.ResultBean?> {
            override fun onClick(item: SortEntity.ResultBean?, position: Int) {
                // item is asserted non-null, so a null entry throws here before dismiss is
                // reached.
                onClickItemListener?.onClickItem(item!!)
                dismiss()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_sort_view
    }

    interface OnClickItemListener {
        fun onClickItem(d: SortEntity.ResultBean)
    }
}

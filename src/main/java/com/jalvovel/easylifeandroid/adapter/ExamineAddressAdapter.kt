/*
 * Lists address applications for review, showing the applicant's labelled name, phone and address.
 * Pending rows (audit_state 1) show the operation buttons, while decided rows hide them and show a
 * pass or refuse stamp instead. Button taps go to the callback registered through setCallback,
 * with the target state, the entry id and the row position.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.ExamineAddressHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.ExamineAddressEntity

class ExamineAddressAdapter : BaseAdapter<ExamineAddressEntity.ResultBean, ExamineAddressHolder>() {
    /**
     * Null until setCallback is called; the safe calls drop any tap made before then.
     */
    private var callback: ClickCallback? = null
    override fun getViewHolder(view: View, viewType: Int): ExamineAddressHolder {
        return ExamineAddressHolder(view)
    }

    override fun onBindData(holder: ExamineAddressHolder, d: ExamineAddressEntity.ResultBean, position: Int) {
        holder.itemView.name.text = "姓名      " + d.user.name
        holder.itemView.tel.text = "手机号   " + d.user.tel
        // Joins community, building plus the building suffix, door plus the unit suffix, and room.
        // For example, community A, building 3, door 2 and room 101 give A3号楼2单元101 after the
        // label.
        holder.itemView.address.text = "地址       " + d.community_name + d.unit_door.building + "号楼" + d.unit_door.door + "单元" + d.room_number
        // Both views are set in every branch because rows are recycled and would otherwise keep
        // the previous entry's visibility.
        when (d.audit_state) {
            1 -> {
                holder.itemView.operation_layout.visibility = View.VISIBLE
                holder.itemView.tag_view.visibility = View.GONE
            }
            2 -> {
                holder.itemView.operation_layout.visibility = View.GONE
                holder.itemView.tag_view.visibility = View.VISIBLE
                holder.itemView.tag_view.setImageResource(R.drawable.pass_tag)
            }
            else -> {
                holder.itemView.operation_layout.visibility = View.GONE
                holder.itemView.tag_view.visibility = View.VISIBLE
                holder.itemView.tag_view.setImageResource(R.drawable.refuse_tag)
            }
        }
        // Delete reports state 3 (refuse) and pass reports state 2 (agree), following the codes on
        // ClickCallback.
        holder.itemView.delete.setOnClickListener { callback?.click(3, d.id, position) }
        holder.itemView.pass.setOnClickListener { callback?.click(2, d.id, position) }
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_examine_address
    }

    fun setCallback(callback: ClickCallback) {
        this.callback = callback
    }

    interface ClickCallback {
        //1申请中2同意3拒绝
        fun click(state: Int, id: Int, pos: Int)
    }
}

private val View.operation_layout: View
    get() {
        return findViewById(R.id.operation_layout)
    }
private val View.tag_view: ImageView
    get() {
        return findViewById(R.id.tag_view)
    }
private val View.delete: View
    get() {
        return findViewById(R.id.delete)
    }
private val View.pass: View
    get() {
        return findViewById(R.id.pass)
    }
private val View.address: TextView
    get() {
        return findViewById(R.id.address)
    }
private val View.tel: TextView
    get() {
        return findViewById(R.id.tel)
    }
private val View.name: TextView
    get() {
        return findViewById(R.id.name)
    }

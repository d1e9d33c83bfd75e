/*
 * Binds vehicle-inspection orders into one item layout, mapping the numeric state to a status
 * label and the type to an image, and formatting the price and service name. The two overrides
 * give the base adapter a single layout id and a plain holder with no fields, so every view lookup
 * happens in onBindData. Cancel and pay taps are forwarded with the row's entity and position to
 * onButtonClickCallback, which the host assigns.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.VehicleInspectionEntity
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

class VehicleInspectionAdapter : BaseAdapter<VehicleInspectionEntity.ResultBean.DataBean, RecyclerView.ViewHolder>() {

    /**
     * Read inside the click lambdas at tap time, so a callback set after binding still receives
     * taps; while it is null, taps do nothing.
     */
    var onButtonClickCallback: OnButtonClickCallback? = null

    override fun getViewHolderLayoutId(viewType: Int): Int = R.layout.item_vehicle_inspection

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(view) {}

    override fun onBindData(holder: RecyclerView.ViewHolder, d: VehicleInspectionEntity.ResultBean.DataBean, position: Int) {
        // A state outside 1 to 5 matches no branch and leaves the label untouched, so a recycled
        // view keeps the text of the row it showed before.
        when(d.state){
            1->{
                holder.findViewById<TextView>(R.id.state).text = "待付款"
            }
            2->{
                holder.findViewById<TextView>(R.id.state).text = "已受理"
            }
            3->{
                holder.findViewById<TextView>(R.id.state).text = "服务中"
            }
            4->{
                holder.findViewById<TextView>(R.id.state).text = "已完成"
            }
            5->{
                holder.findViewById<TextView>(R.id.state).text = "已取消"
            }
        }
        // Both branches set visibility because views are recycled; only state 1 rows get fresh
        // listeners, and in other states the buttons are GONE and cannot be tapped.
        if (d.state == 1) {
            holder.findViewById<TextView>(R.id.cancel_btn).setOnClickListener { onButtonClickCallback?.onCancelClick(d, position) }
            holder.findViewById<TextView>(R.id.pay_btn).setOnClickListener { onButtonClickCallback?.onSureClick(d, position) }
            holder.findViewById<TextView>(R.id.cancel_btn).visibility = View.VISIBLE
            holder.findViewById<TextView>(R.id.pay_btn).visibility = View.VISIBLE
        } else {
            holder.findViewById<TextView>(R.id.cancel_btn).visibility = View.GONE
            holder.findViewById<TextView>(R.id.pay_btn).visibility = View.GONE
        }

        // A type other than 1 or 2 sets no image, so a recycled view keeps its previous picture.
        when(d.type){
            1->{
                holder.findViewById<ImageView>(R.id.vehicle_inspection_image).setImageResource(R.drawable.appointment_car)
            }
            2->{
                holder.findViewById<ImageView>(R.id.vehicle_inspection_image).setImageResource(R.drawable.self_help_car)
            }
        }


        // The size span runs from index 0 to 1 and so enlarges only the leading "¥", while the
        // formatted amount after it keeps the view's own text size.
        holder.findViewById<SmartTextView>(R.id.vehicle_inspection_price).setSmartText(
            SmartTextBuilder("¥" + Util.price2String(d.price.toFloat())).addSizeSpan(13,0,1)
        )
        holder.findViewById<TextView>(R.id.vehicle_inspection_method).text = d.server_name
    }

    interface OnButtonClickCallback {
        fun onCancelClick(order: VehicleInspectionEntity.ResultBean.DataBean, position: Int)
        fun onSureClick(order: VehicleInspectionEntity.ResultBean.DataBean, position: Int)
    }
}

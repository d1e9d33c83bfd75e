/*
 * A popup lets the user choose one option in each SKU group of a goods entity and pick a quantity,
 * then reports that quantity to a registered listener. init fills the header views and sets the
 * quantity to start at 1 with the stock as its maximum. It wires the confirm button, then calls
 * addSku to build one title and one single-select tag row per group. Tag taps write back into the
 * entity, and the selected-SKU text is refreshed from entity.skuName. When deduction is non-zero,
 * the tip is recomputed from price × quantity × deduction whenever the quantity changes.
 */
package com.jalvovel.easylifeandroid.widget

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.GoodsDetailsEntity
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.widget.button.SmartButton
import com.obvovik.smartui.widget.diy.SmartAddReduceView
import com.obvovik.smartui.widget.flowlayout.SmartFlowTagLayout
import com.obvovik.smartui.widget.imageview.SmartImageView
import com.obvovik.smartui.widget.popwindow.SmartPopWindow
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

/**
 * entity is shared state: the tag listeners change its check flags, and the confirm button reads
 * isAllCheck from it.
 */
class SKUView(fm: FragmentManager,private val entity:GoodsDetailsEntity.ResultBean) : SmartPopWindow(fm) {

    interface OnCheckSkuListener{
        fun onCheckSuk(num:Int)
    }

    /**
     * This stays null until setOnCheckSkuListener is called, and the safe call on confirm then
     * just dismisses without reporting.
     */
    private var skuListener:OnCheckSkuListener?=null

    override fun init(view: View, savedInstanceState: Bundle?) {
        //关闭
        this.view!!.findViewById<SmartImageView>(R.id.sku_close).setOnClickListener {
            dismiss()
        }
        //图片
        GlideApp.with(context!!).load(entity.thumbnail).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(this.view!!.findViewById<ImageView>(R.id.sku_image))
        //库存
        this.view!!.findViewById<TextView>(R.id.goods_stock).text = "库存${entity.stock}件"
        //数量
        this.view!!.findViewById<SmartAddReduceView>(R.id.goods_number).value = 1
        this.view!!.findViewById<SmartAddReduceView>(R.id.goods_number).maxValue = entity.stock
        //售价
        this.view!!.findViewById<SmartTextView>(R.id.goods_price).setSmartText(SmartTextBuilder("¥"+entity.price).addSizeSpan(15,0,1))
        //确定
        this.view!!.findViewById<SmartButton>(R.id.sure_sku).setOnClickListener {
            // The quantity is reported only once every group counts as chosen; otherwise a toast
            // shows and the popup stays open.
            if(!entity.isAllCheck){
                ToastUtil.toastShortMessage("您还有未选择的参数")
                return@setOnClickListener
            }
            // The value is read at click time, so it reflects any add or reduce taps made since
            // init.
            skuListener?.onCheckSuk(this.view!!.findViewById<SmartAddReduceView>(R.id.goods_number).value)
            dismiss()
        }
        addSku()
        //抵扣
        if(0f==entity.deduction){
            this.view!!.findViewById<TextView>(R.id.sku_tip).visibility = View.GONE
        }else{
            this.view!!.findViewById<TextView>(R.id.sku_tip).text = "每笔消费抵扣物业费${Util.price2String(entity.price*this.view!!.findViewById<SmartAddReduceView>(R.id.goods_number).value*entity.deduction)}元"
            // The listener is installed only in this branch, so quantity changes leave a hidden
            // tip alone.
            this.view!!.findViewById<SmartAddReduceView>(R.id.goods_number).setOnValueChangeListener(object : SmartAddReduceView.OnValueChangeListener{
                override fun onValueChange(view: SmartAddReduceView?, value: Int) {
                    // this@SKUView is needed because, inside the listener, the plain name view
                    // refers to the SmartAddReduceView parameter.
                    this@SKUView.view!!.findViewById<TextView>(R.id.sku_tip).text = "每笔消费抵扣物业费${Util.price2String(entity.price*value*entity.deduction)}元"
                }
            })
        }
    }

    /**
     * Groups are appended in order as a title followed by a tag row. The index i is captured so
     * each row's listener updates its own group. Initial check states come from each option's
     * isCheck.
     */
    private fun addSku(){
        var size = entity.sku.size
        for (i in 0 until size){
            var skuGroup = entity.sku[i]
            createTitleView(skuGroup.type_name)
            var tagFlowLayout = createTagFlowLayout(i)
            skuGroup.sku.forEach {
                tagFlowLayout.addTag(it.name,it.isCheck)
            }
        }
        view!!.findViewById<TextView>(R.id.goods_select_sku).text = entity.skuName
    }

    /**
     * The title is appended to sku_layout in grey at 13sp, with an 11dp top margin.
     */
    private fun createTitleView(title:String): TextView {
        var textView = TextView(context)
        textView.text = title
        textView.textSize = 13f
        textView.setTextColor(Color.parseColor("#666666"))
        var params= LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = DensityUtil.dp2px(11f)
        view!!.findViewById<LinearLayout>(R.id.sku_layout).addView(textView,params)
        return textView
    }

    private fun createTagFlowLayout(index:Int): SmartFlowTagLayout {
        var tagFlowLayout = SmartFlowTagLayout(context)
        // A group's options are exclusive, so checking one unchecks the others.
        tagFlowLayout.setSingleSelect(true)
        tagFlowLayout.setOnCheckListener(object:SmartFlowTagLayout.OnCheckListener{
            // position is the tapped tag's index within this row, which matches the order in which
            // addSku added the group's options.
            override fun onCheck(btn: CompoundButton, position: Int) {
                var skuGroup = entity.sku[index]
                // Passing btn.isChecked means an uncheck also reaches the entity, not just a
                // check.
                skuGroup.setCheck(position,btn.isChecked)
                view!!.findViewById<TextView>(R.id.goods_select_sku).text = entity.skuName
            }
        })
        tagFlowLayout.setTagTextSize(DensityUtil.dp2px(11f))
        var params= LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = DensityUtil.dp2px(11f)
        view!!.findViewById<LinearLayout>(R.id.sku_layout).addView(tagFlowLayout,params)
        tagFlowLayout.setBackgroundColor(Color.parseColor("#F7F7F7"))
        tagFlowLayout.setTagRadius(DensityUtil.dp2px(30f))
        tagFlowLayout.setTagStorkWidth(DensityUtil.dp2px(1f))
        tagFlowLayout.setCheckBackgroundColor(Color.parseColor("#E6F9F0"))
        tagFlowLayout.setCheckStorkColor(Color.parseColor("#0EC76C"))
        tagFlowLayout.setCheckTextColor(Color.parseColor("#0EC76C"))
        tagFlowLayout.setTagMargin(DensityUtil.dp2px(8f))
        tagFlowLayout.setTagPadding(DensityUtil.dp2px(20f))
        tagFlowLayout.setTagHeight(DensityUtil.dp2px(30f))
        return tagFlowLayout
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun setOnCheckSkuListener(skuListener: OnCheckSkuListener){
        this.skuListener = skuListener
    }

    /**
     * The layout must contain every id looked up in init and addSku; otherwise findViewById
     * returns null and the !! throws.
     */
    override fun getLayoutId(): Int = R.layout.layout_sku_view
}

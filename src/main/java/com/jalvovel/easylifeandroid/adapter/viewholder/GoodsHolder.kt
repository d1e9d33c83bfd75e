package com.jalvovel.easylifeandroid.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.GoodsEntity
import com.jalvovel.easylifeandroid.findViewById
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 绑定数据
     *
     */
    fun bindData(entity: GoodsEntity, textSize: Int) {
        GlideApp.with(itemView).load(entity.goodsImage).placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder).into(findViewById<ImageView>(R.id.goods_image))
        findViewById<TextView>(R.id.goods_name).text = entity.goodsName
        // The original price is appended as given, so any "¥" sign on it must come from the entity
        // value.
        val text = "¥${entity.goodsPrice}${entity.goodsOriginalPrice}"
        // Returns -1 when the original price carries no "¥"; the spans then start at text.length
        // and cover nothing.
        val start = text.indexOf("¥", 1)
        findViewById<SmartTextView>(R.id.goods_price).setSmartText(
            SmartTextBuilder(text)
                .addColorSpan(Color.parseColor("#CCCCCC"), if (start == -1) text.length else start)
                .addDeleteLine(if (start == -1) text.length else start)
                .addSizeSpan(textSize, 0, 1)
                .addSizeSpan(textSize, if (start == -1) text.length else start)
        )
        findViewById<SmartTextView>(R.id.number_of_payments).text = "${entity.goodsPayNumber}人付款"
    }
}

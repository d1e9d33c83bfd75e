/*
 * Fills one collection item with an image loaded through Glide, the title, a price line and the
 * payer count, and makes the cart icon open the goods detail screen. The original price is
 * appended only when it is not "0", then greyed, struck through and resized.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.CollectionAdapter
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

class CollectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(d: CollectionAdapter.CollectionData) {
        GlideApp.with(itemView)
            .load(d.getImage())
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(findViewById<ImageView>(R.id.collection_goods_image))
        findViewById<TextView>(R.id.collection_goods_title).text = d.getName()
        // For price "39" and original "59" this builds "¥39¥59"; with original "0" it is just
        // "¥39".
        val text =
            "¥${d.getPrice()}${if (d.getOriginalPrice() == "0") "" else "¥${d.getOriginalPrice()}"}"
        // Searching from index 1 skips the leading "¥" and finds the original-price sign; with
        // originalPrice "0" no second sign exists and start is text.length, so the spans from it
        // cover nothing.
        val start = text.indexOf("¥", 1).let { if (it == -1) text.length else it }
        // With "¥39¥59", start is 3, so the grey colour, strike-through and size 11 cover "¥59",
        // and a second size-11 span covers the first "¥".
        findViewById<SmartTextView>(R.id.collection_goods_price).setSmartText(
            SmartTextBuilder(text)
                .addColorSpan(Color.parseColor("#CCCCCC"), start)
                .addDeleteLine(start)
                .addSizeSpan(11, 0, 1)
                .addSizeSpan(11, start)
        )
        findViewById<TextView>(R.id.number_of_payments).text = "${d.getSales()}人付款"
        // Passes the item's id, state and true to Util.toGoodsDetails.
        findViewById<ImageView>(R.id.collection_add_shopping_cart).setOnClickListener {
            Util.toGoodsDetails(itemView.context,d.getId(),d.getState(),true)
        }
    }
}

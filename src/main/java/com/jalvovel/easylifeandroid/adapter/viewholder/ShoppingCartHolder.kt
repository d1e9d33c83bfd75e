/*
 * Binds one row of a mixed shopping cart list, where the entity's type picks between a shop header
 * and a goods row. Each kind of row writes only its own views. A header row gets a name and a
 * check state. A goods row gets a check state, an image, a name, the sku text, a price with a
 * small currency sign and a quantity.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.ShoppingCartEntity
import com.jalvovel.easylifeandroid.shop
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.widget.diy.SmartAddReduceView
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

class ShoppingCartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(d: ShoppingCartEntity) {
        // type 0 is a shop header row, anything else is a goods row
        if (d.type == shop) {
            itemView.findViewById<TextView>(R.id.shopping_cart_shop_name).text = d.name
            itemView.findViewById<CheckBox>(R.id.shopping_cart_shop_check).isChecked = d.isCheck
        } else {
            itemView.findViewById<CheckBox>(R.id.shopping_cart_goods_check).isChecked = d.isCheck
            GlideApp.with(itemView).load(d.image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(itemView.findViewById<ImageView>(R.id.shopping_cart_goods_image))
            itemView.findViewById<TextView>(R.id.shopping_cart_goods_name).text = d.name
            itemView.findViewById<TextView>(R.id.shopping_cart_goods_sku).text = d.skuString
            // Util.price2String formats the price. The span from 0 to 1 then shrinks only the
            // leading currency sign to size 10.
            val price = "¥" + Util.price2String(d.price)
            itemView.findViewById<SmartTextView>(R.id.shopping_cart_goods_price)
                .setSmartText(SmartTextBuilder(price).addSizeSpan(10, 0, 1))
            // The quantity control is set from num on every bind, so a recycled goods row shows
            // the new item's count.
            itemView.findViewById<SmartAddReduceView>(R.id.shopping_cart_goods_number)
                .setValue(d.num)
        }
    }
}

/*
 * Shows a shopping cart as one flat list in which shop header rows are followed by their goods
 * rows. It also keeps the check boxes of the two kinds in step. The row's type picks both the
 * layout and the binding. A header's box sets every online item up to the next header to its own
 * value, while a goods box updates itself and then recomputes its header. Only goods whose state
 * is goods_online can be checked or have their quantity edited. All check state lives in the
 * entities' isCheck fields, and the two listeners report changes outward.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.ShoppingCartHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.ShoppingCartEntity
import com.jalvovel.easylifeandroid.findNextShopPosition
import com.jalvovel.easylifeandroid.findShopPosition
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.goods_online
import com.jalvovel.easylifeandroid.shop
import com.obvovik.smartui.widget.diy.SmartAddReduceView

class ShoppingCartAdapter : BaseAdapter<ShoppingCartEntity, ShoppingCartHolder>() {
    override fun getViewHolderLayoutId(viewType: Int): Int {
        // Any view type other than shop, including unexpected values, gets the goods layout.
        if (viewType == shop) {
            return R.layout.item_shopping_cart_shop
        } else {
            return R.layout.item_shopping_cart_goods
        }
    }

    override fun onBindData(holder: ShoppingCartHolder, d: ShoppingCartEntity, position: Int) {
        holder.bindData(d)
        if (d.type == shop) {
            holder.findViewById<CheckBox>(R.id.shopping_cart_shop_check).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // isPressed holds only during a user tap, so changes made in code are skipped.
                    // One example is bindData setting the box on a recycled view that still
                    // carries an older listener.
                    if (buttonView.isPressed){
                        // position and data are read when the tap happens. The position is the one
                        // captured at bind time.
                        data[position].isCheck = isChecked
                        // Scans up to the next header, so later shops' goods keep their state.
                        for (index in position + 1 until data.size){
                            if (data[index].type == shop) break
                            if (data[index].state == goods_online){
                                data[index].isCheck = isChecked
                            }
                        }
                        // The value passed is this header's new state, not whether every item in
                        // the cart is checked.
                        onCheckListener?.onAllCheck(isChecked)
                        // A full refresh is needed because several goods rows below the header may
                        // have changed isCheck.
                        notifyDataSetChanged()
                    }
                }
            })
        } else {
            if (d.state == goods_online){
                holder.findViewById<CheckBox>(R.id.shopping_cart_goods_check).isEnabled = true
                holder.findViewById<SmartAddReduceView>(R.id.shopping_cart_goods_number).setEditEnable(true)
                // Goods rows get this listener only while online. Offline rows instead have the
                // box disabled.
                holder.findViewById<CheckBox>(R.id.shopping_cart_goods_check).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // The state is tested again at tap time as a second guard on top of the
                        // disabled box.
                        if (buttonView.isPressed && d.state == goods_online){
                            var ischeck = isChecked
                            data[position].isCheck = ischeck
                            var shopPosition = data.findShopPosition(position)
                            var nextShopPosition = data.findNextShopPosition(position)
                            if (nextShopPosition >= shopPosition + 1){
                                // This scans the range between the two positions, backwards. When
                                // checking, any online item still unchecked turns ischeck to
                                // false, so the header ends up checked only if every online item
                                // scanned is checked. When unchecking, ischeck stays false and the
                                // header is cleared. Example: header at 0 with online goods at 1
                                // and 2, where 2 is unchecked; checking 1 yields false. If 2 is
                                // already checked, the result is true.
                                for (index in nextShopPosition downTo shopPosition + 1){
                                    if (data[index].isCheck != ischeck && ischeck && data[index].state == goods_online){
                                        ischeck = !ischeck
                                        break
                                    }
                                }
                            }
                            // Only the header row is redrawn, and only when its value actually
                            // changes. The tapped goods box already shows its new state.
                            if (data[shopPosition].isCheck != ischeck){
                                data[shopPosition].isCheck = ischeck
                                notifyItemChanged(shopPosition)
                            }
                            // Fires on every user tap of an online goods box, whether or not the
                            // header changed.
                            onCheckListener?.onCheck()
                        }
                    }
                })
                holder.findViewById<SmartAddReduceView>(R.id.shopping_cart_goods_number).setOnValueChangeListener(object : SmartAddReduceView.OnValueChangeListener{
                    override fun onValueChange(view: SmartAddReduceView, num: Int) {
                        // Reports the item's id, not its position, together with the new count and
                        // the widget itself.
                        onShoppingCartNumberChangeListener?.onShoppingCartNumberChange(view, d.id, num)
                    }

                })
            }else{
                // Offline goods keep whatever isCheck they had, but the user cannot change it or
                // the quantity.
                holder.findViewById<CheckBox>(R.id.shopping_cart_goods_check).isEnabled = false
                holder.findViewById<SmartAddReduceView>(R.id.shopping_cart_goods_number).setEditEnable(false)
            }

        }
    }

    override fun getViewHolder(view: View, viewType: Int): ShoppingCartHolder {
        return ShoppingCartHolder(view)
    }

    /**
     * The entity's type is used directly as the view type, which getViewHolderLayoutId then
     * compares with shop.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    /**
     * Only entries whose state is goods_online change. All others keep their isCheck, and no
     * listener fires.
     */
    fun setAllCheck(checked: Boolean) {
        data.forEach {
            if (it.state == goods_online){
                it.isCheck = checked
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Null until setOnCheckListener is called, and while it is null the check callbacks are
     * skipped.
     */
    private var onCheckListener: OnCheckListener? = null
    fun setOnCheckListener(onCheckListener: OnCheckListener) {
        this.onCheckListener = onCheckListener
    }

    interface OnCheckListener {
        fun onAllCheck(isAllCheck: Boolean)
        fun onCheck()
    }

    /**
     * Null until set, and while it is null quantity changes are not reported.
     */
    private var onShoppingCartNumberChangeListener : OnShoppingCartNumberChangeListener?=null
    fun setOnShoppingCartNumberChangeListener(onShoppingCartNumberChangeListener: OnShoppingCartNumberChangeListener){
        this.onShoppingCartNumberChangeListener = onShoppingCartNumberChangeListener
    }

    interface OnShoppingCartNumberChangeListener{
        fun onShoppingCartNumberChange(view : SmartAddReduceView, id : Int, num : Int)
    }
}

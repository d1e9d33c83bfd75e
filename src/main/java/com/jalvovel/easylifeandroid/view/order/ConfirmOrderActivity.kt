/*
 * Shows an order confirmation screen built from intent extras: a goods list, freight, a
 * free-shipping threshold and a property-fee deduction. init works out the goods subtotal and
 * drops freight when the subtotal reaches the threshold. It then shows the totals and binds the
 * goods list. The delivery address comes from Kit.getAddressForId and can be replaced by a
 * selection that returns through onActivityResult, which also updates addressId. Submitting hands
 * the order to the presenter, and a successful createOrderSuccess opens PayActivity and closes
 * this screen.
 */
package com.jalvovel.easylifeandroid.view.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.OrderGoodsAdapter
import com.jalvovel.easylifeandroid.adapter.viewholder.OrderGoodsHolder
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.order.ConfirmOrderContract
import com.jalvovel.easylifeandroid.entity.GoodsDetailsEntity
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity
import com.jalvovel.easylifeandroid.entity.ShoppingCartEntity
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.presenter.order.ConfirmOrderPresenter
import com.jalvovel.easylifeandroid.select_address_code
import com.jalvovel.easylifeandroid.util.Util.price2String
import com.jalvovel.easylifeandroid.view.address.ShopAddressActivity
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView
import kotlinx.android.synthetic.main.activity_confirm_order.*

class ConfirmOrderActivity : BaseMvpActivity<ConfirmOrderContract.View, ConfirmOrderContract.Presenter>(), ConfirmOrderContract.View {
    // A negative value means no address is chosen, and the submit button refuses to order while it
    // stays negative.
    private var addressId = -1
    override fun setContentViewBeforeInit() {
        //默认隐藏软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun init() {
        remarks_view.clearFocus()
        confirm_order_title.setBackViewClickListener { finish() }
        // A var because it is cleared to 0 below once the subtotal reaches the free-shipping
        // threshold.
        var freight = intent.getFloatExtra("freight", 0f)
        val freeShipping = intent.getFloatExtra("free_shipping", 0f)
        addressId = intent.getIntExtra("addressId", -1);
        val goods = intent.getParcelableArrayListExtra<Parcelable>("goods")
        // One quantity applied to every GoodsDetailsEntity.ResultBean item, while cart items carry
        // their own num.
        val number = intent.getIntExtra("number", 0)
        val deduction = intent.getFloatExtra("deductionNum", 0f)
        val deductionPrice = price2String(deduction)

        deduction_view.text = "可获得抵扣物业费${deductionPrice}元"

        //地址
        val address = Kit.getAddressForId(addressId)
        // With no address found, addressId keeps the value read from the intent, which is -1 when
        // the extra is absent, so submitting stays blocked until the user picks an address.
        if(address == null){
            consignee_name.text = "无可用地址"
            phone.text = ""
            this.address.text = ""
        }else{
            consignee_name.text = address.consignee
            phone.text = address.tel
            this.address.text = address.toString()
            addressId = address.id
        }
        // A selection that comes back with select_address_code is applied in onActivityResult.
        address_layout.setOnClickListener {
            ShopAddressActivity.start(this, true)
        }
        order_state.text = ""
        free_shipping_view.text = "快递运输（满${price2String(freeShipping)}包邮）"

        // Sums price × quantity per item: a ResultBean priced 12.5 with number 2 adds 25, and a
        // cart item priced 3.0 with num 4 adds 12, giving 37. Elements of any other type add
        // nothing.
        var price = 0f
        goods.forEach {
            if (it is GoodsDetailsEntity.ResultBean) {
                price += it.price * number
            } else if (it is ShoppingCartEntity) {
                price += it.price * it.num
            }

        }
        // With a threshold of 99, a subtotal of 100 ships free, while 98.9 keeps the freight. A
        // missing threshold extra reads as 0, so any subtotal ships free.
        if (price >= freeShipping) {
            freight = 0f
        }
        commodity_price.text = "¥" + price2String(price)
        freight_view.text = "+ ¥" + price2String(freight)
        val allPrice = price + freight
        // The size span covers range 0 to 1, which is only the leading ¥ sign.
        order_price.smartText = SmartTextBuilder("¥" + price2String(allPrice)).addSizeSpan(17, 0, 1)


        // Posted so the scroll runs after layout, which leaves the page at its top.
        scroll_view.post { scroll_view.fullScroll(View.FOCUS_UP) }
        commit_order.setOnClickListener {
            if(addressId<0){
                toast("请选择地址")
            }else{
                // Totals go as formatted strings, but freight goes as Float.toString. The
                // deduction is formatted and parsed back, so the value sent matches the value
                // shown.
                mPresenter?.createOrder(goods, number, price2String(allPrice), freight.toString(), remarks_view.text.toString(), addressId,price2String(deduction).toFloat())

            }
        }


        // Both item types share one layout, and the quantity line shows number for ResultBean
        // items and num for cart items.
        val goodsAdapter = object : OrderGoodsAdapter<Any>(R.layout.item_confirm_order_goods) {
            override fun onBindData(holder: OrderGoodsHolder, d: Any, position: Int) {
                if (d is GoodsDetailsEntity.ResultBean) {
                    GlideApp.with(this@ConfirmOrderActivity)
                            .load(d.thumbnail)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(holder.findViewById<ImageView>(R.id.confirm_order_goods_image))
                    holder.findViewById<TextView>(R.id.confirm_order_goods_name).text = d.name
                    holder.findViewById<TextView>(R.id.confirm_order_goods_sku).text = d.skuString + "\nx" + number
                    holder.findViewById<SmartTextView>(R.id.confirm_order_goods_price).smartText = SmartTextBuilder("¥" + price2String(d.price)).addSizeSpan(14, 0, 1)
                } else if (d is ShoppingCartEntity) {
                    GlideApp.with(this@ConfirmOrderActivity)
                            .load(d.image).placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(holder.findViewById<ImageView>(R.id.confirm_order_goods_image))
                    holder.findViewById<TextView>(R.id.confirm_order_goods_name).text = d.name
                    holder.findViewById<TextView>(R.id.confirm_order_goods_sku).text = d.skuString + "\nx" + d.num
                    holder.findViewById<SmartTextView>(R.id.confirm_order_goods_price).smartText = SmartTextBuilder("¥" + price2String(d.price)).addSizeSpan(14, 0, 1)
                }

            }

        }
        // The Parcelable list is handed over unchanged as List<Any> so that the adapter can branch
        // on each element's type.
        goodsAdapter.setData(goods as List<Any>)
        confirm_order_recycler.adapter = goodsAdapter

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            //选择地址返回
            if (requestCode == select_address_code) {
                // An OK result with no data leaves the current address in place.
                if (data == null) return;
                val selectAddress = data.getParcelableExtra<ShopAddressEntity.ResultBean>("selectAddress")
                consignee_name.text = selectAddress.consignee
                phone.text = selectAddress.tel
                address.text = selectAddress.toString()
                addressId = selectAddress.id
            }
        }
    }

    override fun isStatusBarDarkMode(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_confirm_order

    override fun createPresenter(): ConfirmOrderContract.Presenter = ConfirmOrderPresenter()

    // finish() removes this screen, so going back from payment does not return to an order that
    // has already been placed.
    override fun createOrderSuccess(orderId: Int, price: Float, name: String) {
        PayActivity.start(this, price, name, orderId)
        finish()
    }

    companion object {
        /**
         * number defaults to 0 and only matters for ResultBean items. No addressId extra is put
         * here, so init reads its -1 default.
         */
        fun <T : Parcelable> start(context: Context, freight: Float, free_shipping: Float, goods: java.util.ArrayList<T>, number: Int = 0,deductionNum:Float) {
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            intent.putExtra("freight", freight)
            intent.putExtra("free_shipping", free_shipping)
            intent.putParcelableArrayListExtra("goods", goods)
            intent.putExtra("number", number)
            intent.putExtra("deductionNum", deductionNum)
            // NEW_TASK lets a context that is not an Activity start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}

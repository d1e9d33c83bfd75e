/*
 * Payment screen: shows the order's price and name, hands the chosen pay method to the presenter
 * and forwards the outcome to the result screen. start packs the order into extras, init copies
 * them into fields and wires the buttons, and payFinish later reads those fields. The system back
 * key and the title bar back both open a confirmation dialog, and its leave choice picks the next
 * screen from the isCar and isPayPropertyFree extras.
 */
package com.jalvovel.easylifeandroid.view.pay

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.ali_pay
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.order.PayContract
import com.jalvovel.easylifeandroid.presenter.order.PayPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.order.OrderActivity
import com.jalvovel.easylifeandroid.view.other.VehicleInspectionActivity
import com.jalvovel.easylifeandroid.wechat_pay
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.button.SmartButton
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

/**
 * 描述：支付页面
 */
class PayActivity : BaseMvpActivity<PayContract.View, PayContract.Presenter<PayContract.View>>(),
    PayContract.View {


    /**
     * Presenter callback after a payment attempt. addressId and remarks are not forwarded, so the
     * result screen gets -1 and empty remarks, and a retry from there uses those values.
     * PayResultActivity.start also finishes this activity.
     */
    override fun payFinish(success: Boolean, mode: String, isCar: Boolean,isPayPropertyFee:Boolean) {
        PayResultActivity.start(
            this,
            mode,
            price,
            success,
            name,
            orderId,
            isCar = isCar,
            isPayPropertyFee=isPayPropertyFee
        )
    }

    /**
     * Set from the launching intent in init; payFinish reads price, name and orderId from these
     * fields rather than from the intent.
     */
    var isCar: Boolean = false
    var orderId: Int = 0
    var price: Float = 0f
    var name: String = ""
    var addressId = -1
    var remarks: String = ""
    override fun createPresenter(): PayContract.Presenter<PayContract.View> {
        return PayPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun init() {
        // Keys match those start writes, and start always supplies name and remarks.
        price = intent.getFloatExtra("price", 0f)
        name = intent.getStringExtra("name")
        orderId= intent.getIntExtra("orderId", 0)
        addressId= intent.getIntExtra("addressId", -1)
        remarks= intent.getStringExtra("remarks")
        isCar = intent.getBooleanExtra("isCar", false)
        // Read under isPayPropertyFree, the key start writes; the result screen keeps its own
        // isPayPropertyFee key, filled by payFinish.
        val isPayPropertyFree = intent.getBooleanExtra("isPayPropertyFree", false)
        val isFullDeduction = intent.getBooleanExtra("isFullDeduction", false)
        val mPayPriceView = findViewById<SmartTextView>(R.id.pay_price)
        // Shows ¥ plus Util.price2String(price), with a size-21 span over positions 0 to 1, the ¥
        // sign.
        mPayPriceView.setSmartText(
            SmartTextBuilder("¥${Util.price2String(price)}").addSizeSpan(
                21,
                0,
                1
            )
        )
        val mGoodName = findViewById<TextView>(R.id.goods_name)
        mGoodName.text = name
        findViewById<SmartButton>(R.id.ali_pay_view).setOnClickListener {
            // Both pay buttons send the same arguments except for the mode constant; with a null
            // presenter the click does nothing.
            mPresenter?.pay(
                this,
                ali_pay,
                orderId,
                addressId,
                remarks,
                isCar,
                isPayPropertyFree,
                isFullDeduction
            )
        }
        findViewById<SmartButton>(R.id.wechat_pay_view).setOnClickListener {
            mPresenter?.pay(
                this,
                wechat_pay,
                orderId,
                addressId,
                remarks,
                isCar,
                isPayPropertyFree,
                isFullDeduction
            )
        }
        findViewById<TitleBar>(R.id.pay_bar).setBackViewClickListener { back() }

    }

    /**
     * The system back key opens the leave dialog instead of closing the screen.
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * Only the leave button gets a listener here; what the continue-paying button does is left to
     * TipDialog.
     */
    private fun back() {
        TipDialog.Builder(this)
            .setCancel("确认离开")
            .setSure("继续支付")
            .setTip("是否要放弃本次交易")
            .setCancelListener(object : TipDialog.OnDialogButtonClickListener {
                override fun onButtonClick(dialog: TipDialog, button: View) {
                    // Checked in order, so an intent with both isCar and isPayPropertyFree set
                    // goes to vehicle inspection; every branch then finishes this screen.
                    if (intent.getBooleanExtra("isCar", false)) {
                        VehicleInspectionActivity.start(this@PayActivity, 1)
                    } else if (intent.getBooleanExtra("isPayPropertyFree", false)) {
                        MainActivity.start(this@PayActivity,2)
                    } else {
                        OrderActivity.start(this@PayActivity, 1)
                    }
                    finish()
                }
            }).builder().show()
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }


    companion object {
        /**
         * Example: start(ctx, 9.9f, name, 12) stores addressId -1, empty remarks and false for all
         * three flags.
         */
        fun start(
            context: Context,
            price: Float,
            name: String,
            orderId: Int,
            addressId: Int = -1,
            remarks: String = "",
            isCar: Boolean = false,
            isPayPropertyFree:Boolean=false,
            isFullDeduction:Boolean=false
        ) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("price", price)
            intent.putExtra("name", name)
            intent.putExtra("orderId", orderId)
            intent.putExtra("addressId", addressId)
            intent.putExtra("remarks", remarks)
            intent.putExtra("isCar", isCar)
            intent.putExtra("isPayPropertyFree", isPayPropertyFree)
            intent.putExtra("isFullDeduction", isFullDeduction)
            // NEW_TASK lets a non-activity context start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

}

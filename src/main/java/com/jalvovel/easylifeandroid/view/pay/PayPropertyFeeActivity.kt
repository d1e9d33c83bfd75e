/*
 * Runs a fee-payment screen for one receivable passed in through the intent. The user picks an
 * unlocked address in that receivable's community, enters an amount or sees a fixed one, and
 * submits an order through the presenter. Picking an address clears the stored balance and asks
 * the presenter for that address's balance, which comes back through fillBalance. The submit
 * handler compares that balance with the restriction amount to choose how much to deduct.
 * createOrderFinish then either pays from the balance or opens PayActivity.
 */
package com.jalvovel.easylifeandroid.view.pay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.PayPropertyFeeContract
import com.jalvovel.easylifeandroid.entity.ReceivablesEntity
import com.jalvovel.easylifeandroid.presenter.PayPropertyFeePresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import kotlinx.android.synthetic.main.activity_pay_property_fee.*

/**
 * 缴纳物业费
 */
class PayPropertyFeeActivity : BaseMvpActivity<PayPropertyFeeContract.View, PayPropertyFeeContract.Presenter>(), PayPropertyFeeContract.View {

    // Assigned in init before any listener is set, so every later callback can read it.
    lateinit var entity: ReceivablesEntity.ResultBean
    // Resets to 0 on each address selection and is set again by fillBalance. While it stays below
    // balance_use_restriction_amount, no deduction is offered.
    var balance = 0F

    companion object {
        /**
         * Stores the entity under the "entity" key, which init reads back. Without that extra, the
         * screen closes at once.
         */
        fun start(context: Context, entity: ReceivablesEntity.ResultBean) {
            val intent = Intent(context, PayPropertyFeeActivity::class.java)
            intent.putExtra("entity", entity)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): PayPropertyFeeContract.Presenter = PayPropertyFeePresenter()

    override fun getLayoutId(): Int = R.layout.activity_pay_property_fee

    override fun init() {
        // A missing extra ends the activity before any view is set up.
        val entity = intent.getParcelableExtra<ReceivablesEntity.ResultBean>("entity")
        if (entity == null) {
            finish()
            return
        }
        this.entity = entity
        // Only addresses in the receivable's community are offered. The spinner and the submit
        // handler both index this same list.
        val data = Kit.getUnlockAddress().filter {
            it.communityId == entity.community_id
        }
        val adapter = ArrayAdapter(this, R.layout.item_spinner, data)
        spinner.adapter = adapter
        // Captured by both the spinner listener and the submit click, so it always matches the
        // last spinner selection.
        var selectPos = 0
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                selectPos = pos
                // Clears the previous address's balance so it cannot be used before fillBalance
                // returns the new one.
                balance = 0F
                // With a fixed amount, only the button label is reset. With a free amount, the
                // field is cleared, and the text watcher then resets the label.
                if (entity.total_amount > 0) {
                    commit_btn.text = "确认提交"
                } else {
                    input_number.setText("")
                }
                deduction_view.setSmartText(
                    SmartTextBuilder("正在获取抵扣金额（满${Util.price2String(entity.balance_use_restriction_amount)}可用）")
                        .addSizeSpan(21, 8)
                        .addColorSpan(Color.parseColor("#F62A3D"), 8)
                )
                // data comes from the same list the adapter shows, so pos indexes it directly.
                // selectPos stays 0 until a selection arrives; an empty list is refused on submit.
                mPresenter?.getBalanceForId(data[pos].id)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }


        // The address spinner is enabled only when there is more than one address to pick from.
        if (adapter.count > 1) {
            spinner.isEnabled = true
            spinner.setBackgroundResource(R.drawable.pay_property_more_address_bg)
        } else {
            spinner.isEnabled = false
            spinner.setBackgroundResource(R.drawable.pay_property_address_bg)
        }

        // A positive total_amount fixes the amount: the field is read-only, shows that value and
        // has no clear button. Otherwise the user types the amount.
        if (entity.total_amount > 0) {
            clear_number.visibility = View.GONE
            input_number.isFocusable = false
            input_number.isClickable = false
            input_number.setText(entity.total_amount.toString())
        } else {
            clear_number.visibility = View.VISIBLE
            input_number.isFocusable = true
            input_number.isClickable = true
        }

        // Holds the fee type sent with the order. When entity.type is 0 the user chooses it:
        // position 0 gives 1, any other position gives 2. For any other entity.type, that value is
        // sent unchanged.
        var selectType = 1
        if (entity.type == 0) {
            method_spinner.visibility = View.VISIBLE
            val typeAdapter = ArrayAdapter(this, R.layout.item_spinner, arrayOf("物业费", "停车费"))
            method_spinner.adapter = typeAdapter
            method_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                    selectType = if (pos == 0) {
                        1
                    } else {
                        2
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }
        }


        title_bar.setBackViewClickListener {
            finish()
        }
        community_name.text = entity.community_name
        clear_number.setOnClickListener {
            input_number.setText("")
            input_number.setSelection(0)
        }
        // On an empty field, a typed "." becomes "0.". Once the field holds a dot followed by at
        // least one character, every insertion is refused. For example, with "12." the key "5"
        // gives "12.5", and after that "3" is dropped, leaving at most one decimal digit.
        input_number.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?, start: Int, end: Int,
                dest: Spanned?, dstart: Int, dend: Int
            ): CharSequence {
                if (dest == null || source == null) return ""
                val destLength = dest.length
                return if (destLength == 0 && source == ".") {
                    "0."
                } else {
                    val parts = dest.split(".")
                    if (parts.size > 1) {
                        if (parts[1].isNotEmpty()) {
                            ""
                        } else {
                            source
                        }
                    } else {
                        source
                    }
                }
            }
        })

        input_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Every edit refreshes the button label, so the shown amount to pay follows the
                // input.
                setCommitText(p0!!.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        commit_btn.setOnClickListener {
            // No unlocked address in this community: there is no address to pay for.
            if (data.isEmpty()) {
                toast("您还没有该小区认证通过的地址")
                return@setOnClickListener
            }
            // An empty field, text that is no number (such as a bare "."), or exactly "0" is
            // rejected. Inputs such as "0.0" or "0." still pass this check.
            val amount = input_number.text.toString().toFloatOrNull()
            if (amount == null || input_number.text.toString() == "0") {
                toast("请输入正确的金额")
                return@setOnClickListener
            }
            // Whole and decimal amounts alike, such as "100000.5", are checked against the 100000
            // limit.
            if (amount >= 100000) {
                toast("缴费金额应小于10万")
                return@setOnClickListener
            }
            // Below the restriction amount, the order deducts nothing. For example, with a
            // restriction of 100 and a balance of 120, an amount of 300 falls to the last branch
            // and deducts 120, while an amount of 80 takes the dialog branch and deducts the full
            // 80.
            if (balance < entity.balance_use_restriction_amount) {
                mPresenter?.createOrder(
                    input_number.text.toString().toFloat(), 0F,
                    entity.community_id, entity.collector_id,
                    if (entity.type == 0) {
                        selectType
                    } else {
                        entity.type
                    },
                    data[selectPos].id,
                    data[selectPos].address
                )
            } else {
                // When the balance covers the whole amount, a confirmation dialog runs first. The
                // order is created only when the user presses its sure button, with the deduction
                // equal to the amount.
                if (input_number.text.toString().toFloat() - balance <= 0) {
                    TipDialog.Builder(this)
                        .setTip("您确认使用余额抵扣物业费？")
                        .setCancel("取消")
                        .setSure("确认")
                        .setSureListener(object : TipDialog.OnDialogButtonClickListener {
                            override fun onButtonClick(dialog: TipDialog, button: View) {
                                mPresenter?.createOrder(
                                    input_number.text.toString().toFloat(),
                                    input_number.text.toString().toFloat(),
                                    entity.community_id, entity.collector_id,
                                    if (entity.type == 0) {
                                        selectType
                                    } else {
                                        entity.type
                                    },
                                    data[selectPos].id,
                                    data[selectPos].address
                                )
                            }

                        })
                        .builder()
                        .show()
                } else {
                    // The balance covers only part of the amount, so all of the balance is
                    // deducted and the rest stays to be paid.
                    mPresenter?.createOrder(
                        input_number.text.toString().toFloat(), balance,
                        entity.community_id, entity.collector_id,
                        if (entity.type == 0) {
                            selectType
                        } else {
                            entity.type
                        },
                        data[selectPos].id,
                        data[selectPos].address
                    )
                }
            }
        }
    }

    // Callback after the presenter creates the order. A full deduction is settled against the
    // balance for the amount currently in the field. Otherwise num is handed to PayActivity
    // together with the order id.
    override fun createOrderFinish(orderId: Int, isFullDeduction: Boolean, num: Float) {
        if (isFullDeduction) {
            mPresenter?.payForBalance(
                this, orderId,
                input_number.text.toString().toFloat()
            )
        } else {
            PayActivity.start(
                this, num, "物业缴费", orderId, 0,
                "", false, true, false
            )
        }
    }

    // Callback for getBalanceForId. It stores the balance that the submit handler and
    // setCommitText compare with the restriction amount, and it replaces the "fetching" text that
    // was set on selection.
    override fun fillBalance(balance: Float) {
        this.balance = balance
        deduction_view.setSmartText(
            SmartTextBuilder(
                "可抵扣物业费 ¥ ${Util.price2String(balance)}（满${Util.price2String(
                    entity.balance_use_restriction_amount
                )}可用）"
            )
                .addSizeSpan(21, 8)
                .addColorSpan(Color.parseColor("#F62A3D"), 8)
        )
        // A fixed amount causes no text change after the balance arrives, so the label is
        // refreshed here directly.
        if (entity.total_amount > 0) {
            setCommitText(input_number.text.toString())
        }
    }

    // Shows the amount left to pay after the deduction, never below 0. For example, with a
    // restriction of 100 and a balance of 120, an input of 300 shows 180, and an input of 80 shows
    // 0. With a balance below the restriction, the input is shown unchanged.
    fun setCommitText(input: String) {
        // Text that is no number yet, such as a bare "." left by an edit, shows no amount.
        if (input.toFloatOrNull() == null) {
            commit_btn.text = "确认提交"
        } else {
            if (balance < entity.balance_use_restriction_amount) {
                commit_btn.text = "确认提交（¥${Util.price2String(input.toFloat())}）"
            } else {
                val num = input.toFloat() - balance
                commit_btn.text = "确认提交（¥${Util.price2String(
                    if (num < 0) {
                        0F
                    } else {
                        num
                    }
                )}）"
            }
        }
    }
}

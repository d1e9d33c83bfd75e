/*
 * Shows a form for adding an authorized account to one address: the phone number and name typed by
 * the user are passed to the presenter along with the address id and type. `start()` packs the id,
 * type and address name into the intent, and `init()` reads them back. The screen closes only when
 * the presenter reports success through `addSuccess()`.
 */
package com.jalvovel.easylifeandroid.view.sub_account

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.sub_account.AddAuthorizationContract
import com.jalvovel.easylifeandroid.presenter.sub_account.AddAuthorizationPresenter
import kotlinx.android.synthetic.main.activity_add_authorization.*

@Suppress("NAME_SHADOWING", "CAST_NEVER_SUCCEEDS")
class AddAuthorizationActivity : BaseMvpActivity<AddAuthorizationContract.View, AddAuthorizationContract.Presenter>(), AddAuthorizationContract.View {

    companion object {

        /**
         * The extra keys written here must match the ones read in `init()`. The address is only
         * displayed, while the id and type are forwarded to the presenter.
         */
        fun start(context: Context, id: Int, address: String, type: Int) {
            val intent = Intent(context, AddAuthorizationActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            intent.putExtra("address", address)
            context.startActivity(intent)
        }
    }

    override fun init() {
        // If the activity was launched without these extras, id and type default to -1 and are
        // still passed to the presenter unchanged.
        val id = intent.getIntExtra("id", -1)
        val type = intent.getIntExtra("type", -1)
        val addressName: TextView = findViewById(R.id.address_name)
        addressName.text = intent.getStringExtra("address")

        title_layout.setBackViewClickListener(View.OnClickListener {
            finish()
        })

        commit_btn.setOnClickListener(View.OnClickListener {
            // The phone and name are read when the button is clicked, so the current text is sent;
            // the second and last arguments are always empty strings.
            mPresenter?.addAuthorizationAccount(phone_view.text.toString(), "", id, type, name_view.text.toString(), "")
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_authorization
    }

    override fun createPresenter(): AddAuthorizationContract.Presenter {
        return AddAuthorizationPresenter()
    }

    // Required by the view contract, but this screen does nothing when that callback fires.
    override fun sendVerifyCodeSuccess(phone: String, msgId: String) {

    }

    // After a successful add, this finishes the activity and returns to the previous screen.
    override fun addSuccess() {
        toast("添加成功")
        finish()
    }
}

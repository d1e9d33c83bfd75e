/*
 * Shows a two-button dialog. Its go button closes the dialog and opens the page for adding a
 * house, and its cancel button only closes it.
 */
package com.jalvovel.easylifeandroid.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.view.address.UnlockAddAddressActivity
import kotlinx.android.synthetic.main.layout_unlock_authorize_view.*

/**
 * Shown when the user has no authorised house: offers to apply for one.
 */
class UnlockAuthorizeView(context: Context) : Dialog(context, R.style.Custom_CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_unlock_authorize_view)
        authorize_go.setOnClickListener {
            // The dialog is closed first, then the add-address page is started from the dialog's
            // context.
            dismiss()
            UnlockAddAddressActivity.start(context)
        }
        authorize_cancel.setOnClickListener { dismiss() }
    }
}

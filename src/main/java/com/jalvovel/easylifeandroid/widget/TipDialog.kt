/*
 * Builds a two-button confirm dialog. The Builder collects the texts and the listeners, and
 * builder() wraps that same Builder in a TipDialog. onCreate copies the values onto the layout's
 * views when the dialog is first shown, so Builder changes made before then still take effect.
 */
package com.jalvovel.easylifeandroid.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.jalvovel.easylifeandroid.R
import kotlinx.android.synthetic.main.layout_tip_dialog.*

/**
 * A tip with a sure and a cancel button; built through [Builder]. Either button closes the dialog
 * after its listener has run.
 */
class TipDialog private constructor(context: Context, private val builder: Builder) :
        Dialog(context, R.style.Custom_CustomDialog) {

    // Receives the dialog and the clicked button; the dialog dismisses itself after the call in
    // any case.
    interface OnDialogButtonClickListener {
        fun onButtonClick(dialog: TipDialog, button: View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_tip_dialog)
        tip_view.text = builder.tip
        sure_view.text = builder.sure
        cancel_view.text = builder.cancel
        // Without a sure listener the button only closes the dialog.
        sure_view.setOnClickListener {
            builder.sureListener?.onButtonClick(this, it)
            dismiss()
        }
        cancel_view.setOnClickListener {
            builder.cancelListener?.onButtonClick(this, it)
            dismiss()
        }
    }

    class Builder(private val context: Context) {
        internal var tip: String = ""
        /**
         * Default button labels, kept unless setSure or setCancel replaces them; the tip starts
         * empty.
         */
        internal var sure: String = "确定"
        internal var cancel: String = "取消"
        internal var sureListener: OnDialogButtonClickListener? = null
        internal var cancelListener: OnDialogButtonClickListener? = null

        /**
         * Each setter returns this Builder so calls can be chained.
         */
        fun setTip(tip: String): Builder = apply { this.tip = tip }

        fun setSure(sure: String): Builder = apply { this.sure = sure }

        fun setCancel(cancel: String): Builder = apply { this.cancel = cancel }

        fun setSureListener(listener: OnDialogButtonClickListener): Builder =
                apply { sureListener = listener }

        fun setCancelListener(listener: OnDialogButtonClickListener): Builder =
                apply { cancelListener = listener }

        /**
         * Each call makes a new dialog that shares this Builder; the caller still has to call
         * show().
         */
        fun builder(): TipDialog = TipDialog(context, this)
    }
}

/*
 * Inflates a layout with a title, a message and a button, and exposes the three views as public
 * fields. The caller fills the texts and sets the button's click after construction.
 */
package com.velrorio.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.velrorio.pay.R;

/** A title, a message and one button. */
public class ConfirmDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // The content view must be set before the lookups below, or findViewById would return
        // null.
        setContentView(R.layout.lkl_dialog_confirm);
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_message);
        confirmButton = findViewById(R.id.btn_dialog_confirm);
    }
}

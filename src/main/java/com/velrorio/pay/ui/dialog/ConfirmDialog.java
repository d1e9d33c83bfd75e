package com.velrorio.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.velrorio.pay.R;

/**
 * A title, a message and one button. The screens name its views in two ways (titleView or
 * titleText, messageView or msgText, confirmButton or sureBtn): each pair is the same view.
 */
public class ConfirmDialog extends Dialog {
    public TextView titleView, titleText;
    public TextView messageView, msgText;
    public Button confirmButton, sureBtn;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.lkl_dialog_confirm);
        titleView = titleText = findViewById(R.id.tv_dialog_title);
        messageView = msgText = findViewById(R.id.tv_dialog_message);
        confirmButton = sureBtn = findViewById(R.id.btn_dialog_confirm);
    }
}

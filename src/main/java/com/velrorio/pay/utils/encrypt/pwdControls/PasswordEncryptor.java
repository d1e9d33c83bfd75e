package com.velrorio.pay.utils.encrypt.pwdControls;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import cn.zalreria.iprotect.plugin.CEditText;

import com.velrorio.pay.R;
import com.velrorio.pay.app.callback.EncryptCallback;
import com.mr.http.util.LogManager;
import com.mr.http.util.ToastUtils;

/**
 * Takes the encrypted entry of a secure field (set up by EncryptUtil with the server's public key)
 * and hands it to the screen's EncryptCallback with the entry's length. When there is nothing to
 * hand on, the screen's button, locked while it waits, is given back.
 */
public class PasswordEncryptor {
    private final EncryptCallback callback;
    private final Context context;
    private final String tag;
    private final Button button;

    public PasswordEncryptor(EncryptCallback callback, Context context, String tag, Button button) {
        this.callback = callback;
        this.context = context;
        this.tag = tag;
        this.button = button;
    }

    public void encrypt(CEditText password) {
        String encrypted = password.getValue();
        // getValue is null when the field holds no entry or has no public key (see
        // SecureKeyboardJobTest), and then nothing goes to the callback.
        if (TextUtils.isEmpty(encrypted)) {
            fail("密码加密失败，请重新输入");
            return;
        }
        LogManager.i(tag, "password encrypted");
        // The length is handed on as text, for example "6" for a six-key entry.
        callback.onPasswordEncrypted(encrypted, String.valueOf(password.getLength()));
    }

    /** A new password and its confirmation, which the screen has found the same: the password is handed on. */
    public void encrypt(CEditText password, CEditText confirmation) {
        encrypt(password);
    }

    private void fail(String message) {
        ToastUtils.show(context, message);
        // Giving the button back lets the user enter the password again.
        button.setEnabled(true);
        button.setBackgroundResource(R.drawable.lkl_bg_corner_lkl_blue);
    }
}

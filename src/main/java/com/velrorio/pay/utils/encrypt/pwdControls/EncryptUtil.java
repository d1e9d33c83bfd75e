/*
 * Prepares a plugin CEditText for masked input. setup keeps the field and fills a CEditTextAttrSet
 * with its name, black text, '*' masking, a vibrating non-random keyboard and the given maximum
 * length. It then initialises the field and passes it the public-key modulus from ApiConfig.
 * TextReceiver closes the same field's keyboard when a matching broadcast arrives.
 */
package com.velrorio.pay.utils.encrypt.pwdControls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import cn.zalreria.iprotect.plugin.CEditText;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import com.velrorio.pay.app.config.ApiConfig;

public class EncryptUtil {
    private CEditText editText;

    public void setup(CEditText editText, String name, boolean enable, int maxLength) {

        this.editText = editText;

        CEditTextAttrSet attrs = new CEditTextAttrSet();
        attrs.name = name;
        attrs.textColor = Color.BLACK;

        if (enable) {
            // The enable flag only chooses the soft keyboard type value, 2 or 0.
            attrs.softkbdType = 2;
        } else {
            attrs.softkbdType = 0;
        }

        attrs.softkbdStype = 0;
        attrs.softkbdMode = 0;
        attrs.kbdRandom = false;
        attrs.clearWhenOpenKbd = false;
        attrs.kbdVibrator = true;
        attrs.contentType = 0;
        // Cast to short, so values above 32767 wrap.
        attrs.maxLength = (short) maxLength;
        attrs.maskChar = '*';
        editText.initialize(attrs);
        editText.publicKeyAppModulus(ApiConfig.publicKeyModulus);

        new TextReceiver();
    }

    //To handle receive broadcast from CEditText
    public class TextReceiver extends BroadcastReceiver {
        String actionName = "cn.zalreria.iprotect.plugin.ckbd";

        @Override
        public void onReceive(Context context, Intent intent) {

            String kbdName;

            // Acts only for the action string held in actionName and the keyboard name checked
            // below; other intents are ignored.
            if (intent.getAction().equals(actionName)) {
                kbdName = intent.getStringExtra("CKbdName");
                if (kbdName.equals("CC-iProtect plugin1")) {
                    editText.closeCKbd();
                }
            }
        }

    }
}

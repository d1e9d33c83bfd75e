package com.velrorio.pay.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountFormatter {
    /** An amount in yuan with the given number of decimals: ("12.5", 2) gives "12.50"; none gives "0.00". */
    public static String format(String amount, int scale) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        // Rounding is HALF_UP, so ("2.345", 2) gives "2.35". Text that is not a number, including
        // text that is all blanks, throws NumberFormatException.
        return new BigDecimal(amount.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}

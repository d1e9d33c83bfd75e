package com.obvovik.smartui.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Mainland China mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Takes a CharSequence so an EditText's Editable can be passed as it is.
     */
    public static boolean checkPhone(CharSequence phone) {
        // Null yields false. matches() needs the whole input, so surrounding spaces or a country
        // prefix fail.
        return phone != null && PHONE.matcher(phone).matches();
    }
}

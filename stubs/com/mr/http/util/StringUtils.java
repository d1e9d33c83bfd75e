/*
 * Stand-in for the com.mr.http HTTP and utility library (a Volley-based layer that no registry serves):
 * its string helper.
 */
package com.mr.http.util;

public class StringUtils {

    /** "13700000001" gives "137****0001"; a number shorter than 7 characters is shown as it is, null as "". */
    public static String getHidePhoneNum(String phone) {
        if (phone == null) return "";
        if (phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}

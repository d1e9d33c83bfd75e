package com.obvovik.smartui.util;

import android.os.Environment;

public class SDCardUtil {

    /**
     * Whether external storage is mounted and writable.
     */
    public static boolean isSDCardMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

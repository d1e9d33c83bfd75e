/*
 * Stand-in for android-zxingLibrary's (cn.yipianfengye.android:zxing-library) ZXingLibrary.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    /** The real library sizes its camera preview to the screen here; the stand-in has no camera preview. */
    public static void initDisplayOpinion(Context context) {
    }
}

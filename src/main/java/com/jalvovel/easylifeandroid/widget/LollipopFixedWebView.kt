/*
 * WebView subclass whose constructors all take their context from getFixedContext before calling
 * the WebView constructor.
 */
package com.jalvovel.easylifeandroid.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView : WebView {

    companion object {
        fun getFixedContext(context: Context): Context {
            // On API 21 and 22 only, a new context built from an empty Configuration replaces the
            // given one; other versions get the context unchanged.
            return if (Build.VERSION.SDK_INT in 21..22) {
                context.createConfigurationContext(Configuration())
            } else context
        }
    }

    constructor(context: Context) : super(getFixedContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(getFixedContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(getFixedContext(context), attrs, defStyleAttr)


}

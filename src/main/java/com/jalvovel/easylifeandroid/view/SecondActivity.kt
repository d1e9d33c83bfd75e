/*
 * Hosts a QR code capture fragment with a custom layout and returns the scan outcome to the
 * calling activity. Both outcomes set RESULT_OK: success carries result_type 1 with the decoded
 * text, failure carries result_type 2 with an empty string, and each then finishes. The back image
 * finishes without setting a result.
 */
package com.jalvovel.easylifeandroid.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.obvovik.smartui.widget.imageview.SmartImageView

class SecondActivity : BaseActivity() {
    /**
     * 二维码解析回调函数
     */
    private val analyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 1)
            bundle.putString("result_string", result)
            resultIntent.putExtras(bundle)
            // Failure also reports RESULT_OK, so callers must check result_type to tell the two
            // outcomes apart.
            this@SecondActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@SecondActivity.finish()
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            resultIntent.putExtras(bundle)
            this@SecondActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@SecondActivity.finish()
        }
    }


    override fun init() {
        val fragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(fragment, R.layout.layout_sao_yi_sao)
        fragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(
            R.id.fl_my_container,
            fragment
        ).commit()

        // No result is set on this path, so the caller receives Android's default RESULT_CANCELED.
        findViewById<SmartImageView>(R.id.sao_yi_sao_back).setOnClickListener { this.finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_second
    override fun isTranslucent(): Boolean = true
    override fun isStatusBarDarkMode(): Boolean = true
}

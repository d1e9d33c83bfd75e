/*
 * While a subclass is resumed, a local broadcast receiver listens for the "show.dialog" action.
 * When it fires, the receiver shows a tip dialog whose confirm button opens ExamineAddressActivity
 * and, on MainActivity, flags an unlock fragment. Registration happens in onResume and removal in
 * onPause, so only the foreground activity reacts. SplashActivity and PosterActivity are skipped
 * on both sides. Subclasses also inherit fixed status bar settings.
 */
package com.jalvovel.easylifeandroid.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.splash.PosterActivity
import com.jalvovel.easylifeandroid.view.splash.SplashActivity
import com.jalvovel.easylifeandroid.view.sub_account.ExamineAddressActivity
import com.jalvovel.easylifeandroid.view.unlock.UnlockFragment
import com.jalvovel.easylifeandroid.contract.UnlockContract
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.obvovik.smartui.base.SmartActivity

abstract class BaseActivity : SmartActivity() {

    // Prompts the user to review pending addresses and flags the first unlock fragment
    private val showDialog = object : BroadcastReceiver() {
        // The dialog is shown before the fragment scan, so it appears whether or not a matching
        // fragment is found.
        override fun onReceive(context: Context, intent: Intent) {
            TipDialog.Builder(this@BaseActivity /* context */)
                .setTip("您有待审核的地址")
                .setSure("审核")
                .setCancel("取消")
                .setSureListener(object : TipDialog.OnDialogButtonClickListener {
                    override fun onButtonClick(dialog: TipDialog, button: View) {
                        ExamineAddressActivity.start(this@BaseActivity)
                    }

                })
                .builder()
                .show()
            if (this@BaseActivity is MainActivity)
                // Because forEach is inline, this return leaves onReceive itself, so the scan
                // stops at the first match.
                this@BaseActivity.fragments.forEach {
                    if (it is UnlockFragment && it is UnlockContract.View) {
                        it.isExamineAddress(true)
                        return
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // The same type check guards removal in onPause, so unregisterReceiver only runs for a
        // receiver that was registered here.
        if (this !is SplashActivity && this !is PosterActivity) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("show.dialog")
            LocalBroadcastManager.getInstance(this).registerReceiver(showDialog, intentFilter)
        }
    }

    override fun onPause() {
        super.onPause()
        if (this !is SplashActivity && this !is PosterActivity)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(showDialog)
    }

    override fun isStatusBarDarkMode(): Boolean = false
    override fun getStatusBarColor(): Int = 0
}

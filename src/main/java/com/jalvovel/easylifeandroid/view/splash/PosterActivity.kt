/*
 * Shows a poster for a three-second countdown, then sends the user to the main screen if logged in
 * or to the login screen otherwise. init turns the countdown label into a skip button and loads
 * the poster image of type 1 from Kit when one exists. onResume starts the timer, and each tick
 * rewrites the label with the seconds left. When the timer ends or the label is tapped, skip runs:
 * it cancels the timer and then navigates. onDestroy cancels the timer so it cannot fire after the
 * activity is gone.
 */
package com.jalvovel.easylifeandroid.view.splash

import android.content.Intent
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.entity.PosterEntity
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.obvovik.smartui.loader.ImageLoader

class PosterActivity : BaseActivity() {

    companion object {
        fun start(activity: BaseActivity) {
            activity.startActivity(Intent(activity, PosterActivity::class.java))
            activity.finish()
        }

    }

    private val posterType = 1

    /**
     * Ticks about once a second over 3000 ms. The label shows millisUntilFinished / 1000 with
     * integer division, so 2999 ms left shows as 2.
     */
    private val downTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            skip()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.poster_time).text = String.format(
                getString(R.string.poster_time_format),
                millisUntilFinished / 1000
            )
        }
    }

    override fun init() {
        findViewById<TextView>(R.id.poster_time).setOnClickListener { skip() }
        // Without a poster of this type nothing is loaded, but the countdown and skip still work.
        val posterEntity: PosterEntity.ResultBean? = Kit.getPoster(posterType)
        posterEntity?.let {
            ImageLoader.initImage(it.url, findViewById<ImageView>(R.id.poster_view))
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and CountDownTimer.start restarts the full three seconds.
        downTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        downTimer.cancel()
    }

    /**
     * Cancelling first means a tap stops onFinish from calling skip a second time.
     */
    private fun skip() {
        downTimer.cancel()
        if (Kit.isLogin()) {
            MainActivity.start(this)
        } else {
            LoginActivity.start(this)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_poster
    }

    override fun isTranslucent(): Boolean {
        return true
    }

}

/*
 * Entry screen that asks its presenter to initialise Kit. When initFinish is called through
 * SplashContract.View, it moves on to the poster screen.
 */
package com.jalvovel.easylifeandroid.view.splash

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.SplashContract
import com.jalvovel.easylifeandroid.presenter.SplashPresenter

class SplashActivity : BaseMvpActivity<SplashContract.View, SplashContract.Presenter>(),
    SplashContract.View {

    override fun createPresenter(): SplashContract.Presenter? {
        return SplashPresenter()
    }

    override fun init() {
        mPresenter?.initKit()
    }

    override fun initFinish() {
        // PosterActivity.start also finishes this activity, so Back does not return to the splash.
        PosterActivity.start(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun isTranslucent(): Boolean {
        return true
    }

}

/*
 * Opens a set of locks one after another on a background thread with blocking POSTs, then reports
 * a single combined result to the view on the main looper.
 */
package com.jalvovel.easylifeandroid.presenter

import android.view.View
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.contract.UnlockViewContract
import com.jalvovel.easylifeandroid.entity.LockEntity
import com.obvovik.smartui.autosize.utils.LogUtils
import com.obvovik.smartui.util.LopperUtil

/**
 * 开锁
 */
class UnlockViewPresenter : BasePresenter<UnlockViewContract.View>(), UnlockViewContract.Presenter {

    override fun openLock(view: View, locks: List<LockEntity>) {
        mView?.showDialog()
        // Starts true and is only ever set to false, so one failed lock makes the whole result
        // false; with three locks where the second returns 500, false is reported even if the
        // other two succeeded.
        var isSuccess = true
        Thread {
            locks.forEach {
                try {
                    val response = unlockPost("Client/User/openLock")
                            .addParams("deviceid", it.deviceId)
                            .addParams("password", it.password)
                            .build().execute()
                    LogUtils.d(response.body()!!.string())
                    // Any HTTP status other than 200 counts as failure; an exception, including
                    // one thrown at the log line above by a null body, is also counted as failure.
                    if (response.code() != 200) {
                        isSuccess = false
                    }
                } catch (e: java.lang.Exception) {
                    isSuccess = false
                }

            }
            // Runs after every lock has been tried, and hands the view back the same View it
            // passed in.
            LopperUtil.postMainLooper(Runnable {
                mView?.hideDialog()
                mView?.openLockFinish(view, isSuccess)
            })
        }.start()

    }
}

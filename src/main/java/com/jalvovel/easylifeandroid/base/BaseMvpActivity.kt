/*
 * Binds a presenter to the activity lifecycle and supplies IView's toast and loading-dialog
 * behaviour. The presenter is created and attached in onCreate, then detached, cancelled and
 * cleared in onDestroy.
 */
package com.jalvovel.easylifeandroid.base

import android.os.Bundle
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.widget.dialog.MiniLoadingDialog

abstract class BaseMvpActivity<V : IView, P : IPresenter<V>> : BaseActivity(), IView {

    var mPresenter: P? = null
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        // The presenter is attached before super.onCreate, so it already holds its view while the
        // base class's creation runs. A null presenter is skipped.
        mPresenter?.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
        mPresenter?.cancel()
        mPresenter = null
        hideDialog()
        mDialog = null
    }

    override fun toast(msg: String) {
        ToastUtil.toastShortMessage(msg)
    }

    override fun toast(msg: Int) {
        ToastUtil.toastShortMessage(msg)
    }

    private var mDialog: MiniLoadingDialog? = null

    /**
     * One dialog is created lazily and reused, and each call replaces its message; with the IView
     * default, that message is empty.
     */
    override fun showDialog(msg: String) {
        if (mDialog == null)
            mDialog = MiniLoadingDialog(this)
        mDialog?.updateMessage(msg)
        mDialog?.show()
    }

    override fun hideDialog() {
        if (mDialog?.isShowing == true)
            mDialog?.dismiss()
    }

    abstract fun createPresenter(): P?
}

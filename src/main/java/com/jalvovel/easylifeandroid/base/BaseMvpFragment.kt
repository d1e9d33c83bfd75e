/*
 * Fragment counterpart of BaseMvpActivity that ties the presenter to the fragment's view rather
 * than to the fragment. Each time the view is created, onCreateView builds a new presenter and
 * onViewCreated attaches it. onDestroyView detaches, cancels and clears it, so a fragment whose
 * view is gone holds no presenter until a view is created again.
 */
package com.jalvovel.easylifeandroid.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.widget.dialog.MiniLoadingDialog

abstract class BaseMvpFragment<V: IView, P: IPresenter<V>>: BaseFragment(), IView {

    var mPresenter: P? = null
        protected set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Between onCreateView and this call, the presenter exists but has no view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter?.attachView(this as V)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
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
     * The dialog uses the fragment's current context and is cleared along with the view, so a
     * recreated view gets a fresh dialog.
     */
    override fun showDialog(msg: String) {
        if (mDialog == null)
            mDialog = MiniLoadingDialog(context)
        mDialog?.updateMessage(msg)
        mDialog?.show()
    }

    override fun hideDialog() {
        if (mDialog?.isShowing == true)
            mDialog?.dismiss()
    }

    protected abstract fun createPresenter(): P
}

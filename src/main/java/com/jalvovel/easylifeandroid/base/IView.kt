/*
 * Feedback a view offers its presenter: short toasts and a loading dialog.
 */
package com.jalvovel.easylifeandroid.base

interface IView {

    fun toast(msg: String)

    fun toast(msg: Int)

    fun showDialog(msg: String = "")

    fun hideDialog()
}

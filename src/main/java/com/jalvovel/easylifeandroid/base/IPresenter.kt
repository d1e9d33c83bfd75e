/*
 * Methods a presenter exposes to its host: binding to a view, unbinding, and cancelling.
 */
package com.jalvovel.easylifeandroid.base

interface IPresenter<V: IView> {

    fun attachView(view: V)

    fun detachView()

    fun cancel()
}

/*
 * Keeps a nullable reference to its view and builds OkHttpUtils requests against two fixed hosts,
 * one for shop calls and one for unlock calls. Every request is tagged with the presenter, so
 * cancel, which detachView also calls, drops all of its requests at once.
 */
package com.jalvovel.easylifeandroid.base

import com.jalvovel.easylifeandroid.Kit
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.builder.PostFormBuilder

open class BasePresenter<V : IView> : IPresenter<V> {

    /**
     * Null before attachView and after detachView, so callbacks must check it before use.
     */
    var mView: V? = null
        protected set

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        cancel()
        mView = null
    }

    public fun shopGet(url: String): GetBuilder {
        val builder = OkHttpUtils.get().url("https://shopapi.vendor.example/" + url).tag(this)
        // The token header is added only when Kit reports a login; otherwise the request goes out
        // without it.
        if (Kit.isLogin()) builder.addHeader("token", Kit.token)
        return builder
    }

    public fun shopPost(url: String): PostFormBuilder {
        val builder = OkHttpUtils.post().url("https://shopapi.vendor.example/" + url).tag(this)
        if (Kit.isLogin()) builder.addHeader("token", Kit.token)
        return builder
    }

    public fun unlockGet(url: String): GetBuilder {
        val builder = OkHttpUtils.get().url("https://api.vendor.example/" + url).tag(this)
        if (Kit.isLogin()) builder.addHeader("token", Kit.token)
        return builder
    }

    public fun unlockPost(url: String): PostFormBuilder {
        val builder = OkHttpUtils.post().url("https://api.vendor.example/" + url).tag(this)
        if (Kit.isLogin()) builder.addHeader("token", Kit.token)
        return builder
    }

    override fun cancel() {
        OkHttpUtils.getInstance().cancelTag(this)
    }
}

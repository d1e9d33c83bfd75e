/*
 * Turns each HTTP answer into either a typed result or an error for the caller.
 * parseNetworkResponse runs first: it saves any non-empty "token" header in Kit.token and passes
 * the body on as text. onResponse then branches on the JSON "code". A code of 200 deserializes the
 * whole body into E and calls onSuccess, 40001 closes all activities and opens LoginActivity, and
 * every other code goes to onError. onComplete runs after every answer.
 */
package com.jalvovel.easylifeandroid.callback

import android.text.TextUtils

import com.google.gson.Gson
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.obvovik.smartui.util.ActivityCollector
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.util.XYLog
import com.zhy.http.okhttp.callback.Callback

import java.lang.reflect.ParameterizedType

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * 请求回调基类
 */
abstract class NetCallback<E> : Callback<String>() {

    private val tag = "NetCallback"

    abstract fun onSuccess(entity: E)

    override fun onResponse(response: String, id: Int) {
        try {
            val json = JSONObject(response)
            val code = json.getInt("code")
            if (code == 200) { //成功
                // E is read from the generic superclass of the runtime class. The subclass must
                // therefore extend NetCallback<E> directly, with a concrete and non-generic E. If
                // it does not, the casts throw, and the catch reports the failure as code 1.
                val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                val entity = Gson().fromJson<E>(response, type as Class<E>)
                onSuccess(entity)
            } else if (code == 40001) {//退出登录
                XYLog.e("退出登录")
                ActivityCollector.finishAllActivity()
                LoginActivity.start(Kit.getContext())
            } else if (code == 40015) {
                // For this code the raw response body is passed as the message, not a text taken
                // from it.
                onError(40015, response)
            } else {
                if (json.has("msg")) {
                    val message = json.getString("msg")
                    onError(code, message)
                } else {
                    onError(code, Kit.getErrorMessage(code))
                }
            }
        } catch (e: Exception) {
            // Invalid JSON, a missing "code" and any exception thrown by onSuccess all end up
            // here.
            XYLog.e(tag, "onError -> $response", e)
            onError(1, "网络异常")
        } finally {
            onComplete()
        }
    }

    override fun parseNetworkResponse(response: Response, id: Int): String {
        val result = response.body()?.string()
        XYLog.e(tag, result)
        val token = response.header("token") ?: ""
        if (!TextUtils.isEmpty(token)) {
            Kit.token = token
        }
        return result ?: ""
    }

    /**
     * Transport failures are logged with the request URL and header names (not their values: the
     * token is one), then reported as code 1; onComplete follows, as it does for an answer.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        XYLog.e(tag, "onError -> url=${call?.request()?.url()}")
        val headers = call?.request()?.headers()
        headers?.names()?.forEach {
            XYLog.e(tag, "onError -> Header :$it")
        }
        XYLog.e(tag, "onError -> ", e)
        onError(1, "网络异常")
        onComplete()
    }

    /**
     * By default this shows the message as a short toast. Subclasses override it to react to
     * specific codes.
     */
    open fun onError(code: Int, message: String) {
        ToastUtil.toastShortMessage(message)
    }

    open fun onComplete() {

    }
}

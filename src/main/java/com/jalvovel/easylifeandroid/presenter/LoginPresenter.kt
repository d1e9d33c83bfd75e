/*
 * Signs the user in either by phone and verification code or through WeChat authorization. The
 * WeChat path runs in this order: wechatLogin, then a one-shot local broadcast that carries the
 * auth code, then getWechatToken on a worker thread, then the private login, which posts the
 * unionid. A server code of 40002 sends the view to its phone-binding step, which bindPhone backs.
 * Each successful request stores the result with Kit.setUserInfo, passing both address presenters,
 * and then calls the view's loginSuccess.
 */
package com.jalvovel.easylifeandroid.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.LoginContract
import com.jalvovel.easylifeandroid.contract.address.BaseShopAddressContract
import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.entity.UserEntity
import com.jalvovel.easylifeandroid.entity.WechatTokenEntity
import com.jalvovel.easylifeandroid.entity.WechatUserEntity
import com.jalvovel.easylifeandroid.presenter.address.BaseShopAddressPresenter
import com.jalvovel.easylifeandroid.presenter.address.BaseUnlockAddressPresenter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.obvovik.smartui.util.XYLog
import com.zhy.http.okhttp.OkHttpUtils

import java.util.HashMap

class LoginPresenter : VerificationCodePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Both address presenters are created once per LoginPresenter and handed to Kit.setUserInfo by
     * every success handler below.
     */
    val unlockAddressPresenter: BaseUnlockAddressContract.Presenter<BaseUnlockAddressContract.View> = BaseUnlockAddressPresenter<BaseUnlockAddressContract.View>()
    val shopAddressPresenter: BaseShopAddressContract.Presenter<BaseShopAddressContract.View> = BaseShopAddressPresenter<BaseShopAddressContract.View>()

    /**
     * Registers a WeChat identity against a phone number: the verification code, WeChat fields and
     * msgId go in one form under the server's key names. This method shows no dialog itself but
     * hides it on completion.
     */
    override fun bindPhone(phone: String, code: String, openid: String, nickName: String, headImage: String, msgId: String) {
        val map = HashMap<String, String>().apply {
            put("phone", phone)
            put("verifyCode", code)
            put("openid", openid)
            put("nickname", nickName)
            put("head_image", headImage)
            put("msg_id", msgId)
        }

        unlockPost("Login/login/weChatRegister")
                .params(map)
                .build()
                .execute(object : NetCallback<UserEntity>() {
                    override fun onSuccess(entity: UserEntity) {
                        XYLog.e("登录成功")
                        Kit.setUserInfo(entity.result, unlockAddressPresenter, shopAddressPresenter)
                        mView?.loginSuccess()
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }

    /**
     * Stops with a toast when the WeChat client is missing. The receiver is registered before
     * sendReq, so the code broadcast sent after WeChat returns is not missed. Its action is the
     * package name plus ".wechat.login", which the sender must match.
     */
    override fun wechatLogin(context: Context) {
        if (!Kit.getWxapi().isWXAppInstalled) {
            mView?.toast(context.getString(R.string.Wechat_client_is_not_installed_please_install_first))
            return
        }
        // Receives the auth code forwarded once WeChat returns to the app
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Unregistering first makes each registration handle one broadcast only; every
                // wechatLogin call adds a new receiver.
                LocalBroadcastManager.getInstance(c).unregisterReceiver(this)
                val wechatUserCode = intent.getStringExtra("WechatUserCode")!!
                // An empty code ends the flow silently; no dialog has been shown yet at this
                // point, since showDialog runs in getWechatToken.
                if (wechatUserCode.isEmpty()) {
                    return
                }
                XYLog.e("获得登录code")
                getWechatToken(wechatUserCode)
            }
        }, IntentFilter(context.packageName + ".wechat.login"))
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login"
        Kit.getWxapi().sendReq(req)
    }

    /**
     * Exchanges the auth code for a token, then the token for the user profile, with two blocking
     * execute calls, hence the new Thread. The token's access_token and openid are the inputs of
     * the second request. Any exception in either step is printed and only hides the dialog.
     */
    private fun getWechatToken(code: String) {
        mView?.showDialog()
        Thread(Runnable {
            val gson = Gson()
            try {
                var url = "https://api.weixin.qq.com/sns/oauth2/access_token"
                var response = OkHttpUtils.get().url(url)
                        .addParams("grant_type", "authorization_code")
                        .addParams("appid", "YOUR_WECHAT_APP_ID")
                        .addParams("secret", "YOUR_WECHAT_APP_SECRET")
                        .addParams("code", code)
                        .build()
                        .execute()
                // Gson returns null for a null body, so a missing body fails on the next property
                // access and lands in the catch block.
                val tokenEntity = gson.fromJson(response.body()?.string(), WechatTokenEntity::class.java)
                url = "https://api.weixin.qq.com/sns/userinfo"
                response = OkHttpUtils.get().url(url)
                        .addParams("access_token", tokenEntity.access_token)
                        .addParams("openid", tokenEntity.openid)
                        .build()
                        .execute()
                val wechatEntity = gson.fromJson(response.body()?.string(), WechatUserEntity::class.java)
                // login starts here, still on the worker thread.
                login(wechatEntity)
            } catch (e: Exception) {
                e.printStackTrace()
                mView?.hideDialog()
            }
        }).start()
    }

    /**
     * The unionid, not the openid, is posted under the key "openid". A null or empty unionid shows
     * a toast and hides the dialog without sending any request.
     */
    private fun login(wechatUser: WechatUserEntity) {
        XYLog.e("unionid=" + wechatUser.unionid)
        if (TextUtils.isEmpty(wechatUser.unionid)) {
            mView?.toast("登录失败")
            mView?.hideDialog()
            return
        }
        unlockPost("Login/login/weChatLogin")
                .addParams("openid", wechatUser.unionid)
                .build()
                .execute(object : NetCallback<UserEntity>() {
                    override fun onSuccess(entity: UserEntity) {
                        Kit.setUserInfo(entity.result, unlockAddressPresenter, shopAddressPresenter)
                        mView?.loginSuccess()
                    }

                    // Base error handling runs first, then code 40002 also passes the WeChat user
                    // to the view's bindPhone.
                    override fun onError(code: Int, message: String) {
                        super.onError(code, message)
                        // WeChat account not yet bound to a phone number
                        if (code == 40002)
                            mView?.bindPhone(wechatUser)
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }

    /**
     * Phone sign-in shows the dialog itself and posts through shopPost, unlike the WeChat
     * requests, which use unlockPost.
     */
    override fun login(phone: String, verifyCode: String, msgId: String) {
        mView?.showDialog()

        shopPost("Login/login")
                .addParams("phone", phone)
                .addParams("verifyCode", verifyCode)
                .addParams("msg_id", msgId)
                .build()
                .execute(object : NetCallback<UserEntity>() {
                    override fun onSuccess(entity: UserEntity) {
                        Kit.setUserInfo(entity.result, unlockAddressPresenter, shopAddressPresenter)
                        mView?.loginSuccess()
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }
}

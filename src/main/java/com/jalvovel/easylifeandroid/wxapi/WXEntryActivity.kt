package com.jalvovel.easylifeandroid.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalvovel.easylifeandroid.Kit
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's callback for sign-in and sharing: forwards the answer as the local broadcasts that
 * LoginPresenter (<package>.wechat.login with WechatUserCode) and ShareView (<package>.wechat.share)
 * wait for, then closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent hands WeChat's answer to onReq or onResp with this activity as the handler.
        // The activity shows no layout, so it closes right away.
        Kit.getWxapi().handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest callback.
        setIntent(intent)
        Kit.getWxapi().handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Every other error code counts as a failure, including a cancelled or refused request.
        val ok = resp.errCode == BaseResp.ErrCode.ERR_OK
        if (resp is SendAuth.Resp) {
            // an empty code tells the login screen that sign-in was cancelled or refused
            send(Intent("$packageName.wechat.login")
                         .putExtra("WechatUserCode", if (ok) resp.code ?: "" else ""))
        } else if (ok) {
            // Failed or cancelled shares send nothing, so the share screen only hears of
            // successes.
            send(Intent("$packageName.wechat.share"))
        }
    }

    /**
     * Local broadcasts stay inside the app's process.
     */
    private fun send(intent: Intent) = LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}

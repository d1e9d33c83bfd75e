/*
 * Whether the activity is new or reused, the incoming intent goes to Kit's WeChat API with this
 * activity as handler, and the activity then finishes. onReq ignores requests. onResp sends true
 * only for ERR_OK, so a cancel and an error both arrive as false.
 */
package com.jalvovel.easylifeandroid.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalvovel.easylifeandroid.Kit
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's payment callback: forwards the result as the ".wechat.pay" local broadcast with
 * "pay_result" that PayPresenter waits for, then closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kit.getWxapi().handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent)
        Kit.getWxapi().handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent(".wechat.pay").putExtra("pay_result", resp.errCode == BaseResp.ErrCode.ERR_OK))
    }
}

/*
 * Shows the convenience-service text of one community. start rejects ids below 1 with a toast;
 * otherwise it launches the screen with the id as an extra. init reads that id and sends a GET
 * built by unlockGet. On success it either renders the returned HTML into message_content or shows
 * the nodata placeholder, setting both views on each response.
 */
package com.jalvovel.easylifeandroid.view.unlock

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.entity.ConvenienceServicesEntity
import com.obvovik.smartui.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.GetBuilder
import kotlinx.android.synthetic.main.activity_convenience_services.*

class ConvenienceServicesActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_convenience_services
    }

    override fun init() {
        title_bar.setTitle("便民服务")
        title_bar.setBackViewClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        val id: Int = intent.getIntExtra("id", 0)
        unlockGet("Client/Community/getServices")
                .addParams("community_id", id)
                .build()
                .execute(object : NetCallback<ConvenienceServicesEntity>() {
                    override fun onSuccess(entity: ConvenienceServicesEntity) {
                        // TextUtils.isEmpty is true for null as well as an empty string, so both
                        // cases show the placeholder.
                        if (TextUtils.isEmpty(entity.result.services)) {
                            nodata.visibility = View.VISIBLE
                        } else {
                            nodata.visibility = View.GONE
                            message_content.setHtmlText(entity.result.services)

                        }
                    }
                })
    }

    private fun unlockGet(url: String): GetBuilder {
        // Callers pass a relative path that is appended to this fixed base URL, and the request is
        // tagged with this activity.
        val getBuilder = OkHttpUtils.get().url("https://api.service.example/" + url).tag(this)
        // The token header is added only for logged-in users; otherwise the request goes out
        // without it.
        if (Kit.isLogin()) {
            getBuilder.addHeader("token", Kit.token)
        }
        return getBuilder
    }

    companion object {
        fun start(context: Context, id: Int) {
            if (id < 1) {
                ToastUtil.toastLongMessage("您还没有认证通过的小区")
                return
            }
            val intent = Intent(context, ConvenienceServicesActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity context, such as an
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}

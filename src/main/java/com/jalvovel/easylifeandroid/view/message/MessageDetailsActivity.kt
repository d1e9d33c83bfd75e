/*
 * Shows one message's title, creation time and HTML body. A caller opens it through start with a
 * message id and a shop flag. init reads those two extras back and passes them to the presenter's
 * getMessageDetails. setDetails is the view callback that fills the three views from the returned
 * entity.
 */
package com.jalvovel.easylifeandroid.view.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.message.MessageDetailsContract
import com.jalvovel.easylifeandroid.entity.MessageDetailsEntity
import com.jalvovel.easylifeandroid.presenter.message.MessageDetailsPresenter
import com.obvovik.smartui.util.TimeUtil
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.textview.SmartTextView

class MessageDetailsActivity : BaseMvpActivity<MessageDetailsContract.View, MessageDetailsContract.Presenter>(),
    MessageDetailsContract.View {

    companion object {
        /**
         * The extra keys here must match the ones init reads. FLAG_ACTIVITY_NEW_TASK lets this
         * start from a Context that is not an Activity.
         */
        fun start(context: Context, messageId: Int, isShop: Boolean) {
            Intent(context, MessageDetailsActivity::class.java).apply {
                putExtra("messageId", messageId)
                putExtra("isShop", isShop)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }

    override fun setDetails(entity: MessageDetailsEntity) {
        findViewById<TextView>(R.id.message_name).text = entity.result.title
        // create_time is read as seconds and scaled to milliseconds, so 60 becomes 60000.
        // Converting to Long before multiplying keeps large second counts from overflowing Int.
        findViewById<TextView>(R.id.message_time).text = TimeUtil.formatData(entity.result.create_time.toLong() * 1000L, "yyyy-MM-dd HH:mm:ss")
        // The content is rendered as HTML rather than set as plain text.
        findViewById<SmartTextView>(R.id.message_content).setHtmlText(entity.result.content)
    }

    override fun createPresenter(): MessageDetailsContract.Presenter {
        return MessageDetailsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_details
    }

    override fun init() {
        findViewById<TitleBar>(R.id.message_details_title).setBackViewClickListener {
            finish()
        }

        // If the extras are absent, this falls back to id 0 and the non-shop source.
        val messageId = intent.getIntExtra("messageId", 0)
        val isShop = intent.getBooleanExtra("isShop", false)

        mPresenter?.getMessageDetails(messageId, isShop)
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
}

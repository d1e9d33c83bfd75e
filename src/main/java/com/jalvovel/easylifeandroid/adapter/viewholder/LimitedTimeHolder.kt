/*
 * Binds one limited-time sale goods row. It loads the goods image and writes the name, a two-part
 * price and the sales count, then picks what the time line shows by comparing the sale's start and
 * end with a server time. The only state kept between binds is the countdown timer field. Keeping
 * it lets a recycled holder stop the previous row's countdown before it starts a new one or shows
 * a fixed text. The timer's two callbacks rewrite the same time view once a second and once more
 * when it finishes.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.util.TimeUtil
import com.obvovik.smartui.util.XYLog
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

class LimitedTimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Stays null until a bind falls inside the sale window. A later bind outside the window
     * cancels the timer but does not clear this field.
     */
    private var timer: CountDownTimer? = null

    /**
     * serverTime is compared directly with the entity's start and end, so it must use the same
     * seconds unit.
     */
    fun bindData(d: HomeGoodsEntity.ResultBean.DataBean, serverTime: Long) {
        // The countdown of the row this holder showed before must not write over this one.
        timer?.cancel()
        GlideApp.with(itemView)
            .load(d.goods.img)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(itemView.findViewById<ImageView>(R.id.limited_time_goods_image))
        itemView.findViewById<TextView>(R.id.limited_time_goods_name).text = d.goods.name
        // Price and original price are joined with no separator. If the fields are "12" and "¥20",
        // the text is "¥12¥20" and index is 3.
        val price = "¥" + d.goods.price + d.goods.original_price
        // second currency sign marks the start of the original (struck-through) price; without
        // one the spans from index cover nothing
        val index = price.indexOf("¥", 1).let { if (it == -1) price.length else it }
        // Size 11 is applied to the leading currency sign and to everything from index on. Only
        // the part from index on is also greyed and struck through.
        itemView.findViewById<SmartTextView>(R.id.limited_time_price).setSmartText(
            SmartTextBuilder(price)
                .addColorSpan(Color.parseColor("#CCCCCC"), index)
                .addDeleteLine(index)
                .addSizeSpan(11, 0, 1)
                .addSizeSpan(11, index)
        )
        itemView.findViewById<SmartTextView>(R.id.pay_number).text =
            d.goods.sales.toString() + "人付款"
        itemView.findViewById<SmartTextView>(R.id.panic_buying).isClickable = false

        // times are in seconds
        val startTime = d.limited_time_start.toLong()
        val endTime = d.limited_time_end.toLong()
        // The countdown branch also takes the edge cases where start equals server time or end
        // equals server time. With end equal to server time the timer runs for 0 ms.
        if (startTime > serverTime) {
            itemView.findViewById<SmartTextView>(R.id.commodity_time).setSmartText(
                SmartTextBuilder(
                    "开始时间 " + TimeUtil.formatData(
                        startTime * 1000,
                        "MM月dd日HH时mm分"
                    )
                ).addColorSpan(Color.parseColor("#0EC76C"), 5)
            )
        } else if (endTime < serverTime) {
            itemView.findViewById<SmartTextView>(R.id.commodity_time).text = "活动已结束"
        } else {
            // Seconds are scaled to milliseconds and the timer ticks once per second. With end
            // 1000 and server 940 it runs 60000 ms. Each bind starts a new timer and cancels
            // the one of the bind before.
            timer = object : CountDownTimer((endTime * 1000 - serverTime * 1000), 1000) {
                // Writes the ended text over whatever the last tick showed.
                override fun onFinish() {
                    itemView.findViewById<SmartTextView>(R.id.commodity_time).text = "活动已结束"
                }

                override fun onTick(millisUntilFinished: Long) {
                    XYLog.e("millisUntilFinished=$millisUntilFinished")
                    // Integer division drops partial seconds. For 3725000 ms, second is 3725,
                    // which shows as 1小时2分5秒. For 90061 s the day branch gives 1天1小时1分1秒.
                    val second = millisUntilFinished / 1000
                    val timeString = when {
                        second < 60 -> {
                            "${second}秒"
                        }
                        second / 60 < 60 -> {
                            "${second / 60}分钟${(second % 60)}秒"
                        }
                        second / 60 / 60 < 24 -> {
                            "${second / 60 / 60}小时${(second / 60 % 60)}分${(second % 60)}秒"
                        }
                        else -> {
                            "${second / 60 / 60 / 24}天${(second / 60 / 60 % 24)}小时${
                                (second / 60 % 60)
                            }分${(second % 60)}秒"
                        }
                    }
                    // Span start 6 skips "活动倒计时 " (five characters plus a space), so only the
                    // remaining time is coloured.
                    itemView.findViewById<SmartTextView>(R.id.commodity_time).setSmartText(
                        SmartTextBuilder(
                            "活动倒计时 " +
                                    timeString
                        ).addColorSpan(Color.parseColor("#0EC76C"), 6)
                    )
                }

            }.start()
        }
    }
}

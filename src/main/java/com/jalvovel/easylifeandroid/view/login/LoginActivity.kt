/*
 * Runs phone-number login by SMS code through an MVP presenter. Pressing get_code checks the
 * number and asks the presenter for a code. On success, sendVerifyCodeSuccess swaps the
 * phone-entry group for the code-entry group, stores the returned msgId as a tag on the code view,
 * and starts a one-minute resend countdown. When the code is complete, the phone, the code and
 * that msgId go to either login or bindPhone. Which one depends on whether bindPhone earlier left
 * a WechatUserEntity in the title bar's tag. The view tags and countDownTimer are the shared
 * state, and back() undoes the code step before it closes the screen.
 */
package com.jalvovel.easylifeandroid.view.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.Group
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.LoginContract
import com.jalvovel.easylifeandroid.entity.WechatUserEntity
import com.jalvovel.easylifeandroid.presenter.LoginPresenter
import com.jalvovel.easylifeandroid.util.SystemSettingUtil
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.widget.AgreementView
import com.wynsbin.vciv.VerificationCodeInputView
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.util.RegexUtil
import com.obvovik.smartui.util.XYLog
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.button.SmartButton
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

class LoginActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(),
    LoginContract.View {
    /**
     * This holds the running resend countdown so that a new countdown or going back can cancel it.
     * It is null when no countdown is running.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun createPresenter(): LoginContract.Presenter {
        return LoginPresenter()
    }

    /**
     * Storing the WeChat user in the title bar's tag is what later makes onComplete call bindPhone
     * instead of login.
     */
    override fun bindPhone(wechatUser: WechatUserEntity) {
        findViewById<SmartTextView>(R.id.wechat_login).visibility = View.GONE
        findViewById<TitleBar>(R.id.login_title).setTitle(R.string.bind_phone)
        findViewById<TitleBar>(R.id.login_title).setTag(wechatUser)
    }

    override fun loginSuccess() {
        XYLog.e("登录成功")
        MainActivity.start(this)
    }

    override fun sendVerifyCodeSuccess(phone: String, msgId: String) {
        findViewById<Group>(R.id.code_group).visibility = View.VISIBLE
        findViewById<Group>(R.id.input_group).visibility = View.GONE
        findViewById<SmartTextView>(R.id.wechat_login).visibility = View.GONE
        findViewById<TitleBar>(R.id.login_title).setTitle("")
        val text = getString(R.string.verification_code_has_been_sent_to)
        // The colour span covers only indices 0 until text.length. For example, with an
        // 8-character prefix, indices 0–7 are grey, while the space and the phone number keep the
        // default colour.
        findViewById<SmartTextView>(R.id.accept_code_phone).setSmartText(
            SmartTextBuilder(
                "$text " + phone
            ).addColorSpan(Color.parseColor("#666666"), 0, text.length)
        )
        // The view's own R.id serves as the key. The keyed setTag accepts it because it is an app
        // resource id. onComplete reads the msgId back with the same key.
        findViewById<VerificationCodeInputView>(R.id.code_view).setTag( findViewById<VerificationCodeInputView>(R.id.code_view).id ,msgId)
        findViewById<VerificationCodeInputView>(R.id.code_view).requestFocus()
        DensityUtil.showInputMethod(this)
        countDown()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK lets callers pass a non-Activity context, which startActivity would
            // otherwise reject.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun init() {
        findViewById<TitleBar>(R.id.login_title)
            .setBackViewClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    back()
                }

            })
        findViewById<SmartButton>(R.id.get_code)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val phone = findViewById<EditText>(R.id.input_phone).text
                    if (RegexUtil.checkPhone(phone)) {
                        mPresenter?.getVerifyCode(phone.toString())
                    } else {
                        toast(getString(R.string.please_enter_the_correct_mobile_number))
                    }
                }
            })
        findViewById<SmartTextView>(R.id.resend_code)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This sends the phone field's current text again. The RegexUtil check that
                    // get_code performs is not repeated here.
                    mPresenter?.getVerifyCode(findViewById<EditText>(R.id.input_phone).text.toString())
                }
            })
        findViewById<VerificationCodeInputView>(R.id.code_view)
            .setOnInputListener(object : VerificationCodeInputView.OnInputListener {
                override fun onInput() {

                }

                override fun onComplete(code: String) {
                    // The tag is a WechatUserEntity only after bindPhone has run. If no msgId was
                    // ever stored, getTag returns null, and toString() turns it into the text
                    // "null".
                    val tag = findViewById<TitleBar>(R.id.login_title).getTag()
                    if(tag is WechatUserEntity){
                        mPresenter?.bindPhone(findViewById<EditText>(R.id.input_phone).text.toString(), code, tag.unionid ,tag.nickname , tag.headimgurl , findViewById<VerificationCodeInputView>(R.id.code_view).getTag( findViewById<VerificationCodeInputView>(R.id.code_view).id ).toString() )
                    }else{
                        mPresenter?.login(
                            findViewById<EditText>(R.id.input_phone).text.toString(),
                            code,
                            findViewById<VerificationCodeInputView>(R.id.code_view).getTag( findViewById<VerificationCodeInputView>(R.id.code_view).id ).toString()
                        )
                    }

                }

            })
        findViewById<SmartTextView>(R.id.wechat_login).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter?.wechatLogin(this@LoginActivity)
            }
        })
        // The setting defaults to true when it has never been saved, so the agreement dialog
        // appears on a first launch.
        if (SystemSettingUtil.get("isAgreement", true)) {
            AgreementView(this).show()
        }
    }

    /**
     * This restarts the resend lock. Any earlier timer is cancelled first, so two timers never
     * write the label at once.
     */
    private fun countDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        findViewById<SmartTextView>(R.id.resend_code).isEnabled = false
        findViewById<SmartTextView>(R.id.resend_code).setTextColor(Color.parseColor("#CCCCCC"))
        // The timer runs for 60,000 ms and ticks every 1,000 ms. The label shows whole seconds by
        // integer division, so 42,300 ms remaining shows 42.
        countDownTimer = object : CountDownTimer(DateUtils.MINUTE_IN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<SmartTextView>(R.id.resend_code).text =
                    "${(millisUntilFinished / 1000).toString()}秒 后重新发送"
            }

            // When the timer finishes, the label colour, its text and its clickability are all
            // restored for a new request.
            override fun onFinish() {
                findViewById<SmartTextView>(R.id.resend_code).setTextColor(
                    Color.parseColor(
                        "#333333"
                    )
                )
                findViewById<SmartTextView>(R.id.resend_code).text = "重新发送"
                findViewById<SmartTextView>(R.id.resend_code).isEnabled = true
            }
        }.start()
    }

    /**
     * If the code-entry group is visible, this returns to phone entry and stops the countdown;
     * otherwise it closes the activity. After a cancel, resend_code stays disabled until countDown
     * runs again.
     */
    private fun back() {
        if (findViewById<Group>(R.id.code_group).visibility == View.VISIBLE) {
            findViewById<Group>(R.id.code_group).visibility = View.GONE
            findViewById<Group>(R.id.input_group).visibility = View.VISIBLE
            findViewById<SmartTextView>(R.id.wechat_login).visibility = View.VISIBLE
            countDownTimer?.cancel()
            countDownTimer = null
        } else {
            finish()
        }
    }

    /**
     * The system back key follows the same two-step path as the title bar's back button.
     */
    override fun onBackPressed() {
        back()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }


}

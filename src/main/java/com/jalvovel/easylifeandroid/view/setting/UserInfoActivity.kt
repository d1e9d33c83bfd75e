/*
 * Shows the user's profile (header image, nickname, formatted phone and a WeChat bind state) from
 * values held in Kit, and lets the user change the nickname or the header image through the
 * presenter. One screen holds two panels, info_layout and edit_layout. Whether edit_layout is
 * visible is the shared state that back(), onBackPressed and updateFinish read to choose between
 * leaving edit mode and closing the activity. Edits go out through mPresenter.updateUserInfo, and
 * the presenter answers with updateFinish, which redraws the header and nickname from Kit.
 */
package com.jalvovel.easylifeandroid.view.setting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.UserInfoContract
import com.jalvovel.easylifeandroid.loader.GlideEngine
import com.jalvovel.easylifeandroid.presenter.UserInfoPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.button.SmartButton
import com.obvovik.smartui.widget.imageview.SmartImageView
import com.obvovik.smartui.widget.layout.SmartLinearLayout
import java.io.File

class UserInfoActivity : BaseMvpActivity<UserInfoContract.View, UserInfoContract.Presenter>(), UserInfoContract.View {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UserInfoActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun createPresenter(): UserInfoContract.Presenter {
        return UserInfoPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun init() {
        findViewById<TitleBar>(R.id.info_title).setBackViewClickListener {
            back()
        }

        // Header image and nickname are drawn before any listener is attached, so the first frame
        // already shows the current Kit values.
        changeUserInfo()

        val phoneView = findViewById<TextView>(R.id.phone_view)
        phoneView.text = Util.formatPhone(Kit.phone)

        // Only one of the two stubs is ever inflated, chosen by whether Kit.openId is null or
        // empty.
        if (TextUtils.isEmpty(Kit.openId)) {
            findViewById<ViewStub>(R.id.wechat_un_bind_view).inflate()
        } else {
            findViewById<ViewStub>(R.id.wechat_bind_view).inflate()
        }

        // The phone row only shows a toast and has no edit path.
        findViewById<SmartLinearLayout>(R.id.phone_layout).setOnClickListener {
            toast("手机号码不可更改")
        }

        // Entering edit mode makes edit_layout visible, and back() and updateFinish() rely on that
        // visibility flag.
        findViewById<SmartLinearLayout>(R.id.name_layout).setOnClickListener {
            findViewById<LinearLayout>(R.id.info_layout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.edit_layout).visibility = View.VISIBLE
            findViewById<TitleBar>(R.id.info_title).title = "修改昵称"
        }

        findViewById<SmartImageView>(R.id.clear_name).setOnClickListener {
            findViewById<EditText>(R.id.edit_name).setText("")
        }

        findViewById<SmartButton>(R.id.save_name).setOnClickListener {
            val nameText = findViewById<EditText>(R.id.edit_name)
            val name = nameText.text
            // Only zero-length input is rejected here; any other text is sent as the new nickname.
            if (TextUtils.isEmpty(name)) {
                toast("昵称不能为空")
                return@setOnClickListener
            }

            // The result comes back asynchronously through updateFinish, which also leaves edit
            // mode.
            mPresenter?.updateUserInfo(name.toString())
        }

        findViewById<SmartLinearLayout>(R.id.header_layout).setOnClickListener {
            // Storage permission is requested before the gallery opens, and the callback receives
            // the list of denied permissions.
            checkPermission(arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) { denied, groupId ->
                // only pick a new header when nothing was denied
                if (denied.size == 0) {
                    // Opens a single-image picker with cropping under a circular dimmed overlay
                    // and compression, and returns as soon as one image is chosen.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .circleDimmedLayer(true)
                        .showCropGrid(false)
                        .isSingleDirectReturn(true)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>) {
                                if (result.isEmpty()) {
                                    return
                                }
                                val media = result[0]
                                // Only a compressed result is uploaded, from compressPath; an
                                // uncompressed pick is dropped without a message.
                                if (media.isCompressed) {
                                    mPresenter?.updateUserInfo(header = File(media.compressPath))
                                }
                            }
                            // Cancelling leaves the screen unchanged.
                            override fun onCancel() {}
                        })
                }
            }
        }
    }

    /**
     * default_header is shown while the Kit.header image loads and again if loading fails.
     */
    private fun changeUserInfo() {
        GlideApp.with(this)
            .load(Kit.header)
            .placeholder(R.drawable.default_header)
            .error(R.drawable.default_header)
            .into(findViewById<SmartImageView>(R.id.header_view))

        val nameView = findViewById<TextView>(R.id.name_view)
        nameView.text = Kit.nickName
    }

    /**
     * After a nickname save, the screen returns from edit mode to the info view. After a header
     * change, edit_layout is already gone, so only the redraw and the toast happen.
     */
    override fun updateFinish() {
        changeUserInfo()

        val editLayout = findViewById<RelativeLayout>(R.id.edit_layout)
        if (editLayout.visibility == View.VISIBLE) {
            backUserInfo()
        }

        toast("修改成功")
    }

    /**
     * Both the title bar back arrow and the system back button come here, so pressing back in edit
     * mode returns to the info view instead of closing the activity.
     */
    private fun back() {
        val editLayout = findViewById<RelativeLayout>(R.id.edit_layout)
        if (editLayout.visibility == View.VISIBLE) {
            backUserInfo()
        } else {
            finish()
        }
    }

    /**
     * Undoes what the name_layout click set: the panel visibilities and the title.
     */
    private fun backUserInfo() {
        findViewById<LinearLayout>(R.id.info_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.edit_layout).visibility = View.GONE
        findViewById<TitleBar>(R.id.info_title).title = "个人资料"
    }

    override fun onBackPressed() {
        back()
    }
}

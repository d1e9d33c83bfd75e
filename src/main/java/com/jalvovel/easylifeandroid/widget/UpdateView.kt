/*
 * Shows a version's name and release notes in a dialog. The sure button closes the dialog and asks
 * the system to open the download url with whichever app handles an ACTION_VIEW intent. The cancel
 * button only closes the dialog.
 */
package com.jalvovel.easylifeandroid.widget

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.entity.NewVersionEntity
import kotlinx.android.synthetic.main.layout_update_view.*

/**
 * The new-version prompt: shows the version and its notes; updating opens the download link.
 */
class UpdateView(private val activity: BaseActivity, private val apk: NewVersionEntity.ResultBean) :
        Dialog(activity, R.style.Custom_CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_update_view)
        update_version.text = "发现新版本 ${apk.versionName}"
        update_content.text = apk.content
        update_sure.setOnClickListener {
            dismiss()
            // Uri.parse does not check the url; the app the system picks for the link does the
            // download.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apk.url)))
        }
        update_cancel.setOnClickListener { dismiss() }
    }
}

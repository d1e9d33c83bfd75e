/*
 * Reacts to taps on the report photo grid by asking the activity for storage permission, then
 * handing a ReportPermissionCallback the result. The activity and adapter are public vals so that
 * callback can reach both.
 */
package com.jalvovel.easylifeandroid.view.server

import android.Manifest
import android.text.TextUtils

import com.luck.picture.lib.entity.LocalMedia
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener

internal class ReportItemClickListener(val activity: ReportServerActivity, val adapter: ReportImageAdapter) : OnItemClickListener<LocalMedia> {

    override fun onClick(d: LocalMedia, position: Int) {
        // Only the pathless add slot starts the flow; taps on real photos do nothing here.
        if (TextUtils.isEmpty(d.path)) {
            activity.checkPermission(arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ReportPermissionCallback(this))
        }
    }
}

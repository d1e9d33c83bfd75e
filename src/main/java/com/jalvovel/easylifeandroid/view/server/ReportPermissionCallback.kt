/*
 * Opens the image picker once permission checking finishes and adds the picked photos to the
 * report adapter. It reaches the activity and adapter through the ReportItemClickListener it was
 * built with. The picker compresses images, loads thumbnails with GlideEngine and allows up to
 * three picks per launch.
 */
package com.jalvovel.easylifeandroid.view.server

import com.jalvovel.easylifeandroid.loader.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.obvovik.smartui.base.CheckPermissionActivity

internal class ReportPermissionCallback(private val listener: ReportItemClickListener) : CheckPermissionActivity.PermissionCallback {

    override fun onResult(permissions: List<String>, errors: Int) {
        // The gallery opens only when the returned list is empty; a non-empty list leaves it
        // closed and shows nothing.
        if (permissions.size == 0) {
            PictureSelector.create(listener.activity)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .circleDimmedLayer(true)
                .showCropGrid(false)
                .maxSelectNum(3)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        // Inserting at index 0 keeps the add slot last; for example, [slot] plus
                        // picks a and b becomes [a, b, slot].
                        listener.adapter.data.addAll(0, result)
                        listener.adapter.notifyDataSetChanged()
                    }
                    // Cancelling leaves the grid unchanged.
                    override fun onCancel() {}
                })
        }
    }
}

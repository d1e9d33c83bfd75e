/*
 * Sends a service report as one multipart post with its text fields and the compressed images,
 * then tells the view on success.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.ReportServerContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

class ReportServerPresenter : BasePresenter<ReportServerContract.View>(), ReportServerContract.Presenter {

    override fun report(type: Int, authentication_id: Int, address: String, content: String, imgs: List<LocalMedia>) {
        val builder = unlockPost("Client/Server/add")
                .addParams("type", type)
                .addParams("authentication_id", authentication_id)
                .addParams("address", address)
                .addParams("content", content)

        // Only compressed images are uploaded, as img1, img2, ...
        var i = 1
        // i grows only for compressed items, so the names have no gaps: for compressed,
        // uncompressed, compressed it sends img1 and img2. Each part takes the media's fileName
        // and the file at compressPath.
        imgs.forEach {
            if (it.isCompressed) {
                builder.addFile("img" + i, it.fileName, File(it.compressPath))
                ++i
            }
        }

        // No dialog is shown, and only success is reported to the view.
        builder.build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.reportSuccess()
                    }
                })
    }
}

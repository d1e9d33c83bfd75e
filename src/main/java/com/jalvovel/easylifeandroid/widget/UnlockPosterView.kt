/*
 * Shows one poster in a dialog. The picture is loaded from the entry's url when the dialog is
 * created, and the close button is the only control it wires up.
 */
package com.jalvovel.easylifeandroid.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.PosterEntity
import com.obvovik.smartui.loader.ImageLoader
import kotlinx.android.synthetic.main.layout_unlock_poster_view.*

/**
 * The community poster shown over the unlock tab, closed by its close button.
 */
class UnlockPosterView(context: Context, private val poster: PosterEntity.ResultBean) :
        Dialog(context, R.style.Custom_CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_unlock_poster_view)
        // The loader fetches the picture at poster.url into the layout's image view.
        ImageLoader.initImage(poster.url, poster_image)
        poster_close.setOnClickListener { dismiss() }
    }
}

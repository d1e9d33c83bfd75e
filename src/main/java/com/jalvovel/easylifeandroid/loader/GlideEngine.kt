/*
 * Loads pictures for the PictureSelector library through Glide. The folder list and the picker
 * grid get small, centre-cropped thumbnails with the library's placeholder, and the plain loader
 * hands the url straight to Glide. The preview loader decodes a Bitmap first, so it can measure
 * the picture and choose between the ordinary ImageView and the subsampling view used for long
 * pictures. The engine holds no state, so the one object serves every caller.
 */
package com.jalvovel.easylifeandroid.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image engine on Glide: album covers, the picker's grid and the preview, where
 * a long picture goes to the scaling view instead of the plain one.
 */
object GlideEngine : ImageEngine {

    /**
     * Returns the single instance; JvmStatic lets Java callers call it as a static method.
     */
    @JvmStatic
    fun createGlideEngine(): GlideEngine = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView,
        callback: OnImageCompleteCallback?
    ) {
        // Loading as a Bitmap rather than a Drawable gives the pixel size needed to choose a view.
        // The optional callback drives the preview's loading indicator.
        Glide.with(context).asBitmap().load(url).into(object : CustomViewTarget<ImageView, Bitmap>(imageView) {
            override fun onResourceLoading(placeholder: Drawable?) {
                callback?.onShowLoading()
            }

            // A failed load only hides the loading indicator; neither view is changed.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onHideLoading()
            }

            // Called when Glide clears the request, so the ImageView shows the placeholder instead
            // of the released bitmap.
            override fun onResourceCleared(placeholder: Drawable?) {
                imageView.setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                // MediaUtils judges from width and height alone whether the picture is long;
                // exactly one of the two views is left visible.
                val isLong = MediaUtils.isLongImg(resource.width, resource.height)
                longImageView.visibility = if (isLong) View.VISIBLE else View.GONE
                imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                if (isLong) {
                    longImageView.setImage(ImageSource.bitmap(resource))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    /**
     * Decoding at 180 x 180 before the crop keeps folder covers small in memory.
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url)
            .override(180, 180)
            .centerCrop()
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }

    /**
     * Grid cells are decoded at 200 x 200 and then centre-cropped.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }
}

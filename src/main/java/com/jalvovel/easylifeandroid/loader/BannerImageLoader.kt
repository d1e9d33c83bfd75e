/*
 * Loads banner images with Glide from three kinds of entity, picking the image field and
 * placeholder by the runtime type of each item. For two of those kinds it also wires a tap on the
 * image to an optional listener. The listener is fixed at construction and receives the tapped
 * entity itself, cast to D.
 */
package com.jalvovel.easylifeandroid.loader

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.AdvertisementEntity
import com.jalvovel.easylifeandroid.entity.GoodsDetailsEntity
import com.jalvovel.easylifeandroid.entity.WheelImgEntity
import com.youth.banner.loader.ImageLoader

class BannerImageLoader<D>(private val onBannerClickListener: OnBannerClickListener<D>? = null) : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Items of any other type fall through the when, so nothing is loaded and no click handler
        // is set for them.
        when (path) {
            is AdvertisementEntity.ResultBean.WheelBean -> {
                Glide.with(context).load(path.url)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).into(imageView)

                imageView.setOnClickListener {
                    onBannerClickListener?.onBannerClick(path as D)
                }

            }

            is GoodsDetailsEntity.ResultBean.ImgBean -> {
                // Goods detail images get no click handler here, so taps on them never reach the
                // listener.
                Glide.with(context).load(path.img)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).into(imageView)
            }
            is WheelImgEntity.ResultBean -> {
                Glide.with(context).load(path.url)
                        .placeholder(R.drawable.image_load_placeholder)
                        .error(R.drawable.image_load_placeholder).into(imageView)

                imageView.setOnClickListener {
                    onBannerClickListener?.onBannerClick(path as D)
                }

            }

        }

    }


    interface OnBannerClickListener<in D> {
        fun onBannerClick(t: D)
    }

}

/*
 * Shows one service record passed in as a Parcelable extra: its number, content, address and up to
 * three images in a read-only grid.
 */
package com.jalvovel.easylifeandroid.view.server

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.entity.ServiceItemEntity
import kotlinx.android.synthetic.main.activity_server_result.*

class ServerResultActivity : BaseActivity() {

    override fun init() {
        // The back listener is set first so it exists even on the early finish.
        val data = intent.getParcelableExtra<ServiceItemEntity.ResultBean.DataBean>("entity")
        title_layout.setBackViewClickListener { finish() }
        // Without an entity there is nothing to show, so the screen closes at once.
        if (data == null) {
            finish()
            return
        }
        number.text = "单号  " + data.getNumber()
        content.text = data.getContent()
        wuye.text = data.getAddress()
        val adapter = ServerResultImageAdapter()
        image_grid.adapter = adapter
        // Only non-empty image fields are kept, in order img1, img2, img3; with only img1 and img3
        // set, the grid shows two images and no gap.
        val imgList = arrayListOf<String>()
        if (!TextUtils.isEmpty(data.getImg1())) {
            imgList.add(data.getImg1())
        }
        if (!TextUtils.isEmpty(data.getImg2())) {
            imgList.add(data.getImg2())
        }
        if (!TextUtils.isEmpty(data.getImg3())) {
            imgList.add(data.getImg3())
        }
        adapter.setData(imgList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_server_result
    }

    companion object {
        fun start(context: Context, entity: ServiceItemEntity.ResultBean.DataBean) {
            context.startActivity(Intent(context, ServerResultActivity::class.java).apply {
                putExtra("entity", entity)
            })
        }
    }
}

/*
 * Screen for sending a repair (type 1) or complaint (other type) report. It builds the photo grid
 * from ReportImageAdapter, seeded with one empty LocalMedia as the add slot. Picking goes through
 * ReportItemClickListener and ReportPermissionCallback, and submitting calls the presenter's
 * report.
 */
package com.jalvovel.easylifeandroid.view.server

import android.content.Context
import android.content.Intent

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.ReportServerContract
import com.jalvovel.easylifeandroid.presenter.ReportServerPresenter
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_report_server.*

class ReportServerActivity : BaseMvpActivity<ReportServerContract.View, ReportServerContract.Presenter>(), ReportServerContract.View {

    override fun createPresenter(): ReportServerContract.Presenter {
        return ReportServerPresenter()
    }

    // Called by the presenter when the report succeeds; it shows a toast and closes the screen.
    override fun reportSuccess() {
        toast("提交成功")
        finish()
    }

    override fun init() {
        wuye.text = "相关物业" + Kit.unlock?.communityName + "\n请在当前物业中选择正确的地址后继续操作！"
        // A missing extra defaults to 1, so the title reads as repair.
        val type = intent.getIntExtra("type", 1)
        title_layout.setTitle(if (type == 1) "报修" else "投诉")
        title_layout.setBackViewClickListener { finish() }
        val adapter = ReportImageAdapter()
        image_grid.adapter = adapter
        // This single pathless item is the add slot that every later pick is inserted in front of.
        adapter.setData(arrayListOf(LocalMedia()))
        adapter.setOnItemClickListener(ReportItemClickListener(this, adapter))
        commit.setOnClickListener {
            // Kit.unlock is read at click time, so a null value shows a failure toast and sends no
            // request.
            val unlock = Kit.unlock
            if (unlock == null) {
                toast("提交失败")
                return@setOnClickListener
            }
            // adapter.data still holds the pathless slot as its last entry when passed.
            mPresenter?.report(type, unlock.id, unlock.address, content.text.toString(), adapter.data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_server
    }

    companion object {

        /**
         * The type extra set here is what init reads to pick the title and report type.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, ReportServerActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }
}

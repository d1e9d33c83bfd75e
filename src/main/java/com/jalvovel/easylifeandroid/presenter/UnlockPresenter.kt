/*
 * Issues the unlock-side requests behind the home screen: whether the address is examined,
 * receivables info for a code, the notice list and carousel images. Each call is asynchronous
 * through NetCallback and forwards the entity's result to the view only in onSuccess. The view is
 * reached through mView?, so a detached view simply receives nothing.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.UnlockContract
import com.jalvovel.easylifeandroid.entity.HomeFlagEntity
import com.jalvovel.easylifeandroid.entity.HomeNoticeEntity
import com.jalvovel.easylifeandroid.entity.ReceivablesEntity
import com.jalvovel.easylifeandroid.entity.WheelImgEntity

/**
 * 开锁
 */
class UnlockPresenter : BasePresenter<UnlockContract.View>(), UnlockContract.Presenter {

    override fun haveExamineAddress() {
        unlockPost("Client/Home/index").build().execute(object : NetCallback<HomeFlagEntity>() {
            override fun onSuccess(entity: HomeFlagEntity) {
                // Only a flag of 1 counts as examined; 0 or any other value reports false.
                mView?.isExamineAddress((entity.result.flag == 1))
            }
        })
    }

    override fun getReceivablesInfo(code: String) {
        // Pairs with hideDialog in onComplete below; the other requests in this class show no
        // dialog.
        mView?.showDialog()
        unlockGet("Client/PropertyFee/getReceivablesInfo")
                .addParams("code", code)
                .build().execute(object : NetCallback<ReceivablesEntity>() {

                    override fun onSuccess(entity: ReceivablesEntity) {
                        mView?.getReceivablesInfoSuccess(entity.result)
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }

    override fun getUnlockHomeMessage() {
        unlockGet("Home/Notice/getHomeList")
                .build().execute(object : NetCallback<HomeNoticeEntity>() {

                    override fun onSuccess(entity: HomeNoticeEntity) {
                        mView?.fillNotice(entity.result)
                    }
                })
    }

    override fun getWheelImg(communityId: Int) {
        // Carousel images are requested per community, keyed by the given id.
        unlockGet("Login/Advertisement/getWheelImg")
                .addParams("community_id", communityId)
                .build().execute(object : NetCallback<WheelImgEntity>() {

                    override fun onSuccess(entity: WheelImgEntity) {
                        mView?.fillWheel(entity.result)
                    }
                })
    }
}

/*
 * Tracks whether goods are in the user's collection and adds or removes them, keeping two stores
 * apart: guests use the local set kept by Kit, and signed-in users use the shop server. Each
 * method checks login first and returns early on the local path, so the view gets the same
 * callbacks either way. The view's addCollection receives the ids now collected. Its
 * deleteCollection receives the list position to remove, and 0 is passed when a single item's
 * state is reported.
 */
package com.jalvovel.easylifeandroid.presenter.collection

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.collection.BaseCollectionContact
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.JudgeCollectionEntity

open class BaseCollectionPresenter<V : BaseCollectionContact.View>: BasePresenter<V>(),
    BaseCollectionContact.Presenter<V> {

    /**
     * Reports a single item's state: a collected item goes to addCollection as a one-item list,
     * and an item that is not collected goes to deleteCollection(0).
     */
    override fun judgeCollection(goodsId: Int) {
        // Guests keep their collection locally instead of on the server
        if (!Kit.isLogin()) {
            if (Kit.locationCollection.contains(goodsId)) {
                mView?.addCollection(arrayListOf(goodsId))
            }else {
                mView?.deleteCollection(0)
            }
            return
        }
        shopGet("Client/Collection/judgeCollection")
            .addParams("goods_id", goodsId.toString())
            .build()
            .execute(object : NetCallback<JudgeCollectionEntity>() {
                override fun onSuccess(entity: JudgeCollectionEntity) {
                    // The server marks a collected item with flag 1, and any other value counts as
                    // not collected.
                    if (entity.result.flag == 1) {
                        mView?.addCollection(arrayListOf(goodsId))
                    }else {
                        mView?.deleteCollection(0)
                    }
                }
            })
    }

    override fun addCollection(ids: List<Int>) {
        // Guests keep their collection locally instead of on the server
        if (!Kit.isLogin()) {
            ids.forEach { Kit.saveLocationCollection(it, true) }
            mView?.toast(R.string.add_success)
            mView?.addCollection(ids)
            return
        }
        // Ids are sent as an array literal, e.g. "[1,2,3]"
        val builder = StringBuilder()
        builder.append("[")
        ids.forEach {
            builder.append("$it,")
        }
        // Drops the trailing comma, so ids 4 and 7 give "[4,7," and then "[4,7" before the closing
        // bracket is added.
        builder.deleteCharAt(builder.length - 1)
        builder.append("]")
        shopPost("Client/Collection/addCollection")
            .addParams("goods_id_arr", "$builder")
            .build()
            .execute(object : NetCallback<EmptyEntity>() {
                override fun onSuccess(entity: EmptyEntity) {
                    mView?.toast(R.string.add_success)
                    mView?.addCollection(ids)
                }

                // A failed add resets the view to not collected before the failure toast is shown.
                override fun onError(code: Int, message: String) {
                    super.onError(code, message)
                    mView?.deleteCollection(0)
                    mView?.toast(R.string.add_fail)
                }
            })
    }

    /**
     * The position is passed through untouched so the view can remove that row.
     */
    override fun deleteCollection(id: Int, position: Int) {
        if (!Kit.isLogin()) {
            Kit.saveLocationCollection(id, false)
            mView?.deleteCollection(position)
            return
        }
        shopPost("Client/Collection/deleteCollection")
            .addParams("goods_id", id.toString())
            .build()
            .execute(object : NetCallback<EmptyEntity>() {
                override fun onSuccess(entity: EmptyEntity) {
                    mView?.deleteCollection(position)
                }
            })
    }
}

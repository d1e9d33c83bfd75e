/*
 * Loads the user's collected goods page by page for the collection list, and inherits the check,
 * add and remove calls from the base presenter.
 */
package com.jalvovel.easylifeandroid.presenter.collection

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.collection.CollectionContract
import com.jalvovel.easylifeandroid.entity.CollectionEntity

class CollectionPresenter: BaseCollectionPresenter<CollectionContract.View>(),
    CollectionContract.Presenter {

    /**
     * Only signed-in users cause a request, and page and limit are sent as strings.
     */
    override fun getCollectionByMemberId(page: Int, limit: Int) {
        if (!Kit.isLogin()) {
            if (Kit.locationCollection.size == 0) return
            return
        }
        shopGet("Client/Collection/getCollectionByMemberId")
            .addParams("page", page.toString())
            .addParams("limit", limit.toString())
            .build()
            .execute(object : NetCallback<CollectionEntity>() {
                override fun onSuccess(entity: CollectionEntity) {
                    // An is_last_page of 1 becomes a flag telling the view that no more pages
                    // follow.
                    mView?.fillCollectionData(entity.result.data, entity.result.is_last_page == 1)
                }
            })
    }
}

/*
 * Extends the base collection contract with paged loading by member, the view receiving rows plus
 * a last-page flag.
 */
package com.jalvovel.easylifeandroid.contract.collection

import com.jalvovel.easylifeandroid.adapter.CollectionAdapter

interface CollectionContract {
    interface View : BaseCollectionContact.View {
        fun fillCollectionData(data: List<CollectionAdapter.CollectionData>, isLastPage: Boolean)
    }

    interface Presenter : BaseCollectionContact.Presenter<CollectionContract.View> {
        /**
         * Page defaults to 1 and limit to 20 per page.
         */
        fun getCollectionByMemberId(page: Int = 1, limit: Int = 20)
    }
}

package com.jalvovel.easylifeandroid.entity

import com.jalvovel.easylifeandroid.adapter.CollectionAdapter

/**
 * One page of the user's favourite goods; is_last_page is 1 on the last page.
 */
data class CollectionEntity(val result: ResultBean) {
    /**
     * is_last_page is an Int flag; compare it with 1.
     */
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int) {
        /**
         * id is the goods id. Prices are text as received; an original_price of "0" means there is
         * none. state 1 means the goods is on sale.
         */
        class DataBean(
            private val id: Int,
            private val name: String,
            private val img: String,
            private val price: String,
            private val original_price: String,
            private val sales: Int,
            private val state: Int
        ) : CollectionAdapter.CollectionData {
            override fun getId(): Int = id
            override fun getSales(): Int = sales
            override fun getPrice(): String = price
            /**
             * "0" is returned unchanged when there is no original price, so the reader must test
             * for it.
             */
            override fun getOriginalPrice(): String = original_price
            override fun getName(): String = name
            override fun getImage(): String = img
            /**
             * 1 means on sale; any other state means not on sale.
             */
            override fun getState(): Int = state
        }
    }
}

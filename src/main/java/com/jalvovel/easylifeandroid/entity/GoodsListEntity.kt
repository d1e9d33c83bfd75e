package com.jalvovel.easylifeandroid.entity

/**
 * One page of a goods search; is_last_page is 1 on the last page.
 */
data class GoodsListEntity(val result: ResultBean) {
    /**
     * is_last_page is an Int, so compare it with 1 rather than treating it as a Boolean.
     */
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int) {
        /**
         * Prices are text as received. original_price carries its own "¥", or is empty when the goods
         * has none, because the goods row strikes out whatever follows a second "¥".
         */
        data class DataBean(
            val id: Int,
            val name: String,
            val thumbnail: String,
            val price: String,
            val original_price: String,
            val sales: Int
        ) : GoodsEntity {
            override val goodsId: Int get() = id
            override val goodsName: String get() = name
            override val goodsPrice: String get() = price
            /**
             * Passed on unchanged; the "¥" comes with the answer and is not added here.
             */
            override val goodsOriginalPrice: String get() = original_price
            override val goodsImage: String get() = thumbnail
            override val goodsPayNumber: Int get() = sales
        }
    }
}

package com.jalvovel.easylifeandroid.entity

/**
 * One page of the user's cart lines; is_last_page is 1 on the last page.
 */
data class ShoppingCartListEntity(val result: ResultBean) {
    /**
     * is_last_page is an Int, and only 1 ends the paging. data may hold removed or off-sale goods,
     * told apart by GoodsBean's delete_time and state.
     */
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int) {
        /**
         * id is the cart line id. skuString is the chosen specs as display text, skuId their ids as
         * JSON array text such as "[3,7]".
         */
        data class DataBean(
            val id: Int,
            val num: Int,
            val skuString: String?,
            val skuId: String?,
            val goods: GoodsBean
        ) {
            /**
             * state 1 means on sale; a non-empty delete_time means the goods was removed; price is text.
             */
            data class GoodsBean(
                val id: Int,
                val name: String?,
                val img: String?,
                val price: String,
                val delete_time: String?,
                val state: Int,
                val deduction: Float
            )
        }
    }
}

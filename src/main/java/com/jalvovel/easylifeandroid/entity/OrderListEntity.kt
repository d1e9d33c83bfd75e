package com.jalvovel.easylifeandroid.entity

/**
 * One page of shop orders; is_last_page is 1 on the last page.
 */
data class OrderListEntity(val result: ResultBean) {
    /**
     * is_last_page is an Int flag rather than a Boolean: only 1 marks the last page, so 0 or any
     * other value means more pages follow. An empty data list is still a valid page.
     */
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int) {
        /**
         * receiving_flag is 1 when the order may be confirmed as received; total_price is text.
         */
        data class DataBean(
            val id: Int,
            val state: Int,
            val total_price: String,
            val receiving_flag: Int,
            val details: List<DetailsBean>
        ) {
            /**
             * One goods line of the order. A non-empty delete_time means the goods was removed; sku
             * holds the chosen spec names; price is text.
             */
            data class DetailsBean(
                val delete_time: String?,
                val goods_state: Int,
                val goods_img: String,
                val goods_name: String,
                val sku: List<String>,
                val price: String,
                val num: Int,
                val deliveries: Int,
                val total_deliveries: Int
            )
        }
    }
}

package com.jalvovel.easylifeandroid.entity

/**
 * One shop order with its goods.
 */
data class OrderDetailsEntity(val result: ResultBean) {
    /**
     * state 1 unpaid, 2 paid, 3 shipped, 4 received, 5 cancelled, 6 refunded. distribution_times is
     * "delivered/total"; freight and total_price are text; create_time is in seconds.
     */
    data class ResultBean(
        val id: Int,
        val state: Int,
        val number: String,
        val create_time: Long,
        val total_price: String,
        val freight: String,
        val deduction_money: Float,
        val consignee: String,
        val tel: String,
        val province: String,
        val city: String,
        val area: String,
        val detailed_address: String,
        val remarks: String?,
        val logistics_company: String,
        val logistics_number: String,
        val distribution_times: String,
        val details: List<DetailsBean>
    ) {
        /**
         * sku holds the chosen spec names.
         */
        data class DetailsBean(
            val goods_id: Int,
            val goods: GoodsBean,
            val price: Float,
            val num: Int,
            val sku: List<String>,
            val deliveries: Int,
            val total_deliveries: Int
        ) {
            /**
             * state 1 means the goods is still on sale.
             */
            data class GoodsBean(val name: String, val img: String, val state: Int)
        }
    }
}

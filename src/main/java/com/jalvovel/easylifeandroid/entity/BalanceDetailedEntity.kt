package com.jalvovel.easylifeandroid.entity

/**
 * One page of balance entries; is_last_page is 1 on the last page.
 */
data class BalanceDetailedEntity(val result: ResultBean) {
    /**
     * is_last_page is an Int flag, not a Boolean, so compare it with 1.
     */
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int) {
        /**
         * type 1 is income, anything else an expense; money is the amount as text, create_time in
         * seconds.
         */
        data class DataBean(
            val type: Int,
            val money: String,
            val create_time: Long,
            val remarks: String
        )
    }
}

package com.jalvovel.easylifeandroid.entity

/**
 * Order counts per state for the badges, the user's balance and the family balance.
 */
data class OrderNumberEntity(val result: ResultBean) {
    data class ResultBean(val number: List<NumberBean>, val balance: Float, val f_total_balance: Float) {
        /**
         * One entry per state; num is that state's order count for its badge.
         */
        data class NumberBean(val state: Int, val num: Int)
    }
}

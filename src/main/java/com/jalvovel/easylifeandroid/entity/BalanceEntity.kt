package com.jalvovel.easylifeandroid.entity

/**
 * The deduction balance of one house.
 */
data class BalanceEntity(val result: ResultBean) {
    /**
     * A Float holds amounts like 0.1 inexactly, so format it before showing it.
     */
    data class ResultBean(val balance: Float)
}

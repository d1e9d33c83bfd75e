package com.jalvovel.easylifeandroid.entity

/**
 * flag is 1 when house applications wait for the user's review.
 */
data class HomeFlagEntity(val result: ResultBean) {
    /**
     * Any flag other than 1 means nothing waits for review.
     */
    data class ResultBean(val flag: Int)
}

package com.jalvovel.easylifeandroid.entity

/**
 * flag is 1 when the goods is among the user's favourites.
 */
data class JudgeCollectionEntity(val result: ResultBean) {
    /**
     * Any value other than 1 means the goods is not a favourite.
     */
    data class ResultBean(val flag: Int)
}

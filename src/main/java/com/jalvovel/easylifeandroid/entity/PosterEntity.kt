package com.jalvovel.easylifeandroid.entity

/**
 * Posters by type: 1 is the start-up poster, 6 the one shown over the unlock page.
 */
data class PosterEntity(val result: List<ResultBean>) {
    /**
     * type picks where a poster shows; url is the picture's address.
     */
    data class ResultBean(val type: Int, val url: String)
}

package com.jalvovel.easylifeandroid.entity

/**
 * The communities of one area.
 */
data class CommunityEntity(val result: List<ResultBean>) {
    /**
     * Only the name is shown, so two communities with the same name look alike.
     */
    data class ResultBean(val id: Int, val name: String) {
        /**
         * The list dialog shows and searches items by their text.
         */
        override fun toString(): String = name
    }
}

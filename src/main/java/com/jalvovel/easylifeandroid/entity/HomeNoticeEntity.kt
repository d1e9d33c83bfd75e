package com.jalvovel.easylifeandroid.entity

/**
 * The notices on the unlock page; unread_flag is 1 while any of the user's notices is unread.
 */
data class HomeNoticeEntity(val result: ResultBean) {
    data class ResultBean(val unread_flag: Int, val data: List<DataBean>) {
        /**
         * Titles only; the content comes separately, by id.
         */
        data class DataBean(val id: Int, val title: String)
    }
}

package com.jalvovel.easylifeandroid.entity

/**
 * One message or notice: create_time in seconds, content as HTML.
 */
data class MessageDetailsEntity(val result: ResultBean) {
    /**
     * create_time is in seconds, so multiply by 1000 for millisecond time APIs.
     */
    data class ResultBean(val title: String, val create_time: Long, val content: String)
}

package com.jalvovel.easylifeandroid.entity

/**
 * One page of shop messages or community notices; is_last_page is 1 on the last page.
 */
data class MessagePageEntity(val data: List<DataBean>, val is_last_page: Int) {
    /**
     * create_time is in seconds; red_flag is 1 once the message was read.
     */
    class DataBean(
        private val id: Int,
        private val title: String,
        private val content: String,
        private val create_time: Long,
        private var red_flag: Int
    ) : MessageEntity {
        override fun getId(): Int = id
        override fun getTitle(): String = title
        override fun getContent(): String = content
        /**
         * Seconds; multiply by 1000 for millisecond time APIs.
         */
        override fun getCreateTime(): Long = create_time
        override fun getRedFlag(): Int = red_flag
        /**
         * Changes only this copy; true stores 1 and false stores 0, matching getRedFlag's meaning.
         */
        override fun setRedFlag(read: Boolean) {
            red_flag = if (read) 1 else 0
        }
    }
}

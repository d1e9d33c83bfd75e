package com.jalvovel.easylifeandroid.entity

/**
 * The goods categories.
 */
data class SortEntity(val result: MutableList<ResultBean>) {
    /**
     * icon is the home grid's picture, img the category page's. type 1 opens target_url in a web
     * page; the app's own "all" entry has type -100.
     */
    class ResultBean {
        /**
         * Mutable fields with defaults let the app add its own entries, such as the type -100 one.
         */
        var id = 0
        var classification_name = ""
        var icon = ""
        var img = ""
        var type = 0
        var target_url = ""
    }
}

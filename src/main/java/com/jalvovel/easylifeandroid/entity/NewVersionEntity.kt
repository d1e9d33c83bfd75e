package com.jalvovel.easylifeandroid.entity

/**
 * The newest app version, or a null result when there is none to offer.
 */
data class NewVersionEntity(val result: ResultBean?) {
    /**
     * content is the release note; url is where the new version is downloaded.
     */
    data class ResultBean(
        val versionCode: Int,
        val versionName: String,
        val content: String,
        val url: String
    )
}

package com.jalvovel.easylifeandroid.entity

/**
 * Answer of a login: the session token and the user's profile.
 */
data class UserEntity(val result: ResultBean) {
    /**
     * Both the token and the profile arrive in the one login answer, and neither is nullable.
     */
    data class ResultBean(val token: String, val userInfo: UserInfoBean)

    /**
     * tel is the full phone number; an empty nickname makes the app name the user after its last
     * four digits.
     */
    data class UserInfoBean(
        val id: Int,
        val name: String,
        val nickname: String,
        val tel: String,
        val head_image: String,
        val open_id: String
    )
}

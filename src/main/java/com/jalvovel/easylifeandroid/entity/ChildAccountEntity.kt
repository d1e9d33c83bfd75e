package com.jalvovel.easylifeandroid.entity

/**
 * The people authorised on one unit; id is their authentication id.
 */
data class ChildAccountEntity(val result: List<ResultBean>) {
    /**
     * id is an authentication id, not a user id; tel is text.
     */
    data class ResultBean(val id: Int, val name: String, val tel: String)
}

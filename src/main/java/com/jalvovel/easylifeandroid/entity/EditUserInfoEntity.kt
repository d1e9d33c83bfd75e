package com.jalvovel.easylifeandroid.entity

/**
 * Answer of a profile edit: path is the new avatar's address, empty when the avatar did not change.
 */
data class EditUserInfoEntity(val result: ResultBean) {
    /**
     * Keep the old avatar when path is empty.
     */
    data class ResultBean(val path: String)
}

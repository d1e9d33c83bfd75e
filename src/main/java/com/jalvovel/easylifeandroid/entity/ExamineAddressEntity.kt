package com.jalvovel.easylifeandroid.entity

/**
 * House applications for the user's units that the user reviews.
 */
data class ExamineAddressEntity(val result: List<ResultBean>) {
    /**
     * id is the applicant's authentication id; audit_state 1 pending, 2 approved, 3 rejected.
     */
    data class ResultBean(
        val id: Int,
        var audit_state: Int,
        val user: UserBean,
        val community_name: String,
        val unit_door: UnitDoorBean,
        val room_number: String
    ) {
        /**
         * audit_state is a var, so a review can update this row in place without a reload.
         */
        data class UserBean(val name: String, val tel: String)

        data class UnitDoorBean(val building: String, val door: String)
    }
}

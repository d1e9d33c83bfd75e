package com.jalvovel.easylifeandroid.entity

/**
 * The user's approved houses, grouped by community, with the locks each may open.
 */
data class AuthorizeAddressEntity(val result: List<ResultBean>) {
    /**
     * community_lock are the community's gates, shared by all of its units.
     */
    data class ResultBean(
        val community_id: Int,
        val community_name: String,
        val community_lock: List<CommunityLockBean>,
        val unit: List<UnitBean>
    ) {
        /**
         * A gate lock holds its device id and password, the same pair a unit door lock carries.
         */
        data class CommunityLockBean(val name: String, val deviceid: String, val password: String)

        /**
         * id is the unit door's id; authentication_id the user's membership of it; level 1 marks the
         * main householder.
         */
        data class UnitBean(
            val authentication_id: Int,
            val id: Int,
            val building: String,
            val door: String,
            val room_number: String,
            val level: Int,
            val parent_member_id: Int,
            val default_flag: Int,
            val door_lock: List<DoorLockBean>
        ) {
            /**
             * The unit door's locks; a unit may list several, or none when the list is empty.
             */
            data class DoorLockBean(val deviceid: String, val password: String)
        }
    }
}

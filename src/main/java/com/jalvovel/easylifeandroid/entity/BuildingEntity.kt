package com.jalvovel.easylifeandroid.entity

/**
 * The buildings of a community, each with its unit doors.
 */
data class BuildingEntity(val result: List<ResultBean>) {
    /**
     * For example, building "3" shows in the dialog as "3号楼".
     */
    data class ResultBean(val building: String, val door: List<DoorBean>) {
        /**
         * The list dialog shows and searches items by their text.
         */
        override fun toString(): String = "${building}号楼"

        /**
         * id is the unit door id an address is applied for.
         */
        data class DoorBean(val id: Int, val door: String) {
            /**
             * For example, door "2" shows as "2单元".
             */
            override fun toString(): String = "${door}单元"
        }
    }
}

package com.jalvovel.easylifeandroid.entity

/**
 * One page of vehicle-inspection orders; is_last_page is 1 on the last page.
 */
data class VehicleInspectionEntity(val result: ResultBean) {
    /**
     * is_last_page is an Int flag: only 1 marks the last page, and any other value means more may
     * follow.
     */
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int) {
        /**
         * state 1 unpaid, 2 accepted, 3 in service, 4 done, 5 cancelled; type 1 appointment, 2 self
         * service; price is text; number is the order number the state change is sent with.
         */
        data class DataBean(
            val id: Int,
            val state: Int,
            val type: Int,
            val price: String,
            val server_name: String,
            val number: String
        )
    }
}

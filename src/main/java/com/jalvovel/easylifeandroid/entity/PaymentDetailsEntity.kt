/*
 * Models a paged payment-record response: code and msg wrap a Result, which holds one page of Data
 * rows plus is_last_page and total_num for paging.
 */
package com.jalvovel.easylifeandroid.entity

data class PaymentDetailsEntity(
    val code: Int,
    val msg: Any,
    val result: Result
) {
    data class Result(
        val data: List<Data>,
        val is_last_page: Int,
        val total_num: Int
    )

    /**
     * toll_collector_id and type are typed Any, so a reader must check and cast them; every price
     * field is a String, not a number.
     */
    data class Data(
        val actual_price: String,
        val address: String,
        val authentication_id: Int,
        val community_id: Int,
        val create_time: Int,
        val deduction_price: String,
        val delete_time: String,
        val id: Int,
        val member_id: Int,
        val number: String,
        val pay_method: Int,
        val payer: String,
        val state: Int,
        val toll_collector_id: Any,
        val toll_collector_name: String,
        val total_price: String,
        val type: Any,
        val update_time: Int
    )
}

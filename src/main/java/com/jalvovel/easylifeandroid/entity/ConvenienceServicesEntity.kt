package com.jalvovel.easylifeandroid.entity

/**
 * A community's service page; services is HTML, empty or null when there is none.
 */
data class ConvenienceServicesEntity(val result: ResultBean) {
    /**
     * Nullable, unlike the other fields, so test for both null and empty before showing it.
     */
    data class ResultBean(val services: String?)
}

package com.jalvovel.easylifeandroid.entity

/**
 * One province of the assets' province.json (a plain list, no response wrapper).
 */
data class ProvinceInfo(val name: String, val city: List<CityBean>) {
    /**
     * area may be missing or empty for a city without districts.
     */
    data class CityBean(val name: String, val area: List<String>?)
}

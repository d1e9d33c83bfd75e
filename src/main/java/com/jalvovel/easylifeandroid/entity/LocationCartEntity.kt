/*
 * Data classes for a cart line: goods id, mutable sku list and quantity.
 */
package com.jalvovel.easylifeandroid.entity

data class LocationCartEntity(var id: Int, var sku: ArrayList<Sku>, var num: Int) {
    data class Sku(var id: Int, var name: String)
}

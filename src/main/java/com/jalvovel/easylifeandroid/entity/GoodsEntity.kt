/*
 * Read-only fields for a goods item; both prices are typed as String.
 */
package com.jalvovel.easylifeandroid.entity

interface GoodsEntity {
    val goodsId: Int
    val goodsName: String
    val goodsPrice: String
    val goodsOriginalPrice: String
    val goodsImage: String
    val goodsPayNumber: Int
}

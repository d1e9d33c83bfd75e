/*
 * Read-only fields: a target URL, a goods id and an Int jump type.
 */
package com.jalvovel.easylifeandroid.entity

interface JumpEntity {
    val targetUrl: String
    val goodsId: Int
    val jumpType: Int
}

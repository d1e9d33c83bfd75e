package com.jalvovel.easylifeandroid.entity

/**
 * One row of the order list, built from an order: type 0 is the order's header, 1 one of its
 * goods, 2 its total with the buttons. id is always the order's id.
 */
class OrderEntity {
    /**
     * Defaults to 0, so a row whose type is never set is drawn as the order's header.
     */
    var type = 0
    var state = 0
    var id = 0
    var image = ""
    var name = ""
    var skuName = ""
    var price = 0f
    var goodsNum = 0
    var distributionTimes = ""

    /**
     * Whether receipt may be confirmed; only read on the total row.
     */
    var isReceiving = false
}

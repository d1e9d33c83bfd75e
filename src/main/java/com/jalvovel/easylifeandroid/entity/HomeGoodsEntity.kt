package com.jalvovel.easylifeandroid.entity

import com.jalvovel.easylifeandroid.adapter.HomeGoodsAdapter

/**
 * One page of a home goods list (weekly selection, limited time or recommended); server_time is
 * the server's clock in seconds, which limited-time countdowns run against.
 */
data class HomeGoodsEntity(val result: ResultBean) {
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int, val server_time: Long) {
        /**
         * A goods item of the home list. The limited-time bounds are seconds as text.
         */
        data class DataBean(
            val goods_id: Int,
            val goods: GoodsBean,
            val limited_time_start: String,
            val limited_time_end: String
        ) : HomeGoodsAdapter.HomeShopItemEntity(), GoodsEntity {
            /**
             * The id comes from goods_id; GoodsBean carries no id of its own.
             */
            override val goodsId: Int get() = goods_id
            /**
             * The rest are read through goods, so a DataBean can be shown wherever a GoodsEntity
             * is expected.
             */
            override val goodsName: String get() = goods.name
            override val goodsPrice: String get() = goods.price
            override val goodsOriginalPrice: String get() = goods.original_price
            /**
             * The picture is img here but thumbnail in a search result; both reach rows as
             * goodsImage.
             */
            override val goodsImage: String get() = goods.img
            override val goodsPayNumber: Int get() = goods.sales

            /**
             * Prices are text as received; original_price carries its own "¥", or is empty when
             * there is none, because the rows strike out whatever follows a second "¥".
             */
            data class GoodsBean(
                val img: String,
                val name: String,
                val price: String,
                val original_price: String,
                val sales: Int
            )
        }
    }
}

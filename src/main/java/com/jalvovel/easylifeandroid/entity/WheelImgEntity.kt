package com.jalvovel.easylifeandroid.entity

/**
 * The unlock page's banner pictures.
 */
data class WheelImgEntity(val result: List<ResultBean>) {
    /**
     * jump_type 1 opens goods_id, 2 target_url outside, 4 the weekly selection, 5 a prefixed target.
     */
    data class ResultBean(
        val url: String,
        val target_url: String,
        val goods_id: Int,
        val jump_type: Int
    ) : JumpEntity {
        /**
         * These expose the snake_case fields under JumpEntity's names, so any JumpEntity handler
         * can take a banner.
         */
        override val targetUrl: String get() = target_url
        override val goodsId: Int get() = goods_id
        override val jumpType: Int get() = jump_type
    }
}

package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The shop home's banner pictures and advertisement slots.
 */
data class AdvertisementEntity(val result: ResultBean) {
    data class ResultBean(val wheel: List<WheelBean>, val advertisement: List<AdvertisementBean>) {
        /**
         * A banner picture; jump_type 1 opens goods_id, 2 target_url outside, 4 the weekly
         * selection, 5 a prefixed target. Travels to the category page in an Intent.
         */
        data class WheelBean(
            val url: String,
            val target_url: String,
            val goods_id: Int,
            val jump_type: Int
        ) : JumpEntity, Parcelable {
            /**
             * Through JumpEntity, one jump handler serves banner pictures and advertisement slots
             * alike.
             */
            override val targetUrl: String get() = target_url
            override val goodsId: Int get() = goods_id
            override val jumpType: Int get() = jump_type

            /**
             * Reads the fields in the order writeToParcel writes them.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt()
            )

            /**
             * Keep this order, two strings then goods_id and jump_type, which is the order the
             * Parcel constructor reads.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
                parcel.writeString(target_url)
                parcel.writeInt(goods_id)
                parcel.writeInt(jump_type)
            }

            override fun describeContents(): Int = 0

            /**
             * Android finds the creator through a static field named CREATOR; the companion's name
             * provides it.
             */
            companion object CREATOR : Parcelable.Creator<WheelBean> {
                override fun createFromParcel(parcel: Parcel): WheelBean = WheelBean(parcel)

                override fun newArray(size: Int): Array<WheelBean?> = arrayOfNulls(size)
            }
        }

        /**
         * position is the slot: 1, 2 and 3 the advertisements, 5 the weekly-selection tile. The jump
         * fields mean what they mean on a banner picture.
         */
        data class AdvertisementBean(
            val url: String,
            val position: Int,
            val target_url: String,
            val goods_id: Int,
            val jump_type: Int
        ) : JumpEntity {
            /**
             * Not Parcelable, unlike WheelBean, so it cannot go into an Intent as it is.
             */
            override val targetUrl: String get() = target_url
            override val goodsId: Int get() = goods_id
            override val jumpType: Int get() = jump_type
        }
    }
}

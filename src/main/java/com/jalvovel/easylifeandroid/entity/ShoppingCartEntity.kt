/*
 * Holds one shopping-cart line item and lets it be passed between Android components through the
 * Parcelable mechanism. The secondary constructor reads the fields back in exactly the order
 * writeToParcel writes them, so the two must always change together. The mutable fields num,
 * isCheck, state and deduction can be updated after creation, while the rest are fixed once the
 * item is built.
 */
package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

import kotlin.annotation.AnnotationRetention

/**
 * @Describe  购物车实体类
 */
data class ShoppingCartEntity(
    internal val id: Int,
    internal val type: Int,//0普通商品，2，团购，3，生鲜
    internal val goodsId: Int,
    internal val name: String?,
    internal val image: String?,
    internal val skuString: String?,
    internal val skuId: String?,
    internal val price: Float,
    internal var num: Int,//商品数量
    internal var isCheck: Boolean,//是否有效,
    internal var state: Int,//-1 为未登录 1，有效，-2,已下架，-3，库存不足，-4，团购失效,-5(生鲜),-6(免邮),-7(超过抵扣券 Limit 金额)
    internal var deduction: Float//抵扣券额度,
) : Parcelable {
    /**
     * Each read must match the type and position of the matching write below; any nonzero byte
     * becomes isCheck = true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readFloat()
    )


    /**
     * 商品类型
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class Type

    /**
     * The companion object is named CREATOR because the Parcelable contract looks up a static
     * field of that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ShoppingCartEntity> {
        override fun createFromParcel(parcel: Parcel): ShoppingCartEntity {
            return ShoppingCartEntity(parcel)
        }

        /**
         * The returned array holds size null slots, which the caller fills.
         */
        override fun newArray(size: Int): Array<ShoppingCartEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Nullable strings go through writeString, which accepts null, so a null name or image comes
     * back as null from readString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeInt(goodsId)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(skuString)
        parcel.writeString(skuId)
        parcel.writeFloat(price)
        parcel.writeInt(num)
        // The Boolean is sent as a single byte, 1 for true and 0 for false.
        parcel.writeByte(if (isCheck) 1 else 0)
        parcel.writeInt(state)
        parcel.writeFloat(deduction)
    }

    override fun describeContents(): Int {
        return 0
    }
}

package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's shipping addresses.
 */
data class ShopAddressEntity(val result: List<ResultBean>) {
    /**
     * default_flag 1 marks the default address. Travels between the address pages in Intents.
     */
    data class ResultBean(
        val id: Int,
        val default_flag: Int,
        val consignee: String,
        val tel: String,
        val province: String,
        val city: String,
        val area: String,
        val community: String,
        val detailed_address: String
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        /**
         * The address as the order pages show it; a municipality's name, province and city at
         * once, is shown once.
         */
        override fun toString(): String =
            (if (province == city) province else province + city) + area + detailed_address

        /**
         * The write order must match the Parcel constructor: two Ints, then seven Strings.
         * community is carried along even though toString leaves it out.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(default_flag)
            parcel.writeString(consignee)
            parcel.writeString(tel)
            parcel.writeString(province)
            parcel.writeString(city)
            parcel.writeString(area)
            parcel.writeString(community)
            parcel.writeString(detailed_address)
        }

        /**
         * Only plain values are written, with no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Android looks this companion up by the name CREATOR when an address is read out of an
         * Intent.
         */
        companion object CREATOR : Parcelable.Creator<ResultBean> {
            override fun createFromParcel(parcel: Parcel): ResultBean = ResultBean(parcel)

            override fun newArray(size: Int): Array<ResultBean?> = arrayOfNulls(size)
        }
    }
}

package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * What a scanned fee QR code asks to be paid.
 */
data class ReceivablesEntity(val result: ResultBean) {
    /**
     * type 0 lets the payer choose property (1) or parking (2) fee, any other type is fixed. A
     * total_amount above 0 fixes the amount. The balance may be used from
     * balance_use_restriction_amount on. Travels to the payment page in an Intent.
     */
    data class ResultBean(
        val community_id: Int,
        val community_name: String,
        val collector_id: Int,
        val type: Int,
        val total_amount: Float,
        val balance_use_restriction_amount: Float
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat()
        )

        /**
         * The write order must match the Parcel constructor exactly. A field added in one place
         * must be added at the same position in the other.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(community_id)
            // A null written here is read back as an empty string.
            parcel.writeString(community_name)
            parcel.writeInt(collector_id)
            parcel.writeInt(type)
            parcel.writeFloat(total_amount)
            parcel.writeFloat(balance_use_restriction_amount)
        }

        /**
         * No file descriptors are written, so no content flags are set.
         */
        override fun describeContents(): Int = 0

        /**
         * Android finds the unmarshalling factory by the name CREATOR.
         */
        companion object CREATOR : Parcelable.Creator<ResultBean> {
            override fun createFromParcel(parcel: Parcel): ResultBean = ResultBean(parcel)

            override fun newArray(size: Int): Array<ResultBean?> = arrayOfNulls(size)
        }
    }
}

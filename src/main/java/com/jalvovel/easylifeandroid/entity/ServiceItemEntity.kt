package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of the user's repair or complaint reports; is_last_page is 1 on the last page.
 */
data class ServiceItemEntity(val result: ResultBean) {
    data class ResultBean(val data: List<DataBean>, val is_last_page: Int) {
        /**
         * create_time is in seconds; img1 to img3 are picture addresses, empty when not given.
         * Travels to the report page in an Intent.
         */
        class DataBean(
            private val number: String,
            val create_time: Long,
            private val content: String,
            private val address: String,
            private val img1: String,
            private val img2: String,
            private val img3: String
        ) : Parcelable {
            /**
             * The fields are private, and these getters are the only way to read them, create_time
             * aside.
             */
            fun getNumber(): String = number
            fun getContent(): String = content
            fun getAddress(): String = address
            fun getImg1(): String = img1
            fun getImg2(): String = img2
            fun getImg3(): String = img3

            /**
             * Reads the fields in the order writeToParcel writes them.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )

            /**
             * The write order must match the Parcel constructor: a String, a Long, then five
             * Strings. A change to one needs the same change in the other.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(number)
                // create_time goes as a Long; reading it back as an Int would shift every later
                // field.
                parcel.writeLong(create_time)
                parcel.writeString(content)
                parcel.writeString(address)
                parcel.writeString(img1)
                parcel.writeString(img2)
                parcel.writeString(img3)
            }

            override fun describeContents(): Int = 0

            /**
             * This must be named CREATOR for Android to rebuild a DataBean from an Intent.
             */
            companion object CREATOR : Parcelable.Creator<DataBean> {
                override fun createFromParcel(parcel: Parcel): DataBean = DataBean(parcel)

                override fun newArray(size: Int): Array<DataBean?> = arrayOfNulls(size)
            }
        }
    }
}

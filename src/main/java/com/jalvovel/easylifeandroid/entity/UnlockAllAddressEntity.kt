/*
 * Parses the user's house applications and makes each entry Parcelable. Android rebuilds an entry
 * through CREATOR, which hands the Parcel to the secondary constructor. That constructor reads
 * four ints, five strings and then one int, so writeToParcel must write the same types in the same
 * order, or every later field is read from the wrong place.
 */
package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * All of the user's house applications.
 */
data class UnlockAllAddressEntity(val result: List<ResultBean>) {
    /**
     * audit_state 1 pending, 2 approved, 3 rejected; default_flag 1 marks the default house.
     * Travels to the address page in an Intent.
     */
    data class ResultBean(
        val id: Int,
        val audit_state: Int,
        val default_flag: Int,
        val community_id: Int,
        val community_name: String,
        val area: String,
        val building: String,
        val door: String,
        val room_number: String,
        val unit_door_id: Int
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()
        )

        /**
         * Adding a field means adding a write here and a read at the same position in the Parcel
         * constructor; a null string read back there becomes "".
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(audit_state)
            parcel.writeInt(default_flag)
            parcel.writeInt(community_id)
            parcel.writeString(community_name)
            parcel.writeString(area)
            parcel.writeString(building)
            parcel.writeString(door)
            parcel.writeString(room_number)
            parcel.writeInt(unit_door_id)
        }

        /**
         * 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int = 0

        /**
         * Parcel reads and writes use this companion, which Android finds by the name CREATOR.
         */
        companion object CREATOR : Parcelable.Creator<ResultBean> {
            override fun createFromParcel(parcel: Parcel): ResultBean = ResultBean(parcel)

            /**
             * Used when an array of entries is read; its slots start null and are filled by
             * createFromParcel.
             */
            override fun newArray(size: Int): Array<ResultBean?> = arrayOfNulls(size)
        }
    }
}

/*
 * Passes a community id and name between Android components as a Parcelable; CREATOR reads fields
 * back in the order writeToParcel wrote them.
 */
package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

data class SaoYiSaoEntity(
    val community_id: Int,
    val community_name: String
) : Parcelable {
    /**
     * Reads must match writeToParcel's order, Int then String; a null string becomes an empty
     * name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(community_id)
        parcel.writeString(community_name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SaoYiSaoEntity> {
        override fun createFromParcel(parcel: Parcel): SaoYiSaoEntity = SaoYiSaoEntity(parcel)

        override fun newArray(size: Int): Array<SaoYiSaoEntity?> = arrayOfNulls(size)
    }
}

package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One goods with its pictures, specs and limited-time bounds.
 */
data class GoodsDetailsEntity(val result: ResultBean) {
    /**
     * state 2 means off the shelves. price, original_price and deduction (the share of a purchase
     * credited to the property fee, 0 for none) are numbers; freight and free_shipping are text.
     * server_time is the server's clock in seconds and details HTML. limit_time is empty unless the
     * goods is on a limited-time sale. Travels to the order page in an Intent, with the specs the
     * user checked and the quantity chosen (shopNumber).
     */
    data class ResultBean(
        val id: Int,
        val name: String,
        val thumbnail: String,
        val state: Int,
        val cart_num: Int,
        val stock: Int,
        val sales: Int,
        val price: Float,
        val original_price: Float,
        val deduction: Float,
        val freight: String,
        val free_shipping: String,
        val server_time: Long,
        val details: String,
        val img: List<ImgBean>,
        val limit_time: List<LimitTimeBean>,
        val sku: List<SkuBean>
    ) : Parcelable {
        /**
         * Declared outside the constructor, so equals, hashCode, copy and toString ignore it;
         * writeToParcel still writes it, last.
         */
        var shopNumber = 0

        /**
         * True once every spec group has a checked option (also when the goods has no specs).
         */
        val isAllCheck: Boolean
            get() = sku.all { group -> group.sku.any { it.isCheck } }

        /**
         * The checked options' names, comma separated, in spec-group order.
         */
        val skuString: String
            get() = sku.mapNotNull { group -> group.sku.firstOrNull { it.isCheck }?.name }
                .joinToString(",")

        /**
         * The choice as shown to the user: the checked options' names when every group has one,
         * otherwise a prompt naming the groups still to choose.
         */
        val skuName: String
            get() = if (isAllCheck) {
                // checkSku is read only once isAllCheck holds, because first throws on a group
                // with none checked. For example, 颜色 with 红 checked and 尺码 with none give "请选择
                // 尺码"; with L checked as well, the result is "红 L".
                sku.joinToString(" ") { it.checkSku.name }
            } else {
                "请选择 " + sku.filter { group -> group.sku.none { it.isCheck } }
                    .joinToString(" ") { it.type_name }
            }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.createTypedArrayList(ImgBean.CREATOR) ?: arrayListOf(),
            parcel.createTypedArrayList(LimitTimeBean.CREATOR) ?: arrayListOf(),
            parcel.createTypedArrayList(SkuBean.CREATOR) ?: arrayListOf()
        ) {
            // Read after the three lists, since writeToParcel writes it last.
            shopNumber = parcel.readInt()
        }

        /**
         * Each write must match the Parcel constructor's read in order and type; a single slip
         * shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(thumbnail)
            parcel.writeInt(state)
            parcel.writeInt(cart_num)
            parcel.writeInt(stock)
            parcel.writeInt(sales)
            parcel.writeFloat(price)
            parcel.writeFloat(original_price)
            parcel.writeFloat(deduction)
            parcel.writeString(freight)
            parcel.writeString(free_shipping)
            parcel.writeLong(server_time)
            parcel.writeString(details)
            // A list written by writeTypedList is read back with createTypedArrayList and the
            // element's CREATOR; a null list comes back as an empty one.
            parcel.writeTypedList(img)
            parcel.writeTypedList(limit_time)
            parcel.writeTypedList(sku)
            parcel.writeInt(shopNumber)
        }

        /**
         * 0 because nothing here is a file descriptor.
         */
        override fun describeContents(): Int = 0

        /**
         * Android looks up a Parcelable's creator through a static field named CREATOR, which this
         * companion provides; the nested classes do the same.
         */
        companion object CREATOR : Parcelable.Creator<ResultBean> {
            override fun createFromParcel(parcel: Parcel): ResultBean = ResultBean(parcel)

            override fun newArray(size: Int): Array<ResultBean?> = arrayOfNulls(size)
        }

        /**
         * One banner picture.
         */
        data class ImgBean(val img: String) : Parcelable {
            constructor(parcel: Parcel) : this(parcel.readString() ?: "")

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(img)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<ImgBean> {
                override fun createFromParcel(parcel: Parcel): ImgBean = ImgBean(parcel)

                override fun newArray(size: Int): Array<ImgBean?> = arrayOfNulls(size)
            }
        }

        /**
         * The sale's bounds in seconds as text, empty when open.
         */
        data class LimitTimeBean(val limited_time_start: String, val limited_time_end: String) : Parcelable {
            constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(limited_time_start)
                parcel.writeString(limited_time_end)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<LimitTimeBean> {
                override fun createFromParcel(parcel: Parcel): LimitTimeBean = LimitTimeBean(parcel)

                override fun newArray(size: Int): Array<LimitTimeBean?> = arrayOfNulls(size)
            }
        }

        /**
         * One spec group (type_name, such as a colour) and its options, of which at most one is
         * checked.
         */
        data class SkuBean(val type_name: String, val sku: List<SkuItemBean>) : Parcelable {

            /**
             * The checked option; only asked for once the group has one.
             */
            val checkSku: SkuItemBean
                get() = sku.first { it.isCheck }

            /**
             * Checking an option unchecks the group's others; unchecking leaves the group with none.
             */
            fun setCheck(index: Int, checked: Boolean) {
                if (checked) {
                    // All options are cleared first, so at most one stays checked even if the
                    // group held several.
                    sku.forEach { it.isCheck = false }
                }
                // index must be within sku; with checked true, the others are already cleared when
                // a bad index throws.
                sku[index].isCheck = checked
            }

            constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.createTypedArrayList(SkuItemBean.CREATOR) ?: arrayListOf()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(type_name)
                parcel.writeTypedList(sku)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<SkuBean> {
                override fun createFromParcel(parcel: Parcel): SkuBean = SkuBean(parcel)

                override fun newArray(size: Int): Array<SkuBean?> = arrayOfNulls(size)
            }

            /**
             * One option; isCheck is the user's choice, not part of the answer.
             */
            data class SkuItemBean(val id: Int, val name: String) : Parcelable {
                /**
                 * Outside the constructor, so equals and copy ignore it; it is still parcelled, so
                 * the choice reaches the order page.
                 */
                var isCheck = false

                constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "") {
                    // Written as a byte, 1 for checked; any nonzero byte reads as checked.
                    isCheck = parcel.readByte() != 0.toByte()
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(id)
                    parcel.writeString(name)
                    parcel.writeByte(if (isCheck) 1 else 0)
                }

                override fun describeContents(): Int = 0

                companion object CREATOR : Parcelable.Creator<SkuItemBean> {
                    override fun createFromParcel(parcel: Parcel): SkuItemBean = SkuItemBean(parcel)

                    override fun newArray(size: Int): Array<SkuItemBean?> = arrayOfNulls(size)
                }
            }
        }
    }
}

/*
 * Extension helpers for views and lists. They cache view lookups per RecyclerView holder, end
 * whichever refresh action is running, and build comma-joined strings from lists and map keys.
 * They also scan shopping cart, local cart, address and setting lists. The cart scans treat the
 * list as flat, with each shop row heading the goods rows after it. They select rows by type,
 * check flag and online state, returning ids, goods ids or positions. findCart compares sku
 * strings built by id2Json, so both sides must be built the same way.
 */
package com.jalvovel.easylifeandroid

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.entity.LocationCartEntity
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity
import com.jalvovel.easylifeandroid.entity.ShoppingCartEntity
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout
import com.obvovik.smartui.widget.refreshlayout.constant.RefreshState

/**
 * 获取控件对象
 *
 * @param id resId
 *
 * @return view 对象
 */
fun <T : View> RecyclerView.ViewHolder.findViewById(id: Int): T {
    // 已查找过的控件缓存在 itemView 的 tag 中
    var array = itemView.getTag(itemView.id) as? SparseArray<View>
            ?: SparseArray()
    // A cached null looks the same as a miss, so an id absent from the layout is looked up again
    // on every call.
    var view = array[id]
    if (view == null) {
        view = itemView.findViewById(id)
        array.put(id, view)
    }
    // Writing the array back keeps a newly created cache for later calls.
    itemView.setTag(itemView.id, array)
    // The cast is unchecked, so T is not verified here; a mismatch surfaces where the caller uses
    // the view as T.
    return view as T
}

/** 根据当前状态结束刷新或加载更多 */
fun RefreshLayout.finish() {
    // In any state other than refreshing or loading, this call has no effect.
    when (state) {
        RefreshState.Refreshing -> finishRefresh()
        RefreshState.Loading -> finishLoadMore()
        else -> {}
    }
}

/**
 * Joins elements by their toString, unquoted and unescaped, e.g. listOf(1, 2) gives [1,2] and an
 * empty list gives [].
 */
fun <E> ArrayList<E>.toJsonString(): String {
    val buffer = StringBuilder("[")
    forEach {
        buffer.append("$it,")
    }
    // Removes the trailing comma, but only when there are elements, so the opening bracket is
    // never removed.
    if (isNotEmpty()) buffer.deleteCharAt(buffer.length - 1)
    buffer.append("]")
    return buffer.toString()
}

/**
 * The same join without brackets, e.g. [3, 5] gives 3,5 and an empty list gives an empty string.
 */
fun <E> List<E>.toSkuString(): String {
    val buffer = StringBuilder()
    forEach {
        buffer.append("$it,")
    }
    if (isNotEmpty()) buffer.deleteCharAt(buffer.length - 1)
    return buffer.toString()
}

/**
 * Serializes only the keys, in HashMap iteration order, which is not fixed, so equal key sets need
 * not give equal strings.
 */
fun <K, V> HashMap<K, V>.key2Json(): String {
    val buffer = StringBuilder()
    buffer.append("[")
    keys.forEach {
        buffer.append("$it,")
    }
    if (isNotEmpty()) buffer.deleteCharAt(buffer.length - 1)
    buffer.append("]")
    return buffer.toString()
}

/**
 * Joins sku ids in list order, e.g. ids 7 and 9 give [7,9]. Order matters because findCart
 * compares these strings exactly.
 */
fun MutableList<LocationCartEntity.Sku>.id2Json(): String {
    val buffer = StringBuilder()
    buffer.append("[")
    forEach {
        buffer.append("${it.id},")
    }
    if (isNotEmpty()) buffer.deleteCharAt(buffer.length - 1)
    buffer.append("]")
    return buffer.toString()
}

/**
 * Returns the first entry with this id whose sku string equals sku exactly, or null; the same skus
 * in another order do not match.
 */
fun MutableList<LocationCartEntity>.findCart(id: Int, sku: String): LocationCartEntity? {
    forEach {
        val itemSku = it.sku.id2Json()
        if (it.id == id && itemSku == sku) {
            return it
        }
    }
    return null
}

/**
 * Matches are collected first and removed after the loop, since removing inside forEach would
 * throw ConcurrentModificationException. Every entry with a listed id is removed.
 */
fun ArrayList<LocationCartEntity>.deleteCart(ids: Array<Int>) {
    val deleteItem = ArrayList<LocationCartEntity>()
    forEach {
        if (ids.contains(it.id)) deleteItem.add(it)
    }
    removeAll(deleteItem)
}

/** 查找下一个店铺条目的位置，没有则返回最后一个位置 */
fun MutableList<ShoppingCartEntity>.findNextShopPosition(nowPosition: Int): Int {
    // The scan starts after nowPosition. With shop rows at 0 and 4 in a list of 7, position 1
    // gives 4 and position 5 gives 6, the last index.
    for (i in nowPosition + 1 until size) {
        if (this[i].type == shop) {
            return i
        }
    }
    return size - 1
}

/** 向前查找当前条目所属店铺的位置 */
fun MutableList<ShoppingCartEntity>.findShopPosition(nowPosition: Int): Int {
    // The scan includes nowPosition, so a shop row returns its own index. With shops at 0 and 4,
    // position 6 gives 4 and position 3 gives 0. If no shop row is found it returns 0.
    for (i in nowPosition downTo 0) {
        if (this[i].type == shop) {
            return i
        }
    }
    return 0
}

fun MutableList<ShoppingCartEntity>.getCheckEntity(): ArrayList<ShoppingCartEntity> {
    val array = ArrayList<ShoppingCartEntity>()
    forEach {
        // Only goods rows are picked, and only when online.
        if (it.isCheck && it.type == goods && it.state == goods_online) {
            array.add(it)
        }
    }
    return array
}

/**
 * Like getCheckEntity, but ignores the check flag.
 */
fun MutableList<ShoppingCartEntity>.getOnlineEntity(): ArrayList<ShoppingCartEntity> {
    val array = ArrayList<ShoppingCartEntity>()
    forEach {
        if (it.type == goods && it.state == goods_online) {
            array.add(it)
        }
    }
    return array
}

/**
 * Unlike getCheckEntity, this and the next helper ignore state, so checked offline goods rows are
 * included.
 */
fun MutableList<ShoppingCartEntity>.getShoppingCartId(): Array<Int> {
    val array = ArrayList<Int>()
    forEach {
        if (it.isCheck && it.type == goods) {
            array.add(it.id)
        }
    }
    return array.toTypedArray()
}

fun MutableList<ShoppingCartEntity>.getShoppingCartGoodsId(): Array<Int> {
    val array = ArrayList<Int>()
    forEach {
        if (it.isCheck && it.type == goods) {
            array.add(it.goodsId)
        }
    }
    return array.toTypedArray()
}

/**
 * Takes every goods row, whatever its check flag or state.
 */
fun MutableList<ShoppingCartEntity>.getShoppingCartClearId(): Array<Int> {
    val array = ArrayList<Int>()
    forEach {
        if (it.type == goods) {
            array.add(it.id)
        }
    }
    return array.toTypedArray()
}

/**
 * Maps goods ids to cart row ids; a goods id held by several rows yields all of them.
 */
fun MutableList<ShoppingCartEntity>.getShoppingCartIdByGoodsId(ids: MutableList<Int>): Array<Int> {
    val array = ArrayList<Int>()
    forEach {
        if (it.type == goods && ids.contains(it.goodsId)) {
            array.add(it.id)
        }
    }
    return array.toTypedArray()
}

/**
 * Returns ascending indexes into this list, valid only until the list changes.
 */
fun MutableList<ShoppingCartEntity>.getShoppingCartPosition(): Array<Int> {
    val array = ArrayList<Int>()
    for (i in 0 until size) {
        if (this[i].isCheck && this[i].type == goods) {
            array.add(i)
        }
    }
    return array.toTypedArray()
}

fun MutableList<ShoppingCartEntity>.getShoppingCartClearPosition(): Array<Int> {
    val array = ArrayList<Int>()
    for (i in 0 until size) {
        if (this[i].type == goods) {
            array.add(i)
        }
    }
    return array.toTypedArray()
}

/**
 * This and the next helper match rows of any type, unlike the id helpers above, which keep only
 * goods rows.
 */
fun MutableList<ShoppingCartEntity>.getShoppingCartPositionById(ids: MutableList<Int>): Array<Int> {
    val array = ArrayList<Int>()
    for (i in 0 until size) {
        if (ids.contains(this[i].id)) {
            array.add(i)
        }
    }
    return array.toTypedArray()
}

fun MutableList<ShoppingCartEntity>.getShoppingCartPositionByGoodsId(ids: MutableList<Int>): Array<Int> {
    val array = ArrayList<Int>()
    for (i in 0 until size) {
        if (ids.contains(this[i].goodsId)) {
            array.add(i)
        }
    }
    return array.toTypedArray()
}


/**
 * Returns the first entry whose defaultFlag equals goods (1), otherwise the first entry, or null
 * for an empty list.
 */
fun ArrayList<UnlockAddressEntity>.getUnlockDefaultAddress(): UnlockAddressEntity? {
    forEach {
        if (it.defaultFlag == goods) return it
    }
    return if (size == 0) null else this[0]
}

/**
 * Keeps entries whose leave equals goods (1), in their original order.
 */
fun List<UnlockAddressEntity>.getMainAddress(): ArrayList<UnlockAddressEntity> {
    val array = ArrayList<UnlockAddressEntity>()
    forEach {
        if (it.leave == goods) {
            array.add(it)
        }
    }
    return array
}

/**
 * Linear search returning the first setting with exactly this key, or null.
 */
fun List<SettingKeyEntity.ResultBean.SettingBean>.getSettingKey(key: String): SettingKeyEntity.ResultBean.SettingBean? {
    forEach {
        if (it.setting_key == key) {
            return it
        }
    }
    return null
}

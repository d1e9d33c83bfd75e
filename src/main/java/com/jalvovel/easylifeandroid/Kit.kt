/*
 * Kit is a process-wide singleton holding the application context, the signed-in user's profile,
 * cached lists (categories, posters, shop and unlock addresses) and the guest's favourites and
 * cart. User fields live in memory and are mirrored to SPUtil under keys such as "token" and
 * "name", so init() can restore them on the next start. setUserInfo() fills and persists the
 * profile after login, and clearUser() wipes storage and resets the fields. The favourites and
 * cart are serialized to JSON strings by saveLocationCollection() and saveCartToSP(), and they are
 * parsed back only when no token is stored.
 */
package com.jalvovel.easylifeandroid

import android.content.Context
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.jalvovel.easylifeandroid.contract.address.BaseShopAddressContract
import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.entity.LocationCartEntity
import com.jalvovel.easylifeandroid.entity.NewVersionEntity
import com.jalvovel.easylifeandroid.entity.PosterEntity
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.jalvovel.easylifeandroid.entity.UserEntity
import com.jalvovel.easylifeandroid.util.SPUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONArray
import org.json.JSONException

object Kit {
    private var mContext: Context? = null
    fun init(context: Context) {
        // Keeping the application context rather than the passed one means the singleton does not
        // hold on to an Activity.
        this.mContext = context.applicationContext
        // initUserInfo must run before isLogin(), because the token it reads from storage decides
        // whether the guest data is loaded.
        initUserInfo()
        initNetError()
        if (!isLogin()) {
            initLocationInfo()
        }
    }

    @JvmStatic
    fun getContext(): Context {
        // Every getContext() caller, including getWxapi() and setSort(), throws
        // NullPointerException if init() has not run yet.
        return mContext ?: throw NullPointerException("")
    }

    private var mToken = ""
    var token: String
        get() = mToken
        set(value) {
            // Writing the field and SPUtil together keeps memory and storage in step; this holds
            // for each of the four persisted properties.
            mToken = value
            SPUtil.put("token", value)
        }
    private var mName = ""
    var name: String
        get() = mName
        set(value) {
            mName = value
            SPUtil.put("name", value)
        }
    private var mNiceName = ""
    var nickName: String
        get() = mNiceName
        set(value) {
            mNiceName = value
            SPUtil.put("nick_name", value)
        }
    private var mHeader = ""
    var header: String
        get() = mHeader
        set(value) {
            mHeader = value
            SPUtil.put("header", value)
        }
    /**
     * phone and openId have no persisting setter; only setUserInfo writes them to SPUtil.
     */
    var phone = ""
        private set
    var openId = ""

    var serverTime = 0L

    private var newVersionApk: NewVersionEntity.ResultBean? = null

    var systemTip = ""

    var badgeNum = 0

    var customServerPhone = ""

    var unlock: UnlockAddressEntity? = null

    var selectUnlockAddress: UnlockAddressEntity? = null

    private val errorMap = HashMap<Int, String>()
    private val posterMap = HashMap<Int, PosterEntity.ResultBean>()

    private val mShopAddress = ArrayList<ShopAddressEntity.ResultBean>()
    private val mUnlockAddress = ArrayList<UnlockAddressEntity>()

    private val mSort = ArrayList<SortEntity.ResultBean>()

    val locationCollection = ArrayList<Int>()//无人店商品收藏

    val locationCart = ArrayList<LocationCartEntity>()

    fun isLogin(): Boolean {
        // A stored empty token, which is also the default after clearUser(), counts as logged out.
        return !TextUtils.isEmpty(token)
    }


    private fun initUserInfo() {
        mToken = SPUtil.get("token", "")
        // When no name is stored, "未登录" is shown as the default name.
        mName = SPUtil.get("name", "未登录")
        mNiceName = SPUtil.get("nick_name", "")
        mHeader = SPUtil.get("header", "")
        phone = SPUtil.get("phone", "")
        openId = SPUtil.get("open_id", "")
    }

    /**
     * Restores the guest's favourites and cart as saveLocationCollection() and saveCartToSP()
     * stored them: [{"id":3},…] and [{"goods_id":5,"sku":[{"id":2,"name":"红"}],"num":1},…]. A
     * value that is not such a list (the "]" an emptied cart leaves) restores nothing.
     */
    private fun initLocationInfo() {
        try {
            val collection = JSONArray(SPUtil.get("location_collection", "[]"))
            for (i in 0 until collection.length()) {
                locationCollection.add(collection.getJSONObject(i).getInt("id"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            val cart = JSONArray(SPUtil.get("location_cart", "[]"))
            for (i in 0 until cart.length()) {
                val item = cart.getJSONObject(i)
                val skuArray = item.getJSONArray("sku")
                val sku = ArrayList<LocationCartEntity.Sku>()
                for (j in 0 until skuArray.length()) {
                    val skuItem = skuArray.getJSONObject(j)
                    sku.add(LocationCartEntity.Sku(skuItem.getInt("id"), skuItem.getString("name")))
                }
                locationCart.add(LocationCartEntity(item.getInt("goods_id"), sku, item.getInt("num")))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private var mWxapi: IWXAPI? = null
    @JvmStatic
    fun getWxapi(): IWXAPI {
        // The IWXAPI is created and registered with the app id on the first call; later calls
        // return the same instance.
        if (mWxapi == null) {
            mWxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true)
            mWxapi?.registerApp("YOUR_WX_APP_ID")
        }
        return mWxapi!!
    }

    fun setSort(sort: List<SortEntity.ResultBean>) {
        mSort.clear()
        // A synthetic "all categories" entry always comes first, with the mipmap resource id
        // turned into a string as its icon, so real categories start at index 1.
        val bean = SortEntity.ResultBean()
        bean.classification_name = this.getContext().getString(R.string.all_sort)
        bean.icon = "${R.mipmap.home_icon_01}"
        mSort.add(bean)
        mSort.addAll(sort)
    }

    fun getSort(): ArrayList<SortEntity.ResultBean> {
        return mSort
    }

    fun putPoster(postList: List<PosterEntity.ResultBean>) {
        val iterator = postList.iterator()
        while (iterator.hasNext()) {
            val result = iterator.next()
            // Entries are keyed by type, so a later entry of the same type replaces an earlier
            // one, and types missing from a new list keep their old entry.
            posterMap[result.type] = result
        }
    }

    fun getPoster(type: Int): PosterEntity.ResultBean? {
        return posterMap[type]
    }

    fun setNewApk(newApk: NewVersionEntity.ResultBean?) {
        newVersionApk = newApk
    }

    fun getNewApk(): NewVersionEntity.ResultBean? {
        return newVersionApk
    }


    fun saveLocationCollection(id: Int, isAdd: Boolean) {
        // Adding an id that is already present, or removing one that is absent, returns without
        // rewriting storage.
        if (isAdd && locationCollection.contains(id)) {
            return
        } else if (isAdd) {
            locationCollection.add(id)
        } else if (!locationCollection.contains(id)) {
            return
        } else {
            locationCollection.remove(id)
        }
        // For the ids [3, 5] this writes [{"id":3},{"id":5}].
        val builder = StringBuilder()
        builder.append("[")
        for (id in locationCollection) {
            builder.append("{\"id\":$id},")
        }
        // 去掉末尾多余的逗号
        if (locationCollection.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append("]")
        SPUtil.put("location_collection", builder.toString())

    }

    fun saveLocationCart(id: Int, sku: ArrayList<LocationCartEntity.Sku>, num: Int) {
        val entity = LocationCartEntity(id, sku, num)

        // When findCart returns an entry matching this goods id and SKU ids, only its num is
        // changed in memory and the method returns before saveCartToSP().
        if (locationCart.findCart(id, entity.sku.id2Json()) != null) {
            val cart = locationCart.findCart(id, entity.sku.id2Json())
            cart?.num = num
            return
        }
        locationCart.add(entity)

        saveCartToSP()
    }

    fun saveCartToSP() {
        val builder = StringBuilder()
        builder.append("[")
        for (entity in locationCart) {
            val skuBuilder = StringBuilder()
            skuBuilder.append("[")
            for (sku in entity.sku) {
                // Each SKU name is placed between quotes as it stands, with no escaping.
                skuBuilder.append("{\"id\":${sku.id},\"name\":\"${sku.name}\"},")

            }
            skuBuilder.deleteCharAt(skuBuilder.length - 1)
            skuBuilder.append("]")

            // One entry with goods 5, SKU {2, "红"} and num 1 gives
            // [{"goods_id":5,"sku":[{"id":2,"name":"红"}],"num":1}].
            builder.append("{\"goods_id\":${entity.id},\"sku\":${skuBuilder},\"num\":${entity.num}},")
        }
        builder.deleteCharAt(builder.length - 1)
        builder.append("]")
        SPUtil.put("location_cart", builder.toString())

    }

    fun setUserInfo(
            user: UserEntity.ResultBean,
            unlock: BaseUnlockAddressContract.Presenter<BaseUnlockAddressContract.View>,
            shop: BaseShopAddressContract.Presenter<BaseShopAddressContract.View>
    ) {
        // The push alias is "u_" plus the user id, and the user id is also passed as the sequence
        // number.
        JPushInterface.setAlias(getContext(), user.userInfo.id, "u_${user.userInfo.id}")
        // The backing fields are set directly, so nothing is persisted until the SPUtil block
        // below runs.
        mToken = user.token

        mName = user.userInfo.name
        mNiceName = if (TextUtils.isEmpty(user.userInfo.nickname)) {
            "用户" + user.userInfo.tel.substring(7, 11)
        } else {
            user.userInfo.nickname
        }
        mHeader = user.userInfo.head_image
        phone = user.userInfo.tel
        openId = user.userInfo.open_id

        // Both presenters start reloading the user's unlock and shop addresses.
        unlock.getUnlockAddress()
        shop.getShopAddress()

        SPUtil.put("token", token)
        SPUtil.put("name", name)
        SPUtil.put("nick_name", nickName)
        SPUtil.put("header", header)
        SPUtil.put("phone", phone)
        SPUtil.put("open_id", openId)

        // user_id is stored so that clearUser() can still find it later to clear the push alias
        // and tags.
        SPUtil.put("user_id", user.userInfo.id)

    }

    fun clearUser() {
        // The id must be read before SPUtil.clear() erases it; it falls back to 0 when it was
        // never stored.
        val userId: Int = SPUtil.get("user_id", 0)
        JPushInterface.setTags(getContext(), userId, null)
        JPushInterface.setAlias(getContext(), userId, null)
        SPUtil.clear()
        // Reloading from the now empty storage resets the token to "" and the name to "未登录".
        initUserInfo()
        mShopAddress.clear()
        mUnlockAddress.clear()
        unlock = null
        selectUnlockAddress = null
        // Unlock data kept in a separate preferences file is cleared here, since SPUtil.clear()
        // does not reach it.
        getContext().getSharedPreferences("local_unlock_file", Context.MODE_PRIVATE).edit().clear().apply()
    }

    private fun initNetError() {
        // Each message is keyed by one of the server error-code constants.
        errorMap[send_sms_frequently] = "短信发送频繁"
        errorMap[bind_phone] = "请绑定手机号"
        errorMap[verification_code_error] = "验证码错误"
        errorMap[goods_are_off_the_shelves] = "商品不存在"
        errorMap[insufficient_inventory_of_goods] = "商品库存不足"
        errorMap[QR_code_error] = "请扫描正确二维码"
        errorMap[address_authenticated] = "地址已被认证"
    }

    fun setShopAddress(addresss: List<ShopAddressEntity.ResultBean>) {
        this.mShopAddress.clear()
        this.mShopAddress.addAll(addresss)
    }

    fun getShopAddress(): ArrayList<ShopAddressEntity.ResultBean> {
        return mShopAddress
    }

    fun getErrorMessage(code: Int): String {
        val errorMsg = errorMap[code]
        return if (errorMsg == null) {
            "未知错误，请稍后重试"
        } else {
            errorMsg
        }
    }

    fun getShopDefaultAddress(): ShopAddressEntity.ResultBean? {
        // The first address with default_flag 1 wins; otherwise the first address is used, or null
        // when the list is empty.
        mShopAddress.forEach {
            if (it.default_flag == 1) {
                return it
            }
        }
        return if (mShopAddress.size > 0) mShopAddress[0] else null
    }

    fun getAddressForId(id: Int): ShopAddressEntity.ResultBean? {
        mShopAddress.forEach {
            if (it.id == id) {
                return it
            }
        }
        // An unknown id falls back to the default address rather than to null.
        return getShopDefaultAddress()
    }

    fun setUnlockAddress(list: ArrayList<UnlockAddressEntity>) {
        this.mUnlockAddress.clear()
        this.mUnlockAddress.addAll(list)
    }

    fun getUnlockAddress(): ArrayList<UnlockAddressEntity> {
        return mUnlockAddress
    }

}

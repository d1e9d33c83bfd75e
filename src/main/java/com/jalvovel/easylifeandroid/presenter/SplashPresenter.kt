/*
 * Loads startup data on one background thread before the splash screen is done. A poster, the
 * newest version info, the classification list and two settings are fetched in turn with blocking
 * calls, and each parsed result is stored in Kit. Each fetch has its own try block, so a failed or
 * unparsable response skips only that value and the next fetch still runs. The unlock and shop
 * address presenters are then asked for their addresses, and the view's initFinish is posted to
 * the main looper last.
 */
package com.jalvovel.easylifeandroid.presenter

import com.google.gson.Gson
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.contract.SplashContract
import com.jalvovel.easylifeandroid.contract.address.BaseShopAddressContract
import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.entity.NewVersionEntity
import com.jalvovel.easylifeandroid.entity.PosterEntity
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.presenter.address.BaseShopAddressPresenter
import com.jalvovel.easylifeandroid.presenter.address.BaseUnlockAddressPresenter
import com.obvovik.smartui.util.LopperUtil
import com.obvovik.smartui.util.XYLog

/**
 * 获取公共参数
 */
class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {

    /**
     * Helper presenters created with this one; here they are used only for their address calls,
     * and no view is attached to them in this class.
     */
    private val unlockAddressPresenter: BaseUnlockAddressContract.Presenter<BaseUnlockAddressContract.View> = BaseUnlockAddressPresenter()
    private val shopAddressPresenter: BaseShopAddressContract.Presenter<BaseShopAddressContract.View> = BaseShopAddressPresenter()

    override fun initKit() {
        // A plain thread is used because the execute() calls below block until the response
        // arrives.
        Thread {
            val gson = Gson()
            try {
                val response = unlockGet("Login/Advertisement/getAdvertisement").build().execute()
                // A null body or missing result throws inside this block, and the catch swallows
                // it, so Kit keeps whatever poster it had.
                val posterEntity = gson.fromJson<PosterEntity>(response.body()?.string(), PosterEntity::class.java)
                Kit.putPoster(posterEntity.result)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                val response = unlockGet("Login/Login/getNewVersion").addParams("device", "android").build().execute()
                val newVersionEntity = gson.fromJson<NewVersionEntity>(response.body()?.string(), NewVersionEntity::class.java)
                Kit.setNewApk(newVersionEntity.result)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                val response = shopGet("Home/Classification/getClassification").build().execute()
                val sortEntity = gson.fromJson<SortEntity>(response.body()?.string(), SortEntity::class.java)
                Kit.setSort(sortEntity.result)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                // Asks for exactly the two keys that the loop below handles.
                val response = shopGet("Home/Setting/getSettingByKeyArr").addParams("setting_key_arr", "[\"tips\",\"telephone\"]").build().execute()
                val settingKeyEntity = gson.fromJson<SettingKeyEntity>(response.body()?.string(), SettingKeyEntity::class.java)
                for (key in settingKeyEntity.result.setting) {
                    // Entries with a null key are skipped; keys other than tips and telephone
                    // match no branch and are ignored.
                    when (key.setting_key ?: continue) {
                        "tips" -> Kit.systemTip = key.setting_value
                        "telephone" -> Kit.customServerPhone = key.setting_value
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            XYLog.d("获取开锁地址")
            // These are called only after all four fetches have been tried.
            unlockAddressPresenter.getUnlockAddress()
            shopAddressPresenter.getShopAddress()
            // initFinish is posted to the main looper because the view is touched from the UI
            // thread; it is posted even if every fetch above failed.
            LopperUtil.postMainLooper(Runnable {
                mView?.initFinish()
            })
        }.start()
    }
}

/*
 * Loads the unlock addresses from two sources at once and publishes whichever is newest. A
 * coroutine on the IO dispatcher reads a cached JSON list from private SharedPreferences, while a
 * network request fetches the live list. Both write Kit's unlock list and then send a local
 * broadcast, so listeners re-read Kit instead of receiving data in the Intent. The captured
 * isNetSend flag, guarded by the presenter's monitor, lets the network result win whichever order
 * the two finish in. On network success the addresses also become push tags.
 */
package com.jalvovel.easylifeandroid.presenter.address

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.entity.AuthorizeAddressEntity
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.jalvovel.easylifeandroid.getUpdate_unlock_address
import com.jalvovel.easylifeandroid.util.SPUtil
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.util.XYLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BaseUnlockAddressPresenter<V : BaseUnlockAddressContract.View> : BasePresenter<V>(),
        BaseUnlockAddressContract.Presenter<V> {
    override fun getUnlockAddress() {
        // Set once the network result arrives, so the cached local data is not shown over it
        var isNetSend = false;
        // GlobalScope is not tied to the presenter, so the read runs on even if the view detaches.
        GlobalScope.launch(Dispatchers.IO) {
            XYLog.d("开始获取本地开锁数据")
            val sp = Kit.getContext().getSharedPreferences("local_unlock_file", Context.MODE_PRIVATE)
            // With nothing cached, the empty default makes Gson return null, which fails before
            // any write and lands in the catch, so nothing local is shown.
            val json = sp.getString("local_unlock", "")
            XYLog.d("获取到本地开锁数据：" + json)
            try {
                XYLog.d("解析本地开锁数据")
                val list: List<UnlockAddressEntity> = Gson().fromJson(json, object : TypeToken<List<UnlockAddressEntity>>() {}.type)
                XYLog.d("解析成功:" + list.size)
                // Checked and acted on under the lock the network reply takes, so the reply can
                // not land between the check and the write.
                synchronized(this@BaseUnlockAddressPresenter) {
                    if (isNetSend) {
                        XYLog.d("网络数据已经获取到了，不展示本地数据")
                    } else {
                        XYLog.d("网络数据没有获取到，先展示本地数据")
                        // Gson builds a List target as an ArrayList, so this cast holds for parsed
                        // data.
                        Kit.setUnlockAddress(list as ArrayList<UnlockAddressEntity>)
                        LocalBroadcastManager.getInstance(Kit.getContext()).sendBroadcast(Intent(getUpdate_unlock_address()))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Sent right after launching the read, not after it finishes, so the two race.
        unlockGet("Client/User/getAddressLock")
                .build()
                .execute(object : NetCallback<AuthorizeAddressEntity>() {
                    override fun onSuccess(entity: AuthorizeAddressEntity) {
                        XYLog.e("获取到开锁地址")
                        // Set with the fresh list under the lock, so a local read finishing later
                        // sees true and does not overwrite it.
                        synchronized(this@BaseUnlockAddressPresenter) {
                            Kit.setUnlockAddress(Util.formatUnlockAddress(entity))
                            isNetSend = true
                        }
                        // Each address adds three prefixed tags, and the set drops duplicates, so
                        // two addresses in one community give a single c_ tag.
                        val set = mutableSetOf<String>()
                        Kit.getUnlockAddress().forEach { unlock ->
                            set.add("c_" + unlock.communityId)
                            set.add("ud_" + unlock.unitId)
                            set.add("pm_" + unlock.parentMemberId)
                        }
                        XYLog.e("设置推送")
                        JPushInterface.setTags(Kit.getContext(), SPUtil.get("user_id", 0), set)
                        XYLog.e("发送广播")
                        LocalBroadcastManager.getInstance(Kit.getContext()).sendBroadcast(Intent(getUpdate_unlock_address()))
                    }
                })
    }
}

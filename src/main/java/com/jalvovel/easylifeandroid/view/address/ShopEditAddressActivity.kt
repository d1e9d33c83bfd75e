/*
 * Shows a form for creating or editing a shop address and saves it through the presenter. init
 * fills the fields from an address passed in the intent, if there is one, and passes that
 * address's province, city and area to initProvinceData. initProvinceData loads a bundled JSON
 * asset into a three-level picker and opens it on the matching province, city and area. The picker
 * writes its choice into city_view, whose text is both checked by checkInputFinish and sent to
 * saveAddress as the region. saveSuccess is the presenter's callback that ends the screen.
 */
package com.jalvovel.easylifeandroid.view.address

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.address.ShopSaveAddressContract
import com.jalvovel.easylifeandroid.entity.ProvinceInfo
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity
import com.jalvovel.easylifeandroid.presenter.address.ShopSaveAddressPresenter
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.util.RegexUtil
import kotlinx.android.synthetic.main.activity_shop_edit_address.*
import java.io.InputStream
import java.nio.charset.Charset

class ShopEditAddressActivity : BaseMvpActivity<ShopSaveAddressContract.View, ShopSaveAddressContract.Presenter>(), ShopSaveAddressContract.View {

    /**
     * Called by the presenter after a successful save; it shows a toast and closes the activity.
     */
    override fun saveSuccess() {
        toast("保存成功")
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_shop_edit_address
    override fun getStatusBarColor(): Int = Color.WHITE
    override fun isStatusBarDarkMode(): Boolean = false
    override fun createPresenter(): ShopSaveAddressPresenter {
        return ShopSaveAddressPresenter()
    }

    override fun init() {
        val addressBean: ShopAddressEntity.ResultBean? = intent.getParcelableExtra("address_bean")
        var province: String = ""
        var city: String = ""
        var area: String = ""
        if (addressBean != null) {
            receiving_name.setText(addressBean.consignee)
            receiving_name.setSelection(receiving_name.text.length)

            receiving_phone.setText(addressBean.tel)

            address_details.setText(addressBean.detailed_address)

            // Only a default_flag of 1 checks the box; any other value leaves it unchecked.
            default_address.isChecked = addressBean.default_flag == 1
            province = addressBean.province
            city = addressBean.city
            area = addressBean.area
            // The name is shown once when province equals city: for example "A","A","X" gives
            // "A-X", while "P","C","X" gives "P-C-X". The picker listener builds the same format.
            city_view.text = "${if (province == city) province else "$province-$city"}-$area"

            community.setText(addressBean.community)
        }
        // This runs even without a passed address, so the picker is still built and attached to
        // city_view.
        initProvinceData(province, city, area)

        // The add_address extra forces the box on, overriding the value set from the passed
        // address above.
        if (intent.getBooleanExtra("add_address", false)) {
            default_address.isChecked = true
        }

        edit_address_title.setBackViewClickListener(View.OnClickListener { finish() })

        save_address.setOnClickListener {
            // The phone is checked before completeness, so a bad phone number gets its own message
            // even if other fields are empty.
            if (!RegexUtil.checkPhone(receiving_phone.text)) {
                toast("请填写正确的手机号")
                return@setOnClickListener
            }
            if (checkInputFinish()) {
                // An id of 0 is sent when no address was passed. The displayed city_view text goes
                // to the presenter as the region string.
                mPresenter?.saveAddress(addressBean?.id?:0,receiving_name.text.toString(), receiving_phone.text.toString(), city_view.text.toString(), community.text.toString(), address_details.text.toString(), default_address.isChecked)
            } else {
                toast("请填写完整的信息")
            }

        }
    }

    private fun initProvinceData(province: String, city: String, area: String) {
        //省市数据
        var options1Items = ArrayList<String>()
        // These are parallel lists indexed the way the picker reads them: options2Items[p] holds
        // the cities of province p, and options3Items[p][c] holds the areas of city c in that
        // province.
        val options2Items = ArrayList<ArrayList<String>>()
        val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
        var provinceBeanList: List<ProvinceInfo>
        var inputStream: InputStream? = null
        try {
            inputStream = resources.assets.open("province.json")
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            val result: String = String(buffer, Charset.forName("utf-8"))
            provinceBeanList = Gson().fromJson(result, object : TypeToken<List<ProvinceInfo>>() {}.type)

            var provinceIndex: Int = 0
            var cityIndex: Int = 0
            var regionIndex: Int = 0
            // The city index is only taken inside the province whose name matches. If no name
            // matches, the index stays 0.
            provinceBeanList.forEachIndexed { index, provinceBean ->
                if (province == provinceBean.name) provinceIndex = index
                var options2Cityitems = ArrayList<String>()
                var options3Cityitems = ArrayList<ArrayList<String>>()
                options1Items.add(provinceBean.name)
                options2Items.add(options2Cityitems)
                options3Items.add(options3Cityitems)
                provinceBean.city.forEachIndexed { index, bean ->
                    if (province == provinceBean.name && bean.name == city) cityIndex = index
                    options2Cityitems.add(bean.name)
                    var options3Areaitems = ArrayList<String>()
                    options3Cityitems.add(options3Areaitems)
                    // A city with a null or empty area list gets one empty entry, so the third
                    // column always has an item at index 0. Choosing that entry yields text ending
                    // in "-".
                    if (bean.area == null || bean.area.size == 0) {
                        options3Areaitems.add("")
                    } else {
                        options3Areaitems.addAll(bean.area)
                    }
                    // The area is looked up only in the saved province's saved city.
                    if (province == provinceBean.name && bean.name == city && options3Areaitems.contains(area)) regionIndex = options3Areaitems.indexOf(area)
                }
            }

            val optionsPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                city_view.text = "${if (options1Items[options1] == options2Items[options1][options2]) options1Items[options1] else "${options1Items[options1]}-${options2Items[options1][options2]}"}-${options3Items[options1][options2][options3]}"
            }).build<String>()
            city_view.setOnClickListener {
                if (DensityUtil.isSoftShowing(this)) {
                    val manager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (manager.isActive) {
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
                optionsPickerView.show()
            }
            // The lists are set before the selection, because the indices below point into them.
            optionsPickerView.setPicker(options1Items, options2Items, options3Items)
            optionsPickerView.setSelectOptions(provinceIndex, cityIndex, regionIndex)

        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether or not loading succeeded.
            inputStream?.close()
        }
    }

    private fun checkInputFinish(): Boolean {
        // The city counts as chosen once city_view no longer shows the chose_city placeholder. The
        // phone is not rechecked here because the save handler checks it first.
        return if (!TextUtils.isEmpty(receiving_name.text) && city_view.text != getString(R.string.chose_city) && !TextUtils.isEmpty(address_details.text) && !TextUtils.isEmpty(community.text)) {
            true
        } else {
            false
        }
    }
    companion object {
        /**
         * Pass a null bean to create a new address. FLAG_ACTIVITY_NEW_TASK lets a non-activity
         * context start the screen.
         */
        fun start(context: Context, bean: ShopAddressEntity.ResultBean? = null) {
            context.startActivity(Intent(context, ShopEditAddressActivity::class.java).apply {
                putExtra("address_bean", bean)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}

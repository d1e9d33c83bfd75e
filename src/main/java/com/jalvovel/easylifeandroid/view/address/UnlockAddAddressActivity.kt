/*
 * Runs a form screen that adds a new address, edits an existing one or shows it read-only, then
 * sends it to the presenter for submission. Each choice is kept in a view tag: the community label
 * holds the community id, the building label holds that building's door list, and the unit label
 * holds the unit door id. The choices depend on one another in order: area, then community (the
 * presenter loads it by area and calls fillCommunityData), then building (fillBuildingData), then
 * unit (read from the building tag). The presenter calls updateFinish once a submission completes.
 */
package com.jalvovel.easylifeandroid.view.address

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.address.UnlockAddAddressContract
import com.jalvovel.easylifeandroid.entity.BuildingEntity
import com.jalvovel.easylifeandroid.entity.CommunityEntity
import com.jalvovel.easylifeandroid.entity.UnlockAllAddressEntity
import com.jalvovel.easylifeandroid.presenter.address.UnlockAddAddressPresenter
import com.jalvovel.easylifeandroid.widget.ListDialog
import com.obvovik.smartui.widget.actionbar.TitleBar

class UnlockAddAddressActivity : BaseMvpActivity<UnlockAddAddressContract.View, UnlockAddAddressContract.Presenter>(), UnlockAddAddressContract.View {

    /**
     * Whatever the outcome, the screen shows a success or failure toast and closes.
     */
    override fun updateFinish(success: Boolean) {
        toast("提交${if (success) "成功" else "失败"}")
        finish()
    }

    /**
     * Called by the presenter with the buildings loaded for the community id held in the community
     * tag; opens a searchable picker over them.
     */
    override fun fillBuildingData(data: List<BuildingEntity.ResultBean>) {
        ListDialog<BuildingEntity.ResultBean>(this)
                .haveSearch(true)
                .setData(data)
                .setSelectCallback(object : ListDialog.Callback<BuildingEntity.ResultBean> {
                    override fun select(pos: Int, t: BuildingEntity.ResultBean) {
                        findViewById<TextView>(R.id.building).let {
                            it.text = t.toString()
                            // The unit picker casts this tag to
                            // MutableList<BuildingEntity.ResultBean.DoorBean>, so t.door must hold
                            // a list of that type.
                            it.tag = t.door
                        }
                        // The unit chosen before belongs to the old building.
                        findViewById<TextView>(R.id.unit).let { it.text = ""; it.tag = null }
                    }

                })
                .show()
    }

    /**
     * Called by the presenter with the communities found for the chosen area text; opens a
     * searchable picker over them.
     */
    override fun fillCommunityData(data: List<CommunityEntity.ResultBean>) {
        ListDialog<CommunityEntity.ResultBean>(this)
                .haveSearch(true)
                .setData(data)
                .setSelectCallback(object : ListDialog.Callback<CommunityEntity.ResultBean> {
                    override fun select(pos: Int, t: CommunityEntity.ResultBean) {
                        findViewById<TextView>(R.id.community).let {
                            it.text = t.name
                            // The building click and the commit check both need this tag to be an
                            // Int; for example, choosing community 7 stores 7, and a building
                            // click then calls getBuildingFromId(7).
                            it.tag = t.id
                        }
                        // The building and unit chosen before belong to the old community.
                        findViewById<TextView>(R.id.building).let { it.text = ""; it.tag = null }
                        findViewById<TextView>(R.id.unit).let { it.text = ""; it.tag = null }
                    }

                })
                .show()
    }

    override fun createPresenter(): UnlockAddAddressContract.Presenter {
        return UnlockAddAddressPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unlock_add_address
    }

    /**
     * Sets up the title and prefills the form from the optional "entity" extra. It then wires the
     * pickers and the commit button, whose checks run in this order: name, community, unit, room
     * number.
     */
    override fun init() {
        findViewById<TitleBar>(R.id.unlock_add_address_title).let {
            it.setBackViewClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        }

        // A null extra means add mode; otherwise the same entity decides between edit and view and
        // supplies entity.id for the update call.
        val entity = intent.getParcelableExtra<UnlockAllAddressEntity.ResultBean>("entity")
        if (entity == null) {
            findViewById<TitleBar>(R.id.unlock_add_address_title).setTitle("添加地址")
        } else {
            // Only audit_state 3 leaves the form editable; any other value gives the read-only
            // view.
            if (entity.audit_state == 3) {
                findViewById<TitleBar>(R.id.unlock_add_address_title).setTitle("修改地址")
            } else {
                // The no_edit overlay covers the form, and its empty click listener consumes taps
                // so that the fields underneath cannot be opened.
                findViewById<View>(R.id.no_edit).visibility = View.VISIBLE
                // swallow clicks on the read-only overlay
                findViewById<View>(R.id.no_edit).setOnClickListener { }
                findViewById<TitleBar>(R.id.unlock_add_address_title).setTitle("查看地址")
                findViewById<Button>(R.id.commit_btn).visibility = View.GONE
            }
            // The name is taken from Kit.name, not from the entity.
            findViewById<EditText>(R.id.name).let {
                it.setText(Kit.name)
            }
            findViewById<TextView>(R.id.area).text = entity.area
            findViewById<TextView>(R.id.community).text = entity.community_name
            findViewById<TextView>(R.id.community).tag = entity.community_id
            // The prefilled building label carries no tag, so the unit picker opens only after a
            // building is chosen again.
            findViewById<TextView>(R.id.building).text = "${entity.building}号楼"
            findViewById<TextView>(R.id.unit).text = "${entity.door}单元"
            // The stored unit_door_id lets an unchanged unit pass the commit check without being
            // picked again.
            findViewById<TextView>(R.id.unit).tag = entity.unit_door_id
            findViewById<EditText>(R.id.room_number).let {
                it.setText(entity.room_number)
            }
        }

        // The area list comes from the string array resource and needs no server call; choosing an
        // area only changes the label text.
        var areas = resources.getStringArray(R.array.city)
        findViewById<TextView>(R.id.area).setOnClickListener {
            ListDialog<String>(this)
                    .haveSearch(false)
                    .setData(areas.toList())
                    .setSelectCallback(object : ListDialog.Callback<String> {
                        override fun select(pos: Int, t: String) {
                            findViewById<TextView>(R.id.area).let {
                                it.text = t
                            }
                        }

                    })
                    .show()
        }

        // The current area text is sent as shown, even if it is empty, and the presenter answers
        // through fillCommunityData.
        findViewById<TextView>(R.id.community).setOnClickListener {
            if (mPresenter != null) {
                mPresenter!!.getCommunityByArea(findViewById<TextView>(R.id.area).text.toString())
            }
        }

        findViewById<TextView>(R.id.building).setOnClickListener {
            findViewById<TextView>(R.id.community).let {
                var tag = it.tag
                // A tag that is null or not an Int means no community has been picked in a way
                // that supplies an id.
                if (tag != null && tag is Int) {
                    if (mPresenter != null) {
                        mPresenter!!.getBuildingFromId(tag)
                    }
                } else {
                    toast("请先选择小区")
                }
            }
        }

        findViewById<TextView>(R.id.unit).setOnClickListener {
            findViewById<TextView>(R.id.building).apply {
                var tag = this.tag
                if (tag != null) {
                    // Offers the doors of the chosen building, which are read straight from the
                    // building tag with no presenter call.
                    ListDialog<BuildingEntity.ResultBean.DoorBean>(this@UnlockAddAddressActivity)
                            .haveSearch(true)
                            .setData(tag as MutableList<BuildingEntity.ResultBean.DoorBean>)
                            .setSelectCallback(object : ListDialog.Callback<BuildingEntity.ResultBean.DoorBean> {
                                override fun select(pos: Int, t: BuildingEntity.ResultBean.DoorBean) {
                                    this@UnlockAddAddressActivity.findViewById<TextView>(R.id.unit).let {
                                        it.text = t.toString()
                                        // The door id stored here is what the commit handler sends
                                        // as unit_door_id.
                                        it.tag = t.id
                                    }
                                }

                            })
                            .show()
                } else {
                    toast("请先选择小区楼")
                }
            }
        }

        // Each failed check shows a toast and returns from the listener, so the presenter is
        // called only when all four checks pass.
        findViewById<Button>(R.id.commit_btn).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.name).text)) {
                toast("请填写姓名")
                return@setOnClickListener
            }
            findViewById<TextView>(R.id.community).apply {
                var community_id = tag
                // Like the building click, this accepts only an Int tag, which smart-casts
                // community_id for the presenter call below.
                if (community_id == null || community_id !is Int) {//小区
                    toast("请选择小区")
                    return@setOnClickListener
                }
                this@UnlockAddAddressActivity.findViewById<TextView>(R.id.unit).apply {
                    var unit_door_id = tag
                    // The unit tag comes either from the unit picker or from the entity prefill.
                    if (unit_door_id == null || unit_door_id !is Int) {
                        toast("请选择单元门")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(this@UnlockAddAddressActivity.findViewById<EditText>(R.id.room_number).text)) {
                        toast("请填写门牌号")
                        return@setOnClickListener
                    }

                    // The entity captured in init decides between add and update; an update also
                    // passes entity.id.
                    if (entity == null) {
                        if (mPresenter != null) {
                            mPresenter!!.addAddress(this@UnlockAddAddressActivity.findViewById<EditText>(R.id.name).text.toString(), community_id, unit_door_id, this@UnlockAddAddressActivity.findViewById<EditText>(R.id.room_number).text.toString())
                        }
                    } else {
                        if (mPresenter != null) {
                            mPresenter!!.updateAddress(entity.id, this@UnlockAddAddressActivity.findViewById<EditText>(R.id.name).text.toString(), community_id, unit_door_id, this@UnlockAddAddressActivity.findViewById<EditText>(R.id.room_number).text.toString())
                        }
                    }
                }
            }
        }


    }

    companion object {
        /**
         * Leaving entity as null opens the screen in add mode; passing one opens it for editing or
         * viewing, depending on its audit_state.
         */
        fun start(context: Context, entity: UnlockAllAddressEntity.ResultBean? = null) {
            var intent = Intent(context, UnlockAddAddressActivity::class.java)
            // The key "entity" must match the one init reads with getParcelableExtra.
            intent.putExtra("entity", entity)
            context.startActivity(intent)
        }
    }
}

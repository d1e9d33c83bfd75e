/*
 * Runs the unlock home screen: it shows the current unlock address, a pulsing unlock button, a QR
 * scan entry, a notice list and a banner of images for the current community. The address entity
 * lives in the tag of current_property_view, where initPropertyView, the broadcast receiver and
 * the address-list click write it, and Kit.selectUnlockAddress and Kit.unlock are updated at the
 * same points. Click handlers, initWheel and the convenience-services entry read that tag rather
 * than Kit, so all three writers must keep the tag current. Data requests go through the
 * presenter, which answers through the fillNotice, fillWheel, isExamineAddress and
 * getReceivablesInfoSuccess callbacks. init registers the local receiver and onDestroyView
 * unregisters it.
 */
package com.jalvovel.easylifeandroid.view.unlock

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.UnlockAddressAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.UnlockContract
import com.jalvovel.easylifeandroid.entity.HomeNoticeEntity
import com.jalvovel.easylifeandroid.entity.ReceivablesEntity
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.jalvovel.easylifeandroid.entity.WheelImgEntity
import com.jalvovel.easylifeandroid.loader.BannerImageLoader
import com.jalvovel.easylifeandroid.presenter.UnlockPresenter
import com.jalvovel.easylifeandroid.getUpdate_unlock_address
import com.jalvovel.easylifeandroid.getUnlockDefaultAddress
import com.jalvovel.easylifeandroid.util.SystemSettingUtil
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.SecondActivity
import com.jalvovel.easylifeandroid.view.message.MessageDetailsActivity
import com.jalvovel.easylifeandroid.view.message.UnlockMessageActivity
import com.jalvovel.easylifeandroid.view.pay.PayPropertyFeeActivity
import com.jalvovel.easylifeandroid.view.sub_account.ExamineAddressActivity
import com.jalvovel.easylifeandroid.widget.UnlockAuthorizeView
import com.jalvovel.easylifeandroid.widget.UnlockPosterView
import com.jalvovel.easylifeandroid.widget.UnlockView
import com.jalvovel.easylifeandroid.widget.UpdateView
import com.obvovik.smartui.base.CheckPermissionActivity
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.util.XYLog
import com.obvovik.smartui.widget.imageview.SmartImageView
import com.obvovik.smartui.widget.layout.SmartLinearLayout
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.textview.SmartTextView
import com.youth.banner.Banner

import kotlin.math.pow

class UnlockFragment : BaseMvpFragment<UnlockContract.View, UnlockContract.Presenter>(),
                       UnlockContract.View {

    /**
     * The base fragment keeps this instance as mPresenter, which is why every request below goes
     * through the null-safe call mPresenter?.
     */
    override fun createPresenter(): UnlockContract.Presenter = UnlockPresenter()

    companion object {

        @JvmStatic
        fun newInstance() = UnlockFragment()
    }

    /**
     * Order matters here: initPropertyView sets the address tag before any click handler or
     * initWheel reads it, and it also attaches the adapter that the receiver later refreshes.
     */
    override fun init(view: View) {
        initPropertyView()
        initUnlockViewAnimator()
        requireView().findViewById<TextView>(R.id.unlock_more_message).setOnClickListener {
            UnlockMessageActivity.start(requireContext())
        }
        // A tag that is null or not an UnlockAddressEntity means there is no usable address, so
        // the authorize dialog opens instead of the unlock dialog.
        requireView().findViewById<ImageView>(R.id.unlock_view).setOnClickListener {
            val addressEntity = requireView().findViewById<SmartTextView>(R.id.current_property_view).tag
            if (addressEntity == null || addressEntity !is UnlockAddressEntity){
                UnlockAuthorizeView(requireContext()).show()
            } else{
                UnlockView(requireContext(), addressEntity).show()
            }
        }
        // Registered here and unregistered in onDestroyView, so the receiver only runs while this
        // fragment's view exists and its requireView calls have a view to find.
        val intentFilter = IntentFilter()
        intentFilter.addAction(getUpdate_unlock_address())
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateAddressReceiver,
                                                                             intentFilter)
        requireView().findViewById<SmartLinearLayout>(R.id.tip_layout).setOnClickListener {
            ExamineAddressActivity.start(requireContext())
        }
        // The badge reads a stored flag that defaults to true, so it shows until the first scan
        // that passes the address check sets the flag to false.
        requireView().findViewById<SmartTextView>(R.id.sao_yi_sao_flag).visibility = if (SystemSettingUtil.get("sao_yi_sao_flag",
                                                                    true)) View.VISIBLE else View.GONE
        requireView().findViewById<SmartImageView>(R.id.sao_yi_sao).setOnClickListener {
            checkPermission(arrayListOf(Manifest.permission.CAMERA),
                            object : CheckPermissionActivity.PermissionCallback {
                                override fun onResult(failList: MutableList<String>,
                                                      code: Int) {
                                    // An empty failList means the camera permission was granted.
                                    // The scan still needs a default address, and the badge is
                                    // cleared only after that check passes.
                                    if (failList.isEmpty()) {
                                        val unlockAddressEntity = Kit.getUnlockAddress().getUnlockDefaultAddress()
                                        if (unlockAddressEntity == null){
                                            UnlockAuthorizeView(requireContext()).show()
                                            return
                                        }
                                        SystemSettingUtil.put("sao_yi_sao_flag", false)
                                        requireView().findViewById<SmartTextView>(R.id.sao_yi_sao_flag).visibility = View.GONE
                                        val intent = Intent(context,
                                                            SecondActivity::class.java)
                                        // The request code 421 must match the check in
                                        // onActivityResult, or the scan result is dropped.
                                        startActivityForResult(intent, 421)
                                    } else {
                                        ToastUtil.toastShortMessage("您拒绝了权限，打开扫一扫失败")
                                    }
                                }
                            })
        }
        requireView().findViewById<SmartLinearLayout>(R.id.convenience_services_layout).setOnClickListener {
            val addressEntity = requireView().findViewById<SmartTextView>(R.id.current_property_view).tag
            // Uses the community of the address shown in the tag, which may be one picked from the
            // list rather than the default.
            if (addressEntity is UnlockAddressEntity){
                ConvenienceServicesActivity.start(requireContext(),addressEntity.communityId)
            } else{
                UnlockAuthorizeView(requireContext()).show()
            }
        }
    }

    /**
     * Triggered by the update_unlock_address local broadcast; it resets the selection to the
     * default address, overwriting any address picked from the list, and refreshes the list data
     * and the community's banner.
     */
    private val updateAddressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?,
                               intent: Intent?) {
            val unlockAddressEntity = Kit.getUnlockAddress().getUnlockDefaultAddress()
            requireView().findViewById<SmartTextView>(R.id.current_property_view).text =
                    unlockAddressEntity?.address ?: getString(R.string.no_certified_property)
            requireView().findViewById<SmartTextView>(R.id.current_property_view).tag = unlockAddressEntity
            // Kept in step as in initPropertyView.
            Kit.selectUnlockAddress = unlockAddressEntity
            Kit.unlock = unlockAddressEntity
            // The adapter is checked by type, so the refresh does nothing if initPropertyView has
            // not installed an UnlockAddressAdapter.
            requireView().findViewById<RecyclerView>(R.id.unlock_address_recycler).apply {
                val adapter = this.adapter
                if (adapter is UnlockAddressAdapter) {
                    adapter.setData(Kit.getUnlockAddress())
                }
            }
            initWheel()
        }

    }

    private fun initPropertyView() {
        val iconSize = DensityUtil.dp2px(23f)
        // setCompoundDrawables draws nothing for a drawable without bounds, so both get 23dp
        // bounds. The plain white drawable on the left takes up the same width as the key icon on
        // the right.
        val drawableLeft = ColorDrawable(Color.WHITE).apply { setBounds(0, 0, iconSize, iconSize) }
        val drawableRight = requireContext().getDrawable(R.drawable.key)!!.apply {
            setBounds(0, 0, iconSize, iconSize)
        }
        requireView().findViewById<SmartTextView>(R.id.current_property_view)
                .setCompoundDrawables(drawableLeft, null, drawableRight, null)
        requireView().findViewById<SmartTextView>(R.id.current_property_view).setOnClickListener {
            // The list opens only when a default address exists. With none, the authorize dialog
            // opens instead.
            if (Kit.getUnlockAddress().getUnlockDefaultAddress() == null) {
                UnlockAuthorizeView(requireContext()).show()
            } else {
                requireView().findViewById<Group>(R.id.address_group).visibility = View.VISIBLE
            }

        }
        // Startup selection: the default address, or null, which shows the no-certified-property
        // text. Both Kit fields start from the same value.
        val unlockAddressEntity = Kit.getUnlockAddress().getUnlockDefaultAddress()
        requireView().findViewById<SmartTextView>(R.id.current_property_view).text =
                unlockAddressEntity?.address ?: getString(R.string.no_certified_property)
        requireView().findViewById<SmartTextView>(R.id.current_property_view).tag = unlockAddressEntity
        Kit.selectUnlockAddress = unlockAddressEntity
        Kit.unlock = unlockAddressEntity
        val unlockAddressAdapter = UnlockAddressAdapter().apply {
            setData(Kit.getUnlockAddress())
        }
        requireView().findViewById<RecyclerView>(R.id.unlock_address_recycler).apply {
            adapter = unlockAddressAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.unlock_address_recycler)
                .addItemDecoration(SmartDecoration(1, Color.parseColor("#CCCCCC")))
        // Tapping address_list_view hides the whole address group, which closes the picker without
        // changing the selection.
        requireView().findViewById<View>(R.id.address_list_view).setOnClickListener {
            requireView().findViewById<Group>(R.id.address_group).visibility = View.GONE
        }
        unlockAddressAdapter.setOnItemClickListener(object :
                                                            OnItemClickListener<UnlockAddressEntity> {
            override fun onClick(data: UnlockAddressEntity?,
                                 position: Int) {
                // A picked address replaces the selection until the next update broadcast resets
                // it to the default. The banner is reloaded for the new community.
                Kit.selectUnlockAddress = data
                requireView().findViewById<Group>(R.id.address_group).visibility = View.GONE
                requireView().findViewById<SmartTextView>(R.id.current_property_view).text = data!!.address
                requireView().findViewById<SmartTextView>(R.id.current_property_view).tag = data
                Kit.unlock = data
                initWheel()
            }
        })
    }

    private fun initUnlockViewAnimator() {
        //缩放：1->0.8f->1
        val scaleXAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.unlock_view), "scaleX",
                1f, 0.8f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.unlock_view),
                "scaleY",
                1f, 0.8f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        // Duration and interpolator set on the set are passed to both child animators, and each
        // child repeats forever, so the pulse never ends once started.
        animatorSet.duration = 1000
        // The curve is 0.8x² − 0.8x + 1. It gives 1 at x = 0 and x = 1, and 0.8 at x = 0.5. Only
        // the last fifth of the 1, 0.8, 1 keyframes is used. At the midpoint, fraction 0.8 lies
        // 0.6 of the way through the second segment, which gives scale 0.8 + 0.2 × 0.6 = 0.92.
        animatorSet.interpolator = TimeInterpolator { x: Float ->
            (x.toDouble().pow(2.0) * 0.8 - x * 0.8 + 1).toFloat()
        }
        animatorSet.start()
    }


    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the scan request code that carry extras are handled.
        if (requestCode == 421 && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                //扫描结果回调
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    if (result == null) {
                        toast("请扫描正确的物业二维码")
                        return
                    }
                    XYLog.e("解析结果:${result}")
                    mPresenter?.getReceivablesInfo(result)
                } else if (bundle.getInt("result_type") == 2) {
                    toast("扫描二维码失败")
                }
            }
        }
    }

    override fun lazyLoad() {
        initWheel()
        val newApk = Kit.getNewApk()
        // The update dialog shows only when the stored APK's versionCode is above 414. The poster
        // then waits for that dialog to be dismissed, so the two never show at once.
        if (newApk != null && newApk.versionCode > 414) {
            val updateView =
                    UpdateView(activity as BaseActivity, newApk)
            updateView.setOnDismissListener { showPoster() }
            updateView.show()
        } else {
            showPoster()
        }
    }

    private fun showPoster() {
        // getPoster may return null, in which case nothing is shown.
        val poster = Kit.getPoster(6)
        if (poster != null) {
            UnlockPosterView(requireContext(), poster).show()
        }
    }

    override fun onFragmentResume() {
        // Both requests run on every resume. Their replies arrive through fillNotice and
        // isExamineAddress.
        mPresenter?.getUnlockHomeMessage()
        mPresenter?.haveExamineAddress()
    }

    private fun initWheel() {
        val tag = requireView().findViewById<SmartTextView>(R.id.current_property_view).tag
        // −1 is sent when no address entity is in the tag, for example when the user has no
        // certified property.
        val communityId =
                if (tag is UnlockAddressEntity) tag
                        .communityId else -1
        mPresenter?.getWheelImg(communityId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_unlock

    /**
     * 添加首页消息
     */
    override fun fillNotice(homeNoticeEntity: HomeNoticeEntity.ResultBean) {
        val listData = arrayListOf<HashMap<String, String>>()
        // INVISIBLE rather than GONE keeps the unread dot's space in the layout when there is
        // nothing unread.
        if (homeNoticeEntity.unread_flag == 1) {
            requireView().findViewById<View>(R.id.un_read).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.un_read).visibility = View.INVISIBLE
        }
        // Rows are built in the same order as data, so a clicked position indexes straight back
        // into homeNoticeEntity.data to get the message id.
        homeNoticeEntity.data.forEach {
            val hashMap = hashMapOf<String, String>()
            hashMap["title"] = it.title
            listData.add(hashMap)
        }
        val simpleAdapter = SimpleAdapter(context,
                                          listData,
                                          R.layout.item_message_unlock,
                                          arrayOf("title"),
                                          intArrayOf(R.id.message_title_unlock));
        requireView().findViewById<ListView>(R.id.message_list_unlock).adapter = simpleAdapter
        requireView().findViewById<ListView>(R.id.message_list_unlock).setOnItemClickListener { _, _, position, _ ->
            MessageDetailsActivity.start(requireContext(), homeNoticeEntity.data[position].id,
                                         false)
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view is destroyed, so the receiver cannot run requireView after
        // the view is gone.
        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(updateAddressReceiver)
        super.onDestroyView()
    }

    /**
     * 获取物业缴费详情成功
     */
    override fun getReceivablesInfoSuccess(receivablesEntity: ReceivablesEntity.ResultBean) {
        // Called after getReceivablesInfo succeeds for a scanned code, and opens the fee payment
        // screen with the returned details.
        PayPropertyFeeActivity.start(requireContext(), receivablesEntity)
    }

    /**
     * 首页轮播
     */
    override fun fillWheel(wheels: List<WheelImgEntity.ResultBean>) {
        // The loader and its click listener are set again on each call. A banner click hands the
        // item to Util.jump, which decides where to go.
        requireView().findViewById<Banner>(R.id.unlock_poster_banner).setImageLoader(
                BannerImageLoader<WheelImgEntity.ResultBean>(object :
                                                                     BannerImageLoader.OnBannerClickListener<WheelImgEntity.ResultBean> {
                    override fun onBannerClick(data: WheelImgEntity.ResultBean) {
                        Util.jump(requireContext(), data)
                    }

                }))
        requireView().findViewById<Banner>(R.id.unlock_poster_banner).setImages(wheels)
        requireView().findViewById<Banner>(R.id.unlock_poster_banner).start()
    }

    /**
     * Controls the tip_layout entry that opens ExamineAddressActivity. It is shown only when the
     * presenter reports an address under examination.
     */
    override fun isExamineAddress(have: Boolean) {
        requireView().findViewById<View>(R.id.tip_layout).visibility =
                if (have) View.VISIBLE else View.GONE
    }

    override fun getStatusBarColor(): Int = Color.WHITE
}

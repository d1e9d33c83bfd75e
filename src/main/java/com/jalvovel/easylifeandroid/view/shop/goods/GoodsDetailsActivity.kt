/*
 * Shows one product's detail page and lets the user collect it, pick a SKU, add it to the cart or
 * start an order. init reads the intent extras and asks the presenter for the details and the
 * collection state. The answers come back through the View callbacks: fillGoodsDetails fills the
 * page, error shows a failure, addSuccess plays a fly-to-cart animation, and addCollection and
 * deleteCollection set the collect toggle. The flags isAddCar and isBuy are set by the buttons and
 * by the intent, read when a SKU choice is confirmed, and cleared when the picker closes.
 */
package com.jalvovel.easylifeandroid.view.shop.goods

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.GoodsDetailsContract
import com.jalvovel.easylifeandroid.entity.GoodsDetailsEntity
import com.jalvovel.easylifeandroid.entity.LocationCartEntity
import com.jalvovel.easylifeandroid.goods_are_off_the_shelves
import com.jalvovel.easylifeandroid.goods_offline
import com.jalvovel.easylifeandroid.loader.BannerImageLoader
import com.jalvovel.easylifeandroid.presenter.GoodsDetailsPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.jalvovel.easylifeandroid.view.order.ConfirmOrderActivity
import com.jalvovel.easylifeandroid.widget.SKUView
import com.jalvovel.easylifeandroid.widget.ShareView
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.util.TimeUtil
import com.obvovik.smartui.util.XYLog
import com.obvovik.smartui.widget.popwindow.SmartPopWindow
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.activity_goods_details.*

class GoodsDetailsActivity : BaseMvpActivity<GoodsDetailsContract.View, GoodsDetailsContract.Presenter>(), GoodsDetailsContract.View {
    override fun createPresenter(): GoodsDetailsContract.Presenter = GoodsDetailsPresenter()
    // Number of banner images, set in fillGoodsDetails; it is the denominator of the page
    // indicator.
    var bannerNum = 0
    // When true, a complete SKU choice in the picker is sent to the cart. It starts from the
    // intent, is set by the cart button and is cleared on dismiss or before a sale starts.
    var isAddCar = false
    // When true, a complete SKU choice opens order confirmation. The buy button sets it only for
    // logged-in users.
    var isBuy = false
    override fun init() {

        // Empty listeners make both overlays consume taps, so views under the loading or error
        // layer can't be clicked.
        pl_layout.setOnClickListener { }
        error_layout.setOnClickListener { }

        scroll_view.setScrollChangeListener(object : androidx.core.widget.NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: androidx.core.widget.NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Example: banner 600 px, title bar 100 px, scrollY 250 gives ratio 0.5 and alpha
                // 127. The cap keeps alpha at 255 once the banner has scrolled past.
                var ratio: Float = scrollY.toFloat() / (goods_details_banner.height - title_bar.height)
                if (ratio > 1) {
                    ratio = 1f
                }
                title_bar.setBackgroundColor(Color.argb((255 * ratio).toInt(), 255, 255, 255))
            }
        })

        goods_details_banner.setBannerStyle(BannerConfig.NOT_INDICATOR)
        goods_details_banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Position 0 of 5 images gives "1/5". The size span starts at the slash, so the
                // total is drawn smaller than the current index.
                val text = "${position + 1}/$bannerNum"
                banner_index.setSmartText(SmartTextBuilder(text).addSizeSpan(13, text.indexOf("/")))
            }

        })
        title_bar.setBackViewClickListener { finish() }
        // A missing id falls back to 0.
        val goodsId = intent.getIntExtra("goodsId", 0)
        isAddCar = intent.getBooleanExtra("isAddCar", false)

        // start always puts this list, which may be empty; fillGoodsDetails pre-checks the options
        // whose ids it holds.
        selectSku.addAll(intent.getIntegerArrayListExtra("selectSku"))
        contact_customer_service.setOnClickListener { Util.callCustomService(this) }
        go_to_cart.setOnClickListener {
            MainActivity.start(this, 1)
        }
        // Retry hides the error layer, shows the loading layer again and repeats both requests.
        reload.setOnClickListener {
            error_layout.visibility = View.GONE
            pl_layout.visibility = View.VISIBLE
            mPresenter?.goodsDetails(goodsId)
            mPresenter?.judgeCollection(goodsId)
        }
        // fillGoodsDetails hides the loading layer when the details arrive.
        mPresenter?.goodsDetails(goodsId)
        mPresenter?.judgeCollection(goodsId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_details
    }

    // The off-shelf code swaps this screen for the offline screen. Every other code shows the
    // error layer with its reload button.
    override fun error(code: Int, message: String) {
        if (code == goods_are_off_the_shelves) {
            GoodsOfflineActivity.start(this)
            finish()
        } else {
            error_layout.visibility = View.VISIBLE
        }
    }

    // Cancelling fires the old run's cancel listener, which resets the image and badge before the
    // new run starts.
    override fun addSuccess(num: Int) {
        if (addCartAnim.isRunning) {
            addCartAnim.cancel()
        }
        startCartAnim(num)
    }

    // Keeps the latest run so a new add can cancel it.
    private var addCartAnim: AnimatorSet = AnimatorSet()

    private fun startCartAnim(num: Int) {
        // The three steps run one after another: pop in, fly to the cart while fading, then shake
        // the cart icon. Each run gets a new set, so the steps and listener of an earlier run are
        // not played again.
        addCartAnim = AnimatorSet()
        addCartAnim.playSequentially(createStep1Set(), createStep2Set(), createStep3Set())
        addCartAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            // End and cancel both reset, so the badge shows num however the run stops.
            override fun onAnimationEnd(animator: Animator) {
                resetAnim(num)
            }

            override fun onAnimationCancel(animator: Animator) {
                resetAnim(num)
            }

            override fun onAnimationStart(animator: Animator) {

            }
        })
        addCartAnim.start()
    }

    // Puts anim_image back at its origin at full scale but invisible, ready for the next run. The
    // cart badge is updated only here, after the animation, and hidden when the count is 0.
    private fun resetAnim(num: Int) {
        anim_image.y = 0f
        anim_image.x = 0f
        anim_image.scaleX = 1f
        anim_image.scaleY = 1f
        anim_image.alpha = 0f
        cart_number.text = num.toString()
        cart_number.visibility = if (num == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }


    private fun createStep1Set(): AnimatorSet {
        val scaleXAnimator = ObjectAnimator.ofFloat(anim_image, "scaleX", 0.1f, 1f) //横向放大
        val scaleYAnimator = ObjectAnimator.ofFloat(anim_image, "scaleY", 0.1f, 1f)  //纵向放大
        val overshootInterpolator = object : TimeInterpolator {
            override fun getInterpolation(v: Float): Float {
                // f(v)=1.4375v²−2.3375v+1 runs from 1 at v=0 to 0.1 at v=1, with its lowest point
                // near v=0.81 (f≈0.05). Mapped onto 0.1..1, the scale starts full, dips to about
                // 0.145, then ends near 0.19, which step 2's 0.2 start picks up. Alpha meanwhile
                // rises linearly.
                return (1.4375 * v * v - 2.3375 * v + 1).toFloat()
            }
        }
        scaleXAnimator.interpolator = overshootInterpolator
        scaleYAnimator.interpolator = overshootInterpolator
        val alphaAnimator = ObjectAnimator.ofFloat(anim_image, "alpha", 0f, 1f)
        val step1set = AnimatorSet()
        // Duration on the set applies to all three children.
        step1set.duration = 500L //动画的持续时间
        step1set.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)

        return step1set
    }

    private fun createStep2Set(): AnimatorSet {

        // The values are read when the set is built, before step 1 runs. After a reset y is 0, so
        // the image drops from 0 to bottom_layout's y.
        val translationYAnimator = ObjectAnimator.ofFloat(anim_image, "translationY", anim_image.y, bottom_layout.y - anim_image.y)

        // imageCenter is half the image width and a is a quarter of it. b is only logged.
        val imageCenter: Float = ((anim_image.right - anim_image.left) / 2).toFloat()
        val a = imageCenter / 2

        val b = (go_to_cart.right - (go_to_cart.right - go_to_cart.left) / 2).toFloat()
        XYLog.e("imageCenter=$imageCenter,a=$a,b=$b")

        // Example: width 400 gives imageCenter 200 and a 100. With go_to_cart.right at 300 the X
        // keyframes are 0, -100, then +100 toward the cart button.
        val translationXAnimator = ObjectAnimator.ofFloat(anim_image, "translationX", anim_image.x, -(imageCenter - a), -(imageCenter - go_to_cart.right)) //横移动

        //缩小
        val scaleXAnimator = ObjectAnimator.ofFloat(anim_image, "scaleX", 0.2f, 0.04f)
        // Scale keeps shrinking from where step 1 left off while the image fades out.
        val scaleYAnimator = ObjectAnimator.ofFloat(anim_image, "scaleY", 0.2f, 0.04f)
        val alphaAnimator = ObjectAnimator.ofFloat(anim_image, "alpha", 1f, 0f)

        val set = AnimatorSet()
        set.duration = 1000L
        set.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator)
        return set
    }

    private fun createStep3Set(): ObjectAnimator {
        // A top pivot makes the cart icon swing like a bell: ±45° twice, then back to 0 within one
        // second.
        go_to_cart_img.pivotY = 0f
        val step3animator = ObjectAnimator.ofFloat(go_to_cart_img, "rotation", 0f, 45f, -45f, 45f, -45f, 0f)
        step3animator.duration = 1000
        return step3animator
    }


    // Only the checkbox state changes; the listener set in fillGoodsDetails ignores changes that
    // aren't presses.
    override fun addCollection(ids: List<Int>) {
        goods_details_collection.isChecked = true
    }

    override fun deleteCollection(position: Int) {
        goods_details_collection.isChecked = false
    }

    override fun fillGoodsDetails(entity: GoodsDetailsEntity.ResultBean) {
        // An off-shelf state closes the page and shows a toast instead of filling it.
        if (entity.state == goods_offline) {//已下架
            finish()
            toast(R.string.the_goods_have_been_taken_off_the_shelves)
            return
        }
        GlideApp.with(this)
                .load(entity.thumbnail)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(anim_image)

        // The badge shows the server cart count.
        if (entity.cart_num == 0) {
            cart_number.visibility = View.GONE
        } else {
            cart_number.text = entity.cart_num.toString()
        }
        goods_details_share.setOnClickListener {
            ShareView(supportFragmentManager, entity.id, entity.name, entity.thumbnail).show()
        }

        bannerNum = entity.img.size

        goods_details_banner.setImageLoader(BannerImageLoader<Any>())
        goods_details_banner.setImages(entity.img)
        goods_details_banner.start()
        if (entity.img.isEmpty()) {
            banner_index.visibility = View.GONE
        }
        // For each spec group, marks as checked every option whose id was passed in selectSku.
        entity.sku.forEach {
            for (index in 0 until it.sku.size) {
                if (selectSku.contains(it.sku[index].id)) {
                    it.setCheck(index, true)
                }
            }
        }
        // Captured by the picker callback and passed on to order confirmation.
        var buyNumber = 0
        goods_details_specification.text = entity.skuName
        // Deduction for a single item: price × deduction.
        deduction_view.text = "每笔消费抵扣物业费${Util.price2String(entity.price * entity.deduction)}元"
        val skuView = SKUView(supportFragmentManager, entity)
        goods_details_sku.setOnClickListener { skuView.show() }

        skuView.setOnCheckSkuListener(object : SKUView.OnCheckSkuListener {
            // When every group is chosen, skuName becomes text; otherwise it stays a hint. The
            // flags then decide whether the choice goes to the cart, to an order, or both.
            override fun onCheckSuk(num: Int) {
                entity.shopNumber = num
                buyNumber = num
                if (entity.isAllCheck) {
                    goods_details_specification.text = entity.skuName
                } else {
                    goods_details_specification.hint = entity.skuName
                }
                if (isAddCar && entity.isAllCheck) {
                    // One Sku per spec group, taken from that group's checked option.
                    val skus: ArrayList<LocationCartEntity.Sku> = arrayListOf()
                    entity.sku.forEach {
                        skus.add(LocationCartEntity.Sku(it.checkSku.id, it.checkSku.name))
                    }
                    mPresenter?.addShoppingCart(entity.id, skus, num)
                }
                if (isBuy && entity.isAllCheck) {
                    ConfirmOrderActivity.start(applicationContext, entity.freight.toFloat(), entity.free_shipping.toFloat(), arrayListOf(entity), buyNumber, buyNumber * entity.price * entity.deduction)
                }
                // A count below 1 is treated as 1. For example num 0, price 100, deduction 0.1
                // gives 10.
                deduction_view.text = "每笔消费抵扣物业费${Util.price2String((if (num < 1) 1 else num) * entity.price * entity.deduction)}元"
            }
        })

        // Clearing both flags means a later opening of the picker through the SKU row neither adds
        // nor orders.
        skuView.setOnDismissListener(object : SmartPopWindow.OnDismissListener {
            override fun onDismiss(window: SmartPopWindow?) {
                if (isAddCar) {
                    isAddCar = false
                }
                if (isBuy) {
                    isBuy = false
                }
                if (entity.isAllCheck) {
                    goods_details_specification.text = entity.skuName
                } else {
                    goods_details_specification.hint = entity.skuName
                }
            }
        })

        // Opened with isShowSku true, the picker appears at once.
        if (isAddCar) {
            skuView.show()
        }

        // Without a limited-time entry the normal price row shows. Otherwise the limited-time
        // layout uses only the first entry.
        if (entity.limit_time.size == 0) {
            goods_details_name.setPadding(0, DensityUtil.dp2px(12f), 0, 0)
            goods_details_assemble.visibility = View.GONE
            p.visibility = View.GONE
            price.visibility = View.VISIBLE
            val pPrice = Util.price2String(entity.price)
            // Price 9.90 and original 19.90 give "¥9.90¥19.90". The first "¥" gets size 17; from
            // index 5, the second "¥", the text is grey, size 12 and struck through.
            price.setSmartText(SmartTextBuilder("¥${pPrice}¥${Util.price2String(entity.original_price)}")
                    .addSizeSpan(17, 0, 1)
                    .addColorSpan(Color.parseColor("#CCCCCC"), pPrice.length + 1)
                    .addSizeSpan(12, pPrice.length + 1)
                    .addDeleteLine(pPrice.length + 1)
            )
        } else {
            goods_details_name.setPadding(0, 0, 0, 0)
            goods_details_assemble.visibility = View.VISIBLE
            p.visibility = View.VISIBLE
            price.visibility = View.GONE
            limit_price.setSmartText(SmartTextBuilder("¥${Util.price2String(entity.price)}")
                    .addSizeSpan(17, 0, 1))
            val originalPrice = "¥${Util.price2String(entity.original_price)}"
            // First line: the struck-through original price. Second line: the paid count.
            limit_number.setSmartText(SmartTextBuilder("$originalPrice\n${entity.sales}人已付款")
                    .addSizeSpan(10, 0, originalPrice.length)
                    .addDeleteLine(0, originalPrice.length)
                    .addColorSpan(Color.parseColor("#BAEBD1"), 0, originalPrice.length)
            )
            // An empty time counts as 0. Times are in seconds, like server_time, and are
            // multiplied by 1000 only for formatting.
            val beginTime: Long = if (entity.limit_time[0].limited_time_start.isEmpty()) {
                0
            } else {
                entity.limit_time[0].limited_time_start.toLong()
            }
            val endTime: Long = if (entity.limit_time[0].limited_time_end.isEmpty()) {
                0
            } else {
                entity.limit_time[0].limited_time_end.toLong()
            }


            val limitTime: String
            // Not started: buttons off and flags cleared, so a picker already opened from the
            // intent won't add or order. Ended: buttons keep their current state. Running: buttons
            // on.
            if (beginTime > entity.server_time) {
                buy_goods.isEnabled = false
                add_shopping_cart.isEnabled = false
                isAddCar = false
                isBuy = false
                limitTime = "开始时间\n" + TimeUtil.formatData(beginTime * 1000, "MM月dd日HH小时mm分")
            } else if (entity.server_time > endTime) {
                limitTime = "活动结束"
            } else {
                limitTime = "结束时间\n" + TimeUtil.formatData(endTime * 1000, "MM月dd日HH小时mm分")
                buy_goods.isEnabled = true
                add_shopping_cart.isEnabled = true
            }
            // Only the ended text is four characters or fewer and is shown plainly in green. The
            // others start with a four-character label, which is styled grey and small.
            if (limitTime.length <= 4) {
                limit_time.setTextColor(Color.parseColor("#0ec76c"))
                limit_time.text = limitTime
            } else {
                limit_time.setSmartText(SmartTextBuilder(limitTime)
                        .addColorSpan(Color.parseColor("#666666"), 0, 4)
                        .addSizeSpan(10, 0, 4)
                )
            }

        }

        goods_details_name.text = entity.name

        // Adding to the cart doesn't check login; buying does.
        add_shopping_cart.setOnClickListener {
            isAddCar = true
            skuView.show()
        }
        freight_view.text = "订单满${entity.free_shipping}元包邮"
        goods_details_details.setHtmlText(entity.details)
        buy_goods.setOnClickListener {
            if (Kit.isLogin()) {
                isBuy = true
                skuView.show()
            } else {
                LoginActivity.start(this)
            }
        }

        // Only user presses are handled. The toggle is put back at once, and it changes only when
        // the presenter answers through addCollection or deleteCollection.
        goods_details_collection.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            goods_details_collection.isChecked = !isChecked
            mPresenter?.setCollection(entity.id, isChecked)
        }
        // The page is filled, so the loading layer goes away.
        pl_layout.visibility = View.GONE
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context. isShowSku travels as
         * the isAddCar extra.
         */
        fun start(context: Context, goodsId: Int, isShowSku: Boolean = false, selectSku: ArrayList<Int> = arrayListOf()) {
            XYLog.e("goodsId:$goodsId,isAddCar=$isShowSku")
            context.startActivity(Intent(context, GoodsDetailsActivity::class.java)
                    .putExtra("goodsId", goodsId)
                    .putExtra("isAddCar", isShowSku)
                    .putIntegerArrayListExtra("selectSku", selectSku)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    // A transparent, translucent status bar lets the banner draw under it while the title bar
    // fades in with scrolling.
    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    // SKU option ids to pre-check, filled from the intent in init.
    var selectSku: ArrayList<Int> = arrayListOf()

}

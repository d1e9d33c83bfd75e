/*
 * Hosts five tab fragments in a ViewPager driven by five bottom CheckBoxes, keeping the checked
 * box and the shown page in step in both directions. The presenter fetches setting data on every
 * resume and whenever updateCart is called, and answers through setSettingKey, which shows or
 * hides the cart count badge. start launches the activity with a page index in the "check" extra,
 * and onNewIntent reads that extra to switch pages. init builds the pager, wires both listeners
 * and opens on page 2.
 */
package com.jalvovel.easylifeandroid.view

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.viewpager.widget.ViewPager

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.base.BaseFragment
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.SettingKeyContract
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity
import com.jalvovel.easylifeandroid.presenter.SettingKeyPresenter
import com.jalvovel.easylifeandroid.view.find.FindFragment
import com.jalvovel.easylifeandroid.view.my.MyFragment
import com.jalvovel.easylifeandroid.view.shop.HomeShopFragment
import com.jalvovel.easylifeandroid.view.shop.shoppingcart.ShoppingCartFragment
import com.jalvovel.easylifeandroid.view.unlock.UnlockFragment
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.util.XYLog
import com.obvovik.smartui.widget.textview.SmartTextView
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity :
    BaseMvpActivity<SettingKeyContract.View, SettingKeyContract.Presenter>(),
    SettingKeyContract.View {
    companion object {

        /**
         * Closes the calling activity after starting this one; the default -1 falls outside the
         * valid range, so onNewIntent leaves the page unchanged.
         */
        fun start(baseActivity: BaseActivity, check: Int = -1) {
            val intent = Intent(baseActivity, MainActivity::class.java)
            intent.putExtra("check", check)
            baseActivity.startActivity(intent)
            baseActivity.finish()
        }
    }

    override fun setSettingKey(entity: SettingKeyEntity.ResultBean) {
        // A count of 0 hides the badge. Any other count shows it with the number as text, so a
        // cart_num of 3 displays "3".
        if (entity.cart_num==0){
            findViewById<SmartTextView>(R.id.bottom_shopping_cart_num).visibility=View.GONE
        }else{
            findViewById<SmartTextView>(R.id.bottom_shopping_cart_num).visibility=View.VISIBLE
            findViewById<SmartTextView>(R.id.bottom_shopping_cart_num).text=entity.cart_num.toString()
        }
    }

    override fun createPresenter(): SettingKeyContract.Presenter? {
        return SettingKeyPresenter()
    }

    // The list order fixes the page indices: 0 shop, 1 cart, 2 unlock, 3 find, 4 my.
    // setCheckListener and onNewIntent's range check both rely on these indices.
    val fragments = arrayListOf<BaseFragment>(
        HomeShopFragment.newInstance(),
        ShoppingCartFragment.newInstance(),
        UnlockFragment.newInstance(),
        FindFragment.newInstance(),
        MyFragment.newInstance()
    )

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val check = intent?.getIntExtra("check", -1) ?: -1
        XYLog.e("check=$check")
        // Only 0..4 match one of the five fragments. A missing extra or a null intent gives -1 and
        // is ignored here.
        if (check < 0 || check > 4) return
        home_view_pager.setCurrentItem(check, false)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on each resume, so the badge picks up cart changes made on other screens.
        mPresenter?.getSettingKey()
    }

    fun updateCart(){
        // Lets other screens refresh the badge right away, without waiting for the next resume.
        mPresenter?.getSettingKey()
    }

    override fun init() {
        // Same order as fragments, so a box's index equals its page position in onPageSelected.
        val boxs = arrayOf<CheckBox>(
            bottom_shop, bottom_shopping_cart, bottom_unlock, bottom_find, bottom_my
        )

        setCheckListener(boxs)
        home_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Swiping to position 1, for example, checks bottom_shopping_cart and unchecks the
                // other four.
                for ((index, box) in boxs.withIndex()) {
                    box.isChecked = index == position
                }
            }

        })

        val adapter = SmartFragmentPagerAdapter(supportFragmentManager)

        adapter.setFragments(fragments)
        home_view_pager.adapter = adapter
        // A limit equal to the fragment count keeps all five pages alive once they are created.
        home_view_pager.offscreenPageLimit = fragments.size
        // Opens on the unlock page without animation.
        home_view_pager.setCurrentItem(2, false)
    }


    private fun setCheckListener(boxs: Array<CheckBox>) {
        val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@OnCheckedChangeListener
            // Tapping the box that is already checked would uncheck it. Rechecking it keeps
            // exactly one tab selected.
            if (!isChecked) buttonView.isChecked = true
            for (box in boxs) {
                if (box.id != buttonView.id) box.isChecked = false
            }

            // The id-to-index mapping must follow the fragments order; note that find is 3 and my
            // is 4.
            when (buttonView.id) {
                R.id.bottom_shop -> {
                    home_view_pager.setCurrentItem(0, false)
                }
                R.id.bottom_shopping_cart -> {
                    home_view_pager.setCurrentItem(1, false)
                }
                R.id.bottom_unlock -> {
                    home_view_pager.setCurrentItem(2, false)
                }
                R.id.bottom_my -> {
                    home_view_pager.setCurrentItem(4, false)
                }
                R.id.bottom_find -> {
                    home_view_pager.setCurrentItem(3, false)
                }

            }


        }


        // All five boxes share one listener, which tells them apart by view id.
        bottom_shop.setOnCheckedChangeListener(listener)
        bottom_shopping_cart.setOnCheckedChangeListener(listener)
        bottom_unlock.setOnCheckedChangeListener(listener)
        bottom_find.setOnCheckedChangeListener(listener)
        bottom_my.setOnCheckedChangeListener(listener)
    }


    override fun getLayoutId(): Int = R.layout.activity_main


}

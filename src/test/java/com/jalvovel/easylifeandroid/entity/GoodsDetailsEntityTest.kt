/*
 * Checks GoodsDetailsEntity.ResultBean as Gson parses it from a canned response with two spec
 * groups, the first holding two options and the second one. The first test picks options with
 * setCheck and reads isAllCheck, skuName, skuString and checkSku after each step. The second
 * writes a fully chosen bean with a quantity to a Parcel and rebuilds it through CREATOR.
 */
package com.jalvovel.easylifeandroid.entity

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The spec choice on a goods page (one option per group) and its trip to the order page.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailsEntityTest {

    /**
     * Group 颜色 has options 3 and 4 and group 尺码 only option 7; the other fields are parsed but not
     * asserted on.
     */
    private val json = """{"code":200,"msg":"","result":{"id":5,"name":"苹果","thumbnail":"t.png","state":1,
        "cart_num":0,"stock":9,"sales":3,"price":12.5,"original_price":15.0,"deduction":0.05,"freight":"10",
        "free_shipping":"99","server_time":1600000000,"details":"<p>x</p>","img":[{"img":"a.png"}],"limit_time":[],
        "sku":[{"type_name":"颜色","sku":[{"id":3,"name":"红"},{"id":4,"name":"绿"}]},
               {"type_name":"尺码","sku":[{"id":7,"name":"L"}]}]}}"""

    /**
     * Parses anew on each call, so no choice made in one test reaches the other.
     */
    private fun goods() = Gson().fromJson(json, GoodsDetailsEntity::class.java).result

    @Test
    fun oneOptionPerGroupAndTheNameShowsWhatIsMissing() {
        val goods = goods()
        assertFalse(goods.isAllCheck)
        assertEquals("请选择 颜色 尺码", goods.skuName)

        goods.sku[0].setCheck(0, true)
        // Checking option 1 after option 0 in the same group unchecks option 0.
        goods.sku[0].setCheck(1, true)
        assertEquals(listOf(false, true), goods.sku[0].sku.map { it.isCheck })
        assertEquals("请选择 尺码", goods.skuName)

        goods.sku[1].setCheck(0, true)
        assertTrue(goods.isAllCheck)
        // checkSku is the group's checked option, here 绿 with id 4.
        assertEquals(4, goods.sku[0].checkSku.id)
        assertEquals("绿 L", goods.skuName)
        assertEquals("绿,L", goods.skuString)
    }

    @Test
    fun theChoiceAndQuantitySurviveTheIntent() {
        val goods = goods()
        goods.sku[0].setCheck(0, true)
        goods.sku[1].setCheck(0, true)
        goods.shopNumber = 2
        val parcel = Parcel.obtain()
        goods.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0)

        val copy = GoodsDetailsEntity.ResultBean.CREATOR.createFromParcel(parcel)
        assertEquals(goods, copy)
        assertEquals("红 L", copy.skuName)
        assertEquals(2, copy.shopNumber)
        parcel.recycle()
    }
}

/*
 * Fetches goods details and delegates collection and shopping-cart actions to two helper
 * presenters that share this presenter's view. attachView and detachView forward to both helpers,
 * so their callbacks reach the same view and stop reaching it at the same time. The details
 * response is parsed by hand. A non-200 code goes straight to the view's error with the server
 * code; otherwise the details HTML is rewritten and the whole JSON is parsed by Gson into the
 * entity.
 */
package com.jalvovel.easylifeandroid.presenter

import android.text.TextUtils

import com.google.gson.Gson
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.contract.GoodsDetailsContract
import com.jalvovel.easylifeandroid.contract.collection.BaseCollectionContact
import com.jalvovel.easylifeandroid.contract.shoppingcart.BaseShoppingCartContract
import com.jalvovel.easylifeandroid.entity.GoodsDetailsEntity
import com.jalvovel.easylifeandroid.entity.LocationCartEntity
import com.jalvovel.easylifeandroid.presenter.collection.BaseCollectionPresenter
import com.jalvovel.easylifeandroid.presenter.shoppingcart.BaseShoppingCartPresenter
import com.obvovik.smartui.util.XYLog
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.json.JSONObject

class GoodsDetailsPresenter : BasePresenter<GoodsDetailsContract.View>(), GoodsDetailsContract.Presenter {

    /**
     * Each helper is created once per presenter and only gets a view through attachView below.
     */
    private val collectionPresenter: BaseCollectionContact.Presenter<GoodsDetailsContract.View> = BaseCollectionPresenter<GoodsDetailsContract.View>()
    private val shoppingCartPresenter: BaseShoppingCartContract.Presenter<GoodsDetailsContract.View> = BaseShoppingCartPresenter<GoodsDetailsContract.View>()


    override fun attachView(view: GoodsDetailsContract.View) {
        super.attachView(view)
        collectionPresenter.attachView(view)
        shoppingCartPresenter.attachView(view)

    }

    override fun detachView() {
        super.detachView()
        collectionPresenter.detachView()
        shoppingCartPresenter.detachView()
    }


    override fun addShoppingCart(goodsId: Int, sku_id: ArrayList<LocationCartEntity.Sku>, num: Int) {
        shoppingCartPresenter.addShoppingCart(goodsId, sku_id, num)
    }


    override fun judgeCollection(goodsId: Int) {
        collectionPresenter.judgeCollection(goodsId)
    }

    /**
     * When checked, the goods is added as a one-element list; when unchecked, it is deleted by id
     * with a second argument of 0.
     */
    override fun setCollection(goodsId: Int, isCheck: Boolean) {
        if (isCheck) {
            collectionPresenter.addCollection(arrayListOf(goodsId))
        } else {
            collectionPresenter.deleteCollection(goodsId, 0)
        }

    }

    override fun goodsDetails(goodsId: Int) {
        shopGet("Home/Goods/details")
                .addParams("goods_id", goodsId.toString())
                .build().execute(object : StringCallback() {
                    override fun onResponse(json: String?, id: Int) {
                        XYLog.e(json)
                        val jsonObject = JSONObject(json)
                        val code = jsonObject.getInt("code")
                        if (code != 200) {
                            mView?.error(code, Kit.getErrorMessage(code))
                            return
                        }
                        try {
                            // A missing or non-object result, or a missing details key, throws
                            // here and lands in the catch, which reports code 0 with the exception
                            // message.
                            val resultJson = jsonObject.get("result") as JSONObject
                            val htm = resultJson.getString("details")
                            if (!TextUtils.isEmpty(htm)) {
                                // Swap double quotes in the details HTML for single quotes before parsing with Gson
                                resultJson.put("details", htm.replace("\"", "\'"))
                            }
                            // Gson reads the re-serialized object, so it sees the rewritten
                            // details; for example, a details value of <img src="a.png"> reaches
                            // the entity as <img src='a.png'>.
                            val result = Gson().fromJson(jsonObject.toString(), GoodsDetailsEntity::class.java)
                            mView?.fillGoodsDetails(result.result)
                        } catch (e: Exception) {
                            XYLog.e("商品详情解析出错：id=$goodsId", e)
                            mView?.error(0, e.message.toString())
                        }

                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // Transport failures also report code 0, so the view cannot tell them
                        // apart from parse failures by code alone.
                        mView?.error(0, e?.message.toString())
                    }
                })
    }

}

/*
 * Shows child accounts in item_authorize rows with each account's name and phone number. The
 * overrides give BaseAdapter the row layout, a holder for each inflated row and the binding step.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.TextView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.AuthorizeHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.ChildAccountEntity

class AuthorizeAdapter : BaseAdapter<ChildAccountEntity.ResultBean, AuthorizeHolder>() {
    override fun getViewHolder(view: View, viewType: Int): AuthorizeHolder {
        return AuthorizeHolder(view)
    }

    override fun onBindData(holder: AuthorizeHolder, d: ChildAccountEntity.ResultBean, position: Int) {
        holder.itemView.name.text = d.name
        holder.itemView.tel.text = d.tel
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_authorize
    }

}

/**
 * Each access calls findViewById again, with nothing cached. Being private to this file, the same
 * property names can also be declared in the other adapter files.
 */
private val View.tel: TextView
    get() {
        return findViewById(R.id.tel)
    }
private val View.name: TextView
    get() {
        return findViewById(R.id.name)
    }

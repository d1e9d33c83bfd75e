/*
 * Generic single-choice list dialog that shows each item's toString and passes the chosen item
 * back through Callback. The SimpleAdapter reads the shared showData list, and both setData and
 * autoSearch change that one list in place and then notify the adapter; replacing the list object
 * would detach it from the adapter. haveSearch must be set before the dialog is first shown,
 * because onCreate reads it once to decide whether to show the search field.
 */
package com.jalvovel.easylifeandroid.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.SimpleAdapter
import com.jalvovel.easylifeandroid.R
import kotlinx.android.synthetic.main.layout_list_dialog.*

class ListDialog<T>(context: Context) : Dialog(context, R.style.Custom_CustomDialog), AdapterView.OnItemClickListener {

    private var haveSearch: Boolean = false
    private var adapter: SimpleAdapter? = null
    private var showData: MutableList<HashMap<String, String>>? = null
    private var data: List<T>? = null
    private var callback: Callback<T>? = null

    fun haveSearch(haveSearch: Boolean): ListDialog<T> {
        this.haveSearch = haveSearch
        return this
    }

    fun setSelectCallback(callback: Callback<T>): ListDialog<T> {
        this.callback = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_list_dialog)
        // setData may run before onCreate, in which case the list already exists and must be kept.
        if (showData == null) {
            showData = ArrayList()
        }
        if (haveSearch) {
            search_view.visibility = View.VISIBLE
            search_view.addTextChangedListener(object : android.text.TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    autoSearch(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the search field bring up the soft keyboard.
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        adapter = SimpleAdapter(context, showData, R.layout.item_list_dialog, arrayOf("tv"), intArrayOf(R.id.item_list))
        listView.adapter = adapter
        listView.onItemClickListener = this
        layout.setOnClickListener {
            dismiss()
        }
    }

    // Rebuilds showData from the full data by substring match on toString, and an empty key
    // matches every item. For data ["Apple", "Banana"], the key "an" leaves only Banana, and the
    // key "x" leaves just the placeholder row.
    private fun autoSearch(key: String) {
        showData?.clear()
        data!!.forEach {
            val text = it.toString()
            if (text.contains(key)) {
                val map = HashMap<String, String>()
                map["tv"] = text
                showData!!.add(map)
            }
        }
        if (showData?.size ?: 0 <= 0) {
            val map = HashMap<String, String>()
            map["tv"] = "暂无数据"
            showData!!.add(map)
        }
        adapter!!.notifyDataSetChanged()
    }

    fun setData(data: List<T>): ListDialog<T> {
        if (showData == null) {
            showData = ArrayList()
        }
        showData!!.clear()
        this.data = data
        data.forEach {
            val map = HashMap<String, String>()
            map["tv"] = it.toString()
            showData!!.add(map)
        }
        adapter?.notifyDataSetChanged()
        return this
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The callback receives the clicked row position and the item that row shows (a search
        // shows only part of the data); the "暂无数据" row selects nothing. The dialog always closes
        // afterwards.
        callback?.run {
            // Rows are matched back to items by their text, so when two items share a toString,
            // the first of them is passed.
            data!!.firstOrNull { it.toString() == showData!![position]["tv"] }?.let { select(position, it) }
        }
        dismiss()
    }

    interface Callback<T> {
        fun select(pos: Int, t: T)
    }
}

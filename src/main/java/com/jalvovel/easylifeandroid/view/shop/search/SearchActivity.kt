/*
 * Runs a search screen that keeps a history of past queries. The history is saved through SPUtil
 * under "search_tag" as one comma-joined string and shown as tags. A search can come from the
 * button, the keyboard's search action or a tapped tag, and each one goes through search().
 * search() reorders the history, saves it and opens GoodsListActivity with the query. tagList is
 * the in-memory copy: init() fills it, and search() and the clear link change it, so the tag views
 * and the stored string are always rebuilt from it.
 */
package com.jalvovel.easylifeandroid.view.shop.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.util.SPUtil
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsListActivity
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.flowlayout.SmartFlowTagLayout
import com.obvovik.smartui.widget.textview.SmartTextView

class SearchActivity : BaseActivity() {
    companion object {
        /**
         * NEW_TASK lets a non-Activity context, such as an application context, start this screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Holds the newest query first and at most 10 entries. It can hold an empty string when
     * nothing is stored, because splitting an empty string yields one empty element.
     */
    val tagList = arrayListOf<String>()

    @SuppressLint("ResourceType")
    override fun init() {
        findViewById<TitleBar>(R.id.search_title_bar).setBackViewClickListener {
            finish()
        }
        tagList.addAll(SPUtil.get("search_tag", "").split(","))
        findViewById<SmartFlowTagLayout>(R.id.search_flow_layout).addTags(tagList)
        findViewById<SmartTextView>(R.id.search_btn).setOnClickListener {
            search(findViewById<EditText>(R.id.search_view).text.toString())
        }
        // The clear link shows only when at least one tag view exists. Its click resets the list,
        // the views and the stored string together so all three stay in step.
        if (findViewById<SmartFlowTagLayout>(R.id.search_flow_layout).childCount != 0) {
            findViewById<TextView>(R.id.clear).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.clear).setOnClickListener {
            tagList.clear()
            findViewById<SmartFlowTagLayout>(R.id.search_flow_layout).removeAllViews()
            SPUtil.put("search_tag", "")
            findViewById<TextView>(R.id.clear).visibility = View.GONE
        }
        findViewById<EditText>(R.id.search_view).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(view.text.toString())
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false
            }
        })
        findViewById<SmartFlowTagLayout>(R.id.search_flow_layout).setOnTagClickListener(object :
            SmartFlowTagLayout.OnTagClickListener {
            override fun onTagClick(text: String) {
                search(text)
            }
        })
        findViewById<EditText>(R.id.search_view).isFocusable = true;
        findViewById<EditText>(R.id.search_view).isFocusableInTouchMode = true;
        findViewById<EditText>(R.id.search_view).requestFocus();
        // Focus plus ALWAYS_VISIBLE brings up the keyboard as soon as the screen appears.
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    @SuppressLint("ResourceType")
    private fun search(tag: String) {
        // Removing and then inserting at 0 moves a repeated query to the front without a
        // duplicate. With 10 entries and a new query, the list reaches 11 and the entry at index
        // 10, the oldest, is dropped.
        if (tagList.contains(tag)) {
            tagList.remove(tag)
        }
        tagList.add(0, tag)
        // keep at most 10 history entries
        if (tagList.size > 10) {
            tagList.removeAt(10)
        }
        findViewById<SmartFlowTagLayout>(R.id.search_flow_layout).removeAllViews()
        // Empty entries are skipped both as tag views and in the saved string. For example,
        // ["b","a"] builds "b,a,", and the trailing comma is cut below so "b,a" is stored.
        val builder = StringBuilder()
        tagList.forEach {
            if (!TextUtils.isEmpty(it)) {
                builder.append("$it,")
                findViewById<SmartFlowTagLayout>(R.id.search_flow_layout).addTag(it)
            }
        }
        if (findViewById<SmartFlowTagLayout>(R.id.search_flow_layout).childCount != 0) {
            findViewById<TextView>(R.id.clear).visibility = View.VISIBLE
        }
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
        SPUtil.put("search_tag", builder.toString())
        GoodsListActivity.start(this, tag)
        // Finishing removes this screen, so going back from the goods list skips it.
        finish()
    }
}

/*
 * Lists the child accounts authorized for one unlock address and one type, taken from the fragment
 * arguments. init reads the type and picks the default address from Kit's main unlock addresses.
 * It stores that address as the tag of the address label. The address picker, the add button and
 * onFragmentResume all read or write that tag to decide which unit to use. The presenter loads
 * accounts through getChildrenAccount and answers with fillAccount. It deletes through
 * delAuthorizationAccount and answers with deleteSuccess. Without a default address only a message
 * is shown, and no list, menu or button is wired.
 */
package com.jalvovel.easylifeandroid.view.sub_account

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.jalvovel.easylifeandroid.getMainAddress
import com.jalvovel.easylifeandroid.getUnlockDefaultAddress
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.AuthorizeAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.sub_account.AccountAuthorizationContract
import com.jalvovel.easylifeandroid.entity.ChildAccountEntity
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.jalvovel.easylifeandroid.presenter.sub_account.AccountAuthorizationPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.widget.ListDialog
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class AccountAuthorizationFragment :
    BaseMvpFragment<AccountAuthorizationContract.View, AccountAuthorizationContract.Presenter>(),
    AccountAuthorizationContract.View {

    /**
     * Bundle key shared by newInstance, which writes it, and init, which reads it.
     */
    private val ARG_PARAM1 = "param1"

    // 2: family member, 3: tenant
    private var param1 = 0

    companion object {
        @JvmStatic
        fun newInstance(param1: Int) =
            AccountAuthorizationFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, param1)
                }
            }
    }

    override fun deleteSuccess(position: Int) {
        // originAdapter is the AuthorizeAdapter set in init. When no address exists no adapter is
        // set, the check fails, and nothing happens.
        val recycler: SwipeRecyclerView = requireView().findViewById(R.id.authorization_recycler)
        val adapter = recycler.originAdapter
        if (adapter is AuthorizeAdapter) {
            // position is the adapter position sent with delAuthorizationAccount from the swipe
            // menu handler.
            adapter.remove(position)
        }
    }

    override fun fillAccount(entity: ChildAccountEntity) {
        val recycler: SwipeRecyclerView = requireView().findViewById(R.id.authorization_recycler)
        val adapter = recycler.originAdapter
        if (adapter is AuthorizeAdapter) {
            // Replaces the whole list with entity.result.
            adapter.setData(entity.result)
        }
    }

    override fun createPresenter(): AccountAuthorizationContract.Presenter {
        return AccountAuthorizationPresenter()
    }

    override fun init(view: View) {
        arguments?.let {
            param1 = it.getInt(ARG_PARAM1)
        }
        requireView().findViewById<TextView>(R.id.family_member).text = when (param1) {
            2 -> "家庭成员"
            3 -> "租客"
            else -> ""
        }
        val allAddress = Kit.getUnlockAddress()
        // This list is also what the picker offers, so its size decides whether the picker opens.
        val list =
            allAddress.getMainAddress()
        val unlockAddress = list.getUnlockDefaultAddress()
        // In this branch the recycler never gets an adapter, so fillAccount and deleteSuccess do
        // nothing.
        if (unlockAddress == null) {
            requireView().findViewById<TextView>(R.id.address_name).text = "您没有可授权的地址"
        } else {
            requireView().findViewById<TextView>(R.id.address_name).text = unlockAddress.address
            // The tag holds the selected address for later reloads and adds.
            requireView().findViewById<TextView>(R.id.address_name).tag = unlockAddress
            requireView().findViewById<TextView>(R.id.address_name).setOnClickListener {
                // With one address, the default is the only choice, so a toast is shown instead.
                if (list.size > 1) {
                    ListDialog<UnlockAddressEntity>(context!!)
                        .haveSearch(false)
                        .setData(list)
                        .setSelectCallback(object : ListDialog.Callback<UnlockAddressEntity> {
                            override fun select(pos: Int, t: UnlockAddressEntity) {
                                requireView().findViewById<TextView>(R.id.address_name).text =
                                    t.address
                                // Changing the tag changes which unit reloads and the next add use;
                                // the list is reloaded for it now.
                                requireView().findViewById<TextView>(R.id.address_name).tag = t
                                mPresenter?.getChildrenAccount(t.unitId, param1)
                            }
                        }).show()
                } else {
                    toast("您没有其他可以授权的地址")
                }
            }
            // One adapter is shared by the delete handler, the 7-user limit check and, through
            // originAdapter, the presenter callbacks.
            val adapter = AuthorizeAdapter()
            requireView().findViewById<SwipeRecyclerView>(R.id.authorization_recycler)
                .setSwipeMenuCreator { _, rightMenu, _ ->
                    rightMenu.addMenuItem(Util.createDeleteMenu(context!!))
                }
            requireView().findViewById<SwipeRecyclerView>(R.id.authorization_recycler)
                .setOnItemMenuClickListener { _, adapterPosition ->
                    mPresenter?.delAuthorizationAccount(adapter.data[adapterPosition].id, adapterPosition)
                }
            requireView().findViewById<SwipeRecyclerView>(R.id.authorization_recycler).adapter =
                adapter

            // Tapping the header toggles the list. Hiding it shows the open icon, and showing it
            // shows the close icon.
            requireView().findViewById<TextView>(R.id.family_member).setOnClickListener {
                val drawable: Drawable
                if (requireView().findViewById<SwipeRecyclerView>(R.id.authorization_recycler).visibility == View.VISIBLE) {
                    requireView().findViewById<SwipeRecyclerView>(R.id.authorization_recycler).visibility =
                        View.GONE
                    drawable = resources.getDrawable(R.drawable.authorize_open, null)
                } else {
                    requireView().findViewById<SwipeRecyclerView>(R.id.authorization_recycler).visibility =
                        View.VISIBLE
                    drawable = resources.getDrawable(R.drawable.authorize_close, null)
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // or the icon has no size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.family_member)
                    .setCompoundDrawables(null, null, drawable, null)
            }

            requireView().findViewById<Button>(R.id.add_people).setOnClickListener {
                // Counts the rows shown now: with 7 rows a toast appears, with 6 the add screen
                // opens.
                if (adapter.itemCount >= 7) {
                    toast("您最多只能授权7个用户")
                } else {
                    val selectedAddress = requireView().findViewById<TextView>(R.id.address_name).tag
                    // The type check makes the smart cast to UnlockAddressEntity possible before
                    // its unit id and address are passed on.
                    if (selectedAddress != null && selectedAddress is UnlockAddressEntity)
                        AddAuthorizationActivity.start(
                            context!!,
                            selectedAddress.unitId,
                            selectedAddress.address,
                            param1
                        )
                    else toast("添加失败，请退出本界面重试")

                }
            }
        }

    }

    override fun onFragmentResume() {
        // init never requests the list itself. Loading happens here, for the unit in the tag, or
        // after a pick in the address dialog.
        val selectedAddress = requireView().findViewById<TextView>(R.id.address_name).tag
        // When the tag holds no address, as when no default exists, nothing is loaded.
        if (selectedAddress != null && selectedAddress is UnlockAddressEntity) {
            mPresenter?.getChildrenAccount(selectedAddress.unitId, param1)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_account_authorization
    }

}

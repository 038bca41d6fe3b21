/*
 * Shows the user's order history in a list backed by OrderHistoryAdapter and driven by
 * OrderHistoryFragmentPresenter. The presenter pushes the first page through showOrderHistoryList,
 * which replaces the contents, and later pages through showNextOrderHistoryList, which appends
 * them. The adapter's scroll callback hands its item count back to the presenter to request the
 * next page, and repeat clicks go to presenter.onRepeat. The clEmpty placeholder is toggled
 * whenever a full list arrives.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.OrderHistoryAdapter
import com.rentador.seaofbeer.data.model.entity.OrderHistory

import kotlinx.android.synthetic.main.fragment_orders_history.*

class OrderHistoryFragment : BaseFragment(), OrderHistoryFragmentView {

    companion object {
        const val TAG = "PurchaseHistoryFragment"

        fun newInstance() = OrderHistoryFragment().apply {
            arguments = Bundle()
        }
    }

    // Assigned by OrderHistoryFragment$$PresentersBinder; reading it before that binding throws
    // UninitializedPropertyAccessException.
    @InjectPresenter lateinit var presenter: OrderHistoryFragmentPresenter
    override val layoutId: Int = R.layout.fragment_orders_history

    // Created on first access and held as a fragment field, so a recreated view reattaches the
    // same adapter with its items.
    val adapter: OrderHistoryAdapter by lazy {
        OrderHistoryAdapter(ArrayList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
        rvItems.adapter = adapter
        rvItems.setItemDecoration(R.dimen.item_offset)
        // Only the repeat action does anything; a tap on the row itself is ignored.
        adapter.onItemClickListener = object : OrderHistoryAdapter.OnItemClickListener<OrderHistory> {
            override fun onRepeatClick(item: OrderHistory, position: Int) {
                super.onRepeatClick(item, position)
                presenter.onRepeat(item)
            }

            override fun onItemClick(feed: OrderHistory, position: Int) {
            }
        }
        adapter.onNextListener = object : OrderHistoryAdapter.OnNextListener {
            override fun onScroll() {
                // The current item count serves as the number already loaded, from which the
                // presenter derives the next page.
                presenter.loadNext(adapter.itemCount)
            }
        }
        bPurchaseHistory.setOnClickListener {
            gotoPurchaseHistory()
        }
    }

    override fun showOrderHistoryList(list: List<OrderHistory>?) {
        // A null or empty list only shows the placeholder and leaves the adapter's current items
        // untouched.
        if (!catchEmpty(list)) {
            list?.apply {
                adapter.setItems(ArrayList())
                adapter.setItems(list)
            }
        }
    }

    override fun showNextOrderHistoryList(list: List<OrderHistory>) {
        adapter.addItems(list)
    }

    // Shows the empty placeholder when there is nothing to list
    private fun catchEmpty(list: List<Any>?): Boolean {
        val catch = list == null || list.isEmpty()
        // Returning true tells the caller to skip filling the adapter.
        clEmpty.visibility = if (catch) View.VISIBLE else View.GONE
        return catch
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen view before the base class inflates layoutId.
        App.logScreen(activity, "order_history")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not just once, so the badge is refreshed each time the screen
        // returns.
        presenter.processCartBadge()
    }

}

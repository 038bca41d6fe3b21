/*
 * Shows a paged list of past purchases, where each item can be rated, and relies on
 * PurchaseHistoryFragmentPresenter. onViewCreated attaches the adapter to the RecyclerView, sends
 * ratings and next-page requests to the presenter, and links the button to order history. The
 * presenter then calls showPurchaseHistoryList for the first page and showNextPurchaseHistoryList
 * for each later page, and onResume asks it to refresh the cart badge.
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
import com.rentador.seaofbeer.base.PurchaseHistoryAdapter
import com.rentador.seaofbeer.data.model.entity.PurchaseHistory
import kotlinx.android.synthetic.main.fragment_purchase_history.*

class PurchaseHistoryFragment : BaseFragment(), PurchaseHistoryFragmentView {

    // Set by PurchaseHistoryFragment$$PresentersBinder, which creates the presenter and stores it
    // here.
    @InjectPresenter
    lateinit var presenter: PurchaseHistoryFragmentPresenter


    companion object {
        const val TAG = "PurchaseHistoryFragment"

        fun newInstance() = PurchaseHistoryFragment().apply {
            // An empty Bundle is set so that arguments is non-null, even though nothing is put in
            // it.
            arguments = Bundle()
        }
    }

    override val layoutId = R.layout.fragment_purchase_history

    // Built on first access with an empty list. onViewCreated is the first place to touch it,
    // before any page arrives.
    val adapter: PurchaseHistoryAdapter by lazy {
        PurchaseHistoryAdapter(ArrayList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDarkStatusBar()

        rvItems.adapter = adapter
        rvItems.setItemDecoration(R.dimen.item_offset)

        adapter.onItemClickListener = object : PurchaseHistoryAdapter.OnPurchaseClickListener<PurchaseHistory> {
            override fun onRate(item: PurchaseHistory, position: Int, rate: Float) {
                super.onRate(item, position, rate)
                // Only the item and the rate go to the presenter; position is not used.
                presenter.onRate(item, rate)
            }

            override fun onItemClick(item: PurchaseHistory, position: Int) {

            }
        }
        adapter.onNextListener = object : OrderHistoryAdapter.OnNextListener{
            override fun onScroll() {
                // Passes the number of items already shown to presenter.load, for example 20 after
                // a first page of 20.
                presenter.load(adapter.itemCount)
            }
        }

        bOrderHistory.setOnClickListener {
            gotoOrderHistory()
        }
    }

    override fun showPurchaseHistoryList(list: List<PurchaseHistory>) {
        // An empty first page shows the placeholder and returns early, which leaves the adapter's
        // current items in place.
        if (catchEmpty(list)) return
        adapter.setItems(ArrayList())
        adapter.setItems(list)
    }

    override fun showNextPurchaseHistoryList(list: List<PurchaseHistory>) {
        // Later pages are appended without going through catchEmpty, so the placeholder keeps
        // whatever visibility it had.
        adapter.addItems(list)
    }

    // Toggles the empty placeholder and reports whether the list is empty
    private fun catchEmpty(list: List<Any>): Boolean {
        if (list.isEmpty()) {
            clEmpty.visibility = View.VISIBLE
            return true
        }
        clEmpty.visibility = View.GONE
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen view before the base class creates the view.
        App.logScreen(activity, "purchase_history")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart badge every time the fragment resumes.
        presenter.processCartBadge()
    }
}

/*
 * Searches stores as the user types: each non-empty edit of the search field asks the presenter to
 * load matches, and the presenter answers through showRefreshing, hideRefreshing and show. Empty
 * text shows a prompt instead of results. show checks the field again, so an answer that arrives
 * after the field was cleared leaves the prompt in place. Each result list is put into a new
 * StoreAdapter, and taps on an item come back through onDetail and onCreateRoute. The refresh
 * layout only serves as a loading indicator for the presenter, because its swipe gesture is turned
 * off.
 */
package com.rentador.seaofbeer.ui.stores.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.StoreAdapter
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.ui.profile.quizz.setInvisible
import com.rentador.seaofbeer.ui.profile.quizz.setVisible
import com.rentador.seaofbeer.utils.constants.AppConstants
import kotlinx.android.synthetic.main.fragment_stores_search.*

class SearchStoresFragment : BaseFragment(), SearchStoresFragmentView, StoreAdapter.OnStoreListener {
    companion object {
        const val TAG = "CheckAvailabilityFragment"

        /**
         * Gives the fragment an empty arguments bundle, so arguments is not null from the start.
         */
        fun newInstance() = SearchStoresFragment().apply {
            arguments = Bundle()
        }
    }

    @InjectPresenter
    lateinit var presenter: SearchStoresFragmentPresenter

    override val layoutId = R.layout.fragment_stores_search


    // Starts empty so the field has a value before the view exists; setAdapter replaces it for
    // every result list.
    private var adapter = StoreAdapter(arrayListOf(), this)
    // Touches rvStores, so this may only run once the view is inflated, which holds because only
    // show calls it.
    private fun setAdapter(value: StoreAdapter) {
        rvStores.adapter = value
        adapter = value
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
        // afterTextChanged runs after every edit, so each keystroke starts a new load, and the
        // presenter cancels the previous one.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(searchText: Editable?) {
                // Empty text sends no request. It shows the prompt and hides the clear
                // button.
                if (searchText == null || searchText.isEmpty()) {
                    showEmptyQuery()
                    ibClear.setInvisible()
                    return
                }
                ibClear.setVisible()
                presenter.load(searchText.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(searchText: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Clearing the text fires the watcher, which then shows the prompt and hides this button.
        ibClear.setOnClickListener {
            etSearch.text.clear()
        }
        // Sets the state before any typing, since the watcher only reacts to later edits.
        showEmptyQuery()
        // Turns off the swipe gesture, but the presenter can still show and hide the indicator.
        srlBody.isEnabled = false
    }

    // Clearing the field sends no request, so an older load can still finish. For example, type
    // "ab" and then delete both letters: the answer for "ab" arrives with the field empty, and
    // this check keeps the prompt.
    override fun show(items: List<StoreEntity>) {
        val text = etSearch.text
        if (text.isEmpty()) {
            showEmptyQuery()
            return
        }
        // An empty list shows the "nothing found" label instead of the list.
        showEmptyOrItems(items.isEmpty())
        setAdapter(
            StoreAdapter(
                items,
                this
            )
        )
    }

    private fun showEmptyOrItems(isEmpty: Boolean) {
        if (isEmpty) {
            etEmpty.setText(R.string.label_nothing_not_found)
            llEmpty1.visibility = View.VISIBLE
            rvStores.visibility = View.GONE
        } else {
            llEmpty1.visibility = View.GONE
            rvStores.visibility = View.VISIBLE
        }
    }

    private fun showEmptyQuery() {
        etEmpty.text = getString(R.string.label_enter_query)
        llEmpty1.visibility = View.VISIBLE
        rvStores.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppConstants.RequestCodes.PACK) {
            // Reloads with the current search text. show() then keeps the prompt
            // if the field is still empty.
            presenter.load(etSearch.text.toString())
        }
    }

    override fun onDetail(position: Int, storeEntity: StoreEntity) {
        gotoStoreDetail(storeEntity)
    }

    // Passes the store's coordinates and address to gotoGoogleMap.
    override fun onCreateRoute(position: Int, storeEntity: StoreEntity) = gotoGoogleMap(
        storeEntity.latLngPoint,
        storeEntity.address
    )

    override fun showRefreshing() {
        srlBody.isRefreshing = true
    }

    override fun hideRefreshing() {
        srlBody.isRefreshing = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logs the screen every time the view is created, including on return from the back stack.
        App.logScreen(activity, "search_stores")
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}

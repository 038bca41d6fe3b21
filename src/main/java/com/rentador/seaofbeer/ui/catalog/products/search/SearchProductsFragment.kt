/*
 * Shows a product search screen: text typed into the search field goes to the presenter, which
 * passes matching products back through show, and tapping a result opens a detail screen chosen by
 * the product's group id. The adapter field holds the list currently on screen, so onDetail can
 * look up the tapped position. show re-checks the field because results arrive asynchronously and
 * the user may have cleared it meanwhile. One empty-state panel serves as both the query prompt
 * and the no-results message. Pull-to-refresh is turned off, so the refresh layout only shows a
 * loading spinner that the presenter switches on and off.
 */
package com.rentador.seaofbeer.ui.catalog.products.search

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
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.leisure.LeisureDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.other.OtherDrinkDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.snack.SnackDetailFragment
import com.rentador.seaofbeer.ui.profile.quizz.setInvisible
import com.rentador.seaofbeer.ui.profile.quizz.setVisible
import com.rentador.seaofbeer.utils.Navigator
import com.rentador.seaofbeer.utils.constants.AppConstants
import kotlinx.android.synthetic.main.fragment_search_products.*

class SearchProductsFragment : BaseFragment(),
        SearchProductsFragmentView, SearchProductsAdapter.OnSearchProductListener {

    // newInstance attaches an empty arguments bundle, so the fragment takes no parameters.
    companion object {
        const val TAG = "CheckAvailabilityFragment"
        fun newInstance(): SearchProductsFragment {
            val fragment = SearchProductsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutId = R.layout.fragment_search_products


    @InjectPresenter
    lateinit var presenter: SearchProductsFragmentPresenter

    // Starts as an empty adapter with no click listener. Each call to show replaces it with a new
    // adapter, and onDetail reads items from whichever adapter is current.
    private var adapter = SearchProductsAdapter(ArrayList(), null)

    // Sets both the RecyclerView and this field, so positions reported to onDetail index into the
    // same list that is on screen.
    private fun setAdapter(adapter: SearchProductsAdapter) {
        rvProducts.adapter = adapter
        this.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()

        // Only afterTextChanged acts. TextWatcher requires the other two callbacks, and they are
        // left empty.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(searchText: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, so each keystroke starts a new search. An empty field shows
            // the prompt and hides the clear button instead of querying.
            override fun afterTextChanged(searchText: Editable?) {
                if (searchText == null || searchText.isEmpty()) {
                    showEmptyQuery()
                    ibClear.setInvisible()
                } else {
                    ibClear.setVisible()
                    presenter.load(searchText.toString())
                }
            }

        })
        // Clearing the text fires afterTextChanged with an empty value, which shows the prompt
        // again and hides this button.
        ibClear.setOnClickListener {
            etSearch.text.clear()
        }
        // Initial state before anything is typed: the prompt is visible and the list is hidden.
        showEmptyQuery()
        // The swipe gesture is disabled, but showRefreshing and hideRefreshing still drive the
        // spinner.
        srlBody.isEnabled = false
    }

    override fun show(items: List<ProductEntity>) {
        val searchText = etSearch.text
        // A response for an earlier query can arrive after the field was cleared. In that case the
        // prompt is shown and the results are discarded.
        if (searchText.isEmpty()) {
            showEmptyQuery()
            return
        }
        showEmptyOrItems(items.isEmpty())
        // A new adapter with this fragment as listener is built for each response, so the whole
        // list is replaced rather than updated in place.
        setAdapter(SearchProductsAdapter(items, this))
    }

    // true shows the not-found message in the shared panel and hides the list. false hides the
    // panel and shows the list.
    private fun showEmptyOrItems(isEmpty: Boolean) {
        if (isEmpty) {
            etEmpty.setText(R.string.label_nothing_not_found)
            llEmpty1.visibility = View.VISIBLE
            rvProducts.visibility = View.GONE
        } else {
            llEmpty1.visibility = View.GONE
            rvProducts.visibility = View.VISIBLE
        }
    }

    private fun showEmptyQuery() {
        etEmpty.text = getString(R.string.label_enter_query)
        llEmpty1.visibility = View.VISIBLE
        rvProducts.visibility = View.GONE
    }

    override fun onDetail(position: Int) {
        // The position comes from the adapter built in show, so it indexes the list that was
        // displayed.
        val product: ProductEntity = adapter.getItem(position)
        gotoProductDetail(product)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the PACK request code triggers a reload. Other results go only to the superclass.
        if (requestCode == AppConstants.RequestCodes.PACK) {
            presenter.load()
        }
    }

    // Opens the detail screen that matches the product's catalog group id
    private fun gotoProductDetail(product: ProductEntity) {
        when (product.groupId) {
            "77" -> {
                gotoBeerDetail(product.id)
            }
            "75" -> {
                gotoSnacksDetail(product.id)
            }
            "164" -> {
                gotoAllForLeisureDetail(product.id)
            }
            "74" -> {
                gotoOtherDrinksDetaill(product.id)
            }
            else -> {
                // Any other group id opens nothing and only shows a toast.
                toast(R.string.toast_uknown_group_id)
            }
        }
    }

    private fun gotoBeerDetail(productId: String) {
        val fragment = BeerDetailFragment.newInstance(productId)
        // Needs the fragment to be attached to an activity. Each detail screen replaces this one
        // in flContainer, tagged with its class name.
        Navigator.replaceFragment(activity!!, R.id.flContainer, fragment, "BeerDetailFragment")
    }

    private fun gotoOtherDrinksDetaill(productId: String) {
        val fragment = OtherDrinkDetailFragment.newInstance(productId)
        Navigator.replaceFragment(activity!!, R.id.flContainer, fragment, "OtherDrinkDetailFragment")
    }

    private fun gotoSnacksDetail(productId: String) {
        val fragment = SnackDetailFragment.newInstance(productId)
        Navigator.replaceFragment(activity!!, R.id.flContainer, fragment, "SnackDetailFragment")
    }

    private fun gotoAllForLeisureDetail(productId: String) {
        val fragment = LeisureDetailFragment.newInstance(productId)
        Navigator.replaceFragment(activity!!, R.id.flContainer, fragment, "LeisureDetailFragment")
    }

    override fun showRefreshing() {
        srlBody.isRefreshing = true
    }

    override fun hideRefreshing() {
        srlBody.isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen under the name search each time the view is created, before delegating
        // to the base class.
        App.logScreen(activity, "search")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when coming back from a detail screen.
        presenter.processCartBadge()
    }
}

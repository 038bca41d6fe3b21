/*
 * Shows the beer filter summary screen. Three text rows display the current style, color and form
 * choices, and tapping a row replaces this screen in flContainer with that row's detail filter
 * screen. The presenter fills the rows through the view methods and fills them again after a
 * reset. Apply returns to a beer list. Both the title and the Apply target depend on whether
 * filterManager has a selected store.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.filterManager
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BaseFilterSortFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color.BeerFilterByColorFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form.BeerFilterByFormFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style.BeerFilterByStyleFragment
import com.rentador.seaofbeer.utils.Navigator
import com.rentador.seaofbeer.utils.toStoreNumber

class BeerFilterFragment : BaseFilterSortFragment(), BeerFilterFragmentView {

    override val layoutId = R.layout.fragment_beer_filter

    /**
     * Assigned by the binder's bind method, which casts the presenter it is given to this type.
     */
    @InjectPresenter
    lateinit var presenter: BeerFilterFragmentPresenter

    /**
     * Listeners are set after super.onViewCreated so that requireView() returns the inflated
     * layout. Each row both shows the current choice and opens its detail screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        requireView().findViewById<TextView>(R.id.tvStyleFilter).setOnClickListener {
            gotoStyleFilter()
        }
        requireView().findViewById<TextView>(R.id.tvColorFilter).setOnClickListener {
            gotoColorFilter()
        }
        requireView().findViewById<TextView>(R.id.tvFormFilter).setOnClickListener {
            gotoFormFilter()
        }
        requireView().findViewById<Button>(R.id.bApply).setOnClickListener { gotoBeerList() }
        // Reset stays on this screen: the presenter clears the filter and redraws the three rows.
        requireView().findViewById<Button>(R.id.bReset).setOnClickListener { presenter.onReset() }
    }

    /**
     * The layout's own title is kept unless a store is selected. The store name goes through
     * toStoreNumber before formatting, and a null storeEntity passes a null argument.
     */
    private fun initTitle() {
        if (isStoreSelected()) {
            requireView().findViewById<TextView>(R.id.tvTitle).text =
                getString(R.string.title_store_products, filterManager.storeEntity?.let { it.name.toStoreNumber() })
        }
    }

    /**
     * The fragment class name is used as the tag. activity!! throws if the fragment is detached
     * when the tap is handled.
     */
    private fun gotoFormFilter() {
        Navigator.replaceFragment(activity!!, R.id.flContainer, BeerFilterByFormFragment.newInstance(),
            "BeerFilterByFormFragment")
    }

    private fun gotoColorFilter() {
        Navigator.replaceFragment(activity!!, R.id.flContainer, BeerFilterByColorFragment.newInstance(),
            "BeerFilterByColorFragment")
    }

    private fun gotoStyleFilter() {
        Navigator.replaceFragment(activity!!, R.id.flContainer, BeerFilterByStyleFragment.newInstance(),
            "BeerFilterByStyleFragment")
    }

    /**
     * Receives a comma-joined list from the presenter, or an empty string when no style is set.
     */
    override fun showStyles(styles: String) {
        requireView().findViewById<TextView>(R.id.tvStyleFilter).text = styles
    }

    override fun showColors(colors: String) {
        requireView().findViewById<TextView>(R.id.tvColorFilter).text = colors
    }

    override fun showBulk(bulk: String) {
        requireView().findViewById<TextView>(R.id.tvFormFilter).text = bulk
    }

    /**
     * Relies on storeEntity being non-null whenever isStoreSelected() is true, because !! throws
     * otherwise.
     */
    override fun gotoBeerList() {
        if (isStoreSelected()) {
            gotoStoreCatalog(filterManager.storeEntity!!)
        } else {
            super.gotoBeerList()
        }
    }

    fun isStoreSelected() = filterManager.isStoreSelected()

    /**
     * Logs the screen as beer_filter each time the view is created, then leaves inflation to the
     * base class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "beer_filter")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val TAG = "BeerFilterFragment"

        /**
         * Gives the fragment an empty Bundle as its arguments.
         */
        fun newInstance() = BeerFilterFragment().apply {
            arguments = Bundle()
        }
    }
}

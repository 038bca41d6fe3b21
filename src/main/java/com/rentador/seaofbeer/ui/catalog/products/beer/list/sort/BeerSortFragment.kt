/*
 * Shows the beer sort screen: three text rows pick an ordering, Reset restores ordering 1 and
 * Apply leaves for the product list. Each tap goes to the presenter, which writes the id into the
 * shared filterManager's beer list filter and then calls showSelectedSort back through the view
 * state, so the highlight follows the stored value rather than the tap itself. Navigation reads
 * filterManager too: with a store selected, the title names that store and Apply opens its
 * catalog; otherwise Apply uses the base class's beer list.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.sort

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
import com.rentador.seaofbeer.utils.toStoreNumber

class BeerSortFragment : BaseFilterSortFragment(), BeerSortFragmentView {
    @InjectPresenter
    lateinit var presenter: BeerSortFragmentPresenter

    override val layoutId: Int = R.layout.fragment_beer_sort

    companion object {

        const val TAG = "BeerSortFragment"

        /**
         * The arguments bundle is empty; this screen takes its state from filterManager, not from
         * arguments.
         */
        fun newInstance(): BeerSortFragment {
            val args = Bundle()
            val fragment = BeerSortFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is set before the listeners and changes only when a store is selected.
        initTitle()

        // Sort ids: 1 - by popularity, 2 - from cheap to expensive, 3 - from expensive to cheap
        this.view?.findViewById<TextView>(R.id.tvByPopularity)?.setOnClickListener {
            presenter.onSort(1)
        }
        this.view?.findViewById<TextView>(R.id.tvFromCheapToExpensive)?.setOnClickListener {
            presenter.onSort(2)
        }
        this.view?.findViewById<TextView>(R.id.tvFromExpensiveToCheap)?.setOnClickListener {
            presenter.onSort(3)
        }

        // Reset stores id 1, the same as tapping popularity, and the screen stays open; only Apply
        // navigates away.
        this.view?.findViewById<Button>(R.id.bReset)!!.setOnClickListener {
            presenter.onSort(1)
        }

        this.view?.findViewById<Button>(R.id.bApply)!!.setOnClickListener {
            gotoBeerList()
        }
    }

    private fun initTitle() {
        if (isStoreSelected()) {
            view!!.findViewById<TextView>(R.id.tvTitle).text = getString(
                    R.string.title_store_products,
                    filterManager.storeEntity?.name?.toStoreNumber())
        }
    }

    /**
     * Example: sortBy 3 first turns all three rows white, then greys tvFromExpensiveToCheap; any
     * id outside 1..3 leaves every row white.
     */
    override fun showSelectedSort(sortBy: Int) {
        unselectedAll()
        when (sortBy) {
            1 -> {
                view?.findViewById<TextView>(R.id.tvByPopularity)
                        ?.setBackgroundResource(R.color.colorGrayTint)
            }
            2 -> {
                view?.findViewById<TextView>(R.id.tvFromCheapToExpensive)
                        ?.setBackgroundResource(R.color.colorGrayTint)
            }
            3 -> {
                view?.findViewById<TextView>(R.id.tvFromExpensiveToCheap)
                        ?.setBackgroundResource(R.color.colorGrayTint)
            }
        }
    }

    private fun unselectedAll() {
        view?.findViewById<TextView>(R.id.tvByPopularity)?.setBackgroundResource(R.color.colorWhite)
        view?.findViewById<TextView>(R.id.tvFromCheapToExpensive)
                ?.setBackgroundResource(R.color.colorWhite)
        view?.findViewById<TextView>(R.id.tvFromExpensiveToCheap)
                ?.setBackgroundResource(R.color.colorWhite)
    }

    override fun gotoBeerList() {
        if (isStoreSelected()) {
            // The !! relies on storeEntity being set whenever isStoreSelected returns true.
            gotoStoreCatalog(filterManager.storeEntity!!)
        } else {
            super.gotoBeerList()
        }
    }

    private fun isStoreSelected(): Boolean {
        return filterManager.isStoreSelected()
    }

    /**
     * Logs the screen view as "beer_sort" each time the view is created, then lets the base class
     * build it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "beer_sort")
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

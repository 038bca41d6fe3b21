/*
 * Shows the beer styles as a checkable RecyclerView list and passes the checked ones to the
 * presenter when Apply is tapped. The presenter fills the list through showStyles, which swaps in
 * a new adapter each time. After applying, gotoBeerList goes to the selected store's catalog when
 * filterManager reports a store, and otherwise to the base class's beer list.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.filterManager
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BaseFilterSortFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.CheckedAdapter
import com.rentador.seaofbeer.utils.toStoreNumber
import kotlinx.android.synthetic.main.fragment_beer_filter_by_style.*

class BeerFilterByStyleFragment: BaseFilterSortFragment(), BeerFilterByStyleFragmentView {
    @InjectPresenter
    lateinit var presenter: BeerFilterByStyleFragmentPresenter

    override val layoutId: Int = R.layout.fragment_beer_filter_by_style

    // Starts empty so the RecyclerView has an adapter before styles arrive; it is a var because
    // showStyles replaces it.
    private var adapter = CheckedAdapter(arrayListOf(), arrayListOf())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTitle()

        rvChecked.layoutManager = LinearLayoutManager(context)
        rvChecked.adapter = adapter

        bApply.setOnClickListener {
            // Reads from whichever adapter is current, so the selection comes from the list on
            // screen; toList passes a copy.
            presenter.onApply(adapter.selected.toList())
        }
    }

    private fun initTitle() {
        // With no store selected, the layout's own title stays.
        if (isStoreSelected()) {
            // A null store or name reaches the format string as a null argument.
            tvTitle.text = getString(R.string.title_store_products, filterManager.storeEntity?.name?.toStoreNumber())
        }
    }

    // Sets both the view and the field so Apply reads from the adapter being shown.
    private fun setAdapter(value: CheckedAdapter) {
        rvChecked.adapter = value
        adapter = value
        value.notifyDataSetChanged()
    }

    override fun showStyles(styles: List<String>, selected: List<String>) {
        setAdapter(CheckedAdapter(styles, selected))
    }

    override fun gotoBeerList() {
        if (isStoreSelected()) {
            // Relies on isStoreSelected() meaning storeEntity is set; the !! throws if it is not.
            gotoStoreCatalog(filterManager.storeEntity!!)
        } else {
            super.gotoBeerList()
        }
    }

    private fun isStoreSelected(): Boolean {
        return filterManager.isStoreSelected()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logs the screen each time the view is created, including on return from the back stack.
        App.logScreen(activity, "beer_filter_by_style")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val TAG = "BeerFilterByStyleFragment"

        fun newInstance(): BeerFilterByStyleFragment {
            return BeerFilterByStyleFragment().apply {
                // No arguments are needed; the fragment reads everything from filterManager.
                arguments = Bundle()
            }
        }
    }
}

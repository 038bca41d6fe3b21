/*
 * Shows beer colors as a checklist and hands the checked colors to the presenter when Apply is
 * tapped. The view starts with an empty adapter, and showColors later swaps in one built from the
 * presenter's loaded colors and the current selection. The title and the navigation after applying
 * both read the chosen store from the shared filterManager.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color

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
import kotlinx.android.synthetic.main.fragment_beer_filter_by_color.*

class BeerFilterByColorFragment : BaseFilterSortFragment(), BeerFilterByColorFragmentView {
    override val layoutId: Int = R.layout.fragment_beer_filter_by_color

    companion object {
        const val TAG = "BeerFilterByColorFragment"

        fun newInstance(): BeerFilterByColorFragment {
            return BeerFilterByColorFragment().also { fragment ->
                fragment.arguments = Bundle()
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: BeerFilterByColorFragmentPresenter


    // Placeholder until showColors replaces it, so the Apply handler always has an adapter to
    // read.
    private var adapter: CheckedAdapter = CheckedAdapter(arrayListOf(), arrayListOf())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "beer_filter_by_color")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        rvChecked.layoutManager = LinearLayoutManager(context)
        rvChecked.adapter = adapter
        bApply.setOnClickListener {
            // Reads the adapter field at click time, so it uses whichever adapter showColors
            // installed last; toList passes a copy of the selection.
            presenter.onApply(adapter.selected.toList())
        }
    }

    private fun initTitle() {
        if (isStoreSelected()) {
            // Without a chosen store the layout's own title text stays unchanged.
            tvTitle.text = getString(R.string.title_store_products, filterManager.storeEntity?.name?.toStoreNumber())
        }
    }

    private fun setAdapter(value: CheckedAdapter) {
        rvChecked.adapter = value
        // The field is updated too, so Apply reads selections from the adapter actually on screen.
        adapter = value
        value.notifyDataSetChanged()
    }

    override fun showColors(colors: List<String>, selected: List<String>) {
        setAdapter(CheckedAdapter(colors, selected))
    }

    override fun gotoBeerList() {
        if (isStoreSelected()) {
            // The !! relies on isStoreSelected meaning storeEntity is set; if it is null this
            // throws.
            gotoStoreCatalog(filterManager.storeEntity!!)
        } else {
            super.gotoBeerList()
        }
    }

    private fun isStoreSelected(): Boolean {
        return filterManager.isStoreSelected()
    }
}

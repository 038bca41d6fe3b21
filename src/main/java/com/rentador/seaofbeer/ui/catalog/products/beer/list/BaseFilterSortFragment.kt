/*
 * Holds the shared wiring for beer screens that carry filter, sort, apply and search controls,
 * where each click swaps the fragment in flContainer through Navigator. Lookups use safe calls, so
 * a subclass layout may leave out any of these views without failing. Filter and sort each have
 * two touch targets, a background and a button, and both lead to the same screen.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list

import android.os.Bundle
import android.view.View
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.BeerFilterFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.sort.BeerSortFragment
import com.rentador.seaofbeer.utils.Navigator

abstract class BaseFilterSortFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDarkStatusBar()

        view.findViewById<View>(R.id.flFilterBackground)?.setOnClickListener { gotoFilter() }
        view.findViewById<View>(R.id.bFilter)?.setOnClickListener { gotoFilter() }

        view.findViewById<View>(R.id.flSortBackground)?.setOnClickListener { gotoSort() }
        view.findViewById<View>(R.id.bSort)?.setOnClickListener { gotoSort() }

        view.findViewById<View>(com.morepiva.R.id.bApply)?.setOnClickListener { gotoBeerList() }

        view.findViewById<View>(R.id.ibSearch)?.setOnClickListener { gotoSearchProducts() }
    }

    /**
     * Open so that subclasses can change where the apply button leads; by default it shows a fresh
     * beer list.
     */
    open fun gotoBeerList() {
        Navigator.replaceFragment(activity!!,
            R.id.flContainer,
            BeerListFragment.newInstance(),
            BeerListFragment.TAG,
            false)
    }

    private fun gotoSort() {
        Navigator.replaceFragment(activity!!,
            R.id.flContainer,
            BeerSortFragment.newInstance(),
            "BeerSortFragment",
            false)
    }

    private fun gotoFilter() {
        Navigator.replaceFragment(activity!!,
            R.id.flContainer,
            BeerFilterFragment.newInstance(),
            "BeerFilterFragment",
            false)
    }
}

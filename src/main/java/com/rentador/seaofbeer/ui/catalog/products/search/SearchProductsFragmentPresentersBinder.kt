/*
 * Tells the MVP library how to fill SearchProductsFragment's presenter field. getPresenterFields
 * returns a one-item list describing that field, and that item's binder creates a new
 * SearchProductsFragmentPresenter and assigns it to the fragment.
 */
package com.rentador.seaofbeer.ui.catalog.products.search

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SearchProductsFragment$$PresentersBinder` : PresenterBinder<SearchProductsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SearchProductsFragment>> {
        val result = ArrayList<PresenterField<SearchProductsFragment>>(1)
        val presenterField = presenterBinder()
        result.add(presenterField)
        return result
    }

    /**
     * Describes the field named presenter as a LOCAL presenter with a null tag, built from the
     * SearchProductsFragmentPresenter class.
     */
    inner class presenterBinder : PresenterField<SearchProductsFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SearchProductsFragmentPresenter::class.java
    ) {

        override fun bind(target: SearchProductsFragment, presenter: MvpPresenter<*>) {
            // The cast succeeds for the instance created by providePresenter. Any other presenter
            // type would throw ClassCastException.
            target.presenter = presenter as SearchProductsFragmentPresenter
        }

        override fun providePresenter(delegated: SearchProductsFragment): MvpPresenter<*> {
            return SearchProductsFragmentPresenter()
        }
    }
}

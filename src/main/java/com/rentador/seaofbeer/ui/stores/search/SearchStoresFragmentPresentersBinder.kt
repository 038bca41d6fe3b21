/*
 * Connects SearchStoresFragment to its presenter through the Moxy library. Its only field entry
 * names the field "presenter", marks it LOCAL with no tag, and creates a new
 * SearchStoresFragmentPresenter when one is needed. bind then writes the instance into the
 * fragment, so presenter can only be used after that binding.
 */
package com.rentador.seaofbeer.ui.stores.search

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SearchStoresFragment$$PresentersBinder` : PresenterBinder<SearchStoresFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SearchStoresFragment>> {
        val list = arrayListOf<PresenterField<SearchStoresFragment>>(
            presenterBinder()
        )
        return list
    }

    inner class presenterBinder :
        PresenterField<SearchStoresFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            SearchStoresFragmentPresenter::class.java
        ) {
        override fun bind(target: SearchStoresFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever returns this type.
            target.presenter = (presenter as SearchStoresFragmentPresenter)
        }

        override fun providePresenter(delegated: SearchStoresFragment) =
            SearchStoresFragmentPresenter()
    }
}

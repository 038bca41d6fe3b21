/*
 * Binds the fragment's presenter field for the MVP library: a single local presenter field whose
 * providePresenter creates a new presenter and whose bind assigns it into the fragment.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BeerFilterByColorFragment$$PresentersBinder` : PresenterBinder<BeerFilterByColorFragment>() {
    inner class presenterBinder : PresenterField<BeerFilterByColorFragment>(
            "presenter",
            PresenterType.LOCAL, null,
            BeerFilterByColorFragmentPresenter::class.java
    ) {
        override fun bind(target: BeerFilterByColorFragment, presenter: MvpPresenter<*>?) {
            // Unchecked cast, so a presenter of any other type passed here throws
            // ClassCastException.
            target.presenter = presenter as BeerFilterByColorFragmentPresenter
        }

        override fun providePresenter(delegated: BeerFilterByColorFragment): MvpPresenter<*> {
            return BeerFilterByColorFragmentPresenter()
        }

    }

    override fun getPresenterFields(): List<PresenterField<BeerFilterByColorFragment>> {
        // Capacity 1 matches the one presenter field this fragment declares.
        val presenters = ArrayList<PresenterField<BeerFilterByColorFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

}

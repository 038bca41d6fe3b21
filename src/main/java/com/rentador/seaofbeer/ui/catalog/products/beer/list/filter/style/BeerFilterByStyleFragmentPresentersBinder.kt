/*
 * Tells Moxy the fragment has one presenter field, named "presenter", of LOCAL type with no tag.
 * It also says how to create that presenter and how to assign it to the fragment.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Class name is looked up by Moxy at runtime
class `BeerFilterByStyleFragment$$PresentersBinder`: PresenterBinder<BeerFilterByStyleFragment>() {
    override fun getPresenterFields(): List<PresenterField<BeerFilterByStyleFragment>> =
        ArrayList<PresenterField<BeerFilterByStyleFragment>>(1).apply {
            add(presenterBinder())
        }

    inner class presenterBinder: PresenterField<BeerFilterByStyleFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        BeerFilterByStyleFragmentPresenter::class.java
    ) {
        override fun bind(target: BeerFilterByStyleFragment, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes the instance created by providePresenter.
            target.presenter = presenter as BeerFilterByStyleFragmentPresenter
        }

        override fun providePresenter(delegated: BeerFilterByStyleFragment): MvpPresenter<*> {
            // Builds a fresh presenter with no arguments on every call.
            return BeerFilterByStyleFragmentPresenter()
        }
    }
}

/*
 * Lets the MVP framework create and inject this screen's one presenter: getPresenterFields returns
 * a single field descriptor named "presenter", whose providePresenter builds a new
 * BeerSortFragmentPresenter and whose bind stores it into the fragment's lateinit field.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.sort

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BeerSortFragment$$PresentersBinder` : PresenterBinder<BeerSortFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<BeerSortFragment>> {

        val presenters = ArrayList<PresenterField<BeerSortFragment>>(1)
        presenters.add(presenterBinder())

        return presenters
    }

    inner class presenterBinder : PresenterField<BeerSortFragment>(
            "presenter", PresenterType.LOCAL, null,
            BeerSortFragmentPresenter::class.java) {

        override fun bind(target: BeerSortFragment?, presenter: MvpPresenter<*>?) {
            // The !! and the cast require a non-null fragment and a BeerSortFragmentPresenter
            // instance.
            target!!.presenter = presenter as BeerSortFragmentPresenter
        }

        override fun providePresenter(delegated: BeerSortFragment?): MvpPresenter<*> = BeerSortFragmentPresenter()
    }
}

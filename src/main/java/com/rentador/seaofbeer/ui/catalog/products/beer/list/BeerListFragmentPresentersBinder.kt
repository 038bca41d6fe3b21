/*
 * Tells the MVP library how to fill BeerListFragment's presenter field. It reports one LOCAL
 * presenter field with no tag, bind casts the supplied presenter into the field, and
 * providePresenter builds a new BeerListFragmentPresenter with no arguments.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BeerListFragment$$PresentersBinder` : PresenterBinder<BeerListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<BeerListFragment>> {
        val list = ArrayList<PresenterField<BeerListFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : PresenterField<BeerListFragment>(
        "presenter", PresenterType.LOCAL, null,
        BeerListFragmentPresenter::class.java
    ) {
        override fun bind(target: BeerListFragment, presenter: MvpPresenter<*>?) {
            // The cast throws if the library supplies any other presenter type.
            target.presenter = presenter as BeerListFragmentPresenter
        }

        override fun providePresenter(delegated: BeerListFragment): MvpPresenter<*> {
            return BeerListFragmentPresenter()
        }
    }
}

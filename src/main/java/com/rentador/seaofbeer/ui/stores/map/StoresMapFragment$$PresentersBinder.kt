/*
 * Connects Moxy to StoresMapFragment's single presenter field, named "presenter", which is a LOCAL
 * presenter with no tag. When Moxy needs the presenter, providePresenter builds a new
 * StoresMapFragmentPresenter. bind then assigns it into the fragment, so the lateinit field is set
 * before the fragment uses it.
 */
package com.rentador.seaofbeer.ui.stores.map

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `StoresMapFragment$$PresentersBinder` : PresenterBinder<StoresMapFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<StoresMapFragment>> {
        val list = ArrayList<PresenterField<StoresMapFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : PresenterField<StoresMapFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        StoresMapFragmentPresenter::class.java
    ) {
        override fun bind(target: StoresMapFragment?, presenter: MvpPresenter<*>?) {
            // The cast fails if Moxy hands over a presenter of another type, and the !! fails on a
            // null target.
            target!!.presenter = presenter as StoresMapFragmentPresenter
        }

        override fun providePresenter(delegated: StoresMapFragment?): MvpPresenter<*> {
            return StoresMapFragmentPresenter()
        }
    }
}

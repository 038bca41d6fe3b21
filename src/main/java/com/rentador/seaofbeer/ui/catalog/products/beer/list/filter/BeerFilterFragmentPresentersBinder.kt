/*
 * Describes to the presenter library how to fill BeerFilterFragment's presenter field. It lists
 * one field entry, named "presenter", of LOCAL type and with no tag, which creates
 * BeerFilterFragmentPresenter instances and assigns them to the fragment.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BeerFilterFragment$$PresentersBinder` : PresenterBinder<BeerFilterFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<BeerFilterFragment>> =
        mutableListOf(presenterBinder())

    inner class presenterBinder
        : PresenterField<BeerFilterFragment>("presenter", PresenterType.LOCAL, null, BeerFilterFragmentPresenter::class.java){

        // Throws ClassCastException if the presenter passed in is not a
        // BeerFilterFragmentPresenter.
        override fun bind(target: BeerFilterFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BeerFilterFragmentPresenter
        }

        // Creates a new presenter with no arguments on each call.
        override fun providePresenter(delegated: BeerFilterFragment): MvpPresenter<*> {
            return BeerFilterFragmentPresenter()
        }
    }
}

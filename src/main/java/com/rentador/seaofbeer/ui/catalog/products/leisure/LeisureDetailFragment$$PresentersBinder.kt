/*
 * Tells the MVP library how to create and attach the one presenter that LeisureDetailFragment
 * holds. getPresenterFields returns a single field entry; its providePresenter makes a new
 * LeisureDetailFragmentPresenter, and its bind writes that presenter into the fragment's presenter
 * property.
 */
package com.rentador.seaofbeer.ui.catalog.products.leisure

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `LeisureDetailFragment$$PresentersBinder` : PresenterBinder<LeisureDetailFragment>() {

    inner class presenterBinder : PresenterField<LeisureDetailFragment>(
            "presenter"
            , PresenterType.LOCAL
            , null
            , LeisureDetailFragmentPresenter::class.java)
    {
        override fun bind(target: LeisureDetailFragment, presenter: MvpPresenter<*>) {
            // The cast matches the class named in the field entry above; a presenter of any other
            // type would throw ClassCastException here.
            target.presenter = presenter as LeisureDetailFragmentPresenter
        }

        override fun providePresenter(delegated: LeisureDetailFragment): MvpPresenter<*> {
            return LeisureDetailFragmentPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<LeisureDetailFragment>> {
        // Capacity 1 matches the single field added next.
        val presenters = ArrayList<PresenterField<LeisureDetailFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}

/*
 * Wires the fragment's one presenter field into Moxy. It registers a field named presenter as
 * LOCAL with no tag. providePresenter creates a new OtherDrinkDetailFragmentPresenter, and bind
 * stores what Moxy hands back in the fragment's presenter property.
 */
package com.rentador.seaofbeer.ui.catalog.products.other

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `OtherDrinkDetailFragment$$PresentersBinder` : PresenterBinder<OtherDrinkDetailFragment>() {
    override fun getPresenterFields(): List<PresenterField<OtherDrinkDetailFragment>> {
        val presenters = ArrayList<PresenterField<OtherDrinkDetailFragment>>(1)
        var field: PresenterField<OtherDrinkDetailFragment>

        field = presenterBinder()
        presenters.add(field)

        return presenters
    }


    inner class presenterBinder : PresenterField<OtherDrinkDetailFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            OtherDrinkDetailFragmentPresenter::class.java) {

        override fun bind(target: OtherDrinkDetailFragment, presenter: MvpPresenter<*>) {
            // Moxy passes back the presenter made for this field, and providePresenter only makes
            // this type, so the cast matches.
            target.presenter = presenter as OtherDrinkDetailFragmentPresenter
        }

        override fun providePresenter(delegated: OtherDrinkDetailFragment): MvpPresenter<*> {
            return OtherDrinkDetailFragmentPresenter()
        }
    }
}

/*
 * Tells Moxy how to create and attach the fragment's single presenter. The field is local with no
 * tag, providePresenter builds a new PromoFragmentPresenter, and bind stores it in
 * PromoFragment.presenter.
 */
package com.rentador.seaofbeer.ui.catalog.products.promo

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy looks this class up by name
class `PromoFragment$$PresentersBinder` : PresenterBinder<PromoFragment>() {

    inner class presenterBinder :
        PresenterField<PromoFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            PromoFragmentPresenter::class.java
        ) {

        override fun bind(target: PromoFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type reaches this
            // field.
            target.presenter = presenter as PromoFragmentPresenter
        }

        override fun providePresenter(delegated: PromoFragment): MvpPresenter<*> {
            return PromoFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<PromoFragment>> =
        arrayListOf<PresenterField<PromoFragment>>(presenterBinder())
}

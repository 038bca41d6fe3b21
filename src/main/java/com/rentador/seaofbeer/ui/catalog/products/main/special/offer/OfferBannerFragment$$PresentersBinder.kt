/*
 * Tells the MVP library how to fill OfferBannerFragment's presenter field: it lists one
 * PresenterField, which creates a new OfferBannerFragmentPresenter and assigns it to the fragment.
 */
package com.rentador.seaofbeer.ui.catalog.products.main.special.offer

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `OfferBannerFragment$$PresentersBinder` : PresenterBinder<OfferBannerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<OfferBannerFragment>> {
        val presenters = ArrayList<PresenterField<OfferBannerFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * PresenterType.LOCAL with a null tag keeps the presenter tied to this fragment's own delegate
     * rather than shared under a global tag.
     */
    inner class presenterBinder : PresenterField<OfferBannerFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        OfferBannerFragmentPresenter::class.java
    ) {
        override fun bind(target: OfferBannerFragment, presenter: MvpPresenter<*>?) {

            // The cast throws ClassCastException if any other presenter type is passed in.
            target.presenter = presenter as OfferBannerFragmentPresenter
        }

        override fun providePresenter(delegated: OfferBannerFragment): MvpPresenter<*> {

            return OfferBannerFragmentPresenter()
        }
    }
}

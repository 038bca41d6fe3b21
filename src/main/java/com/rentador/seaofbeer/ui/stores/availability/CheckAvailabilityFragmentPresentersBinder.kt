/*
 * Tells the MVP library how to fill CheckAvailabilityFragment.presenter. It declares one LOCAL
 * presenter field with no tag, created by providePresenter and assigned by bind.
 */
package com.rentador.seaofbeer.ui.stores.availability

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CheckAvailabilityFragment$$PresentersBinder` :
    PresenterBinder<CheckAvailabilityFragment>() {
    inner class presenterBinder :
        PresenterField<CheckAvailabilityFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            CheckAvailabilityFragmentPresenter::class.java
        ) {

        override fun bind(target: CheckAvailabilityFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter having come from providePresenter below.
            target.presenter = presenter as CheckAvailabilityFragmentPresenter
        }

        override fun providePresenter(delegated: CheckAvailabilityFragment): MvpPresenter<*> =
            CheckAvailabilityFragmentPresenter()

    }

    /**
     * Builds a new list holding one field on every call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<CheckAvailabilityFragment>> =
        mutableListOf<PresenterField<CheckAvailabilityFragment>>().apply { add(presenterBinder()) }
}

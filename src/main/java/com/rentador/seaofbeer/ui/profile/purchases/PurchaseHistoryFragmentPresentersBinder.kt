/*
 * Tells Moxy that PurchaseHistoryFragment has one presenter field, how to create its presenter and
 * how to store it in the fragment.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PurchaseHistoryFragment$$PresentersBinder` : PresenterBinder<PurchaseHistoryFragment>() {
    override fun getPresenterFields(): List<PresenterField<PurchaseHistoryFragment>> = arrayListOf<PresenterField<PurchaseHistoryFragment>>(presenterBinder())

    /**
     * The field is LOCAL with a null tag. The library gets the presenter from providePresenter and
     * then passes it to bind.
     */
    inner class presenterBinder : PresenterField<PurchaseHistoryFragment>("presenter", PresenterType.LOCAL, null, PurchaseHistoryFragmentPresenter::class.java) {
        override fun providePresenter(delegated: PurchaseHistoryFragment): MvpPresenter<*> = PurchaseHistoryFragmentPresenter()

        override fun bind(delegated: PurchaseHistoryFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is passed in.
            delegated.presenter = presenter as PurchaseHistoryFragmentPresenter
        }
    }

}

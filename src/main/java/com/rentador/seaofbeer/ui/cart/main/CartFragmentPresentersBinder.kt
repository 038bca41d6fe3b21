/*
 * Lets the Moxy library find and fill CartFragment's presenter field. It declares one local field
 * named "presenter", creates a fresh CartFragmentPresenter whenever one is needed, and assigns it
 * to the fragment by cast.
 */
package com.rentador.seaofbeer.ui.cart.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `CartFragment$$PresentersBinder` : PresenterBinder<CartFragment>() {
    inner class presenterBinder : PresenterField<CartFragment>("presenter",
            PresenterType.LOCAL, null, CartFragmentPresenter::class.java) {
        override fun bind(target: CartFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CartFragmentPresenter
        }

        override fun providePresenter(delegated: CartFragment): MvpPresenter<*> {
            return CartFragmentPresenter()
        }
    }

    /**
     * Builds a new list on each call, holding the single field binder.
     */
    override fun getPresenterFields(): MutableList<PresenterField<CartFragment>> {
        val binders = ArrayList<PresenterField<CartFragment>>(1)
        binders.add(presenterBinder())
        return binders
    }
}

/*
 * Registers PackFragment's single presenter field, "presenter", with Moxy as a LOCAL presenter of
 * type PackFragmentPresenter. It supplies both how to create the presenter and how to assign it
 * into the fragment.
 */
package com.rentador.seaofbeer.ui.cart.pack

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PackFragment$$PresentersBinder` : PresenterBinder<PackFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<PackFragment>> {
        val presenters = mutableListOf<PresenterField<PackFragment>>()

        presenters.add(presenterBinder())

        return presenters
    }

    inner class presenterBinder : PresenterField<PackFragment>("presenter", PresenterType.LOCAL, null, PackFragmentPresenter::class.java) {

        override fun bind(target: PackFragment?, presenter: MvpPresenter<*>?) {
            // Throws if the target is null or the supplied presenter is not a
            // PackFragmentPresenter.
            target!!.presenter = presenter as PackFragmentPresenter
        }

        /**
         * Builds a fresh presenter with no arguments whenever Moxy asks for one.
         */
        override fun providePresenter(delegated: PackFragment?): MvpPresenter<*> = PackFragmentPresenter()
    }

}

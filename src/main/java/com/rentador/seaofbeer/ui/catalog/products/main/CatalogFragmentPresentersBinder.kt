/*
 * Tells Moxy that the field of CatalogFragment holding a presenter is named "presenter" and is
 * LOCAL. providePresenter creates the instance, and bind assigns it back into the fragment's
 * lateinit field.
 */
package com.rentador.seaofbeer.ui.catalog.products.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CatalogFragment$$PresentersBinder`: PresenterBinder<CatalogFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<CatalogFragment>> {
        // A capacity of one matches the single field that is added.
        val presenters = ArrayList<PresenterField<CatalogFragment>>(1)
        presenters.add(this.presenterBinder())
        return presenters
    }


    inner class presenterBinder : PresenterField<CatalogFragment>("presenter", PresenterType.LOCAL, null, CatalogFragmentPresenter::class.java) {

        override fun bind(target: CatalogFragment, presenter: MvpPresenter<*>) {
            // The cast holds as long as the presenter passed in is one made by providePresenter
            // below.
            target.presenter = presenter as CatalogFragmentPresenter
        }

        override fun providePresenter(delegated: CatalogFragment): MvpPresenter<*> {
            return CatalogFragmentPresenter()
        }
    }

}

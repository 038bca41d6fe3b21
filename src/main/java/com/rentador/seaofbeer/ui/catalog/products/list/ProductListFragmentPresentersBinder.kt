/*
 * Tells Moxy how to create this fragment's single presenter and inject it into the fragment. It
 * declares one LOCAL presenter field named "presenter" with no tag, builds a new instance for each
 * request, and assigns it into the target.
 */
package com.rentador.seaofbeer.ui.catalog.products.list

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProductListFragment$$PresentersBinder` : PresenterBinder<ProductListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ProductListFragment>> =
        mutableListOf(presenterBinder())

    inner class presenterBinder :
        PresenterField<ProductListFragment>("presenter", PresenterType.LOCAL, null, ProductListFragmentPresenter::class.java) {

        override fun bind(target: ProductListFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of any other type.
            target.presenter = presenter as ProductListFragmentPresenter
        }

        override fun providePresenter(delegated: ProductListFragment): MvpPresenter<*> =
            ProductListFragmentPresenter()
    }
}

/*
 * Tells the MVP library how to fill the fragment's presenter field. It lists one field named
 * "presenter" of LOCAL type, creates a new ProductListByStoreFragmentPresenter when asked, and
 * writes the presenter it receives back into the fragment.
 */
package com.rentador.seaofbeer.ui.stores.catalog

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProductListByStoreFragment$$PresentersBinder` :
    PresenterBinder<ProductListByStoreFragment>() {

    inner class presenterBinder :
        PresenterField<ProductListByStoreFragment> (
            "presenter",
            PresenterType.LOCAL,
            null,
            ProductListByStoreFragmentPresenter::class.java
    ) {
        override fun bind(target: ProductListByStoreFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the library passing the presenter that providePresenter created
            // for this field.
            target.presenter = presenter as ProductListByStoreFragmentPresenter
        }

        override fun providePresenter(delegated: ProductListByStoreFragment): MvpPresenter<*> {
            return ProductListByStoreFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<ProductListByStoreFragment>> =
        arrayListOf<PresenterField<ProductListByStoreFragment>>(
            presenterBinder()
        )
}

/*
 * Lets Moxy find and fill the presenter field of StoreDetailFragment: it reports one field,
 * creates a new StoreDetailFragmentPresenter when one is needed and assigns it to the fragment's
 * lateinit presenter.
 */
package com.rentador.seaofbeer.ui.stores.detail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy resolves this binder by its generated class name
class `StoreDetailFragment$$PresentersBinder` : PresenterBinder<StoreDetailFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<StoreDetailFragment>> {
        return mutableListOf<PresenterField<StoreDetailFragment>>().apply {
            add(presenterBinder())
        }
    }

    /**
     * The tag "presenter", the LOCAL type and the null id keep the presenter tied to this fragment
     * rather than shared under a global id.
     */
    inner class presenterBinder : PresenterField<StoreDetailFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            StoreDetailFragmentPresenter::class.java
    ) {
        override fun bind(target: StoreDetailFragment?, presenter: MvpPresenter<*>?) {
            // target!! fails on a null fragment, and the cast expects the instance made by
            // providePresenter.
            target!!.presenter = presenter as StoreDetailFragmentPresenter
        }

        override fun providePresenter(delegated: StoreDetailFragment?): MvpPresenter<*> = StoreDetailFragmentPresenter()
    }
}

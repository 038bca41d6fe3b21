/*
 * Tells the presenter framework how to give ProductFeedbackFragment its presenter: the list holds
 * one field, named "presenter", of LOCAL type with a null tag. Its bind casts the supplied
 * presenter into the fragment's presenter property, and its providePresenter builds a fresh
 * ProductFeedbackFragmentPresenter with no arguments.
 */
package com.rentador.seaofbeer.ui.catalog.products.comment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `ProductFeedbackFragment$$PresentersBinder` : PresenterBinder<ProductFeedbackFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProductFeedbackFragment>> {
        val presenters = ArrayList<PresenterField<ProductFeedbackFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    open inner class presenterBinder : PresenterField<ProductFeedbackFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ProductFeedbackFragmentPresenter::class.java
    ) {
        override fun bind(target: ProductFeedbackFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is passed.
            target.presenter = presenter as ProductFeedbackFragmentPresenter
        }

        override fun providePresenter(delegated: ProductFeedbackFragment): MvpPresenter<*> {
            return ProductFeedbackFragmentPresenter()
        }
    }
}

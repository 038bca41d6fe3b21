/*
 * Tells Moxy that OrderHistoryFragment has one presenter field, named "presenter". The field is
 * LOCAL with no tag, providePresenter builds a fresh OrderHistoryFragmentPresenter, and bind
 * writes the presenter into the fragment's lateinit field.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `OrderHistoryFragment$$PresentersBinder` : PresenterBinder<OrderHistoryFragment>() {


    override fun getPresenterFields(): List<PresenterField<OrderHistoryFragment>> {
        val presenters = ArrayList<PresenterField<OrderHistoryFragment>>(1).apply {
            add(presenterBinder())
        }
        return presenters
    }

    inner class presenterBinder : PresenterField<OrderHistoryFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            OrderHistoryFragmentPresenter::class.java) {

        override fun providePresenter(delegated: OrderHistoryFragment): MvpPresenter<*> {
            return OrderHistoryFragmentPresenter()
        }

        override fun bind(target: OrderHistoryFragment, presenter: MvpPresenter<*>) {
            // The cast holds for presenters made by providePresenter, which only returns this
            // type.
            target.presenter = presenter as OrderHistoryFragmentPresenter
        }
    }
}

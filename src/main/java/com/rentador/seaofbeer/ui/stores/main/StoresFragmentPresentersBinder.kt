/*
 * Gives the MVP library one LOCAL presenter field named "presenter" with no tag. The library asks
 * providePresenter for an instance and hands it back through bind.
 */
package com.rentador.seaofbeer.ui.stores.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Generated code. Do not modify!
class `StoresFragment$$PresentersBinder` : PresenterBinder<StoresFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<StoresFragment>> {
        val presenterBinders = ArrayList<PresenterField<StoresFragment>>(1)
        presenterBinders.add(presenterBinder())
        return presenterBinders
    }

    inner class presenterBinder : PresenterField<StoresFragment>(
        "presenter",
        PresenterType.LOCAL,
        null, StoresFragmentPresenter::class.java
    ) {
        override fun bind(target: StoresFragment, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of another class is passed.
            target.presenter = presenter as StoresFragmentPresenter
        }

        override fun providePresenter(delegated: StoresFragment): MvpPresenter<*> {
            // A new presenter with no arguments, unrelated to the fragment passed in.
            return StoresFragmentPresenter()
        }
    }
}

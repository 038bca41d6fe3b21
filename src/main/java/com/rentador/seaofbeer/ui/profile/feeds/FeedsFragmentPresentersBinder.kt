/*
 * Lets the MVP library fill FeedsFragment's presenter field. getPresenterFields returns a single
 * field descriptor, which creates a FeedsFragmentPresenter and assigns it to the fragment.
 */
package com.rentador.seaofbeer.ui.profile.feeds

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Auto-generated code for presentation.
 */

class `FeedsFragment$$PresentersBinder` : PresenterBinder<FeedsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<FeedsFragment>> {
        val list = ArrayList<PresenterField<FeedsFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * Describes the field named presenter, of LOCAL type and with no tag. bind casts the supplied
     * presenter to FeedsFragmentPresenter, and providePresenter builds a new one with no
     * arguments.
     */
    inner class presenterBinder : PresenterField<FeedsFragment>("presenter", PresenterType.LOCAL, null, FeedsFragmentPresenter::class.java) {
        override fun bind(target: FeedsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FeedsFragmentPresenter
        }

        override fun providePresenter(delegated: FeedsFragment): MvpPresenter<*> =
                FeedsFragmentPresenter()
    }
}

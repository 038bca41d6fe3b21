/*
 * Connects FeedbackFragment's presenter property to Moxy. getPresenterFields returns a single
 * field entry named "presenter", of type LOCAL with no tag. Its providePresenter builds a new
 * FeedbackFragmentPresenter, and bind stores it in the fragment.
 */
package com.rentador.seaofbeer.ui.feedback

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FeedbackFragment$$PresentersBinder` : PresenterBinder<FeedbackFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<FeedbackFragment>> {
        val presenters = ArrayList<PresenterField<FeedbackFragment>>(1)

        presenters.add(presenterBinder())

        return presenters
    }

    inner class presenterBinder : PresenterField<FeedbackFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            FeedbackFragmentPresenter::class.java) {

        /**
         * The property is lateinit, so any fragment code that reads presenter before this
         * assignment throws.
         */
        override fun bind(target: FeedbackFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FeedbackFragmentPresenter
        }

        override fun providePresenter(delegated: FeedbackFragment): MvpPresenter<*> {
            return FeedbackFragmentPresenter()
        }
    }
}

/*
 * Tells Moxy how to create and attach the fragment's presenter. getPresenterFields returns one
 * field descriptor. Its providePresenter builds a new SnackDetailFragmentPresenter, and its bind
 * writes that presenter into the fragment's presenter property.
 */
package com.rentador.seaofbeer.ui.catalog.products.snack

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SnackDetailFragment$$PresentersBinder` : PresenterBinder<SnackDetailFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<SnackDetailFragment>> {
        val presenters = ArrayList<PresenterField<SnackDetailFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL with a null tag ties the presenter to this fragment rather than sharing it globally.
     */
    inner class presenterBinder : PresenterField<SnackDetailFragment>
    (
            "presenter",
            PresenterType.LOCAL,
            null,
            SnackDetailFragmentPresenter::class.java
    ) {
        public override fun bind(target: SnackDetailFragment, presenter: MvpPresenter<*>) {

            // The cast throws if a presenter of another type is passed in.
            target.presenter = presenter as SnackDetailFragmentPresenter
        }

        public override fun providePresenter(delegated: SnackDetailFragment): MvpPresenter<*> {
            return SnackDetailFragmentPresenter()
        }
    }
}

/*
 * Tells the MVP library how to fill PassActivity's presenter field. It declares one LOCAL field
 * named "presenter", creates it as a new PassActivityPresenter, and assigns it back with a cast.
 */
package com.rentador.seaofbeer.ui.authorization.pass

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PassActivity$$PresentersBinder` : PresenterBinder<PassActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<PassActivity>> {
        val presenters = ArrayList<PresenterField<PassActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<PassActivity>(
            "presenter", PresenterType.LOCAL, null, PassActivityPresenter::class.java) {
        override fun bind(delegated: PassActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only builds PassActivityPresenter, and the
            // library passes that instance back here.
            delegated.presenter = presenter as PassActivityPresenter
        }

        override fun providePresenter(`object`: PassActivity): MvpPresenter<*> {
            return PassActivityPresenter()
        }
    }
}

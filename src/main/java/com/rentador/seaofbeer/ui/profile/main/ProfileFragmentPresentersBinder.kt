/*
 * Tells Moxy how to create and inject ProfileFragment's single presenter. getPresenterFields
 * returns one field descriptor. Moxy calls providePresenter to build a ProfileFragmentPresenter
 * when none is stored, and then bind writes it into the fragment's lateinit field.
 */
package com.rentador.seaofbeer.ui.profile.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProfileFragment$$PresentersBinder` : PresenterBinder<ProfileFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileFragment>> {
        val presenters = ArrayList<PresenterField<ProfileFragment>>(1)

        presenters.add( presenterBinder() )

        return presenters
    }

    /**
     * The name "presenter" must match the fragment's property, and LOCAL scopes the instance to
     * this fragment rather than sharing it globally.
     */
    inner class presenterBinder: PresenterField<ProfileFragment> (
        "presenter",
        PresenterType.LOCAL,
        null,
        ProfileFragmentPresenter::class.java) {

        override fun bind(target: ProfileFragment?, presenter: MvpPresenter<*>?) {
            // The cast throws ClassCastException if a different presenter type is passed in, and
            // target!! throws on a null target.
            target!!.presenter = presenter as ProfileFragmentPresenter
        }

        override fun providePresenter(delegated: ProfileFragment?): MvpPresenter<*> {
            return ProfileFragmentPresenter()
        }
    }
}

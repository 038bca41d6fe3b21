/*
 * Connects ProfileEditFragment's presenter field to Moxy. getPresenterFields reports one field,
 * providePresenter creates a new ProfileEditFragmentPresenter for it, and bind casts the presenter
 * and assigns it to view.presenter.
 */
package com.rentador.seaofbeer.ui.profile.edit

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ProfileEditFragment$$PresentersBinder` : PresenterBinder<ProfileEditFragment>() {

    /**
     * The field is registered by the name "presenter" as a LOCAL presenter of class
     * ProfileEditFragmentPresenter, with a null tag.
     */
    inner class presenterBinder :
            PresenterField<ProfileEditFragment>(
                    "presenter",
                    PresenterType.LOCAL,
                    null, ProfileEditFragmentPresenter::class.java) {

        override fun bind(view: ProfileEditFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if it is handed a presenter of any other class.
            view.presenter = presenter as ProfileEditFragmentPresenter
        }

        override fun providePresenter(
                delegated: ProfileEditFragment
        ) : MvpPresenter<*> {
            return ProfileEditFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<ProfileEditFragment>> {
        val presenterFields =
                ArrayList<PresenterField<ProfileEditFragment>>(1)

        presenterFields.add(presenterBinder())

        return presenterFields
    }
}

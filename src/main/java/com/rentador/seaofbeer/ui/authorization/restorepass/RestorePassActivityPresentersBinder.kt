/*
 * Tells Moxy about the activity's single presenter field, named presenter, kept as a LOCAL
 * presenter with no tag. providePresenter builds a new RestorePassActivityPresenter with no
 * arguments, and bind casts the instance Moxy supplies and stores it in the activity's lateinit
 * field.
 */
package com.rentador.seaofbeer.ui.authorization.restorepass

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `RestorePassActivity$$PresentersBinder` : PresenterBinder<RestorePassActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<RestorePassActivity>> {
        return ArrayList<PresenterField<RestorePassActivity>>(1).apply {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : PresenterField<RestorePassActivity>("presenter", PresenterType.LOCAL, null, RestorePassActivityPresenter::class.java) {
        override fun bind(target: RestorePassActivity, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as RestorePassActivityPresenter
        }

        override fun providePresenter(delegated: RestorePassActivity) : MvpPresenter<*> {
            return RestorePassActivityPresenter()
        }
    }
}

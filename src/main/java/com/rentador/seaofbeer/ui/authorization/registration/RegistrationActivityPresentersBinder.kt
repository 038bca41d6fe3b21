/*
 * Tells Moxy how to attach a presenter to RegistrationActivity. getPresenterFields returns a
 * single local, untagged field named "presenter". Moxy gets a new instance from providePresenter
 * and passes it to bind, which writes it into the activity's lateinit field. bind expects a
 * non-null activity and a RegistrationActivityPresenter.
 */
package com.rentador.seaofbeer.ui.authorization.registration

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `RegistrationActivity$$PresentersBinder` : PresenterBinder<RegistrationActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<RegistrationActivity>> {
        return mutableListOf<PresenterField<RegistrationActivity>>().apply {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : PresenterField<RegistrationActivity> (
            "presenter", PresenterType.LOCAL, null, RegistrationActivityPresenter::class.java
        ) {

        override fun bind(target: RegistrationActivity?,
                          presenter: MvpPresenter<*>?) {
            target!!.presenter = presenter as RegistrationActivityPresenter
        }

        override fun providePresenter(delegated: RegistrationActivity?): MvpPresenter<*> =
            RegistrationActivityPresenter()
    }
}

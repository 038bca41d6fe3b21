/*
 * Tells the Moxy MVP library how to create and attach the login screen's presenter. The library
 * gets the fields from getPresenterFields, calls providePresenter to build a
 * LoginActivityPresenter for the local field named "presenter", then calls bind to store it in the
 * activity's property.
 */
package com.rentador.seaofbeer.ui.authorization.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginActivity$$PresentersBinder` : PresenterBinder<LoginActivity>() {

    inner class presenterBinder : PresenterField<LoginActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        LoginActivityPresenter::class.java
    ) {
        override fun bind(target: LoginActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as LoginActivityPresenter
        }

        override fun providePresenter(delegated: LoginActivity): MvpPresenter<*> {
            return LoginActivityPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<LoginActivity>> {
        // Capacity 1 matches the single presenter field added below.
        val result = java.util.ArrayList<PresenterField<LoginActivity>>(1)
        result.add(presenterBinder())
        return result
    }
}

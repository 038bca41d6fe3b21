/*
 * Wires SmsPassActivity to its presenter for Moxy. getPresenterFields returns one field
 * descriptor, registered as LOCAL with a null tag. Its providePresenter creates a new
 * SmsPassActivityPresenter, and its bind stores that presenter into the activity's presenter
 * property.
 */
package com.rentador.seaofbeer.ui.authorization.smspass

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SmsPassActivity$$PresentersBinder` : PresenterBinder<SmsPassActivity>() {
    inner class presenterBinder : PresenterField<SmsPassActivity>(
        "presenter", PresenterType.LOCAL, null,
        SmsPassActivityPresenter::class.java
    ) {
        override fun bind(target: SmsPassActivity, presenter: MvpPresenter<*>) {
            // This assignment is what fills the activity's lateinit presenter, so reading that
            // property before binding throws.
            target.presenter = presenter as SmsPassActivityPresenter
        }

        override fun providePresenter(delegated: SmsPassActivity): MvpPresenter<*> {
            return SmsPassActivityPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<SmsPassActivity>> {
        val presenters = ArrayList<PresenterField<SmsPassActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}

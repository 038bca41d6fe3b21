/*
 * Tells the MVP library how to fill MainActivity's presenter field. It registers one field entry,
 * named "presenter", of local type and with a null tag. providePresenter builds a new
 * MainActivityPresenter when one is needed, and bind casts the supplied instance and assigns it to
 * the activity's lateinit field.
 */
package com.rentador.seaofbeer.ui.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * ***********************************************************
 * MainActivity$$PresentersBinder
 * Этот код был сгенерирован автоматически.
 *
 ***********************************************************
 */
class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): List<PresenterField<MainActivity>> {
        return ArrayList<PresenterField<MainActivity>>(1).apply {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : PresenterField<MainActivity>("presenter", PresenterType.LOCAL, null, MainActivityPresenter::class.java) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // A presenter of any other class fails this cast with an exception.
            target.presenter = presenter as com.rentador.seaofbeer.ui.main.MainActivityPresenter
        }

        override fun providePresenter(delegated: MainActivity): MvpPresenter<*> = com.rentador.seaofbeer.ui.main.MainActivityPresenter()
    }
}

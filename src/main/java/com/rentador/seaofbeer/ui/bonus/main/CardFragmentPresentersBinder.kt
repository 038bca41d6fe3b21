/*
 * Tells the MVP library how to fill CardFragment's presenter field: it reports one local field
 * tagged "presenter", whose provider builds a new CardFragmentPresenter and whose bind step casts
 * the presenter and assigns it to the fragment.
 */
package com.rentador.seaofbeer.ui.bonus.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CardFragment$$PresentersBinder` : PresenterBinder<CardFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<CardFragment>> {
    val presenterFields = ArrayList<PresenterField<CardFragment>>(1)
    presenterFields.add(presenterBinder())
    return presenterFields
  }

  inner class presenterBinder : PresenterField<CardFragment>("presenter", PresenterType.LOCAL, null, CardFragmentPresenter::class.java) {
    override fun bind(target: CardFragment, presenter: MvpPresenter<*>) {
      target.presenter = presenter as CardFragmentPresenter
    }

    override fun providePresenter(delegated: CardFragment): MvpPresenter<*> {
      return CardFragmentPresenter()
    }
  }
}

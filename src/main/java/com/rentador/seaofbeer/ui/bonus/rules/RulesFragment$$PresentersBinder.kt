/*
 * Tells Moxy how to fill RulesFragment's presenter field. getPresenterFields returns a single
 * descriptor; its providePresenter builds a new RulesFragmentPresenter, and its bind stores that
 * presenter in the fragment's lateinit field.
 */
package com.rentador.seaofbeer.ui.bonus.rules

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy finds this binder by its class name
class `RulesFragment$$PresentersBinder` : PresenterBinder<RulesFragment>() {
   override fun getPresenterFields(): MutableList<PresenterField<RulesFragment>> {
      return mutableListOf(presenterBinder())
   }

   inner class presenterBinder : PresenterField<RulesFragment>(
      "presenter",
      PresenterType.LOCAL,
      null,
      RulesFragmentPresenter::class.java
   ) {
      override fun bind(target: RulesFragment, presenter: MvpPresenter<*>) {
         // The cast assumes Moxy passes back a RulesFragmentPresenter; any other presenter type
         // throws ClassCastException here.
         target.presenter = presenter as RulesFragmentPresenter
      }

      override fun providePresenter(delegated: RulesFragment): MvpPresenter<*> {
         return RulesFragmentPresenter()
      }
   }
}

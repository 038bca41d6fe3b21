package com.rentador.seaofbeer.ui.bonus.rules

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its class name
class `RulesFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
   /**
    * The returned state must implement RulesFragmentView, or presenter view calls will fail.
    */
   override fun getViewState(): MvpViewState<out MvpView> {
      return `RulesFragmentView$$State`()
   }
}

package com.rentador.seaofbeer.ui.authorization.restorepass

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView

interface RestorePassActivityView: BaseMvpView {

    /**
     * AddToEndStrategy keeps these commands queued for a view that reattaches. Keep it the same as
     * in `RestorePassActivityView$$State`.
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun selectPhoneNumber()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun gotoEnterSmsPassword()
}

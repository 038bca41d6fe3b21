package com.rentador.seaofbeer.ui.authorization.login

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView

/**
 * AddToEnd keeps every navigation call queued, so a recreated view replays them all in order.
 */
interface LoginActivityView : BaseMvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun gotoRegistration()

    @StateStrategyType(AddToEndStrategy::class)
    fun gotoEnterSmsPassword()

    @StateStrategyType(AddToEndStrategy::class)
    fun gotoEnterPassword()

    @StateStrategyType(AddToEndStrategy::class)
    fun selectNumber()
}

package com.rentador.seaofbeer.ui.authorization.restorepass

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView

interface RestorePassActivityView: BaseMvpView {

    /**
     * AddToEndStrategy keeps selectPhoneNumber queued for a view that reattaches, while
     * gotoEnterSmsPassword runs once. Keep them the same as in `RestorePassActivityView$$State`.
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun selectPhoneNumber()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun gotoEnterSmsPassword()
}

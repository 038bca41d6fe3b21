/*
 * Declares the login screen's view contract on top of BaseMvpView, with Moxy state strategies that
 * decide how the view state replays each call.
 */
package com.rentador.seaofbeer.ui.authorization.login

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView

/**
 * Navigation calls run once and are not replayed when the view is recreated.
 */
interface LoginActivityView : BaseMvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun gotoRegistration()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun gotoEnterSmsPassword()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun gotoEnterPassword()

    /**
     * Unlike the navigation calls, selectNumber stays in the view state's queue after delivery and
     * is replayed to every view that attaches later.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun selectNumber()
}

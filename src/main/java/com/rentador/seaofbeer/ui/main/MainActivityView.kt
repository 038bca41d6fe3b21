/*
 * Main screen view contract whose annotation sets AddToEndStrategy as the default way its commands
 * are kept for replay.
 */
package com.rentador.seaofbeer.ui.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndStrategy::class)
interface MainActivityView : MvpView {
    fun toast(msg: String)
    fun toastSomethingWrong()
    fun logout()
}

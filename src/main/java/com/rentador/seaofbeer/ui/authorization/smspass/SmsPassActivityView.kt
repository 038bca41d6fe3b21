/*
 * Adds this screen's two calls to BaseMvpView. gotoSplash is annotated with AddToEndStrategy so it
 * is queued for replay, while selectPassword carries no annotation here.
 */
package com.rentador.seaofbeer.ui.authorization.smspass

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView

interface SmsPassActivityView : BaseMvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun gotoSplash()

    fun selectPassword()
}

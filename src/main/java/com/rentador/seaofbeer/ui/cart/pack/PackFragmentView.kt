package com.rentador.seaofbeer.ui.cart.pack

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.BottleEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity

/**
 * Apart from processProductIdAndLoad, which runs once, every command in this view uses
 * AddToEndStrategy. Each call is queued and replayed in order to any view that attaches later,
 * including a view created after recreation.
 */
@StateStrategyType(value = AddToEndStrategy::class)
interface PackFragmentView : BaseMvpView {

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun processProductIdAndLoad()

    @StateStrategyType(value = AddToEndStrategy::class)
    fun show(cartItemEntity: CartItemEntity)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun showNumber(number: Double)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun show(bottleEntity: BottleEntity)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun showSum(sum: Double)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun finishAndReturnSucess()
}

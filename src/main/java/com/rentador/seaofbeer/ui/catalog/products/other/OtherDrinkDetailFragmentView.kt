package com.rentador.seaofbeer.ui.catalog.products.other

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * The load command runs once; every other command declared here uses AddToEndStrategy, so each
 * call is queued and replayed in order whenever a view attaches.
 */
interface OtherDrinkDetailFragmentView : BaseMvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun processProductIdAndLoad()

    @StateStrategyType(AddToEndStrategy::class)
    fun show(productEntity: ProductEntity)

    @StateStrategyType(AddToEndStrategy::class)
    fun showSelected(selected: Double)

}

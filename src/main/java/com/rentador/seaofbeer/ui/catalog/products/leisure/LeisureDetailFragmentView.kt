package com.rentador.seaofbeer.ui.catalog.products.leisure

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * Apart from processProductIdAndLoad, which runs once, every method here uses AddToEndStrategy, so
 * a view that attaches later replays each call in order, repeats included.
 */
interface LeisureDetailFragmentView : BaseMvpView {
  @StateStrategyType(OneExecutionStateStrategy::class) fun processProductIdAndLoad()
  @StateStrategyType(AddToEndStrategy::class) fun show(product: ProductEntity)
  @StateStrategyType(AddToEndStrategy::class) fun showSelected(selectedNumber: Double)
}

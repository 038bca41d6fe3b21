/*
 * Declares the product-list view contract; its three commands use AddToEndStrategy, so the view
 * state queues each call and replays them in order to a reattached view.
 */
package com.rentador.seaofbeer.ui.stores.catalog

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

interface ProductListByStoreFragmentView : BaseMvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun show(productList: List<ProductEntity>)

    @StateStrategyType(AddToEndStrategy::class)
    fun update(position: Int)

    @StateStrategyType(AddToEndStrategy::class)
    fun processStoreEntityAndLoad()
}

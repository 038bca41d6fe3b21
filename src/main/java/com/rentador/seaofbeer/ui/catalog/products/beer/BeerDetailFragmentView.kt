/*
 * Declares the commands a presenter can send to the beer detail screen, beyond those in
 * BaseMvpView.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

interface BeerDetailFragmentView: BaseMvpView {
    fun show(productEntity: ProductEntity)
    fun showSelected(selected: Double)
    fun processProductIdAndLoad()
}

/*
 * Declares the snack detail screen's view calls: show a product, show a selected number, and
 * process the product id before loading.
 */
package com.rentador.seaofbeer.ui.catalog.products.snack

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

interface SnackDetailFragmentView : BaseMvpView {
    fun show(product: ProductEntity)
    fun showSelected(selectedNumber: Double)
    fun processProductIdAndLoad()
}

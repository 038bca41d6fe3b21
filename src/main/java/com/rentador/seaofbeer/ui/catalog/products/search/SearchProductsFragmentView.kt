/*
 * Declares the search screen's view contract, with product results and refresh indicator, beyond
 * BaseMvpView.
 */
package com.rentador.seaofbeer.ui.catalog.products.search

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

interface SearchProductsFragmentView : BaseMvpView {

    fun show(items: List<ProductEntity>)

    fun showRefreshing()

    fun hideRefreshing()
}

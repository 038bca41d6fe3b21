/*
 * Adds list display and single-item refresh to the view calls inherited from BaseMvpView.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

interface BeerListFragmentView : BaseMvpView {
  fun show(productList: List<ProductEntity>)
  fun update(position: Int)
}

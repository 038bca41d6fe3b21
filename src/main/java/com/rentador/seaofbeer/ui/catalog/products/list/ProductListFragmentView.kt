/*
 * Declares the product list screen's view contract: show a list, refresh one position, and load by
 * group.
 */
package com.rentador.seaofbeer.ui.catalog.products.list

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

interface ProductListFragmentView : BaseMvpView {
    fun show(productList: List<ProductEntity>)

    fun update(position: Int)

    fun processGroupIdAndLoad()
}

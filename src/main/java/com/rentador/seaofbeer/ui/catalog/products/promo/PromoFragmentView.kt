/*
 * Screen contract a presenter uses to hand a list of promo products to its view.
 */
package com.rentador.seaofbeer.ui.catalog.products.promo

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.ProductEntity

interface PromoFragmentView : BaseMvpView {
    fun show(items: List<ProductEntity>)
}

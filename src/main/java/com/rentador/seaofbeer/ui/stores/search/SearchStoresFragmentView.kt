/*
 * Adds the refresh indicator and the store-list display to the BaseMvpView contract.
 */
package com.rentador.seaofbeer.ui.stores.search

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.StoreEntity

interface SearchStoresFragmentView : BaseMvpView {
    fun showRefreshing()
    fun hideRefreshing()

    fun show(items: List<StoreEntity>)
}

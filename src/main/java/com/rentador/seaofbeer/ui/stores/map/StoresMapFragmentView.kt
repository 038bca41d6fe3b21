/*
 * Extends the base MVP view with two calls, each handing the view a list of store entities to
 * display.
 */
package com.rentador.seaofbeer.ui.stores.map

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.StoreEntity

interface StoresMapFragmentView : BaseMvpView {

    fun show(stores: List<StoreEntity>)

    fun showMarkers(stores: List<StoreEntity>)
}

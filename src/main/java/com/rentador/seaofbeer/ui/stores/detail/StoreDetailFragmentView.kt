/*
 * Adds to BaseMvpView the calls for showing a store and for handing the store argument back to the
 * presenter.
 */
package com.rentador.seaofbeer.ui.stores.detail

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.StoreEntity

interface StoreDetailFragmentView : BaseMvpView {
    fun show(store: StoreEntity)

    fun processStoreEntityArgAndLoad()
}

/*
 * View contract: BaseMvpView plus show, which receives the stores to list.
 */
package com.rentador.seaofbeer.ui.stores.availability

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.StoreEntity

interface CheckAvailabilityFragmentView : BaseMvpView {
    fun show(items: List<StoreEntity>)
}

/*
 * Calls the pickup presenter makes on its screen: store list, markers, warning alert, permission
 * check and navigation to both delivery screens.
 */
package com.rentador.seaofbeer.ui.cart.delivery.pickup

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.StoreEntity

interface PickupDeliveryFragmentView: BaseMvpView {
    fun show(storeList: List<StoreEntity>)
    fun alertWarning()
    fun gotoCarrierDelivery()
    fun gotoPickupDelivery()
    fun checkLocationPermissions()
    fun showMarkers(stores: List<StoreEntity>)
}

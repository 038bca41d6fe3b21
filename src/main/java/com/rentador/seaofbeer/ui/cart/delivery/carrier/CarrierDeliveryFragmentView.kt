/*
 * Declares the carrier delivery screen's view contract on top of BaseMvpView, adding navigation,
 * city and street spinners, delivery details, a map marker and a location permission check.
 */
package com.rentador.seaofbeer.ui.cart.delivery.carrier

import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryDetailsEntity
import com.rentador.seaofbeer.data.model.entity.StreetEntity

interface CarrierDeliveryFragmentView : BaseMvpView {
    fun gotoCart()
    fun gotoCarrierDelivery()
    fun gotoPickupDelivery()
    fun setSpinner(body: List<CityEntity>, cityId: String)
    fun setStreetSpinner(list: List<StreetEntity>)
    fun showDeliveryDetails(deliveryDetails: DeliveryDetailsEntity)
    fun showLocationMarker(latLng: LatLng)
    fun checkLocationPermissions()
}

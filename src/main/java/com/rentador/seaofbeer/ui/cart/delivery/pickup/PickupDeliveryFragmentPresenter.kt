/*
 * Loads the stores offered for pickup and applies the user's choice to the cart. load checks
 * connectivity, asks the view to check location permissions, then calls loadStores with the saved
 * location. loadStores fetches the stores on an IO thread and refills the stores list on the main
 * thread. It then hands that list to the view for both the list and the map markers. onCarrier
 * switches the cart to delivery, and onSelected stores the chosen store in the cart.
 */
package com.rentador.seaofbeer.ui.cart.delivery.pickup

import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import com.rentador.seaofbeer.ui.stores.main.isNotDefault

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class PickupDeliveryFragmentPresenter: BasePresenter<PickupDeliveryFragmentView>() {
    /**
     * Emptied and refilled on each successful load; show and showMarkers receive this same
     * instance rather than a copy.
     */
    private val stores = ArrayList<StoreEntity>()

    override fun load() {
        super.load()
        if(catchDisconnected()) return

        viewState.checkLocationPermissions()
        loadStores(dataManager.latLng)
    }

    fun loadStores(latLng: LatLng? = null) {
        if(catchDisconnected()) return

        viewState.startLoading()
        // catchFailedLoadResponse reports an unsuccessful response, and the filter then drops it,
        // so subscribe gets only its completion callback, which stops loading. A successful
        // response with a null body throws at body()!! and reaches onThrowable.
        dataManager
                .getStores(latLng)
                .doOnEvent { response, throwable ->
                    catchFailedLoadResponse(response, throwable, R.string.error_load_list_stores)
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()

                    stores.clear()
                    stores.addAll(it)
                    viewState.show(stores)

                    if (!prefHelper.isDeliveryWarningAlertShowed) {
                        viewState.alertWarning()
                    }

                    onShowMarkers()
                }, this::onThrowable, { viewState.stopLoading() }).apply { add(this) }

        // Remember the requested location unless it is the default one
        if (isNotDefault(latLng)){
            // This runs right after subscribing, not when the response arrives, so the location is
            // kept even if the load then fails.
            dataManager.latLng = latLng!!
        }
    }

    fun alertShowed() {
        prefHelper.isDeliveryWarningAlertShowed = true
    }

    fun onCarrier() {
        dataManager.save(
                dataManager
                        .cart
                        .withOrderType(OrderType.delivery)
        )
        viewState.popBackStack()
        viewState.gotoCarrierDelivery()
    }

    fun onSelected(storeEntity: StoreEntity) {
        dataManager.cart.storeId = storeEntity.id.toString()
        dataManager.cart.store = storeEntity
        toast(R.string.toast_store_is_selected)
        viewState.popBackStack()
    }

    private fun onShowMarkers() {
        if(stores.isEmpty()) return

        viewState.showMarkers(stores)
    }
}

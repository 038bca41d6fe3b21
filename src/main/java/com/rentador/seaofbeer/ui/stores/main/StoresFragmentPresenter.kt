/*
 * Loads the store list for the stores screen through the data manager and passes it to the view.
 * load only asks the view to check location permissions. loadStores takes an optional location,
 * runs the request on the io scheduler and delivers results on the main thread. A non-default
 * location is also remembered in the data manager.
 */
package com.rentador.seaofbeer.ui.stores.main

import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.utils.constants.AppConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class StoresFragmentPresenter : BasePresenter<StoresFragmentView>() {
    override fun load() {
        viewState.checkLocationPermissions()
    }

    fun loadStores(latLng: LatLng? = null) {
        // Stops here when catchDisconnected reports true, before any loading indicator is started.
        if (catchDisconnected()) return

        viewState.startLoading()

        // Failed responses go to catchFailedLoadResponse and are then dropped by the filter, so
        // only successful bodies reach onSuccess. When the filter drops one, the completion
        // callback still calls stopLoading.
        add(
            dataManager.getStores(latLng)
                .doOnEvent { t1, t2 -> catchFailedLoadResponse(t1, t2, R.string.error_load_list_stores) }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    // Only the first 25 stores are shown
                    if (it.size > 25) {
                        viewState.show(it.take(25))
                    } else {
                        viewState.show(it)
                    }
                }, this::onThrowable, { viewState.stopLoading() }))

        // Runs right after the request is set up; the request already uses the latLng argument
        // directly. Null or AppConstants.DEFAULT_LAT_LNG leaves dataManager.latLng unchanged, and
        // the null check inside isNotDefault covers the !! below.
        if (isNotDefault(latLng)) {
            dataManager.latLng = latLng!!
        }
    }
}

// True when latLng is set and differs from the default location
fun isNotDefault(
    latLng: LatLng?
) = latLng != null && latLng != AppConstants.DEFAULT_LAT_LNG

/*
 * Gets one high-accuracy location fix through ReactiveLocationProvider and hands it to a callback
 * on the main thread. processLocation first checks the location settings and, if they must change,
 * asks the activity to show the resolution dialog. It then waits for the first updated location.
 * Success passes its LatLng and any error passes null, so the callback runs at most once. The
 * returned Disposable is for the caller to dispose. Permission is not requested here;
 * isLocationPermissionGranted only reports whether fine location is granted.
 */
package com.rentador.seaofbeer.data

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.ui.stores.main.toLatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider
import pl.charmas.android.reactivelocation2.ReactiveLocationProviderConfiguration
import timber.log.Timber

object LocationManager {
    private var lastKnownLocationObservable: Observable<Location>? = null

    fun processLocation(fragmentActivity: FragmentActivity, unit: ((LatLng?) -> Unit)): Disposable {
        val locationProvider = ReactiveLocationProvider(
                fragmentActivity, ReactiveLocationProviderConfiguration.builder()
                .setRetryOnConnectionSuspended(true)
                .build())

        lastKnownLocationObservable = locationProvider.lastKnownLocation.observeOn(AndroidSchedulers.mainThread())

        // The same request drives both the settings check and the location update, so the check
        // covers exactly the single high-accuracy update that is asked for later.
        val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1)

        return locationProvider
                .checkLocationSettings(
                        LocationSettingsRequest.Builder()
                                .addLocationRequest(request)
                                .setAlwaysShow(true)
                                .build())
                .doOnNext { locationSettingsResult ->
                    val error = locationSettingsResult.status

                    // The dialog is only launched, and its result goes to the activity under
                    // request code 101. The chain does not wait for it: it goes straight on to ask
                    // for a location. A failure to launch is logged and swallowed.
                    if (error.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // request code for the location settings dialog result
                            error.startResolutionForResult(fragmentActivity, 101)
                        } catch (th: Throwable) {
                            Timber.e(th)
                        }
                    }
                }
                .flatMap { locationProvider.getUpdatedLocation(request) }
                .firstOrError()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    unit(it.toLatLng())
                }, {
                    Timber.e(it)
                    unit(null)
                })
    }

    fun isLocationPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }
}

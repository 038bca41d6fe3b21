/*
 * Backs MainActivity: it loads the user on first attach, stores the device location, resolves the
 * current city id once, and keeps the Firebase device token registered with the backend. Network
 * calls run on the io scheduler, deliver results on the main thread, and are added to the base
 * presenter's subscriptions, with errors sent to onThrowable. Toast and logout requests are
 * forwarded to the view state.
 */
package com.rentador.seaofbeer.ui.main

import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.iid.FirebaseInstanceId
import com.rentador.seaofbeer.base.BaseActivityHolderPresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

@InjectViewState
class MainActivityPresenter: BaseActivityHolderPresenter<MainActivityView>() {

    fun startCacheCart() {
        dataManager.cacheCart()
    }

    /**
     * Runs on first attach only; MainActivity.selectTab, which the first tab selection in onCreate
     * already runs, makes the token check and, on some tabs, repeats the user load.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadUser()
    }

    fun processCurrentCity(latLng: LatLng) {
        // Returns early once the place id is processed, so later location fixes do not refetch the
        // city; on success, the fetched city's id is cached.
        if (dataManager.isPlaceIdProcessed) return

        add(dataManager.getCurrentCity(latLng)
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ city ->
                dataManager.cacheCityId(city.id)
            }, this::onThrowable))
    }

    fun cacheLatLng(latLng: LatLng) {
        dataManager.latLng = latLng
    }

    // =============================================================================================
    // region FCM NOTIFICATION
    // =============================================================================================

    fun checkDeviceToken() {
        // Only a successful task with a non-empty token goes further. The token is stored locally
        // each time but sent only when it differs from the one last confirmed by the backend; for
        // example, a stored "abc" and a current "abc" send nothing.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                val deviceToken = task.result?.token ?: ""
                if (deviceToken.isEmpty()) return@addOnCompleteListener
                dataManager.deviceToken = deviceToken
                if (deviceToken == dataManager.deviceTokenOnBackend) return@addOnCompleteListener
                sendDeviceToken(deviceToken)
            }

    }

    private fun sendDeviceToken(deviceToken: String) {
        // doOnEvent sees both responses and errors and gives refreshTokenIfNeed a retry that calls
        // this method again. The filter drops unsuccessful responses, so deviceTokenOnBackend
        // changes only after a successful send.
        add(dataManager.sendDeviceToken(deviceToken)
            .doOnEvent { res, e -> refreshTokenIfNeed(res, e) { sendDeviceToken(deviceToken) } }
            .filter { it.isSuccessful}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d(">> deviceToken > checkDeviceToken > sendDeviceToken: $deviceToken")
                dataManager.deviceTokenOnBackend = deviceToken
            }, this::onThrowable))
    }

    // endregion

    override fun toastSomethingWrong() {
        viewState.toastSomethingWrong()
    }

    override fun toast(msg: String) {
        viewState.toast(msg)
    }

    // =============================================================================================
    // region TOKEN
    // =============================================================================================

    override fun logout() {
        // The view is told first, so it starts the splash screen before the base presenter runs
        // its own logout work.
        viewState.logout()
        super.logout()
    }

    // endregion
}

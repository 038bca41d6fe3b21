/*
 * Sends the cached phone number and the typed password to authStep2. On a successful response it
 * stores the token, login flags and phone number, then navigates to the splash screen. Network
 * work runs on the io scheduler and results arrive on the main thread.
 */
package com.rentador.seaofbeer.ui.authorization.pass

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class PassActivityPresenter : BasePresenter<PassActivityView>() {

    fun onCheckPassword(password: String) {
        // Returns early, sending nothing, when catchDisconnected returns true.
        if (catchDisconnected()) return

        try {
            // doOnEvent passes every outcome to catchAuthError with a callback that selects the
            // password field. filter then drops unsuccessful responses, so the chain completes
            // without reaching the success lambda, and body()!! is read only for successful ones.
            val disposable = dataManager.authStep2(dataManager.cachePhoneNumber, password)
                    .doOnEvent { response, throwable -> catchAuthError(response, throwable) { viewState.selectPassword() } }
                    .filter { it.isSuccessful }
                    .map { it.body()!! }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        viewState.stopLoading()
                        prefHelper.isAuthorizatedAlertShowed = true
                        // The flags are set and the token saved before gotoSplash, so the splash
                        // screen sees an authorized state.
                        prefHelper.isAuthorizated = true
                        dataManager.saveToken(it.getTokenEntity())
                        dataManager.savePhoneNumber()
                        viewState.gotoSplash()
                    }, this::onThrowable)

            // add keeps the subscription with the presenter instead of dropping it.
            add(disposable)

        } catch (t: Exception) {
            // Covers exceptions thrown while building or subscribing the chain; errors delivered
            // later go through onThrowable in subscribe.
            onThrowable(t)
            toast(R.string.query_error)
        }
    }
}

/*
 * Runs the second authorization step. The cached phone number, the entered password and the
 * optional mode go to dataManager.authStep2. A successful response marks the user authorized,
 * saves the returned token and the phone number, and sends the view to the splash screen.
 */
package com.rentador.seaofbeer.ui.authorization.smspass

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class SmsPassActivityPresenter : BasePresenter<SmsPassActivityView>() {
    fun onCheckPassword(password: String, mode: Int?) {
        // Returning here, before startLoading, means no spinner is left running when offline.
        if (catchDisconnected()) return

        viewState.startLoading()

        // doOnEvent sees the response or error first and gives catchAuthError a callback that
        // reselects the password. The filter then drops unsuccessful responses, so the stream
        // completes empty and the last subscribe callback only stops loading, while errors go to
        // onThrowable.
        add(dataManager.authStep2(dataManager.cachePhoneNumber, password, mode)
                .doOnEvent({ response, t ->
                    catchAuthError(response, t) {
                        viewState.selectPassword()
                    }

                })
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ patchUserEntity ->
                    viewState.stopLoading()

                    // Both flags are set before the token is saved and before the view leaves for
                    // splash.
                    prefHelper.isAuthorizatedAlertShowed = true
                    prefHelper.isAuthorizated = true

                    dataManager.saveToken(patchUserEntity.getTokenEntity())
                    dataManager.savePhoneNumber()

                    viewState.gotoSplash()
                }, ::onThrowable, { viewState.stopLoading() })
        )
    }
}

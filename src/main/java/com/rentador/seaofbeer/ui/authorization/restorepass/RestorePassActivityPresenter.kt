/*
 * Sends a restore-password request for a phone number on the io scheduler. When a successful
 * response is delivered on the main thread, it caches the number and moves the view to SMS entry.
 */
package com.rentador.seaofbeer.ui.authorization.restorepass

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class RestorePassActivityPresenter : BasePresenter<RestorePassActivityView>() {

    fun onRestorePassword(phoneNumber: Long) {
        if (catchDisconnected()) return

        viewState.startLoading()

        // doOnEvent sees both success and error and passes them to catchAuthError, with a block
        // that reselects the phone field. filter turns an unsuccessful response into an empty
        // completion, which only stops loading.
        val disposable = dataManager.restorePassword(phoneNumber)
                .doOnEvent { response, throwable ->
                    catchAuthError(response, throwable) {
                        viewState.selectPhoneNumber()
                    }
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    dataManager.cachePhoneNumber = phoneNumber
                    viewState.gotoEnterSmsPassword()

                }, ::onThrowable, { viewState.stopLoading() })

        add(disposable)
    }
}

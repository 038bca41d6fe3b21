/*
 * Checks a phone number with the server and routes the login flow by the returned status.
 * onCheckNumber shows loading, runs the request on the io scheduler and handles the result on the
 * main thread. It stores the number in dataManager, then sends the view to registration, password
 * or SMS entry. For "fill_out_form" it first calls sendSms, which reads that stored number, so the
 * number has to be stored first. Each subscription is passed to add.
 */
package com.rentador.seaofbeer.ui.authorization.login

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class LoginActivityPresenter : BasePresenter<LoginActivityView>(){

    fun onCheckNumber(phoneNumber: Long) {
        // When catchDisconnected returns true, nothing starts, not even the loading indicator.
        if (catchDisconnected()) {return}
        viewState.startLoading()

        // An unsuccessful response goes to catchAuthError, whose callback selects the number
        // again. filter then drops it, so the chain ends in the completion handler, which stops
        // loading.
        val disposable = dataManager.checkNumber(phoneNumber)
            .doOnEvent { response, throwable -> catchAuthError(response, throwable) { viewState.selectNumber() } }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { phoneNumberEntity ->
                    viewState.stopLoading()
                    dataManager.cachePhoneNumber = phoneNumber
                    // Any status other than the three listed falls through to a generic error
                    // toast.
                    when (phoneNumberEntity?.status) {
                        "not_registered" -> viewState.gotoRegistration()
                        "fill_out_form" -> {
                            sendSms()
                            viewState.gotoEnterSmsPassword()
                        }
                        "registered" -> viewState.gotoEnterPassword()
                        else -> toastSomethingWrong()
                    }
                }, this::onThrowable, { viewState.stopLoading() }
            )

        add(disposable)
    }

    private fun sendSms() {
        if (catchDisconnected()) {return}

        // On success this shows the SMS-sent toast. A failed response goes to catchAuthError with
        // no extra action and is filtered out.
        val disposable = dataManager.authStep1(dataManager.cachePhoneNumber)
            .doOnEvent { response, throwable -> catchAuthError(response, throwable) {  } }
            .filter { it.isSuccessful }
            .map { it.body() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewState.stopLoading(); toast(R.string.toast_sms_sent) },
                { onThrowable(it) }
            )

        add(disposable)
    }

}

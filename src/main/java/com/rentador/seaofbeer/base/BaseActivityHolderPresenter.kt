/*
 * Base presenter that runs user and token requests on the io scheduler and delivers results on the
 * main thread. Every subscription is tracked in one CompositeDisposable, which is cleared in
 * onDestroy. A failed request goes through refreshTokenIfNeed or logoutIfNeed, which inspect the
 * alias of the response's auth error. Expired or missing tokens trigger a token refresh that
 * retries the original call, while a failed refresh with a missing token logs the user out.
 * Subclasses supply toast and toastSomethingWrong and may override onUserLoaded, logout and the
 * error hooks.
 */
package com.rentador.seaofbeer.base

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

abstract class BaseActivityHolderPresenter<I : MvpView> : MvpPresenter<I>() {


    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the presenter disposes all pending requests, so their callbacks never
        // fire. The composite stays usable after clear.
        disposables.clear()
    }

    fun add(disposable: Disposable) = disposables.add(disposable)

    abstract fun toast(msg: String)

    abstract fun toastSomethingWrong()

    open fun onThrowable(throwable: Throwable?) {
        // Null throwables are ignored; others are only logged.
        Timber.e(throwable ?: return)
    }

    private fun onRefreshToken(onSuccess: () -> Unit) {
        // Failed refresh responses go to logoutIfNeed and are then filtered out. onSuccess
        // therefore runs only after a successful response body has been saved as the new token.
        val disposable = dataManager.refreshToken(prefHelper.refreshToken)
            .doOnEvent { response, throwable ->
                logoutIfNeed(response, throwable)
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dataManager.saveToken(it)
                onSuccess()
            }, this::onThrowable)

        add(disposable)
    }

    fun loadUser() {
        // On failure, refreshTokenIfNeed retries loadUser after a successful refresh. Example: a
        // token_expired response toasts its description, refreshes and saves the token, then calls
        // loadUser again. The filter makes failed responses complete without reaching
        // onUserLoaded.
        val disposable = dataManager.fetchUser()
            .doOnEvent { resp, throwable ->
                refreshTokenIfNeed(resp, throwable) {
                    loadUser()
                }
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUserLoaded(it)
            }, this::onThrowable)

        add(disposable)
    }

    open fun onUserLoaded(user: UserEntity) {
        // Caches profile fields in preferences and keeps the entity and its device token in
        // dataManager.
        prefHelper.userName = user.fullName
        prefHelper.phoneNumber = user.phone
        prefHelper.card = user.activeCardNum
        prefHelper.activeBalance = user.activeBalance

        dataManager.user = user

        dataManager.deviceTokenOnBackend = user.deviceToken
    }

    open fun <T> logoutIfNeed(response: Response<T>?, throwable: Throwable?) {

        if (throwable != null) Timber.e(throwable)

        // Covers both a null response (the request threw) and a non-2xx one. doOnEvent runs on the
        // io thread, so UI work is posted through switchToMain.
        if (response?.isSuccessful != true) {
            switchToMain {
                val authError = response?.authError

                // A missing auth error, including one from a null response, shows the generic
                // error instead.
                when (authError?.alias) {
                    "refresh_token_not_found", "token_not_found" -> {
                        logout()
                    }

                    null -> {
                        toastSomethingWrong()
                    }

                    else -> {
                        toast(authError.description)
                    }
                }
            }
        }
    }

    open fun <T> refreshTokenIfNeed(response: Response<T>?, throwable: Throwable?, onSuccess: () -> Unit) {
        if (throwable != null) Timber.e(throwable)

        if (response?.isSuccessful != true) {
            switchToMain {
                val authError = response?.authError

                when (authError?.alias) {
                    "refresh_token_not_found", "token_expired", "token_not_found" -> {
                        toast(authError.description)
                        onRefreshToken(onSuccess)
                    }

                    null -> {
                        toastSomethingWrong()
                    }

                    else -> {
                        toast(authError.description)
                    }
                }
            }
        }
    }

    private fun switchToMain(function: () -> Unit) {
        // The emitted value is unused; this only moves function onto the main thread. Adding the
        // subscription drops it if the presenter is destroyed first.
        val disposable = Single.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                function()
            }, {})

        add(disposable)
    }

    open fun onError(throwable: Throwable?) {
    }

    /**
     * Clears cached data in dataManager and then its preferences.
     */
    open fun logout() {
        dataManager.clear()
        dataManager.prefHelper.clear()
    }
}

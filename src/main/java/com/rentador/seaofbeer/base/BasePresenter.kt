/*
 * Shared base for the app's Moxy presenters, holding the code every screen needs. It keeps all
 * RxJava subscriptions in one CompositeDisposable that is cleared when a view is destroyed. It
 * turns failed Retrofit responses into view toasts and runs a token refresh that replays a request
 * once a new token is stored. It also has cart helpers that add products with a preselected
 * quantity and then update the badge. Subclasses put their fetching in load(), which runs on first
 * attach and again through reloadIfNeed(). Error handlers that touch the view go through
 * switchToMain because they are called from doOnEvent, which runs on the io thread.
 */
package com.rentador.seaofbeer.base

import com.google.gson.Gson
import com.rentador.seaofbeer.data.model.entity.AuthError
import retrofit2.Response
import android.app.Activity
import com.arellomobile.mvp.MvpPresenter
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.di.module.baseContext
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import com.rentador.seaofbeer.utils.ConnectivityUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Parses the error body of a response as an AuthError using a new Gson. A missing body gives null,
 * and any read or parse failure is caught and also gives null. Reading errorBody().string()
 * consumes the body, so a second access on the same response fails and yields null.
 */
val <T> Response<T>.authError: AuthError?
    get() = try {
        Gson().fromJson<AuthError>(errorBody()?.string(), AuthError::class.java)
    } catch (ignored: Throwable) {
        null
    }

abstract class BasePresenter<I : BaseMvpView> : MvpPresenter<I>() {
    /**
     * Subscriptions are cleared rather than disposed, so the composite still accepts new ones when
     * a later view attaches.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var productId: String

    /**
     * Set to true only after the first load() has returned, so code running inside that first load
     * still sees false.
     */
    var isFirstViewAttached = false
    /**
     * Read and reset by reloadIfNeed, which calls load() once per time this is set.
     */
    var isNeedReload = false

    override fun destroyView(view: I) {
        super.destroyView(view)
        // Cancels pending requests and switchToMain or withDelay callbacks, so none of them reach
        // a destroyed view.
        clearDisposables()
    }

    /**
     * Dispose subscribers
     * */
    fun clearDisposables() {
        disposables.clear()
    }

    /** Add disposable to compositeDisposable */
    fun add(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    /**
     * check permission
     * @param premisions the permissions to request
     */
    fun checkPermission(activity: Activity, event: () -> Unit, vararg premisions: String) {
        // Runs event once Dexter has finished checking, whether each permission was granted or
        // denied. The caller must therefore check the grant state itself.
        Dexter.withActivity(activity)
            .withPermissions(
                premisions.asList()).withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?) {
                    // Cancels the request instead of showing a rationale, so the system dialog is
                    // not shown again for this request.
                    token!!.cancelPermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    event()
                }
            }).check()
    }

    /**
     * Default error consumer for the Rx chains below. It hides the loading indicator and shows a
     * generic error toast, which is skipped during state restore.
     */
    open fun onThrowable(throwable: Throwable) {
        Timber.e(throwable)
        viewState.stopLoading()
        toast(R.string.query_error)
    }

    fun onRefreshToken(onSuccess: () -> Unit) {
        // doOnEvent runs before the filter, so a failed refresh is handed to logoutIfNeed and then
        // dropped. A successful response with a null body throws at the !! and ends in
        // onThrowable.
        val disposable = dataManager.refreshToken(prefHelper.refreshToken)
            .doOnEvent(this::logoutIfNeed)
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The token is stored before onSuccess, so a request retried from onSuccess runs
                // after the new token is saved.
                dataManager.saveToken(it)
                onSuccess()
            }, ::onThrowable)
        add(disposable)
    }

    /**
     * Returns early on success. Otherwise it dispatches on the error alias: the two token-missing
     * aliases log out, a null alias shows the generic toast, and any other alias shows its
     * description. A network throwable has a null response, which gives a null error and so the
     * generic toast.
     */
    open fun <T> logoutIfNeed(response: Response<T>?, throwable: Throwable?) {
        if (throwable != null) {
            Timber.e(throwable)
        }
        if (response?.isSuccessful == true) return

        switchToMain {
            val error = response?.authError
            val errorKey = error?.alias

            when (errorKey) {
                "refresh_token_not_found", "token_not_found" -> logout()
                null -> toastSomethingWrong()
                else -> toast(error.description)
            }
        }
    }

    /**
     * Uses the same alias dispatch as logoutIfNeed, except that the three token aliases show their
     * description, refresh the token and then run onSuccess. loadUser passes itself as onSuccess,
     * so an expired token leads to a refresh followed by a fresh fetch.
     */
    open fun <T> refreshTokenIfNeed(response: Response<T>?, throwable: Throwable?, isInitLoading: Boolean = false, onSuccess: () -> Unit) {
        if (throwable != null) {
            Timber.e(throwable)
        }
        if (response?.isSuccessful == true) return

        switchToMain {
            // Hides the initial loading indicator on every failure path, because a failed request
            // will not reach the screen's own stopLoading.
            if (isInitLoading) viewState.stopLoading()

            val error = response?.authError
            val errorKey = error?.alias

            when (errorKey) {
                "refresh_token_not_found",
                "token_expired",
                "token_not_found" -> {
                    toast(error.description)
                    onRefreshToken {
                        onSuccess()
                    }
                }
                null -> toastSomethingWrong()
                else -> toast(error.description)
            }
        }
    }

    /**
     * Empty by default. Called on first view attach and by reloadIfNeed.
     */
    open fun load() {}

    fun toastSomethingWrong() {
        viewState.toastSomethingWrong()
    }

    private fun processRecieveError(response: Response<*>?, msg: Int) {
        viewState.toastLoadFailed(msg)
    }

    fun processError(response: Response<*>?, msg: Int) {
        toast(msg)
    }

    private fun processSaveError(response: Response<*>?, msg: Int) {
        viewState.toastSaveFailed(msg)
    }

    /**
     * Quiet version of onAddToCart(product). A product already in the cart is skipped without a
     * toast, and a successful add only updates the badge.
     */
    fun onRepeatToCart(product: ProductEntity) {
        if (dataManager.isAlreadyAdded(product.id)) return
        val item = CartItemEntity(product.id, product.name, product)
        changeNumberIfNeed(item)
        if (dataManager.addToCart(item)) {
            dataManager.removeFromNumberList(product.id)
            processCartBadge()
        }
    }

    /**
     * Only HTTP 200 with a non-null body passes, so 201, 204 or a null response all count as
     * failures.
     */
    open fun isFail(response: Response<*>?) = (response == null || response.code() != 200
            || response.body() == null)

    /**
     * For codes 401 and 422, starts a refresh that calls onSuccess afterwards and returns true so
     * the caller stops handling this response. Any other code returns false and does nothing.
     */
    fun catchRefreshToken(response: Response<*>, onSuccess: () -> Unit): Boolean {
        if (isNeedRefresh(response.code())) {
            onRefreshToken { onSuccess() }
            return true
        } else {
            return false
        }
    }

    /**
     * This and the catch* methods below return true when they have already told the view about a
     * failure, and the caller should then stop. They differ only in which view command they use
     * and in whether they log a throwable.
     */
    fun catchLoadFailResponse(response: Response<*>?, msg: Int): Boolean {
        return if (isFail(response)) {
            processRecieveError(response, msg)
            true
        } else {
            false
        }
    }

    open fun catchFailResponse(response: Response<*>?, msg: Int): Boolean {
        return if (isFail(response)) {
            processError(response, msg)
            true
        } else {
            false
        }
    }

    fun catchFailedLoadResponse(response: Response<*>?, throwable: Throwable?, msg: Int): Boolean {
        if (throwable != null) {
            Timber.e(throwable)
        }
        return if (isFail(response)) {
            viewState.toastLoadFailed(msg)
            true
        } else {
            false
        }
    }

    fun catchFailedSaveResponse(response: Response<*>?, throwable: Throwable?, msg: Int): Boolean {
        if (throwable != null) {
            Timber.e(throwable)
        }
        return if (isFail(response)) {
            viewState.toastSaveFailed(msg)
            true
        } else {
            false
        }
    }

    /**
     * Returns true after showing the disconnected alert, so the caller can skip starting a
     * request.
     */
    fun catchDisconnected(): Boolean {
        return if (ConnectivityUtil.isDisconnected(baseContext)) {
            viewState.alertDisconnected()
            true
        } else {
            false
        }
    }

    fun catchSaveFailResponse(response: Response<*>, msg: Int): Boolean {
        return if (isFail(response)) {
            processSaveError(response, msg)
            true
        } else {
            false
        }
    }

    val phoneNumber: Long
        get() = prefHelper.phoneNumber

    /**
     * load() runs before the flag is set, so isFirstViewAttached is false for the whole first
     * load.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load()
        isFirstViewAttached = true
    }

    /**
     * If the cart already has an entry with this productId, remove is called with the incoming
     * item before it is added again, so the result is a replace. The success toast shows only when
     * isAddToCartAction is true, but the badge updates on every successful add.
     */
    fun onAddToCart(cartItemEntity: CartItemEntity, isAddToCartAction: Boolean) {
        changeNumberIfNeed(cartItemEntity)
        if (dataManager.cart.items.indexOfFirst {
                it.productId == cartItemEntity.productId
            } != -1) {
            dataManager.remove(cartItemEntity)
        }
        if (dataManager.addToCart(cartItemEntity)) {
            dataManager.removeFromNumberList(cartItemEntity.productId)
            if (isAddToCartAction) toast(R.string.msg_product_is_added_to_cart)
            processCartBadge()
        }
    }

    fun onAddToCart(product: ProductEntity) {
        if (dataManager.isAlreadyAdded(product.id)) {
            toast(R.string.toast_product_is_already_added)
            return
        }
        val item = CartItemEntity(product.id, product.name, product)
        changeNumberIfNeed(item)
        if (dataManager.addToCart(item)) {
            // The stored quantity selection is dropped only after addToCart succeeds, so a failed
            // add keeps it.
            dataManager.removeFromNumberList(product.id)
            toast(R.string.msg_product_is_added_to_cart)
            processCartBadge()
        }
    }

    private fun changeNumberIfNeed(cartItem: CartItemEntity) {
        // Items without a product keep their number. Otherwise the number becomes the quantity
        // dataManager returns for the product id and its minOrder.
        val product = cartItem.productEntity ?: return
        val number = dataManager.getSelectedNumber(product.id, product.minOrder)
        cartItem.withNewNumber(number)
    }

    open fun onCitiesLoaded(list: List<CityEntity>) {}

    /**
     * Copies the user into preferences and into dataManager, so both stay in step after every
     * successful loadUser.
     */
    open fun onUserLoaded(user: UserEntity) {
        prefHelper?.apply {
            userName = user.fullName
            phoneNumber = user.phone
            card = user.activeCardNum
            activeBalance = user.activeBalance
        }
        dataManager.user = user
        dataManager.deviceTokenOnBackend = user.deviceToken
    }

    fun reloadIfNeed() {
        if (isNeedReload) {
            // The flag is cleared before load(), so a load that sets it again is picked up by the
            // next call instead of being lost.
            isNeedReload = false
            load()
        }
    }

    fun toast(id: Int) {
        // Suppressed while Moxy restores state to a reattaching view, so old messages are not
        // shown again.
        if (!isInRestoreState(viewState)) viewState.toast(id)
    }

    fun toast(string: String) {
        if (!isInRestoreState(viewState)) viewState.toast(string)
    }

    fun loadUser() {
        val disposable = dataManager.fetchUser()
                .doOnEvent { response, e ->
                    refreshTokenIfNeed(response, e) {
                        loadUser()
                    }
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onUserLoaded(it)
                }, ::onThrowable)
        add(disposable)
    }

    internal val language: String
        get() = LocaleHelper.getLanguage(baseContext)

    fun loadCities() {
        // There is no token handling here. An unsuccessful response is dropped by the filter, so
        // onCitiesLoaded is not called and no toast appears.
        val disposable = dataManager.getCities()
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCitiesLoaded(it)
                }, ::onThrowable)
        add(disposable)
    }

    open fun processCartBadge() {
        val count = dataManager.cart.items.size
        viewState.showCartBadge(count)
    }

    fun logout() {
        // The view leaves first and clears the preferences, so dataManager reloads an empty state.
        viewState.logout()
        dataManager.clear()
        dataManager.prefHelper.clear()
    }

    /**
     * Unlike the alias-based handlers, any error that parses shows its description and runs
     * function, whatever its alias. When the body cannot be parsed, function never runs.
     */
    fun <T> catchAuthError(response: Response<T>?, throwable: Throwable?, function: () -> Unit) {
        if (response?.isSuccessful == true) return
        switchToMain {
            if (throwable != null) Timber.e(throwable)
            val error = response?.authError
            if (error == null) {
                toastSomethingWrong()
                return@switchToMain
            }
            toast(error.description)
            function()
        }
    }

    private fun isNeedRefresh(code: Int) = code == 422 || code == 401

    fun switchToMain(function: () -> Unit) {
        // Always posts function to a later main-thread pass, even when already on the main thread.
        // Because it is tracked in disposables, a destroyed view cancels it before it runs.
        val disposable = Single.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    function()
                }, {

                })
        add(disposable)
    }

    fun withDelay(millis: Long, function: () -> Unit) {
        // delay runs on RxJava's computation scheduler. The callback is delivered on the main
        // thread and is cancelled if the view is destroyed before the delay ends.
        val disposable = Single.just(1)
            .delay(millis, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                function()
            }, {

            })
        add(disposable)
    }
}

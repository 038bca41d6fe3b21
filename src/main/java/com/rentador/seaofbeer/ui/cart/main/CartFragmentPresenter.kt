package com.rentador.seaofbeer.ui.cart.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.BuildConfig
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryDetailsEntity
import com.rentador.seaofbeer.data.model.entity.OrderEntity
import com.rentador.seaofbeer.data.model.entity.OrderResponseEntity
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.PayType
import com.rentador.seaofbeer.di.module.baseContext
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.prefHelper
import com.rentador.seaofbeer.utils.constants.AppConstants
import com.rentador.seaofbeer.utils.toNumber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import timber.log.Timber

@InjectViewState
class CartFragmentPresenter : BasePresenter<CartFragmentView>() {

    private val cities = ArrayList<CityEntity>()
    private var normalizeDisposable: Disposable? = null

    override fun load() {
        super.load()
        // The cities carry the minimum order sums checked on checkout.
        loadCities()
    }

    override fun onCitiesLoaded(list: List<CityEntity>) {
        super.onCitiesLoaded(list)
        cities.clear()
        cities.addAll(list)
    }

    fun resumeLoad() {
        viewState.show(dataManager.cart)
    }

    /**
     * Any normalization still running is dropped first: its answer would put removed lines back
     * (withNormalized appends the lines it does not know).
     */
    fun updateNormalizeIfCan() {
        normalizeDisposable?.dispose()
        val cart = dataManager.cart
        if (cart.isEmpty()) return
        if (catchDisconnected()) return
        normalize(cart)
    }

    fun resetNormalize() {
        normalizeDisposable?.dispose()
        viewState.stopLoading()
        dataManager.cart.isNormalized = false
    }

    private fun normalize(cart: CartEntity, onNormalized: (() -> Unit)? = null) {
        viewState.startLoading()
        val disposable = dataManager.normalizeCart(cart)
            .doOnEvent { response, throwable ->
                catchFailedLoadResponse(response, throwable, R.string.error_load_products)
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()
                cart.withNormalized(it)
                viewState.show(cart)
                viewState.show(HashMap(cart.items.associate { item -> item.productId to item.available }))
                onNormalized?.invoke()
            }, ::onThrowable, { viewState.stopLoading() })
        normalizeDisposable = disposable
        add(disposable)
    }

    fun onPlus(cartItem: CartItemEntity) {
        val product = cartItem.productEntity ?: return
        if (cartItem.number >= AppConstants.Validation.ORDER_MAX_NUMBER) return
        onNumberChanged(cartItem, cartItem.number + product.step)
    }

    fun onMinus(cartItem: CartItemEntity) {
        val product = cartItem.productEntity ?: return
        if (cartItem.number - product.step < product.minOrder) {
            toast(R.string.toast_is_min_order)
            return
        }
        onNumberChanged(cartItem, cartItem.number - product.step)
    }

    private fun onNumberChanged(cartItem: CartItemEntity, number: Double) {
        dataManager.saveSelectedNumber(cartItem.productId, number)
        // Bottles already chosen for draft beer are split again over the new number of litres.
        if (!cartItem.isNotAllocated()) cartItem.autoallocation()
        dataManager.cart.isNormalized = false
        viewState.updateAdapter()
        updateNormalizeIfCan()
    }

    fun onRemove(cartItem: CartItemEntity) {
        dataManager.remove(cartItem)
        dataManager.removeFromNumberList(cartItem.productId)
        processCartBadge()
        viewState.show(dataManager.cart)
        updateNormalizeIfCan()
    }

    fun removeAll() {
        normalizeDisposable?.dispose()
        dataManager.clearCart()
        dataManager.cart.isNormalized = false
        dataManager.cacheCart()
        processCartBadge()
        viewState.show(dataManager.cart)
    }

    fun onPayType(payType: PayType) {
        dataManager.cart.withPayType(payType)
        viewState.show(payType)
    }

    fun onCarrier() {
        dataManager.save(dataManager.cart.withOrderType(OrderType.delivery))
        dataManager.cart.isNormalized = false
        viewState.gotoCarrierDelivery()
    }

    fun onPickup() {
        dataManager.save(dataManager.cart.withOrderType(OrderType.preorder))
        dataManager.cart.isNormalized = false
        viewState.gotoPickupDelivery()
    }

    fun onOrderForAnother(isChecked: Boolean) {
        dataManager.cart.isOrderForAnother = isChecked
    }

    /**
     * A store kept from an earlier pickup is shown only while the cart still has its id (switching
     * to delivery drops the id but not the store).
     */
    fun processStoreDetails() {
        val cart = dataManager.cart
        if (cart.storeId.isNullOrEmpty()) return
        cart.store?.let { viewState.showStoreDetails(it) }
    }

    fun processDeliveryDetails() {
        val details = dataManager.cachedDeliveryDetails ?: return
        viewState.showDeliveryDetails(details.getDescription())
    }

    /**
     * The permission is asked before a card payment, the one that goes on to the payment page.
     */
    fun isNeedReadPhoneState(): Boolean = dataManager.cart.payType == PayType.card

    /**
     * Checks in this order: the delivery details or the store, fresh totals (normalizing first when
     * needed), the minimum sum for the order type; then the order is sent.
     */
    fun checkout() {
        if (catchDisconnected()) return
        val cart = dataManager.cart
        if (cart.isEmpty()) return
        if (catchMissingDetails(cart)) return
        if (!cart.isNormalized) {
            normalize(cart) { checkout() }
            return
        }
        if (catchBelowMinOrder(cart)) return
        sendOrder(cart)
    }

    private fun catchMissingDetails(cart: CartEntity): Boolean {
        when (cart.orderType_2) {
            OrderType.preorder -> {
                if (cart.storeId.isNullOrEmpty()) {
                    toast(R.string.toast_store_not_set)
                    viewState.gotoPickupDelivery()
                    return true
                }
            }
            OrderType.delivery -> {
                val msg = getDeliveryDetailsError(dataManager.cachedDeliveryDetails)
                if (msg != null) {
                    toast(msg)
                    viewState.gotoCarrierDelivery()
                    return true
                }
            }
        }
        return false
    }

    /**
     * The checks of the delivery form (CarrierDeliveryFragment.validateFields) on the saved details:
     * city, street, house, flat, then the date and time, given both or neither.
     */
    private fun getDeliveryDetailsError(details: DeliveryDetailsEntity?): Int? = when {
        details == null || details.cityId.isNullOrEmpty() -> R.string.msg_invalid_addr_city
        details.street.isNullOrEmpty() -> R.string.msg_invalid_addr_street
        details.house.isNullOrEmpty() -> R.string.msg_invalid_addr_house
        details.flat.isNullOrEmpty() -> R.string.msg_invalid_addr_flat
        details.dateGetOrder.isEmpty() != details.timeGetOrder.isNullOrEmpty() ->
            R.string.toast_delivery_date_not_selected
        else -> null
    }

    /**
     * The goods (the total less delivery) must reach the city's minimum for pickup or for courier
     * delivery; AppConstants.MIN_ORDER stands when the city or its minimum is not known.
     */
    private fun catchBelowMinOrder(cart: CartEntity): Boolean {
        val city = cities.find { it.id == cart.placeId }
        val minSum = when (cart.orderType_2) {
            OrderType.preorder -> city?.min_sum_pickup
            OrderType.delivery -> city?.min_sum_courier_delivery
        }?.toDouble() ?: AppConstants.MIN_ORDER
        if (cart.sumItems >= minSum) return false
        val minOrderText = App.context.getString(R.string.min_order_sum, minSum.toNumber())
        when (cart.orderType_2) {
            OrderType.delivery -> viewState.alertDelivery(minOrderText)
            OrderType.preorder -> toast(minOrderText)
        }
        return true
    }

    private fun sendOrder(cart: CartEntity) {
        val isDelivery = cart.orderType_2 == OrderType.delivery
        val orderEntity = OrderEntity(
            phoneNumber.toString(),
            prefHelper.userName.takeIf { it.isNotEmpty() && !cart.isOrderForAnother },
            cart.orderType_2,
            if (isDelivery) null else cart.storeId,
            cart.sum,
            cart.items,
            cart.payType
        ).withDeliveryDetails(if (isDelivery) dataManager.cachedDeliveryDetails else null, cart.placeId)
        if (isDelivery) orderEntity.deliveryPrice = cart.deliveryPrice

        viewState.startLoading()
        val disposable = dataManager.sendOrder(orderEntity)
            .doOnEvent { response, throwable ->
                refreshTokenIfNeed(response, throwable, true) {
                    checkout()
                }
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()
                onOrderSent(cart, it)
            }, ::onThrowable)
        add(disposable)
    }

    private fun onOrderSent(cart: CartEntity, response: OrderResponseEntity) {
        val error = response.error
        if (!error.isNullOrEmpty()) {
            toast(error)
            return
        }
        val sum = cart.sum
        val payType = cart.payType
        // The order is placed (a card order waits for its payment on the server), so the cart is
        // emptied and the date, time and comment of this delivery are not carried to the next one.
        if (cart.orderType_2 == OrderType.delivery) dataManager.cachedDeliveryDetails?.removeCache()
        dataManager.clearCart()
        cart.isNormalized = false
        dataManager.cacheCart()
        processCartBadge()
        viewState.show(cart)
        when (payType) {
            PayType.cash -> viewState.alertOrderIssues()
            PayType.card -> viewState.alertLiqpay(response, sum)
        }
    }

    /**
     * Opens the payment page (BuildConfig.LIQPAY_CHECKOUT_URL) with the order's data and signature.
     */
    fun gotoLiqpay(orderResponseEntity: OrderResponseEntity) {
        val data = orderResponseEntity.data
        val signature = orderResponseEntity.signature
        if (data.isNullOrEmpty() || signature.isNullOrEmpty()) {
            toastSomethingWrong()
            return
        }
        val uri = Uri.parse(BuildConfig.LIQPAY_CHECKOUT_URL)
            .buildUpon()
            .appendQueryParameter("data", data)
            .appendQueryParameter("signature", signature)
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            baseContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            toastSomethingWrong()
        }
    }
}

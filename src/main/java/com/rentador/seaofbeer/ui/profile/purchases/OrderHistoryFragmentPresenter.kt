/*
 * Loads order history page by page from dataManager and repeats a past order into the cart. load
 * fetches page 1, shows it and stores the server's total count, which loadNext uses to stop paging
 * once everything is loaded. Each request first checks connectivity, shows the loading state and
 * is registered through add. onRepeat fetches the details of every product in the order and adds
 * each one to the cart with its old quantity.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.OrderHistory
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.di.module.dataManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import retrofit2.Response

@InjectViewState
class OrderHistoryFragmentPresenter : BasePresenter<OrderHistoryFragmentView>() {

    /**
     * Stays 0 until the first page succeeds, so loadNext does nothing before then.
     */
    private var totalItems: Int = 0

    override fun load() {
        if (catchDisconnected()) return

        viewState.startLoading()
        add(
                dataManager
                        .getOrderHistory(1)
                        .timeout(10, TimeUnit.SECONDS)
                        .map { if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code()}"); it }
                        .map { it.body()!! }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewState.stopLoading()
                            viewState.showOrderHistoryList(it.orders)
                            totalItems = it.metaData.totalLen
                        }, this::onThrowable)
        )
    }

    private fun load(nextPage: Int) {
        // Page 1 is fetched only by load(), so this overload accepts only later pages.
        if (nextPage <= 1) return

        if (catchDisconnected()) return

        viewState.startLoading()
        add(
                dataManager
                        .getOrderHistory(nextPage)
                        .timeout(10, TimeUnit.SECONDS)
                        .map { if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code()}"); it }
                        .map { it.body()!! }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewState.stopLoading()
                            // If orders is null, loading stops but nothing is appended.
                            viewState.showNextOrderHistoryList(it.orders ?: return@subscribe)
                        }, this::onThrowable)
        )
    }

    fun loadNext(loaded: Int) {
        if (loaded >= totalItems) return

        // Assumes pages of 10 items: with 20 loaded, 20 / 10 + 1 requests page 3.
        load(loaded / 10 + 1)
    }

    fun onRepeat(orderHistory: OrderHistory) {
        val items = ArrayList<String>()
        // Skip cart entries without a real product id
        orderHistory.cart.forEach {
            if (it.productId != "0" && it.productId != "")
                items.add(it.productId)
        }
        // With no usable ids there is no request, no loading state and no toast.
        if (items.isEmpty()) return

        if (catchDisconnected()) return

        viewState.startLoading()
        add(Observable
                .fromIterable(items)
                .concatMap {
                    dataManager.getProductDetail(it)
                            .filter(Response<ProductEntity>::isSuccessful)
                            .map { response -> response.body()!! }
                            .toObservable()
                }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    it.forEach { product ->
                        onRepeatToCart(product)
                        // The saved quantity comes from the first cart entry with the same id, and
                        // nothing is saved if none matches.
                        orderHistory.cart.firstOrNull { cart ->
                            product.id == cart.productId
                        }?.let {
                            dataManager.saveSelectedNumber(product.id, it.number)
                        }
                    }
                    // Shown after the loop even when some products were dropped by the filter.
                    viewState.toast(R.string.toast_item_successfully_added_to_cart)
                }, this::onThrowable))

    }
}

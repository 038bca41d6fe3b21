/*
 * Loads purchase history from dataManager in pages, hands each page to the view, and sends ratings
 * for single purchases. load() fetches the first page and clears wasEnd, while load(offset)
 * fetches later pages. Both set wasEnd when a page comes back short, and from then on load(offset)
 * makes no request until load() runs again. Each request shows loading and passes its response or
 * error to refreshTokenIfNeed along with a call that repeats itself. Unsuccessful responses are
 * dropped by the filter, and every subscription is registered with add.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.PurchaseHistory
import com.rentador.seaofbeer.di.module.dataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@InjectViewState
class PurchaseHistoryFragmentPresenter : BasePresenter<PurchaseHistoryFragmentView>() {

    /**
     * Set once a page with fewer than 50 items arrives, and cleared only by load().
     */
    private var wasEnd: Boolean = false

    override fun load() {
        if (catchDisconnected()) return
        wasEnd = false

        viewState.startLoading()
        // Always requests offset 0, and the retry handed to refreshTokenIfNeed is a fresh load().
        dataManager
                .getPurchaseHistoryList(0)
                .timeout(10, TimeUnit.SECONDS)
                .doOnEvent { response, throwable -> refreshTokenIfNeed(response, throwable, true, { load() }) }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewState.stopLoading()
                            // Runs before the view gets the page, so wasEnd already matches this
                            // page when the view is updated.
                            checkIfWasEnd(it)
                            viewState.showPurchaseHistoryList(it)
                        }, this::onThrowable
                )
                .also { add(it) }
    }

    // A page shorter than 50 items is the last one
    private fun checkIfWasEnd(it: List<PurchaseHistory>) {
        // For example, 0 or 49 items set wasEnd, while exactly 50 leave it unchanged so another
        // page can be requested.
        if (it.isEmpty()) {
            wasEnd = true
        }
        if (it.size < 50) {
            wasEnd = true
        }
    }

    /**
     * The caller supplies the offset, and nothing is requested once the last page has been seen.
     */
    fun load(offset: Int) {
        if (wasEnd) return
        if (catchDisconnected()) return

        viewState.startLoading()
        // Uses the same chain as load(), except that the retry repeats this same offset.
        dataManager
                .getPurchaseHistoryList(offset)
                .timeout(10, TimeUnit.SECONDS)
                .doOnEvent { response, throwable -> refreshTokenIfNeed(response, throwable, true, { load(offset) }) }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewState.stopLoading()
                            checkIfWasEnd(it)
                            // Later pages go through showNextPurchaseHistoryList, while the first
                            // page uses showPurchaseHistoryList.
                            viewState.showNextPurchaseHistoryList(it)
                        }, this::onThrowable
                )
                .also { add(it) }
    }

    /**
     * Rate is cut by toInt, so 4.5 is sent as 4, and no timeout is applied here, unlike the list
     * loads.
     */
    fun onRate(purchaseHistory: PurchaseHistory, rate: Float) {
        if (catchDisconnected()) return

        viewState.startLoading()
        dataManager
                .evaluatePurchase(purchaseHistory.transactionId, rate.toInt())
                .doOnEvent { response, throwable -> refreshTokenIfNeed(response, throwable, true, { onRate(purchaseHistory, rate) }) }
                .filter { it.isSuccessful }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewState.stopLoading()
                            // Only a successful response gets here, and its body is not read.
                            viewState.toast(R.string.toast_review_saved)
                        }, this::onThrowable
                )
                .also { add(it) }
    }
}

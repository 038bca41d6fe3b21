/*
 * Fetches the order status on the io scheduler and tells the view which panel to show, on the main
 * thread. The loading indicator is started before the request and stopped when a result arrives.
 * The subscription is passed to add so the base presenter tracks it.
 */
package com.rentador.seaofbeer.ui.profile.order

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class MyOrderFragmentPresenter : BasePresenter<MyOrderFragmentView>() {

    override fun load() {
        super.load()
        // With no connection, this returns before startLoading, so no loading indicator is left
        // running.
        if(catchDisconnected()) return
        viewState.startLoading()

        // A response that isn't successful is dropped by filter, so the success callback never
        // sees it. The completion callback reports an IllegalStateException through onThrowable.
        val disposable = dataManager.getMyOrderStatus()
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    // Only the status "order" shows the order panel. Any other value, null
                    // included, shows the empty panel.
                    when(it.status) {
                        "order" -> {
                            viewState.showOrder(it.message)
                        }
                        else -> {
                            viewState.showNone()
                        }
                    }
                }, ::onThrowable, { onThrowable(IllegalStateException("Order status request failed")) })
        add(disposable)
    }
}

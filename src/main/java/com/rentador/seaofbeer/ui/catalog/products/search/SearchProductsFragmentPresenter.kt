/*
 * Runs the product search for the fragment. Each load checks connectivity, fetches matching
 * products on the IO scheduler and delivers them to the view on the main thread.
 */
package com.rentador.seaofbeer.ui.catalog.products.search

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class SearchProductsFragmentPresenter : BasePresenter<SearchProductsFragmentView>() {
    fun load(query: String) {
        clearDisposables()
        // When catchDisconnected returns true, the method exits before showing the spinner, so no
        // refresh state is left on.
        if (catchDisconnected()) return
        viewState.showRefreshing()
        val disposable = dataManager.getProductListBySearchText(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.hideRefreshing()
                // A failed response goes to catchLoadFailResponse with the products error text and
                // is not shown. The spinner is already hidden at this point.
                if (catchLoadFailResponse(response, R.string.error_load_products)) return@subscribe
                val products = response.body()!!
                viewState.show(products)
            }, this::onThrowable)
        add(disposable)
    }

    /**
     * Errors also hide the spinner, just as a successful response does inside the subscribe
     * callback.
     */
    override fun onThrowable(throwable: Throwable) {
        super.onThrowable(throwable)
        viewState.hideRefreshing()
    }
}

/*
 * Loads stores that match a search text on an IO thread and hands them to the view on the main
 * thread. Each call cancels the earlier request, checks the connection, and shows the indicator.
 * The indicator is hidden again on success, on an error, or when the request completes without a
 * value.
 */
package com.rentador.seaofbeer.ui.stores.search

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class SearchStoresFragmentPresenter: BasePresenter<SearchStoresFragmentView>() {

    fun load(searchText: String = "") {
        // Earlier searches are cancelled, so a late answer to older text cannot replace newer results.
        clearDisposables()
        // With no connection, nothing is requested and the indicator stays off.
        if (catchDisconnected()) {
            return
        }
        viewState.showRefreshing()
        // doOnEvent sees both responses and errors. The filter turns an unsuccessful response into
        // completion, and the third callback then hides the indicator.
        val disposable = dataManager.getStoresBySearchText(searchText)
            .doOnEvent { response, throwable ->
                catchFailedLoadResponse(response, throwable, R.string.error_load_list_stores)
            }
            .filter { it.isSuccessful }
            .map { it.body()!!}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.hideRefreshing()
                viewState.show(it)
            }, this::onThrowable,
                { viewState.hideRefreshing() }
            )
        add(disposable)
    }

    override fun onThrowable(throwable: Throwable) {
        super.onThrowable(throwable)
        viewState.hideRefreshing()
    }
}

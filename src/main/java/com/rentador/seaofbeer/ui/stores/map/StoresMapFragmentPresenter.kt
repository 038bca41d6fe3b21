/*
 * Loads the store list for dataManager.latLng on the io scheduler and delivers it on the main
 * thread. It keeps a copy of the list and shows it through the view state, bracketed by the start
 * and stop loading calls.
 */
package com.rentador.seaofbeer.ui.stores.map

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class StoresMapFragmentPresenter : BasePresenter<StoresMapFragmentView>() {

    private val stores = arrayListOf<StoreEntity>()

    override fun load() {
        // When the device is offline, the method returns before showing the loading indicator.
        if (catchDisconnected()) {
            return
        }
        viewState.startLoading()
        val subscribe = dataManager.getStores(dataManager.latLng)
            .doOnEvent { response, e ->
                catchFailedLoadResponse(response, e, R.string.error_load_list_stores)
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()
                // The same list instance is cleared and refilled, and then that instance is passed
                // to the view.
                stores.apply {
                    clear()
                    addAll(it)
                }
                viewState.show(stores)
            }, ::onThrowable, { viewState.stopLoading() })

        add(subscribe)
    }
}

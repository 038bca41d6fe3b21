/*
 * Fetches the stores for a product off the main thread and pushes them to the view. load() calls
 * super.load() and then asks the view for processArgs, and the view in turn calls load(product). A
 * reload therefore needs an attached view.
 */
package com.rentador.seaofbeer.ui.stores.availability

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class CheckAvailabilityFragmentPresenter : BasePresenter<CheckAvailabilityFragmentView>() {
    override fun load() {
        super.load()
        viewState.processArgs()
    }

    fun load(productEntity: ProductEntity) {
        if (catchDisconnected()) return
        viewState.startLoading()
        // Failed responses are reported by catchFailedLoadResponse and then filtered out. The
        // stream then completes empty, and the third callback only stops the loader.
        val disposable = dataManager.getStoresByProductId(productEntity.id)
            .doOnEvent { response, e ->
                catchFailedLoadResponse(
                    response,
                    e,
                    R.string.error_load_list_stores
                )
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()
                viewState.show(it)
            }, this@CheckAvailabilityFragmentPresenter::onThrowable, { viewState.stopLoading() })
        add(disposable)
    }
}

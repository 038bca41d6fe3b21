/*
 * Loads the products of one promo for the promo screen. The no-argument load asks the view to run
 * processArgs again, which comes back through load(promoId) with the stored id, so a reload needs
 * no id. Each load first drops earlier subscriptions and stops when offline. It then fetches on
 * the IO scheduler and delivers the result on the main thread.
 */
package com.rentador.seaofbeer.ui.catalog.products.promo

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class PromoFragmentPresenter : BasePresenter<PromoFragmentView>() {

    override fun load() {
        super.load()
        viewState.processArgs()
    }

    fun load(promoId: String) {
        clearDisposables()
        if (catchDisconnected()) return
        viewState.startLoading()

        val disposable = dataManager.getProductListByPromoId(promoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()
                // filter response error
                if (catchLoadFailResponse(it, R.string.error_load_products)) return@subscribe
                // show products
                viewState.show(it.body()!!)
            }, this@PromoFragmentPresenter::onThrowable)
        add(disposable)
    }
}

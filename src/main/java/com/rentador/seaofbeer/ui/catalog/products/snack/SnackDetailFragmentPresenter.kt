/*
 * Fetches one product's detail and keeps it in product, so later loads show it again without a
 * request. The selected quantity lives in dataManager per product: onPlus and onMinus read it,
 * move it by product.step within bounds, save it and push it to the view. The network call runs on
 * the io scheduler and its result is handled on the main thread by processResponse.
 */
package com.rentador.seaofbeer.ui.catalog.products.snack

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.utils.constants.AppConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import com.rentador.seaofbeer.R

@InjectViewState
class SnackDetailFragmentPresenter : BasePresenter<SnackDetailFragmentView>() {

    /**
     * Stays null until the first successful response. It is not cleared in this class.
     */
    private var product: ProductEntity? = null

    override fun load() {

        super.load()
        // Round trip: the view supplies the product id by calling load(productId).
        viewState.processProductIdAndLoad()
    }

    /** Check is first load for current Product, internal */
    fun load(productId: String) {

        // A local copy allows the smart cast for the null check below.
        val product = product
        if (product != null) { // not first load - show saved data
            viewState.show(product)
            return
        }
        if (catchDisconnected()) return

        viewState.startLoading()
        val disposable: Disposable = dataManager.getProductDetail(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> processResponse(response) }, { this.onThrowable(it) })
        add(disposable)
    }

    private fun processResponse(response: Response<ProductEntity>) {

        // Stops the loading state before the failure check, so it ends whether or not the response
        // is accepted.
        viewState.stopLoading()
        if (catchLoadFailResponse(response, R.string.error_load_products)) return
        product = response.body()
        viewState.show(product!!)
        // Shows the quantity dataManager already holds for this product, so an earlier selection
        // comes back after a reload.
        viewState.showSelected(dataManager.getSelectedNumber(product!!)) // restore selected value
    }

    fun onPlus() {

        val product = product ?: return
        var selectedNumber: Double = dataManager.getSelectedNumber(product)
        // An increment that would pass 9999 is ignored.
        if (selectedNumber + product.step > AppConstants.Validation.ORDER_MAX_NUMBER) {
            return
        }
        // Example: with step 0.5, a selected value of 2.0 becomes 2.5.
        selectedNumber += product.step
        dataManager.saveSelectedNumber(product.id, selectedNumber)
        viewState.showSelected(selectedNumber)
    }

    fun onMinus() {

        val product = product ?: return
        var selectedNumber: Double = dataManager.getSelectedNumber(product)
        // Example: with minOrder 1.0 and step 0.5, going from 1.5 to 1.0 is allowed. At 1.0 the
        // press is ignored, because 0.5 is below 1.0.
        if (selectedNumber - product.step < product.minOrder) {
            return
        }
        selectedNumber -= product.step
        dataManager.saveSelectedNumber(product.id, selectedNumber)
        viewState.showSelected(selectedNumber)
    }

    fun onAddToCart() {
        val product = product ?: return
        // Delegates to the onAddToCart(product) overload from BasePresenter.
        onAddToCart(product)
    }
}

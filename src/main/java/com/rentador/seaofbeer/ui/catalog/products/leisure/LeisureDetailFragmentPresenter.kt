/*
 * Loads one product's detail and keeps its selected quantity within limits. The flow is load() to
 * the view's processProductIdAndLoad, then load(productId). That call fetches from dataManager on
 * the io scheduler and delivers on the main thread to processResponse, which caches the product
 * and shows it with its stored count. onPlus and onMinus read the stored count and move it by
 * product.step. They then save and show the result. Before a product is cached, onPlus, onMinus
 * and onAddToCart do nothing.
 */
package com.rentador.seaofbeer.ui.catalog.products.leisure

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.di.module.dataManager

import com.rentador.seaofbeer.utils.constants.AppConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

@InjectViewState
class LeisureDetailFragmentPresenter : BasePresenter<LeisureDetailFragmentView>() {

    /**
     * Set only by a successful response and never reset in this class, so later load calls reuse
     * it.
     */
    private var product: ProductEntity? = null

    override fun load() {
        super.load()
        viewState.processProductIdAndLoad()
    }

    fun load(productId: String) {
        if (product != null) {
            viewState.show(product!!)
            return
        }

        // Returns early when catchDisconnected reports true, before the loading indicator starts.
        if (catchDisconnected()) return

        viewState.startLoading()
        add(
                dataManager.getProductDetail(productId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this@LeisureDetailFragmentPresenter::processResponse
                                , this@LeisureDetailFragmentPresenter::onThrowable)
        )
    }

    private fun processResponse(response: Response<ProductEntity>) {
        // Loading stops before the failure check, so the indicator also ends on failed responses.
        viewState.stopLoading()

        if (catchLoadFailResponse(response, R.string.error_load_products)) return

        product = response.body()
        viewState.show(product!!)
        // The count shown is the one dataManager holds for this product, not minOrder.
        viewState.showSelected(dataManager.getSelectedNumber(product!!))
    }

    fun onPlus() {
        if (product == null) return
        val selected = dataManager.getSelectedNumber(product!!)
        // The cap includes the step, e.g. 9998 + step 5 stays at 9998.
        if (selected + product!!.step > AppConstants.Validation.ORDER_MAX_NUMBER) return
        val result = selected + product!!.step
        // The value is saved before it is shown, so the display matches the stored count.
        dataManager.saveSelectedNumber(product!!.id, result)
        viewState.showSelected(result)
    }

    fun onMinus() {
        if (product == null) return
        val selected = dataManager.getSelectedNumber(product!!)
        // Decreasing stops when a step would take the count below minOrder, e.g. minOrder 1, step 1: 2
        // becomes 1, then nothing.
        if (selected - product!!.step < product!!.minOrder) return
        val result = selected - product!!.step
        dataManager.saveSelectedNumber(product!!.id, result)
        viewState.showSelected(result)
    }

    fun onAddToCart() {
        // Returns if pressed before a product has loaded, like onPlus and onMinus.
        onAddToCart(product ?: return)
    }
}

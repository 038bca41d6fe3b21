/*
 * Loads one product's detail and keeps its selected quantity in step with the view. load() asks
 * the view for its id, and load(productId) fetches the product. processResponse stores the product
 * and shows it along with the count saved in dataManager. onPlus and onMinus read that count,
 * check the bounds, save the new value and show it.
 */
package com.rentador.seaofbeer.ui.catalog.products.other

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
class OtherDrinkDetailFragmentPresenter : BasePresenter<OtherDrinkDetailFragmentView>() {
    private var product: ProductEntity? = null

    override fun load() {
        super.load()
        viewState.processProductIdAndLoad()
    }

    fun load(productId: String) {
        // When catchDisconnected reports true, no request is made and no loading indicator starts.
        if (catchDisconnected()) return

        viewState.startLoading()
        // The request runs on the io scheduler and answers on the main thread. The subscription is
        // passed to add, and errors go to onThrowable.
        dataManager.getProductDetail(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::processResponse, this::onThrowable)
                .apply { add(this) }
    }

    private fun processResponse(response: Response<ProductEntity>) {
        // Loading stops before the failure check, so the indicator also ends on failed responses.
        viewState.stopLoading()
        if (catchLoadFailResponse(response, R.string.error_load_products)) return
        val product = response.body()!!
        // The stored product lets onPlus, onMinus and onAddToCart act, and until it is set they
        // return at once.
        this.product = product

        viewState.show(product)
        viewState.showSelected(dataManager.getSelectedNumber(product))
    }

    fun onPlus() {
        val product = this.product ?: return
        val selected = dataManager.getSelectedNumber(product)
        // The cap includes the step, so the total never passes 9999. For example, 9998 + step 2
        // stays at 9998.
        if (selected + product.step > AppConstants.Validation.ORDER_MAX_NUMBER) return

        val newSelected = selected + product.step
        dataManager.saveSelectedNumber(product.id, newSelected)
        viewState.showSelected(newSelected)
    }

    fun onMinus() {
        val product = this.product ?: return
        val selected = dataManager.getSelectedNumber(product)
        // The floor includes the step. For example, with minOrder 1 and step 0.5, 1.5 goes to 1.0,
        // and at 1.0 further taps do nothing.
        if (selected - product.step < product.minOrder) return

        val newSelected = selected - product.step
        dataManager.saveSelectedNumber(product.id, newSelected)
        viewState.showSelected(newSelected)
    }

    fun onAddToCart() {
        // A tap before a product has loaded is ignored.
        onAddToCart(product ?: return)
    }
}

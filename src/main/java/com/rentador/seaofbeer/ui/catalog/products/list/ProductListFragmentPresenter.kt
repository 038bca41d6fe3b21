/*
 * Fetches a group's products on the io scheduler and delivers them to the view on the main thread,
 * and keeps each product's selected quantity in dataManager within bounds. The no-argument load()
 * only asks the view for its group id, and the view answers by calling load(groupId). Each
 * subscription is handed to add.
 */
package com.rentador.seaofbeer.ui.catalog.products.list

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
class ProductListFragmentPresenter : BasePresenter<ProductListFragmentView>() {

    override fun load() {
        super.load()
        viewState.processGroupIdAndLoad()
    }

    private fun processResponse(response: Response<List<ProductEntity>>) {
        // Loading stops before the failure check, so the spinner ends on both paths.
        viewState.stopLoading()
        val bad = catchLoadFailResponse(response, R.string.error_load_products)
        if (bad) return
        // A response that passed the failure check is assumed to have a non-null body.
        viewState.show(response.body()!!)
    }

    fun onPlus(position: Int, product: ProductEntity) {
        val number = dataManager.getSelectedNumber(product)
        // No step is added that would pass 9999.0; 9998.5 with step 0.5 becomes 9999.0, then
        // further taps do nothing.
        if (number + product.step > AppConstants.Validation.ORDER_MAX_NUMBER) return
        val result = number + product.step
        dataManager.saveSelectedNumber(product.id, result)
    }

    fun onMinus(position: Int, product: ProductEntity) {
        val number = dataManager.getSelectedNumber(product)
        // No decrement that would take the quantity below product.minOrder.
        if (number - product.step < product.minOrder) return
        val result = number - product.step
        dataManager.saveSelectedNumber(product.id, result)
    }

    fun getSelected(product: ProductEntity) = dataManager.getSelectedNumber(product)

    fun load(groupId: String) {
        // When offline, the method returns before startLoading, so no spinner is left running.
        if (catchDisconnected()) return
        viewState.startLoading()

        dataManager.getProductList(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processResponse(it)
            }, this::onThrowable)
            .let(this::add)
    }
}

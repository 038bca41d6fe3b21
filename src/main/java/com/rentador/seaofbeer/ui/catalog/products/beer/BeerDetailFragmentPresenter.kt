/*
 * Loads one beer product and manages the order quantity selected for it. The product is fetched
 * once and kept in product, so later loads show it again without a request. The quantity is stored
 * in dataManager by product id, and onPlus and onMinus change it by the product's step, staying
 * between minOrder and ORDER_MAX_NUMBER.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer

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
class BeerDetailFragmentPresenter : BasePresenter<BeerDetailFragmentView>() {

  private var product: ProductEntity? = null

  override fun load() {
    super.load()
    // If catchDisconnected returns true, nothing is loaded.
    if (catchDisconnected()) return
    viewState.processProductIdAndLoad()
  }

  fun load(productId: String) {
    // A cached product is shown at once, with no request and no loading indicator.
    if (product != null) {
      viewState.show(product!!)
      return
    }

    viewState.startLoading()
    // doOnEvent reports failures with error_load_products, and filter drops unsuccessful
    // responses, so that case ends in onComplete, which only stops loading. A successful response
    // with no body throws in map and goes to onThrowable.
    val disposable = dataManager.getProductDetail(productId)
        .doOnEvent { response, throwable ->
          catchFailedLoadResponse(response, throwable, R.string.error_load_products)
        }
        .filter { it.isSuccessful }
        .map { it.body()!! }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ entity ->
          viewState.stopLoading()
          product = entity
          viewState.show(entity)
          viewState.showSelected(dataManager.getSelectedNumber(entity))
        }, { this.onThrowable(it) }, { viewState.stopLoading() })
    add(disposable)
  }

  private fun processResponse(response: Response<ProductEntity>) {
    viewState.stopLoading()
    if (catchLoadFailResponse(response, R.string.error_load_products)) return
  }

  fun onPlus() {
    val product = product ?: return
    val selectedNumber = dataManager.getSelectedNumber(product)
    // The check includes the step, so the count never passes 9999: 9998 with step 6 stays at
    // 9998.
    if (selectedNumber + product.step > AppConstants.Validation.ORDER_MAX_NUMBER) return
    val newNumber = selectedNumber + product.step
    dataManager.saveSelectedNumber(product.id, newNumber)
    viewState.showSelected(newNumber)
  }

  fun onMinus() {
    val product = product ?: return
    val selectedNumber = dataManager.getSelectedNumber(product)
    // minOrder is the lowest allowed count: with count 12, step 6 and minOrder 6, the count drops
    // to 6 and then stays there, because 0 is below 6.
    if (selectedNumber - product.step < product.minOrder) return
    val newNumber = selectedNumber - product.step
    dataManager.saveSelectedNumber(product.id, newNumber)
    viewState.showSelected(newNumber)
  }

  fun onAddToCart() {
    // This returns if tapped before the product has loaded.
    onAddToCart(product ?: return)
  }
}

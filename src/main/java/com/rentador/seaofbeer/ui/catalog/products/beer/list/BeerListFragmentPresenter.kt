/*
 * Loads the filtered beer product list off the main thread and shows it on the main thread,
 * bracketed by loading indicators. It also changes each product's selected quantity in steps of
 * product.step through dataManager, keeping it between product.minOrder and the order maximum.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.filterManager
import com.rentador.seaofbeer.utils.constants.AppConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class BeerListFragmentPresenter()
  : BasePresenter<BeerListFragmentView>() {

  override fun load() {
    // When catchDisconnected() returns true nothing is requested and startLoading is never sent,
    // so no stopLoading is owed.
    if(catchDisconnected()) return
    viewState.startLoading()
    // doOnEvent sees the raw response or error before filtering, so catchFailedLoadResponse can
    // report failures; errors still go on to onThrowable.
    add(
        dataManager
            .getProductList(filterManager.beerListFilter)
            .doOnEvent { response, throwable ->
              catchFailedLoadResponse(
                  response, throwable, R.string.error_load_products)
            }
            .filter { it.isSuccessful }
            .map{ it.body()!!}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  // Reached only with a successful body: filter turns other responses into an
                  // empty completion, which the third callback handles by just stopping loading.
                  viewState.stopLoading()
                  viewState.show(it)
                },
                ::onThrowable, { viewState.stopLoading() }
            )
    )
  }

  fun onPlus(position: Int, product: ProductEntity) {
    val selectedNumber = dataManager.getSelectedNumber(product)
    // upper limit of the selectable quantity
    if(selectedNumber + product.step > AppConstants.Validation.ORDER_MAX_NUMBER) return;
    // Example: with step 1.0 and 3.0 selected, 4.0 is saved unless it would pass the maximum, in
    // which case the return above keeps 3.0.
    val newNumber = selectedNumber + product.step
    dataManager.saveSelectedNumber(product.id, newNumber)
  }

  fun onMinus(position: Int, product: ProductEntity) {
    val selectedNumber = dataManager.getSelectedNumber(product)
    // The result may equal minOrder but never fall below it: with step 0.5 and minOrder 1.0, 1.5
    // becomes 1.0, and a further minus leaves 1.0 unchanged.
    if(selectedNumber - product.step < product.minOrder) return;
    val newNumber = selectedNumber - product.step
    dataManager.saveSelectedNumber(product.id, newNumber)
  }

  fun getSelected(product: ProductEntity): Double {
    return dataManager.getSelectedNumber(product)
  }
}

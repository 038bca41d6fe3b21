/*
 * Loads the product list for one store and tracks the quantity chosen for each product. The
 * no-argument load asks the view to call back with its store, so the store object stays in the
 * fragment arguments. load(storeEntity) puts the store on the shared filterManager and fetches
 * products on the io scheduler. Quantity changes are saved through dataManager, and then the view
 * is asked to redraw just that row.
 */
package com.rentador.seaofbeer.ui.stores.catalog

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.filterManager
import com.rentador.seaofbeer.utils.constants.AppConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ProductListByStoreFragmentPresenter : BasePresenter<ProductListByStoreFragmentView>() {

    override fun load() {
        super.load()
        viewState.processStoreEntityAndLoad()
    }

    fun load(storeEntity: StoreEntity) {
        super.load()
        // With no connection it returns before the loading indicator is shown.
        if (catchDisconnected()) return

        viewState.startLoading()
        filterManager.withStore(storeEntity)
        // A failed response is reported through catchFailedLoadResponse and then dropped by
        // filter. The Maybe then completes empty, and the third handler stops loading. A
        // successful response stops loading and shows the body.
        val dataDisposable =
            dataManager
                .getProductList(filterManager.beerListFilter.withGroupId(null))
                .doOnEvent { response, e ->
                    catchFailedLoadResponse(response, e, R.string.error_load_products)
                }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        viewState.stopLoading()
                        viewState.show(it)
                    },
                    ::onThrowable, { viewState.stopLoading() }
                )
        // Registers the subscription with the base presenter's add.
        add(dataDisposable)
    }

    /**
     * Example with step 0.5: a selection of 2.0 is saved as 2.5 and the row is redrawn. If the sum
     * would exceed ORDER_MAX_NUMBER, nothing is saved or redrawn.
     */
    fun onPlus(position: Int, product: ProductEntity) {
        val number = dataManager.getSelectedNumber(product)
        // No increment past 9999.
        if (number + product.step > AppConstants.Validation.ORDER_MAX_NUMBER) return

        val newNumber = number.plus(product.step)
        dataManager.saveSelectedNumber(product.id, newNumber)
        viewState.update(position)
    }

    /**
     * Example with minOrder 1.0 and step 0.5: a selection of 1.0 stays unchanged, because 0.5 is
     * below minOrder. A selection of 1.5 is saved as 1.0.
     */
    fun onMinus(position: Int, product: ProductEntity) {
        val number = dataManager.getSelectedNumber(product)
        // Never decrements below minOrder.
        if (number - product.step < product.minOrder) return

        val newNumber = number.minus(product.step)
        dataManager.saveSelectedNumber(product.id, newNumber)
        viewState.update(position)
    }

    fun getSelected(product: ProductEntity) = dataManager.getSelectedNumber(product)
}

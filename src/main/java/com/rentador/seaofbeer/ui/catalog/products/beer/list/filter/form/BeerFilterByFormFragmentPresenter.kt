/*
 * Fetches the filter list only to drive the loading state and error handling, then shows the bulk
 * value already held by filterManager. onApply writes the chosen value back and asks the view to
 * navigate.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.FilterEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.filterManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class BeerFilterByFormFragmentPresenter : BasePresenter<BeerFilterByFormFragmentView>() {
  override fun load() {
    // When catchDisconnected returns true, loading stops here before the indicator is started.
    if (catchDisconnected()) return

    viewState.startLoading()

    // An unsuccessful response is dropped by filter, so the stream completes empty. Only the
    // completion callback then runs and stops loading, and the checkboxes are left unchanged.
    add(
        dataManager.getFilters()
            .doOnEvent { response, throwable -> catchFailedLoadResponse(response, throwable, R.string.error_load_list_filters) }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              viewState.stopLoading()

              // the loaded filters are not used; the selection comes from the filter manager
              val isBulk = filterManager.beerListFilter.filters?.bulk
              viewState.showForms(isBulk)
            }, this::onThrowable, { viewState.stopLoading() })
    )
  }

  fun onApply(bulk: Boolean?) {
    (filterManager.beerListFilter.filters ?: FilterEntity(ArrayList(), ArrayList())).apply {
      this.bulk = bulk
    }.run {
      filterManager.beerListFilter.filters = this
    }

    viewState.gotoBeerList()
  }
}

/*
 * Loads the main feeds the first time a view attaches to this presenter. The request runs on the
 * io scheduler, and its result goes to the view state on the main thread.
 */
package com.rentador.seaofbeer.ui.catalog.products.main

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class CatalogFragmentPresenter : BasePresenter<CatalogFragmentView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load()
    }

    override fun load() {
        // When catchDisconnected reports true, the method returns before startLoading, so no
        // loading indicator is left showing.
        if (catchDisconnected())
            return
        viewState.startLoading()
        // If the response has no body, body()!! throws inside map. The error then goes to
        // onThrowable, and stopLoading is skipped.
        dataManager.getMainFeeds()
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    viewState.show(it)
                }, this::onThrowable).apply { add(this) }
    }
}

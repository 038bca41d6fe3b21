/*
 * Loads the first feed page and later pages through dataManager on an io thread and hands the
 * results to the view on the main thread. The page field holds the highest page requested.
 * loadNextPage raises it before a request and lowers it again when the response is unsuccessful or
 * the request fails, so that page can be requested again.
 */
package com.rentador.seaofbeer.ui.profile.feeds

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class FeedsFragmentPresenter : BasePresenter<FeedsFragmentView>() {

    /**
     * Highest page requested so far; load fetches the first page without a page argument.
     */
    private var page = 1

    /**
     * Load.
     */

    override fun load() {
        super.load()

        // Returns before startLoading when catchDisconnected reports true, so no loading state is
        // started.
        if (catchDisconnected()) return
        viewState.startLoading()

        // An unsuccessful response is filtered out and ends the stream empty, so the third
        // (completion) callback is what stops loading in that case.
        val disposable = dataManager.getFeeds()
                .doOnEvent { response, throwable -> catchFailedLoadResponse(response, throwable, R.string.offers) }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.stopLoading()
                    viewState.show(it)
                }, ::onThrowable, { viewState.stopLoading() })

        add(disposable)
    }

    fun loadNextPage(nextPage: Int) {
        // With page 1, a nextPage of 2 passes and page 2 is fetched, while a repeated nextPage of
        // 1 is dropped. The page fetched is always page + 1, whatever nextPage is.
        if (nextPage < page) return
        page++

        val disposable = dataManager.getFeeds(page)
                .doOnEvent { response, throwable -> catchFailedLoadResponse(response, throwable, R.string.offers) }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { page-- }
                .subscribe({
                    viewState.stopLoading()
                    viewState.addFeeds(it)
                }, {
                    // Undoes the increment on error, just as doOnComplete does for a filtered-out
                    // response.
                    page--
                    onThrowable(it)
                })

        add(disposable)
    }

}

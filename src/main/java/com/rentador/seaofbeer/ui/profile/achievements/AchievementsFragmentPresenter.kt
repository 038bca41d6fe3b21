/*
 * Loads the achievements list for its view. It returns early when catchDisconnected reports no
 * connection; otherwise it starts the loading indicator, fetches on the IO scheduler and delivers
 * on the main thread. Success stops loading and passes the list to show, errors go to onThrowable,
 * and the subscription is registered through add.
 */
package com.rentador.seaofbeer.ui.profile.achievements

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.dataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class AchievementsFragmentPresenter: BasePresenter<AchievementsFragmentView>() {

    // =========================
    // Loading
    // =========================

    override fun load() {
        if (catchDisconnected()) return

        viewState.startLoading()
        add(
            dataManager.getAchivements()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    viewState.stopLoading()
                    viewState.show(list)
                },
                this::onThrowable
            )
        )
    }
}

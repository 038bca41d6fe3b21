/*
 * Declares the stores screen's view contract on top of BaseMvpView; checkLocationPermissions is
 * annotated with SkipStrategy, so views attaching later never replay it.
 */
package com.rentador.seaofbeer.ui.stores.main

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.StoreEntity

interface StoresFragmentView : BaseMvpView {

    fun show(storeList: List<StoreEntity>)

    @StateStrategyType(SkipStrategy::class)
    fun checkLocationPermissions()

}

/*
 * Declares the view contract for sending purchase-history entries to the screen, either as a first
 * list or as a following batch.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.PurchaseHistory

interface PurchaseHistoryFragmentView : BaseMvpView {

    /**
     * Skipped calls are never replayed to views that attach later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showPurchaseHistoryList(list: List<PurchaseHistory>)

    @StateStrategyType(SkipStrategy::class)
    fun showNextPurchaseHistoryList(list: List<PurchaseHistory>)
}

/*
 * Declares the order history view: the first page may be null, a later page is appended, and both
 * calls use SkipStrategy, so a view that attaches later does not get them again.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.OrderHistory

interface OrderHistoryFragmentView : BaseMvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showOrderHistoryList(list: List<OrderHistory>?)
    /**
     * Takes a non-null list, unlike showOrderHistoryList.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showNextOrderHistoryList(list: List<OrderHistory>)
}

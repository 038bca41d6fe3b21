/*
 * Declares what the cart screen's view must handle: cart items, availability flags, order and pay
 * types, store or delivery details, plus alerts and navigation. Methods marked SkipStrategy are
 * not replayed to a view that attaches later; the unmarked ones are queued and replayed by
 * CartFragmentView$$State.
 */
package com.rentador.seaofbeer.ui.cart.main

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.OrderResponseEntity
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.PayType
import com.rentador.seaofbeer.data.model.entity.StoreEntity

import java.util.HashMap

interface CartFragmentView : BaseMvpView {

    fun show(carts: List<CartItemEntity>)

    fun show(availables: HashMap<String, Boolean>)

    fun show(orderType: OrderType)

    fun show(cart: CartEntity)

    @StateStrategyType(SkipStrategy::class)
    fun alertOrderIssues()

    @StateStrategyType(SkipStrategy::class)
    fun gotoCarrierDelivery()

    @StateStrategyType(SkipStrategy::class)
    fun gotoPickupDelivery()

    fun show(payType: PayType)

    /**
     * A caller that omits the argument passes "50"; overrides inherit this default and cannot
     * declare another.
     */
    @StateStrategyType(SkipStrategy::class)
    fun alertDelivery(minOrderText: String = "50")

    fun showEmptyCart()

    @StateStrategyType(SkipStrategy::class)
    fun alertLiqpay(orderResponseEntity: OrderResponseEntity, sum: Double)

    fun showStoreDetails(store: StoreEntity)

    fun showDeliveryDetails(detail: String)

    fun updateAdapter()
}

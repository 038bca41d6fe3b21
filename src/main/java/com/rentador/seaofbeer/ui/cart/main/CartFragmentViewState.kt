/*
 * Stands between callers and the attached CartFragmentView instances, forwarding each call to
 * every attached view and recording it as a ViewCommand so a view that attaches later can be
 * brought up to date. Every override keeps one order: build the command, pass it to
 * mViewCommands.beforeApply, stop if no view is attached, call each attached view, then pass the
 * command to afterApply. Whether a command outlives the call depends only on the strategy class
 * given to its constructor: AddToEndStrategy keeps it queued, SkipStrategy does not. The show
 * overloads, showEmptyCart, the detail calls, updateAdapter and finishActivity are queued; alerts,
 * toasts, navigation and loading calls are skipped.
 */
package com.rentador.seaofbeer.ui.cart.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.OrderResponseEntity
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.PayType
import com.rentador.seaofbeer.data.model.entity.StoreEntity

import java.util.HashMap

/**
 * MvpViewState supplies mViews, the attached views, and mViewCommands, the queue that is replayed
 * onto a view when it attaches.
 */
class `CartFragmentView$$State` : MvpViewState<CartFragmentView>(), CartFragmentView {

    /**
     * Like the other toast calls, this one uses SkipStrategy. It is shown only to views attached
     * at the time of the call.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        // beforeApply comes before the empty check so that a queuing strategy records the command
        // even when no view is attached; SkipStrategy records nothing either way.
        mViewCommands.beforeApply(command)

        // With no attached view the method returns here and afterApply is never called; for this
        // skipped command the call is simply lost.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastSomethingWrong()
        }

        // afterApply runs only once every attached view has handled the call.
        mViewCommands.afterApply(command)
    }

    override fun processArgs() {
        // Like toastSomethingWrong, processArgs reaches only views attached now; one that attaches
        // later is not sent it from this state.
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.processArgs()
        }

        mViewCommands.afterApply(command)
    }

    override fun alert(name: String) {
        // The name travels in AlertCommand, but under SkipStrategy it is not kept for views that
        // attach later.
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alert(name)
        }

        mViewCommands.afterApply(command)
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.popBackStack()
        }

        mViewCommands.afterApply(command)
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoFillCart()
        }

        mViewCommands.afterApply(command)
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertDisconnected()
        }

        mViewCommands.afterApply(command)
    }

    override fun showCartBadge(size: Int) {
        // The badge count uses SkipStrategy, so a view that attaches later does not get the last
        // size replayed from this state.
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }

    override fun toastSaveFailed(msg: Int) {
        // The Int is handed through unchanged; ToastSaveFailedCommand and ToastLoadFailedCommand
        // differ only in which view method they call.
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {
        // startLoading and stopLoading are both skipped, so a view that attaches while loading is
        // under way is not told about it by this state.
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.stopLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun toast(id: Int) {
        // Kotlin chooses this overload for an Int argument; its command class is Toast1Command,
        // while the String overload uses ToastCommand, and both carry the tag "toast".
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toast(id)
        }

        mViewCommands.afterApply(command)
    }

    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toast(string)
        }

        mViewCommands.afterApply(command)
    }

    override fun finishActivity() {
        // Unlike the other calls inherited from the base view, finishActivity is queued with
        // AddToEndStrategy, so it stays in mViewCommands and is applied again to any view that
        // attaches afterwards.
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    override fun updateAdapter() {
        // Each call appends one more UpdateAdapterCommand; a view that attaches later receives one
        // updateAdapter per earlier call, in call order.
        val command = UpdateAdapterCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateAdapter()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDeliveryDetails(detail: String) {
        // The detail text is queued, so it is replayed to a view that attaches later, even if no
        // view was attached when this ran.
        val command = ShowDeliveryDetailsCommand(detail)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDeliveryDetails(detail)
        }

        mViewCommands.afterApply(command)
    }

    override fun showStoreDetails(store: StoreEntity) {
        // The StoreEntity is kept by reference in ShowStoreDetailsCommand and replayed under
        // AddToEndStrategy.
        val command = ShowStoreDetailsCommand(store)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStoreDetails(store)
        }

        mViewCommands.afterApply(command)
    }

    override fun alertLiqpay(orderResponseEntity: OrderResponseEntity, sum: Double) {
        // Both the order response and the sum go into AlertLiqpayCommand; under SkipStrategy only
        // views attached at this moment see the alert.
        val command = AlertLiqpayCommand(orderResponseEntity, sum)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertLiqpay(orderResponseEntity, sum)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyCart() {
        // Queued with AddToEndStrategy; on replay it is applied in its original position relative
        // to the show commands queued around it.
        val command = ShowEmptyCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEmptyCart()
        }

        mViewCommands.afterApply(command)
    }

    override fun alertDelivery(minOrderText: String) {
        // minOrderText already has its value here: callers that omit it through the interface get
        // "50", and an override may not declare another default.
        val command = AlertDeliveryCommand(minOrderText)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertDelivery(minOrderText)
        }

        mViewCommands.afterApply(command)
    }

    override fun show(payType: PayType) {
        // The show overloads are told apart by command class: ShowCommand for the item list,
        // Show1Command for availability, Show2Command for order type, Show3Command for the cart
        // and Show4Command for pay type.
        val command = Show4Command(payType)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.show(payType)
        }

        mViewCommands.afterApply(command)
    }

    override fun gotoPickupDelivery() {
        // gotoPickupDelivery and gotoCarrierDelivery are skipped, so a view that attaches later is
        // not sent to either destination again.
        val command = GotoPickupDeliveryCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoPickupDelivery()
        }

        mViewCommands.afterApply(command)
    }

    override fun gotoCarrierDelivery() {
        val command = GotoCarrierDeliveryCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoCarrierDelivery()
        }

        mViewCommands.afterApply(command)
    }

    override fun alertOrderIssues() {
        // Skipped like the other alerts; if no view is attached, the call has no effect.
        val command = AlertOrderIssuesCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertOrderIssues()
        }

        mViewCommands.afterApply(command)
    }

    override fun show(cart: CartEntity) {
        // The cart is queued; a view attaching later gets it applied along with every earlier show
        // call still in the queue.
        val command = Show3Command(cart)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.show(cart)
        }

        mViewCommands.afterApply(command)
    }

    override fun show(orderType: OrderType) {
        val command = Show2Command(orderType)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.show(orderType)
        }

        mViewCommands.afterApply(command)
    }

    override fun show(availables: HashMap<String, Boolean>) {
        // Show1Command keeps the map reference it is given, so entries a caller changes afterwards
        // are what a view sees if the command is replayed.
        val command = Show1Command(availables)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.show(availables)
        }

        mViewCommands.afterApply(command)
    }

    override fun show(carts: List<CartItemEntity>) {
        // Each call appends another ShowCommand, so replay applies every earlier list in order and
        // the most recent one last.
        val command = ShowCommand(carts)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.show(carts)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command class stores the call's arguments and repeats the call in apply; the
     * first constructor argument is its tag and the second its strategy class.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<CartFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand : ViewCommand<CartFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.processArgs()
        }
    }

    inner class AlertCommand(val name: String) : ViewCommand<CartFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<CartFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<CartFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<CartFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * The tag "showCartBadge" is paired with SkipStrategy, unlike the show commands further down.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<CartFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<CartFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<CartFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<CartFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<CartFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<CartFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Toast1Command and ToastCommand share the tag "toast"; the class, not the tag, decides which
     * overload apply calls.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<CartFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<CartFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * AddToEndStrategy here means this command is kept after it runs, unlike the other commands
     * that call base-view methods.
     */
    inner class FinishActivityCommand : ViewCommand<CartFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.finishActivity()
        }
    }

    inner class UpdateAdapterCommand : ViewCommand<CartFragmentView>("updateAdapter", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.updateAdapter()
        }
    }

    inner class ShowDeliveryDetailsCommand(val detail: String) : ViewCommand<CartFragmentView>("showDeliveryDetails", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.showDeliveryDetails(detail)
        }
    }

    inner class ShowStoreDetailsCommand(val store: StoreEntity) : ViewCommand<CartFragmentView>("showStoreDetails", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.showStoreDetails(store)
        }
    }

    /**
     * apply passes the stored response and sum back unchanged, so a view sees exactly the values
     * of the original call.
     */
    inner class AlertLiqpayCommand(val orderResponseEntity: OrderResponseEntity, val sum: Double) : ViewCommand<CartFragmentView>("alertLiqpay", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.alertLiqpay(orderResponseEntity, sum)
        }
    }

    inner class ShowEmptyCartCommand : ViewCommand<CartFragmentView>("showEmptyCart", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.showEmptyCart()
        }
    }

    inner class AlertDeliveryCommand(val minOrderText: String) : ViewCommand<CartFragmentView>("alertDelivery", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.alertDelivery(minOrderText)
        }
    }

    /**
     * Five commands share the tag "show"; AddToEndStrategy appends without looking at tags, so
     * none of them replaces another in the queue.
     */
    inner class Show4Command(val payType: PayType) : ViewCommand<CartFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.show(payType)
        }
    }

    inner class GotoPickupDeliveryCommand : ViewCommand<CartFragmentView>("gotoPickupDelivery", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.gotoPickupDelivery()
        }
    }

    inner class GotoCarrierDeliveryCommand : ViewCommand<CartFragmentView>("gotoCarrierDelivery", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.gotoCarrierDelivery()
        }
    }

    /**
     * Kept out of the queue by SkipStrategy, matching the annotation on alertOrderIssues in the
     * interface.
     */
    inner class AlertOrderIssuesCommand : ViewCommand<CartFragmentView>("alertOrderIssues", SkipStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.alertOrderIssues()
        }
    }

    /**
     * Show3Command holds the CartEntity reference as passed; under AddToEndStrategy it stays
     * queued after apply.
     */
    inner class Show3Command(val cart: CartEntity) : ViewCommand<CartFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.show(cart)
        }
    }

    inner class Show2Command(val orderType: OrderType) : ViewCommand<CartFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.show(orderType)
        }
    }

    inner class Show1Command(val availables: HashMap<String, Boolean>) : ViewCommand<CartFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.show(availables)
        }
    }

    inner class ShowCommand(val carts: List<CartItemEntity>) : ViewCommand<CartFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CartFragmentView) {
            mvpView.show(carts)
        }
    }
}

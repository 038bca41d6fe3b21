/*
 * Records and forwards each PickupDeliveryFragmentView call for Moxy. Each interface method wraps
 * its arguments in a matching ViewCommand, passes it to mViewCommands.beforeApply, calls the same
 * method on every attached view and ends with afterApply. The strategy class given to each command
 * decides what is kept. AddToEndStrategy commands stay queued and are replayed in order to a view
 * that attaches later, while SkipStrategy commands are not stored. Commands hold their arguments
 * by reference, so a list the caller changes later is replayed with its new contents.
 */
package com.rentador.seaofbeer.ui.cart.delivery.pickup

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.StoreEntity

open class `PickupDeliveryFragmentView$$State`: MvpViewState<PickupDeliveryFragmentView>(), PickupDeliveryFragmentView {

    /**
     * AddToEndStrategy means each call adds another entry, and an attaching view replays every
     * stored list in order. When the presenter passes its own stores field, all entries share that
     * one list and replay its current contents.
     */
    inner class ShowCommand(
            val storeList: List<StoreEntity>
    ): ViewCommand<PickupDeliveryFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.show(storeList)
        }
    }
    /**
     * Kept with AddToEndStrategy, so a warning sent while no view is attached is still shown once
     * a view attaches.
     */
    inner class AlertWarningCommand: ViewCommand<PickupDeliveryFragmentView>("alertWarning", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.alertWarning()
        }
    }
    /**
     * Because this uses SkipStrategy, the navigation reaches only views attached when it is sent
     * and is not replayed on a later attach.
     */
    inner class GotoCarrierDeliveryCommand: ViewCommand<PickupDeliveryFragmentView>("gotoCarrierDelivery", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.gotoCarrierDelivery()
        }
    }
    inner class GotoPickupDeliveryCommand: ViewCommand<PickupDeliveryFragmentView>("gotoPickupDelivery", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.gotoPickupDelivery()
        }
    }
    /**
     * Uses AddToEndStrategy, unlike the navigation commands, so a permission check requested from
     * load while no view is attached still runs when a view attaches.
     */
    inner class CheckLocationPermissionsCommand: ViewCommand<PickupDeliveryFragmentView>("checkLocationPermissions", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.checkLocationPermissions()
        }
    }
    /**
     * Kept like ShowCommand. The presenter sends it only with a non-empty stores list, but an
     * attaching view replays every queued marker call.
     */
    inner class ShowMarkersCommand(
            val stores: List<StoreEntity>
    ): ViewCommand<PickupDeliveryFragmentView>("showMarkers", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.showMarkers(stores)
        }
    }
    /**
     * Among the commands for members inherited through BaseMvpView, only this one uses
     * AddToEndStrategy, so a finish request is replayed to a view that attaches later.
     */
    inner class FinishActivityCommand: ViewCommand<PickupDeliveryFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.finishActivity()
        }
    }
    /**
     * Both toast overloads use the same command tag "toast" and SkipStrategy.
     */
    inner class ToastCommand(
            val string: String
    ): ViewCommand<PickupDeliveryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.toast(string)
        }
    }
    /**
     * Command for the Int overload of toast; the id goes to the view unchanged.
     */
    inner class Toast1Command(
            val id: Int
    ): ViewCommand<PickupDeliveryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.toast(id)
        }
    }
    /**
     * Neither the start nor the stop of loading is kept. A view that attaches during a load
     * receives only the calls made after it attached.
     */
    inner class StartLoadingCommand: ViewCommand<PickupDeliveryFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.startLoading()
        }
    }
    inner class StopLoadingCommand: ViewCommand<PickupDeliveryFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.stopLoading()
        }
    }
    inner class LogoutCommand: ViewCommand<PickupDeliveryFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.logout()
        }
    }
    inner class ToastLoadFailedCommand(
            val msg: Int
    ): ViewCommand<PickupDeliveryFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }
    inner class ToastSaveFailedCommand(
            val msg: Int
    ): ViewCommand<PickupDeliveryFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }
    /**
     * With SkipStrategy, a view that attaches later gets no badge count until showCartBadge is
     * called again.
     */
    inner class ShowCartBadgeCommand(
            val size: Int
    ): ViewCommand<PickupDeliveryFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.showCartBadge(size)
        }
    }
    inner class AlertDisconnectedCommand: ViewCommand<PickupDeliveryFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.alertDisconnected()
        }
    }
    inner class GotoFillCartCommand: ViewCommand<PickupDeliveryFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.gotoFillCart()
        }
    }
    /**
     * The back-stack pops sent by the presenter's onCarrier and onSelected act only on views
     * attached at that moment.
     */
    inner class PopBackStackCommand: ViewCommand<PickupDeliveryFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.popBackStack()
        }
    }
    inner class AlertCommand(
            val name: String
    ): ViewCommand<PickupDeliveryFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.alert(name)
        }
    }
    inner class ProcessArgsCommand: ViewCommand<PickupDeliveryFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.processArgs()
        }
    }
    /**
     * Like the other toasts, this one uses SkipStrategy, so the message reaches only views attached
     * when it is sent.
     */
    inner class ToastSomethingWrongCommand: ViewCommand<PickupDeliveryFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: PickupDeliveryFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * Every forwarding method below follows this order: record first, return early if no view is
     * attached, otherwise deliver and finish with afterApply.
     */
    override fun show(storeList: List<StoreEntity>) {
        val command = ShowCommand(storeList)
        // This must run before the empty-view check; otherwise an AddToEndStrategy command sent
        // while no view is attached would be lost instead of waiting for the next attach.
        mViewCommands.beforeApply(command)
        // Returning here drops only the direct delivery; a command the strategy has already queued
        // stays queued.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // If several views are attached, each one receives the same storeList instance.
        for (view in mViews) {
            view.show(storeList)
        }
        // Lets the strategy adjust its queue once the command has been delivered; the early return
        // above skips this call.
        mViewCommands.afterApply(command)
    }

    override fun alertWarning() {
        val command = AlertWarningCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.alertWarning()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * onCarrier calls popBackStack first, so attached views receive the pop before this
     * navigation, and neither is kept for later views.
     */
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

    override fun gotoPickupDelivery() {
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

    /**
     * The presenter's load sends this before loadStores starts, so views receive the permission
     * check ahead of startLoading.
     */
    override fun checkLocationPermissions() {
        val command = CheckLocationPermissionsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.checkLocationPermissions()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The presenter passes its own stores field here, so the queued command and the views hold a
     * list that the next successful load clears and refills.
     */
    override fun showMarkers(stores: List<StoreEntity>) {
        val command = ShowMarkersCommand(stores)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMarkers(stores)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Recorded with AddToEndStrategy, so a finish sent with no view attached is delivered when a
     * view next attaches.
     */
    override fun finishActivity() {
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

    /**
     * Delivers the literal text to each attached view; nothing is kept, so a toast sent while no
     * view is attached is lost.
     */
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

    /**
     * Apart from its Int argument and its command class, it follows toast(String) step for step.
     */
    override fun toast(id: Int) {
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

    /**
     * Sent at the start of the presenter's loadStores; views that attach afterwards never receive
     * it.
     */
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

    /**
     * The presenter reaches this after a successful result and also after the filter drops an
     * unsuccessful response. A view that attaches between start and stop receives only the stop.
     */
    override fun stopLoading() {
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

    /**
     * Forwards logout to each attached view; a view created afterwards receives no replayed
     * logout.
     */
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

    override fun toastSaveFailed(msg: Int) {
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

    /**
     * size goes to the views unchanged, whatever its value, including zero.
     */
    override fun showCartBadge(size: Int) {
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

    override fun alert(name: String) {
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

    override fun processArgs() {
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

    /**
     * Same steps as every method above: it records before delivering and skips afterApply when no
     * view is attached.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toastSomethingWrong()
        }
        mViewCommands.afterApply(command)
    }

}

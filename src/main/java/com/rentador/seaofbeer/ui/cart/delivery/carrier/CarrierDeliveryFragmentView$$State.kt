/*
 * Implements the view interface as a proxy in front of the real views. Each call wraps its
 * arguments in a command object and hands it to the command queue inherited from MvpViewState,
 * then makes the same call on every view attached at that moment. Commands built with
 * AddToEndStrategy stay in that queue and are replayed to a view that attaches later. SkipStrategy
 * commands reach only the views attached when the call is made. Each method runs beforeApply, then
 * the fan-out, then afterApply, and returns right after beforeApply when no view is attached.
 */
package com.rentador.seaofbeer.ui.cart.delivery.carrier

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryDetailsEntity
import com.rentador.seaofbeer.data.model.entity.StreetEntity

// Records view commands and forwards them to the attached views
class `CarrierDeliveryFragmentView$$State` : MvpViewState<CarrierDeliveryFragmentView>(), CarrierDeliveryFragmentView {
    /**
     * gotoCart is queued with AddToEndStrategy before the views are checked, so the navigation is
     * remembered even when mViews is empty and the early return below skips delivery.
     */
    override fun gotoCart() {
        val command = GotoCartCommand()
        mViewCommands.beforeApply(command)

        // The null check covers a view list the base class has not created yet, and an empty list
        // means no view is attached right now; returning here also skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view gets the call directly instead of waiting for a replay from the
        // queue.
        for (view in mViews) {
            view.gotoCart()
        }

        // afterApply gives the strategy its second hook once the views have run the command; it is
        // not reached when no view is attached.
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy does not merge repeats, so each call adds another entry, and calls made
     * while detached are all replayed in order on the next attach.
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

    /**
     * The pickup and carrier switches are separate queued entries, so a view that attaches later
     * replays both in the order they were called and ends on the most recent one.
     */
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
     * The city list and the selected cityId travel together in one command, so a replay restores
     * the list and the selection in a single call; the command keeps the list reference it was
     * given, not a copy.
     */
    override fun setSpinner(body: List<CityEntity>, cityId: String) {
        val command = SetSpinnerCommand(body, cityId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setSpinner(body, cityId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Every street list is queued, so after three updates a newly attached view receives all three
     * lists in turn, ending with the latest.
     */
    override fun setStreetSpinner(list: List<StreetEntity>) {
        val command = SetStreetSpinnerCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setStreetSpinner(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The details entity is queued with AddToEndStrategy, so a view created after the data arrived
     * still receives it on attach.
     */
    override fun showDeliveryDetails(deliveryDetails: DeliveryDetailsEntity) {
        val command = ShowDeliveryDetailsCommand(deliveryDetails)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDeliveryDetails(deliveryDetails)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each recorded LatLng is replayed in call order to a view that attaches later, so that view
     * ends on the latest position.
     */
    override fun showLocationMarker(latLng: LatLng) {
        val command = ShowLocationMarkerCommand(latLng)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLocationMarker(latLng)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy, so a view attaching later is asked to run the permission check
     * as well.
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
     * Unlike the other BaseMvpView calls here, finishing uses AddToEndStrategy, so a finish
     * requested while no view is attached is kept and applied on attach.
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
     * Uses SkipStrategy, so with no attached view the message is dropped and never shown.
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
     * The Int overload needs its own command class name, Toast1Command, because two nested classes
     * cannot share a name; both toast commands carry the tag "toast".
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
     * Uses SkipStrategy, so a view that attaches after this call is not told that loading has
     * started.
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
     * Also skipped when no view is attached, so a view attached between a start and a stop sees
     * neither call.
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
     * Delivered only to views attached now; a logout requested with no view attached is dropped.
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

    /**
     * The Int is forwarded unchanged to each view and is not kept for replay.
     */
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
     * The count reaches only the views attached now; a view that attaches later gets no badge
     * value from this state.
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

    /**
     * Skipped when detached, like the other alerts, so the disconnect notice is not repeated on
     * attach.
     */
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

    /**
     * A back-stack pop requested with no view attached is dropped rather than replayed.
     */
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

    /**
     * processArgs is not queued, so a view that attaches later does not re-run argument processing
     * from this state.
     */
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

    /**
     * The first constructor argument is the command's tag and the second is the strategy class the
     * queue consults in beforeApply and afterApply.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<CarrierDeliveryFragmentView>(
            "toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.toastSomethingWrong()
        }

    }

    inner class ProcessArgsCommand : ViewCommand<CarrierDeliveryFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Holds the name so that apply can pass it to one view.
     */
    inner class AlertCommand(val name: String) : ViewCommand<CarrierDeliveryFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<CarrierDeliveryFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<CarrierDeliveryFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<CarrierDeliveryFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Stores the size so that apply can forward it to one view.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<CarrierDeliveryFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<CarrierDeliveryFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<CarrierDeliveryFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<CarrierDeliveryFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<CarrierDeliveryFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<CarrierDeliveryFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Shares the tag "toast" with ToastCommand while carrying a resource id instead of text.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<CarrierDeliveryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<CarrierDeliveryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * apply re-issues the finish on a single view, which is how a queued finish reaches a view
     * that attaches after the request.
     */
    inner class FinishActivityCommand : ViewCommand<CarrierDeliveryFragmentView>(
            "finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.finishActivity()
        }

    }

    inner class CheckLocationPermissionsCommand : ViewCommand<CarrierDeliveryFragmentView>(
            "checkLocationPermissions", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.checkLocationPermissions()
        }

    }

    inner class ShowLocationMarkerCommand(val latLng: LatLng) : ViewCommand<CarrierDeliveryFragmentView>(
            "showLocationMarker", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.showLocationMarker(latLng)
        }

    }

    inner class ShowDeliveryDetailsCommand(val deliveryDetails: DeliveryDetailsEntity) : ViewCommand<CarrierDeliveryFragmentView>(
            "showDeliveryDetails", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.showDeliveryDetails(deliveryDetails)
        }

    }

    /**
     * Keeps the street list so that a replay can hand the same list to a newly attached view.
     */
    inner class SetStreetSpinnerCommand(val list: List<StreetEntity>) : ViewCommand<CarrierDeliveryFragmentView>(
            "setStreetSpinner", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.setStreetSpinner(list)
        }

    }

    /**
     * Both values are stored so that apply can repeat the original two-argument call exactly.
     */
    inner class SetSpinnerCommand(val body: List<CityEntity>, val cityId: String) : ViewCommand<CarrierDeliveryFragmentView>(
            "setSpinner", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.setSpinner(body, cityId)
        }

    }

    inner class GotoPickupDeliveryCommand : ViewCommand<CarrierDeliveryFragmentView>(
            "gotoPickupDelivery", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.gotoPickupDelivery()
        }

    }

    inner class GotoCarrierDeliveryCommand : ViewCommand<CarrierDeliveryFragmentView>(
            "gotoCarrierDelivery", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.gotoCarrierDelivery()
        }

    }

    /**
     * apply is the replay path: the queue calls it for each view that attaches after gotoCart was
     * recorded.
     */
    inner class GotoCartCommand : ViewCommand<CarrierDeliveryFragmentView>(
            "gotoCart", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CarrierDeliveryFragmentView) {
            mvpView.gotoCart()
        }

    }

}

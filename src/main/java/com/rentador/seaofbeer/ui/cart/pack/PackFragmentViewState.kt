/*
 * Queues presenter calls for the pack screen and forwards them to its views. Each method wraps its
 * arguments in a ViewCommand and passes it to mViewCommands, where the command's strategy decides
 * whether it is stored. The method then calls the same method on every view in mViews. The inner
 * command classes keep those arguments so that apply can repeat the call on a view that attaches
 * later. Every method follows the same order: beforeApply, then delivery to the views, then
 * afterApply, which runs only when at least one view received the call.
 */
package com.rentador.seaofbeer.ui.cart.pack

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.BottleEntity
import com.rentador.seaofbeer.data.model.entity.CartItemEntity

/**
 * Sits between the presenter and its views: the presenter calls these overrides, and MvpViewState
 * holds the attached views in mViews and the command queue in mViewCommands.
 */
class `PackFragmentView$$State` : MvpViewState<PackFragmentView>(), PackFragmentView {

    override fun processProductIdAndLoad() {
        val command: ViewCommand<PackFragmentView> = ProcessProductIdAndLoadCommand()
        // The command is recorded before the view check so that a call made while no view is
        // attached is kept: with OneExecutionStateStrategy it stays queued until a view attaches.
        mViewCommands.beforeApply(command)
        // With no view attached, the method returns here and skips afterApply, so a stored command
        // stays in the queue for the next attach, and a command that was not stored is dropped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Attached views get the call directly, and the stored command is replayed only to views
        // that attach afterwards.
        for (view in mViews) {
            view.processProductIdAndLoad()
        }
        // afterApply lets the strategy remove commands meant to run once; under
        // OneExecutionStateStrategy the command leaves the queue here, so a view that attaches
        // later does not load again.
        mViewCommands.afterApply(command)
    }

    override fun show(cartItemEntity: CartItemEntity) {
        // Each show call creates a new ShowCommand, and AddToEndStrategy appends it, so every cart
        // item shown so far is replayed in call order.
        val command: ViewCommand<PackFragmentView> = ShowCommand(cartItemEntity)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.show(cartItemEntity)
        }
        mViewCommands.afterApply(command)
    }

    override fun showNumber(number: Double) {
        // AddToEndStrategy appends each call: if showNumber(1.0) and then showNumber(2.0) are
        // called while detached, two commands are stored, and a view that attaches later receives
        // both in that order, ending on 2.0.
        val command: ViewCommand<PackFragmentView> = ShowNumberCommand(number)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showNumber(number)
        }
        mViewCommands.afterApply(command)
    }

    override fun show(bottleEntity: BottleEntity) {
        // Show1Command serves the BottleEntity overload and ShowCommand the CartItemEntity one;
        // both carry the tag "show".
        val command: ViewCommand<PackFragmentView> = Show1Command(bottleEntity)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.show(bottleEntity)
        }
        mViewCommands.afterApply(command)
    }

    override fun showSum(sum: Double) {
        // Like showNumber, every sum is kept, so a replay walks through each sum and leaves the
        // view on the last one.
        val command: ViewCommand<PackFragmentView> = ShowSumCommand(sum)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showSum(sum)
        }
        mViewCommands.afterApply(command)
    }

    override fun finishAndReturnSucess() {
        // AddToEndStrategy keeps this command in the queue after it runs, so it is also replayed
        // to a view that attaches later.
        val command: ViewCommand<PackFragmentView> = FinishAndReturnSucessCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.finishAndReturnSucess()
        }
        mViewCommands.afterApply(command)
    }

    override fun finishActivity() {
        // finishActivity is the only inherited method here whose command uses AddToEndStrategy, so
        // it is stored in the same way as the show commands.
        val command: ViewCommand<PackFragmentView> = FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.finishActivity()
        }
        mViewCommands.afterApply(command)
    }

    override fun toast(string: String) {
        // ToastCommand uses SkipStrategy, so beforeApply stores nothing: a toast asked for while
        // no view is attached is lost and is not shown on the next attach.
        val command: ViewCommand<PackFragmentView> = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toast(string)
        }
        mViewCommands.afterApply(command)
    }

    override fun toast(id: Int) {
        val command: ViewCommand<PackFragmentView> = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toast(id)
        }
        mViewCommands.afterApply(command)
    }

    override fun startLoading() {
        // startLoading and stopLoading are both skipped, so a view that attaches after a
        // startLoading call receives neither state change.
        val command: ViewCommand<PackFragmentView> = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {
        val command: ViewCommand<PackFragmentView> = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.stopLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun logout() {
        // A logout that arrives while no view is attached reaches no view, because SkipStrategy
        // keeps nothing for replay.
        val command: ViewCommand<PackFragmentView> = LogoutCommand()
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
        val command: ViewCommand<PackFragmentView> = ToastLoadFailedCommand(msg)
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
        val command: ViewCommand<PackFragmentView> = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toastSaveFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCartBadge(size: Int) {
        // The badge count reaches only the views attached at call time, and nothing is kept for a
        // later attach.
        val command: ViewCommand<PackFragmentView> = ShowCartBadgeCommand(size)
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
        val command: ViewCommand<PackFragmentView> = AlertDisconnectedCommand()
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
        val command: ViewCommand<PackFragmentView> = GotoFillCartCommand()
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
        val command: ViewCommand<PackFragmentView> = PopBackStackCommand()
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
        val command: ViewCommand<PackFragmentView> = AlertCommand(name)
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
        // processArgs is skipped as well, so a view attaching later does not get it through
        // replay.
        val command: ViewCommand<PackFragmentView> = ProcessArgsCommand()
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
        val command: ViewCommand<PackFragmentView> = ToastSomethingWrongCommand()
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
     * Each command class holds its call's arguments as fields so that apply can repeat the call on
     * a given view; the first constructor argument is the command's tag and the second is its
     * strategy class.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<PackFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand : ViewCommand<PackFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * The alert name is held only for the duration of the call, since SkipStrategy never puts this
     * command in the queue.
     */
    inner class AlertCommand (val name: String) : ViewCommand<PackFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<PackFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<PackFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<PackFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class ShowCartBadgeCommand (val size: Int) : ViewCommand<PackFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand (val msg: Int) : ViewCommand<PackFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand (val msg: Int) : ViewCommand<PackFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<PackFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<PackFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<PackFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Toast1Command and ToastCommand share the tag "toast"; under SkipStrategy and
     * AddToEndStrategy the tag does not change which commands are stored.
     */
    inner class Toast1Command (val id: Int) : ViewCommand<PackFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand (val string: String) : ViewCommand<PackFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Under AddToEndStrategy this instance stays in the queue after apply, unlike the skipped
     * commands above it.
     */
    inner class FinishActivityCommand : ViewCommand<PackFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Has no arguments, so replaying it just repeats finishAndReturnSucess on whichever view
     * attaches.
     */
    inner class FinishAndReturnSucessCommand : ViewCommand<PackFragmentView>("finishAndReturnSucess", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.finishAndReturnSucess()
        }
    }

    /**
     * Holds the sum as a Double; each showSum call makes its own instance, so a replay presents
     * every sum in call order.
     */
    inner class ShowSumCommand (val sum:Double) : ViewCommand<PackFragmentView>("showSum", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.showSum(sum)
        }
    }

    /**
     * Holds the BottleEntity reference that was passed to show, and apply hands that same
     * reference to the replaying view.
     */
    inner class Show1Command (val bottleEntity: BottleEntity) : ViewCommand<PackFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.show(bottleEntity)
        }
    }

    /**
     * Stores the value exactly as given, so replay repeats the same number and does no rounding or
     * checking here.
     */
    inner class ShowNumberCommand (val number: Double): ViewCommand<PackFragmentView> ("showNumber", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.showNumber(number)
        }
    }

    /**
     * Shares the tag "show" with Show1Command; the overload that apply calls is chosen by the
     * field's type, not by the tag.
     */
    inner class ShowCommand (val cartItemEntity: CartItemEntity) : ViewCommand<PackFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PackFragmentView) {
            mvpView.show(cartItemEntity)
        }
    }

    /**
     * With OneExecutionStateStrategy, the view's processProductIdAndLoad runs once, not again on
     * every attach.
     */
    inner class ProcessProductIdAndLoadCommand : ViewCommand<PackFragmentView>("processProductIdAndLoad", OneExecutionStateStrategy::class.java) {
        /**
         * Runs on an attaching view during replay when the original call found no view attached;
         * once it has run, the strategy removes it from the queue.
         */
        override fun apply(mvpView: PackFragmentView) {
            mvpView.processProductIdAndLoad()
        }
    }
}

/*
 * Implements the purchase-history view contract as a Moxy view state that sits between a presenter
 * and its attached views. Every method wraps its arguments in a command object and lets the
 * command queue apply that command's strategy. It then forwards the call to each attached view,
 * and afterwards lets the queue finish the strategy step. Commands built on SkipStrategy are never
 * stored, so a view attached later never sees them. The one AddToEndStrategy command is kept and
 * replayed through its apply method to views that attach afterwards, and each inner command class
 * records the arguments that replay needs.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.PurchaseHistory

// Moxy resolves the view state by the "$$State" class name
class `PurchaseHistoryFragmentView$$State` :
    MvpViewState<PurchaseHistoryFragmentView>(), PurchaseHistoryFragmentView {
    /**
     * Example: with two fragments attached, both receive the same list instance; with none
     * attached, the list is lost because the command was not kept for replay.
     */
    override fun showPurchaseHistoryList(list: List<PurchaseHistory>) {
        val command = ShowPurchaseHistoryListCommand(list)
        // Must run before the loop so the strategy can update the stored queue; for SkipStrategy
        // it stores nothing.
        mViewCommands.beforeApply(command)
        // With no attached view the method returns here, so afterApply is never reached for this
        // call.
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showPurchaseHistoryList(list)
        }
        // Runs only after every attached view has handled the call, letting the strategy adjust
        // the queue once delivery is done.
        mViewCommands.afterApply(command)
    }

    /**
     * Follows the same order as the first-list method; a batch sent while no view is attached is
     * not kept, so it is never delivered later.
     */
    override fun showNextPurchaseHistoryList(list: List<PurchaseHistory>) {
        val command = ShowNextPurchaseHistoryListCommand(list)
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showNextPurchaseHistoryList(list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The only method here whose command uses AddToEndStrategy: beforeApply queues it, so even
     * when the early return below fires, the command stays stored and is applied to a view that
     * attaches later.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.finishActivity()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The two toast overloads differ only in argument type; each gets its own command class so
     * that a replay calls the matching overload.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.toast(string)
        }
        mViewCommands.afterApply(command)
    }

    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.toast(id)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A view attached after this call but before stopLoading never learns that loading began,
     * because the command is skipped rather than stored.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.startLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.stopLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Navigation-style calls such as logout also use SkipStrategy here, so only views attached at
     * call time act on them.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.logout()
        }
        mViewCommands.afterApply(command)
    }

    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.toastLoadFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.toastSaveFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The size value passes through untouched; zero or negative values reach each view as they
     * are.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.showCartBadge(size)
        }
        mViewCommands.afterApply(command)
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.alertDisconnected()
        }
        mViewCommands.afterApply(command)
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.gotoFillCart()
        }
        mViewCommands.afterApply(command)
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.popBackStack()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The name string is forwarded to each view exactly as received, with no empty check here.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.alert(name)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like every skipped command, processArgs reaches only the views attached at call time.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.processArgs()
        }
        mViewCommands.afterApply(command)
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if(mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.toastSomethingWrong()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Records the list for replay and registers the showPurchaseHistoryList tag with SkipStrategy;
     * the state methods above call views directly, so apply runs only when the queue replays a
     * stored command to a view.
     */
    inner class ShowPurchaseHistoryListCommand(val list: List<PurchaseHistory>) :
    ViewCommand<PurchaseHistoryFragmentView>("showPurchaseHistoryList", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.showPurchaseHistoryList(list)
        }

    }

    /**
     * Same shape as the first-list command; its separate tag keeps the two list calls distinct in
     * the queue.
     */
    inner class ShowNextPurchaseHistoryListCommand(val list: List<PurchaseHistory>) :
    ViewCommand<PurchaseHistoryFragmentView>("showNextPurchaseHistoryList", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.showNextPurchaseHistoryList(list)
        }

    }

    /**
     * AddToEndStrategy appends this command to the stored queue, so repeated finishActivity calls
     * are each kept and each replayed in order.
     */
    inner class FinishActivityCommand :
    ViewCommand<PurchaseHistoryFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.finishActivity()
        }

    }

    /**
     * Shares the toast tag with Toast1Command below; under SkipStrategy the tag has no effect on
     * storage.
     */
    inner class ToastCommand(val string: String) :
    ViewCommand<PurchaseHistoryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.toast(string)
        }

    }

    /**
     * A separate class for the Int overload, so apply calls toast(Int) rather than toast(String).
     */
    inner class Toast1Command(val id: Int) :
    ViewCommand<PurchaseHistoryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.toast(id)
        }

    }

    /**
     * Carries no arguments, so apply simply repeats the startLoading call on the given view.
     */
    inner class StartLoadingCommand :
    ViewCommand<PurchaseHistoryFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.startLoading()
        }

    }

    inner class StopLoadingCommand :
    ViewCommand<PurchaseHistoryFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.stopLoading()
        }

    }

    inner class LogoutCommand :
    ViewCommand<PurchaseHistoryFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.logout()
        }

    }

    inner class ToastLoadFailedCommand(val msg: Int) :
    ViewCommand<PurchaseHistoryFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.toastLoadFailed(msg)
        }

    }

    inner class ToastSaveFailedCommand(val msg: Int) :
    ViewCommand<PurchaseHistoryFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.toastSaveFailed(msg)
        }

    }

    /**
     * Stores the badge size as an Int for apply to pass back unchanged.
     */
    inner class ShowCartBadgeCommand(val size: Int) :
    ViewCommand<PurchaseHistoryFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.showCartBadge(size)
        }

    }

    inner class AlertDisconnectedCommand :
    ViewCommand<PurchaseHistoryFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.alertDisconnected()
        }

    }

    inner class GotoFillCartCommand :
    ViewCommand<PurchaseHistoryFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.gotoFillCart()
        }

    }

    inner class PopBackStackCommand :
    ViewCommand<PurchaseHistoryFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.popBackStack()
        }

    }

    inner class AlertCommand(val name: String) :
    ViewCommand<PurchaseHistoryFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.alert(name)
        }

    }

    inner class ProcessArgsCommand :
    ViewCommand<PurchaseHistoryFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.processArgs()
        }

    }

    /**
     * Last of the skipped, argument-free commands: it captures nothing, so apply only makes the
     * call.
     */
    inner class ToastSomethingWrongCommand :
    ViewCommand<PurchaseHistoryFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: PurchaseHistoryFragmentView) {
            mvpView.toastSomethingWrong()
        }

    }
}

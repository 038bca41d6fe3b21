/*
 * Records and forwards every call made to the snack detail view so that the Moxy view state can
 * replay it. Each interface method wraps its arguments in a ViewCommand and passes it to
 * mViewCommands.beforeApply. It then calls the same method on every view in mViews and finishes
 * with afterApply. The strategy class given to each command decides what is kept. AddToEndStrategy
 * commands stay queued and reach views that attach later, while SkipStrategy commands reach only
 * the views attached when the call is made. Only show, showSelected, processProductIdAndLoad and
 * finishActivity use AddToEndStrategy; every other call uses SkipStrategy.
 */
package com.rentador.seaofbeer.ui.catalog.products.snack

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * Implements SnackDetailFragmentView itself, so it can stand wherever that view type is expected
 * whether or not a real view is attached. The overrides not declared in SnackDetailFragmentView
 * are the members it inherits through BaseMvpView.
 */
class `SnackDetailFragmentView$$State` :
        MvpViewState<SnackDetailFragmentView>(),
        SnackDetailFragmentView {

    /**
     * AddToEndStrategy keeps this command in the queue, so a view that attaches after the call
     * still receives processProductIdAndLoad.
     */
    inner class ProcessProductIdAndLoadCommand : ViewCommand<SnackDetailFragmentView>(
                    "processProductIdAndLoad", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.processProductIdAndLoad()
        }
    }

    /**
     * Every method below follows the same order. beforeApply runs first so the strategy can record
     * the command even when no view is attached. The direct calls then go out, and afterApply runs
     * only once at least one view has received the call.
     */
    override fun processProductIdAndLoad() {
        val command = ProcessProductIdAndLoadCommand()
        mViewCommands.beforeApply(command)

        // With no attached view the call ends here and afterApply is skipped. An AddToEndStrategy
        // command is already queued by beforeApply, so it still runs when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Attached views get the real method call directly; the command's apply is used only when
        // queued commands are replayed.
        for (view in mViews) {
            view.processProductIdAndLoad()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the product object given to show. Each show call adds one more queued entry, so after
     * two calls a newly attached view receives both in order and ends on the second product.
     */
    inner class ShowCommand(
                    val product: ProductEntity): ViewCommand<SnackDetailFragmentView>(
                    "show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.show(product)
        }
    }

    override fun show(product: ProductEntity) {
        val command = ShowCommand(product)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.show(product)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy like ShowCommand. After showSelected(1.0) and then
     * showSelected(2.0), a view attaching later receives both calls and is left showing 2.0.
     */
    inner class ShowSelectedCommand(
                    val selectedNumber: Double): ViewCommand<SnackDetailFragmentView>(
                    "showSelected", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.showSelected(selectedNumber)
        }
    }

    override fun showSelected(selectedNumber: Double) {
        val command = ShowSelectedCommand(selectedNumber)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSelected(selectedNumber)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The only command inherited from the base view that uses AddToEndStrategy. If no view is
     * attached at the time, finishActivity still reaches the next view that attaches.
     */
    inner class FinishActivityCommand : ViewCommand<SnackDetailFragmentView>(
                    "finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.finishActivity()
        }
    }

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
     * Carries the text overload of toast. Its tag "toast" is shared with Toast1Command, which
     * changes nothing here because SkipStrategy neither stores nor groups commands.
     */
    inner class ToastCommand (
                    val string: String): ViewCommand<SnackDetailFragmentView>(
                    "toast", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.toast(this.string)
        }
    }

    /**
     * Under SkipStrategy, a toast sent while no view is attached is lost rather than shown later.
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
     * A separate command class for the Int overload of toast, since one class cannot carry both
     * argument types. The Int is passed to the view unchanged.
     */
    inner class Toast1Command (
                    val id: Int): ViewCommand<SnackDetailFragmentView>(
                    "toast", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.toast(this.id)
        }
    }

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
     * With SkipStrategy, a view that attaches while a load is in progress never receives
     * startLoading. The same holds for a stopLoading sent before the view attaches.
     */
    inner class StartLoadingCommand : ViewCommand<SnackDetailFragmentView>(
                    "startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.startLoading()
        }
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

    inner class StopLoadingCommand : ViewCommand<SnackDetailFragmentView>(
                    "stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.stopLoading()
        }
    }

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

    inner class LogoutCommand : ViewCommand<SnackDetailFragmentView>(
                    "logout", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.logout()
        }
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

    /**
     * The Int message is passed unchanged to toastLoadFailed on each attached view; it is dropped
     * if none is attached.
     */
    inner class ToastLoadFailedCommand(val msg: Int): ViewCommand<SnackDetailFragmentView>(
                    "toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.toastLoadFailed(this.msg)
        }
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

    inner class ToastSaveFailedCommand(val msg: Int): ViewCommand<SnackDetailFragmentView>(
                    "toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.toastSaveFailed(this.msg)
        }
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
     * The badge count is not replayed. A view that attaches after this call shows no updated count
     * until showCartBadge is called again.
     */
    inner class ShowCartBadgeCommand(val size: Int): ViewCommand<SnackDetailFragmentView>(
                    "showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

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

    inner class AlertDisconnectedCommand : ViewCommand<SnackDetailFragmentView>(
                    "alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.alertDisconnected()
        }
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

    /**
     * gotoFillCart and popBackStack below act only on views attached at call time; a navigation
     * call made while detached has no effect.
     */
    inner class GotoFillCartCommand : ViewCommand<SnackDetailFragmentView>(
                    "gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.gotoFillCart()
        }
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

    inner class PopBackStackCommand : ViewCommand<SnackDetailFragmentView>(
                    "popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.popBackStack()
        }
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

    /**
     * Carries the name string for alert; delivery follows the same SkipStrategy rule as the
     * toasts.
     */
    inner class AlertCommand(val name: String)
        : ViewCommand<SnackDetailFragmentView>("alert", SkipStrategy::class.java) {
            override fun apply(mvpView: SnackDetailFragmentView) {
                mvpView.alert(name)
            }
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
     * Unlike processProductIdAndLoad, which is queued, processArgs uses SkipStrategy and therefore
     * runs only on views attached when it is called.
     */
    inner class ProcessArgsCommand : ViewCommand<SnackDetailFragmentView>(
                    "processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.processArgs()
        }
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
     * Like the other toasts, this one uses SkipStrategy, so it is not replayed to views that
     * attach later.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<SnackDetailFragmentView>(
                    "toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: SnackDetailFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // As in the other methods, each attached view is called once per call, in the order mViews
        // yields them.
        for (view in mViews) {
            view.toastSomethingWrong()
        }

        mViewCommands.afterApply(command)
    }

}

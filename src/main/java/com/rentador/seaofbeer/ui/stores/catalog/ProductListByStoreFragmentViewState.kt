/*
 * Stands between a presenter and its product-list views, turning each view call into a command
 * object that is delivered to every attached view and, depending on its strategy, recorded for
 * later. Each override follows the same order: build the command, hand it to
 * mViewCommands.beforeApply so the strategy can queue it, return early if no view is attached,
 * otherwise call the method on every view and then run afterApply. Commands built with
 * AddToEndStrategy stay in the queue and are replayed when a view attaches, while SkipStrategy
 * commands are never kept.
 */
package com.rentador.seaofbeer.ui.stores.catalog

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * Implements the view interface itself, so a presenter can call it exactly like a real view;
 * mViews and mViewCommands come from MvpViewState and hold the attached views and the command
 * queue.
 */
class `ProductListByStoreFragmentView$$State` : MvpViewState<ProductListByStoreFragmentView>(),
        ProductListByStoreFragmentView {
    override fun show(productList: List<ProductEntity>) {
        var command: ViewCommand<ProductListByStoreFragmentView> = ShowCommand(productList)
        // beforeApply runs before the attached-view check, so an AddToEnd command such as this one
        // is queued even when no view exists and reaches the next one that attaches.
        mViewCommands.beforeApply(command)
        // With no views there is nothing to deliver, so the method returns and skips afterApply;
        // for this command that leaves the queued copy as the only record of the call.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Every attached view gets the same list instance, since ShowCommand holds only a
        // reference to productList and does not copy it.
        for (view in mViews) {
            view.show(productList)
        }
        // afterApply lets the strategy adjust the queue once delivery is done, and it only runs
        // when at least one view was called.
        mViewCommands.afterApply(command)
    }

    override fun update(position: Int) {
        // Each update call adds its own command, so update(3) then update(5) leave two entries,
        // and a reattached view receives both in that order, after any earlier show.
        var command: ViewCommand<ProductListByStoreFragmentView> = UpdateCommand(position)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.update(position)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments, so each replay makes the view redo its processing and loading from
     * whatever it holds at that moment.
     */
    override fun processStoreEntityAndLoad() {
        var command: ViewCommand<ProductListByStoreFragmentView> = ProcessStoreEntityAndLoadCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.processStoreEntityAndLoad()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * FinishActivityCommand uses AddToEndStrategy, so unlike the other inherited calls here, a
     * finish requested while no view is attached is kept and carried out on the next attach.
     */
    override fun finishActivity() {
        var command: ViewCommand<ProductListByStoreFragmentView> = FinishActivityCommand()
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
     * The two toast overloads share the tag "toast" but build different command classes,
     * ToastCommand for text and Toast1Command for an Int id, so each replays the right overload.
     */
    override fun toast(string: String) {
        var command: ViewCommand<ProductListByStoreFragmentView> = ToastCommand(string)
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
        var command: ViewCommand<ProductListByStoreFragmentView> = Toast1Command(id)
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
     * Loading-indicator calls use SkipStrategy, so a view attached after startLoading never learns
     * a load is running, and one attached after stopLoading is not told it finished.
     */
    override fun startLoading() {
        var command: ViewCommand<ProductListByStoreFragmentView> = StartLoadingCommand()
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
        var command: ViewCommand<ProductListByStoreFragmentView> = StopLoadingCommand()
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
        var command: ViewCommand<ProductListByStoreFragmentView> = LogoutCommand()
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
        var command: ViewCommand<ProductListByStoreFragmentView> = ToastLoadFailedCommand(msg)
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
        var command: ViewCommand<ProductListByStoreFragmentView> = ToastSaveFailedCommand(msg)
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
     * The badge count is not stored, so a view attached later shows no badge until the presenter
     * calls this again.
     */
    override fun showCartBadge(size: Int) {
        var command: ViewCommand<ProductListByStoreFragmentView> = ShowCartBadgeCommand(size)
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
        var command: ViewCommand<ProductListByStoreFragmentView> = AlertDisconnectedCommand()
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
        var command: ViewCommand<ProductListByStoreFragmentView> = GotoFillCartCommand()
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
     * Navigation calls such as this one and gotoFillCart are dropped when no view is attached,
     * because their commands are not queued.
     */
    override fun popBackStack() {
        var command: ViewCommand<ProductListByStoreFragmentView> = PopBackStackCommand()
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
        var command: ViewCommand<ProductListByStoreFragmentView> = AlertCommand(name)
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
     * processArgs is skip-only, so unlike processStoreEntityAndLoad it is not rerun when a view is
     * recreated; the presenter must call it while a view is attached.
     */
    override fun processArgs() {
        var command: ViewCommand<ProductListByStoreFragmentView> = ProcessArgsCommand()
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
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    override fun toastSomethingWrong() {
        var command: ViewCommand<ProductListByStoreFragmentView> = ToastSomethingWrongCommand()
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
     * Each command class binds a tag and a strategy class to one view call and, in apply, repeats
     * that call on the view it is given; the strategy decides whether the object is kept.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<ProductListByStoreFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand : ViewCommand<ProductListByStoreFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Keeps the name passed to alert, so the same text reaches each view when the command is
     * applied.
     */
    inner class AlertCommand(val name: String) : ViewCommand<ProductListByStoreFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<ProductListByStoreFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<ProductListByStoreFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<ProductListByStoreFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Live delivery above calls the views directly, so apply on these command objects runs only
     * when the queue replays them, which happens for the AddToEndStrategy ones.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<ProductListByStoreFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<ProductListByStoreFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<ProductListByStoreFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<ProductListByStoreFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<ProductListByStoreFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<ProductListByStoreFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Stores the Int id rather than text, so its apply calls the toast(Int) overload; it shares
     * its tag with ToastCommand.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<ProductListByStoreFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<ProductListByStoreFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Once queued, this command stays there, so every later attach replays finishActivity in its
     * turn among the other queued commands.
     */
    inner class FinishActivityCommand : ViewCommand<ProductListByStoreFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.finishActivity()
        }
    }

    inner class ProcessStoreEntityAndLoadCommand : ViewCommand<ProductListByStoreFragmentView>("processStoreEntityAndLoad", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.processStoreEntityAndLoad()
        }
    }

    /**
     * position is fixed when update is called; on replay the view receives that same position even
     * if the list has since changed.
     */
    inner class UpdateCommand(val position: Int) : ViewCommand<ProductListByStoreFragmentView>("update", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.update(position)
        }
    }

    /**
     * Holds the list passed to show; replaying it hands a reattached view the list as it was sent,
     * followed by any later queued update positions.
     */
    inner class ShowCommand(val productList: List<ProductEntity>) : ViewCommand<ProductListByStoreFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListByStoreFragmentView) {
            mvpView.show(productList)
        }
    }
}

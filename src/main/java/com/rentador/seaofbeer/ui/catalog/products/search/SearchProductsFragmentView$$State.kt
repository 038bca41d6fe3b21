/*
 * Records and forwards the search products view's calls, so the presenter can call it whether or
 * not a view is attached. Each override wraps its arguments in an inner ViewCommand and passes it
 * to mViewCommands.beforeApply. It then forwards the call to every attached view in mViews and
 * finally calls afterApply. The command's strategy decides what is replayed. AddToEndStrategy
 * commands (the list, refreshing, finishActivity) stay queued for views that attach later.
 * SkipStrategy commands reach only views attached at call time.
 */
package com.rentador.seaofbeer.ui.catalog.products.search

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * Because this class implements SearchProductsFragmentView, it must override every method of that
 * interface, inherited ones included. A method added to the view therefore needs a matching
 * override and command class here.
 */
class `SearchProductsFragmentView$$State` : MvpViewState<SearchProductsFragmentView>(), SearchProductsFragmentView {

    override fun show(items: List<ProductEntity>) {
        val command = ShowCommand(items)
        // beforeApply runs before the empty-view check. With AddToEndStrategy, a result list
        // arriving while the fragment is detached is still queued and shown once a view attaches.
        mViewCommands.beforeApply(command)
        // A null or empty mViews means no one receives the call now; the command survives only if
        // its strategy kept it in beforeApply.
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.show(items) }
        // afterApply is reached only when at least one view was called, so the strategy's
        // post-apply step never runs while detached.
        mViewCommands.afterApply(command)
    }
    /**
     * AddToEndStrategy keeps every instance, so three show calls queue three commands, and a
     * reattaching view gets all three in order, ending with the newest list.
     */
    inner class ShowCommand(val items: List<ProductEntity>) : ViewCommand<SearchProductsFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.show(items)
        }
    }

    /**
     * Queued like show, so the refreshing state is restored for a view that attaches later.
     */
    override fun showRefreshing() {
        val command = ShowRefreshingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.showRefreshing() }
        mViewCommands.afterApply(command)
    }
    /**
     * Replayed in call order together with HideRefreshingCommand. A view attaching after a
     * show-then-hide pair therefore ends up not refreshing.
     */
    inner class ShowRefreshingCommand : ViewCommand<SearchProductsFragmentView>("showRefreshing", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.showRefreshing()
        }
    }

    override fun hideRefreshing() {
        val command = HideRefreshingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        // Each attached view is told to hide its indicator; with no view the command waits in the
        // queue instead.
        mViews.forEach { it.hideRefreshing() }
        mViewCommands.afterApply(command)
    }
    inner class HideRefreshingCommand : ViewCommand<SearchProductsFragmentView>("hideRefreshing", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.hideRefreshing()
        }
    }

    /**
     * Uses AddToEndStrategy, unlike the other navigation calls below.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.finishActivity() }
        mViewCommands.afterApply(command)
    }
    /**
     * Because this stays queued, a view that attaches after the call still receives finishActivity
     * when the queue is replayed.
     */
    inner class FinishActivityCommand : ViewCommand<SearchProductsFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * With SkipStrategy, beforeApply keeps nothing, so a toast requested while no view is attached
     * is dropped.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.toast(string) }
        mViewCommands.afterApply(command)
    }
    inner class ToastCommand(val string: String) : ViewCommand<SearchProductsFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.toast(string)
        }
    }

    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.toast(id) }
        mViewCommands.afterApply(command)
    }
    /**
     * Carries the Int overload of toast; it shares the command name "toast" with ToastCommand but
     * is a separate class holding only the id.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<SearchProductsFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * Not replayed, unlike the refreshing pair. A view attaching between startLoading and
     * stopLoading never sees the loading state.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.startLoading() }
        mViewCommands.afterApply(command)
    }
    inner class StartLoadingCommand : ViewCommand<SearchProductsFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Delivered only to views attached now; a view that missed startLoading still receives this
     * call harmlessly only if it is attached.
     */
    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.stopLoading() }
        mViewCommands.afterApply(command)
    }
    inner class StopLoadingCommand : ViewCommand<SearchProductsFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.stopLoading()
        }
    }

    /**
     * Skipped while detached, so a logout issued with no view attached has no effect on views that
     * attach afterwards.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.logout() }
        mViewCommands.afterApply(command)
    }
    inner class LogoutCommand : ViewCommand<SearchProductsFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * msg is passed through unchanged as an Int; its meaning is left to the view.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.toastLoadFailed(msg) }
        mViewCommands.afterApply(command)
    }
    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<SearchProductsFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    /**
     * Same delivery as toastLoadFailed: attached views only, nothing queued.
     */
    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.toastSaveFailed(msg) }
        mViewCommands.afterApply(command)
    }
    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<SearchProductsFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * Not replayed. For example, a size of 3 sent while detached is lost, and a reattached view
     * keeps its old badge until the presenter calls again.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.showCartBadge(size) }
        mViewCommands.afterApply(command)
    }
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<SearchProductsFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    /**
     * Only views attached at call time see the disconnection alert.
     */
    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.alertDisconnected() }
        mViewCommands.afterApply(command)
    }
    inner class AlertDisconnectedCommand : ViewCommand<SearchProductsFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Navigation through SkipStrategy fires once, for the views attached now, and is never
     * repeated on reattach.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.gotoFillCart() }
        mViewCommands.afterApply(command)
    }
    inner class GotoFillCartCommand : ViewCommand<SearchProductsFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    /**
     * Not queued, so a view that attaches later does not pop its back stack again.
     */
    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.popBackStack() }
        mViewCommands.afterApply(command)
    }
    inner class PopBackStackCommand : ViewCommand<SearchProductsFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * name is forwarded as given to each attached view; dropped when none is attached.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.alert(name) }
        mViewCommands.afterApply(command)
    }
    inner class AlertCommand(val name: String) : ViewCommand<SearchProductsFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * Runs only on currently attached views; a view attaching later is not asked to process its
     * arguments by this call.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.processArgs() }
        mViewCommands.afterApply(command)
    }
    inner class ProcessArgsCommand : ViewCommand<SearchProductsFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Follows the same order as every other override: record, check for views, forward, then
     * afterApply.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty() == true) {
            return
        }
        mViews.forEach { it.toastSomethingWrong() }
        mViewCommands.afterApply(command)
    }
    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<SearchProductsFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: SearchProductsFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }
}

/*
 * Implements the filter-by-style view contract by turning each call into a command object and
 * routing it through Moxy's command queue before forwarding it to every attached view. Each method
 * builds its command and lets mViewCommands.beforeApply apply the command's strategy. It then
 * returns early if no view is attached; otherwise it calls the same method on each view and then
 * runs afterApply. Commands declared with AddToEndStrategy (showStyles, gotoBeerList,
 * finishActivity) stay queued and are replayed to views that attach later. All the others use
 * SkipStrategy and reach only views attached at call time.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * View State implementation for [BeerFilterByStyleFragmentView]
 */
class `BeerFilterByStyleFragmentView$$State` : MvpViewState<BeerFilterByStyleFragmentView>(), BeerFilterByStyleFragmentView {

    /**
     * Calls [BeerFilterByStyleFragmentView.showStyles(...)]
     */
    override fun showStyles(styles: List<String>, selected: List<String>) {

        // The command is built and beforeApply runs before the view check, so an AddToEnd command
        // is queued even when no view is attached; e.g. showStyles(["IPA","Stout"], ["IPA"])
        // called while the fragment is detached is stored and delivered when it reattaches.
        val viewCommand = ShowStylesCommand(styles, selected)
        mViewCommands.beforeApply(viewCommand)

        // With no attached view there is nothing to call, so the method stops here and afterApply
        // is not reached; for the two strategies used in this class that leaves the queue as
        // beforeApply left it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view receives the same arguments; with two attached views showStyles is
        // called twice, once per view, while only one command sits in the queue.
        for (view in mViews) {
            view.showStyles(styles, selected)
        }

        // afterApply runs once, after all views have been updated, giving the strategy its
        // post-delivery step for this command.
        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BeerFilterByStyleFragmentView.gotoBeerList(...)]
     */

    override fun gotoBeerList() {

        // Because GotoBeerListCommand uses AddToEndStrategy, this navigation stays in the queue,
        // and a view that attaches later, or attaches again, also receives gotoBeerList.
        val viewCommand = GotoBeerListCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoBeerList()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.finishActivity(...)]
     */

    override fun finishActivity() {

        // finishActivity is queued the same way, so a view attaching after the call still gets
        // finishActivity when the queue is replayed.
        val viewCommand = FinishActivityCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.finishActivity()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.toast(...)]
     */

    override fun toast(string: String) {

        // ToastCommand and Toast1Command both carry the tag "toast"; since both use SkipStrategy,
        // which keeps nothing in the queue, the shared tag does not make one overload affect the
        // other.
        val viewCommand = ToastCommand(string)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toast(string)
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.toast(...)]
     */

    override fun toast(id: Int) {

        // The Int overload gets its own command class, Toast1Command, because the two overloads
        // store different argument types.
        val viewCommand = Toast1Command(id)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toast(id)
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.startLoading(...)]
     */

    override fun startLoading() {

        // Loading state is not queued: if startLoading is called while detached, a view that
        // attaches afterwards is never told that loading started.
        val viewCommand = StartLoadingCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.startLoading()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.stopLoading(...)]
     */

    override fun stopLoading() {

        // Likewise stopLoading reaches only views attached now; a view attached between the two
        // calls sees stopLoading without a prior startLoading.
        val viewCommand = StopLoadingCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.stopLoading()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.logout(...)]
     */

    override fun logout() {

        // logout is delivered only to currently attached views; with none attached the call has no
        // effect at all.
        val viewCommand = LogoutCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.toastLoadFailed(...)]
     */

    override fun toastLoadFailed(msg: Int) {

        // msg is an Int passed straight through to the view; SkipStrategy keeps no copy of the
        // command after this call.
        val viewCommand = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.toastSaveFailed(...)]
     */

    override fun toastSaveFailed(msg: Int) {

        val viewCommand = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.showCartBadge(...)]
     */

    override fun showCartBadge(size: Int) {

        // The badge count is not remembered: a view attached after showCartBadge(3) starts without
        // that count until the presenter calls again.
        val viewCommand = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.alertDisconnected(...)]
     */

    override fun alertDisconnected() {

        val viewCommand = AlertDisconnectedCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertDisconnected()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.gotoFillCart(...)]
     */

    override fun gotoFillCart() {

        val viewCommand = GotoFillCartCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoFillCart()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.popBackStack(...)]
     */

    override fun popBackStack() {

        // popBackStack, like the other SkipStrategy calls, is lost if it arrives while no view is
        // attached.
        val viewCommand = PopBackStackCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.popBackStack()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.alert(...)]
     */

    override fun alert(name: String) {

        val viewCommand = AlertCommand(name)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alert(name)
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.processArgs(...)]
     */

    override fun processArgs() {

        // processArgs takes no arguments, so its command stores nothing and only names the call.
        val viewCommand = ProcessArgsCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.processArgs()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Calls [BaseMvpView.toastSomethingWrong(...)]
     */

    override fun toastSomethingWrong() {

        val viewCommand = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastSomethingWrong()
        }

        mViewCommands.afterApply(viewCommand)

    }

    /**
     * Toast Something Wrong Command
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<BeerFilterByStyleFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        /**
         * Like the other toasts, this command uses SkipStrategy. The message is not queued
         * and is never replayed.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * Process Args Command
     */
    inner class ProcessArgsCommand :
        ViewCommand<BeerFilterByStyleFragmentView>("processArgs", SkipStrategy::class.java) {
        /**
         * Delivery here goes through the direct loop in processArgs above; apply is the replay
         * path, which SkipStrategy commands do not enter since they are never kept.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Alert Command
     */
    inner class AlertCommand(val name: String) :
        ViewCommand<BeerFilterByStyleFragmentView>("alert", SkipStrategy::class.java) {
        /**
         * The alert text is kept in the name field so apply can pass it to the view.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * popBackStack Command
     */
    inner class PopBackStackCommand :
        ViewCommand<BeerFilterByStyleFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * Goto Fill Cart Command
     */
    inner class GotoFillCartCommand :
        ViewCommand<BeerFilterByStyleFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    /**
     * Alert Disconnected Command
     */
    inner class AlertDisconnectedCommand :
        ViewCommand<BeerFilterByStyleFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Show Cart Badge Command
     */
    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<BeerFilterByStyleFragmentView>(
            "showCartBadge",
            SkipStrategy::class.java
        ) {
        /**
         * size is held on the command so apply passes the same count the presenter gave, e.g. 3
         * items gives showCartBadge(3).
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    /**
     * Toast Save Failed Command
     */
    inner class ToastSaveFailedCommand(val msg: Int) :
        ViewCommand<BeerFilterByStyleFragmentView>(
            "toastSaveFailed",
            SkipStrategy::class.java
        ) {
        /**
         * msg is stored as an Int so the same value reaches the view, as in toastLoadFailed.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * Toast Load Failed Command
     */
    inner class ToastLoadFailedCommand(val msg: Int) :
        ViewCommand<BeerFilterByStyleFragmentView>(
            "toastLoadFailed",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    /**
     * Log Out Command
     */
    inner class LogoutCommand : ViewCommand<BeerFilterByStyleFragmentView>(
        "logout",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * Stop Loading Command
     */
    inner class StopLoadingCommand : ViewCommand<BeerFilterByStyleFragmentView>(
        "stopLoading",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.stopLoading()
        }
    }

    /**
     * Start Loading Command
     */
    inner class StartLoadingCommand : ViewCommand<BeerFilterByStyleFragmentView>(
        "startLoading",
        SkipStrategy::class.java
    ) {
        /**
         * startLoading carries no data; its tag "startLoading" differs from stopLoading's, though
         * under SkipStrategy tags play no role.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Toast1 Command
     */
    inner class Toast1Command(val id: Int) : ViewCommand<BeerFilterByStyleFragmentView>(
        "toast",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * Toast Command
     */
    inner class ToastCommand(val string: String) : ViewCommand<BeerFilterByStyleFragmentView>(
        "toast",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Finish Activity Command
     */
    inner class FinishActivityCommand : ViewCommand<BeerFilterByStyleFragmentView>(
        "finishActivity",
        AddToEndStrategy::class.java
    ) {
        /**
         * Replay of the queue calls this on each newly attached view, so finishActivity repeats
         * for every later attachment while the command stays queued.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Goto Beer List Command
     */
    inner class GotoBeerListCommand : ViewCommand<BeerFilterByStyleFragmentView>(
        "gotoBeerList",
        AddToEndStrategy::class.java
    ) {
        /**
         * During replay, queued commands are applied in the order they were added, so a showStyles
         * queued before gotoBeerList reaches the new view first.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.gotoBeerList()
        }
    }

    /**
     * Show Styles Command
     */
    inner class ShowStylesCommand(
        val styles: List<String>,
        val selected: List<String>
    ) : ViewCommand<BeerFilterByStyleFragmentView>(
        "showStyles",
        AddToEndStrategy::class.java
    ) {
        /**
         * Replay hands the view the styles and selected values passed to the original showStyles
         * call, not any later values from the presenter.
         */
        override fun apply(mvpView: BeerFilterByStyleFragmentView) {
            mvpView.showStyles(styles, selected)
        }
    }
}

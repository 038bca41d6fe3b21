/*
 * Stands between a presenter and every attached SearchStoresFragmentView: each view method wraps
 * its call and arguments in a ViewCommand, passes it to the command queue's beforeApply, forwards
 * the call to each attached view, then passes it to afterApply. The strategy each command declares
 * decides whether the queue keeps it. Commands under AddToEndStrategy are kept and replayed to
 * views that attach later. Commands under SkipStrategy reach only the views attached at call time.
 * The inner command classes carry each call's arguments so the queue can apply the call again.
 */
package com.rentador.seaofbeer.ui.stores.search

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.StoreEntity

class `SearchStoresFragmentView$$State` : MvpViewState<SearchStoresFragmentView>(), SearchStoresFragmentView {
    override fun processArgs() {
        val command = ProcessArgsCommand()
        // beforeApply runs before the attached check, so a kept command enters the queue even when
        // no view is attached, and it reaches the view once one attaches.
        mViewCommands.beforeApply(command)
        // mViews holds the views attached now. If it is null or empty, no view gets the call and
        // afterApply is not run.
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.processArgs()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * ShowCommand uses AddToEndStrategy, so every list passed here is kept. If show(a) and then
     * show(b) are called while no view is attached, a view attaching later receives show(a) and
     * then show(b), not only the last one.
     */
    override fun show(items: List<StoreEntity>) {
        val command = ShowCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.show(items)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * With SkipStrategy, a back-navigation request made while no view is attached is dropped and
     * not delivered later.
     */
    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.popBackStack()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The alert is skipped, so it appears only on views attached at this moment.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.alert(name)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * showRefreshing and hideRefreshing are both kept in call order. Replaying show, hide, show
     * ends with the refresh indicator shown, which matches the last call.
     */
    override fun showRefreshing() {
        val command = ShowRefreshingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showRefreshing()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideRefreshing() {
        val command = HideRefreshingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.hideRefreshing()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Unlike popBackStack, FinishActivityCommand uses AddToEndStrategy. A finish requested while
     * no view is attached still runs when one attaches, and each view attaching afterwards
     * receives it too.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.finishActivity()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Both toast overloads use the tag "toast". Neither is stored, so the shared tag does not make
     * one replace the other.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.toast(string)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Toast1Command carries the Int argument, keeping it apart from the String overload's
     * ToastCommand.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.toast(id)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * startLoading and stopLoading are skipped, unlike the refresh pair. A view attaching between
     * the two calls never sees the loading state.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.startLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.stopLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The logout call is skipped, so it is lost if no view is attached when the presenter calls
     * it.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.logout()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The Int msg is handed unchanged to each attached view, and no view attaching later sees it.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.toastLoadFailed(msg)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.toastSaveFailed(msg)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The badge count is skipped, so a view attaching later keeps whatever badge it shows until
     * this is called again.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showCartBadge(size)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The disconnection alert reaches only views attached at call time.
     */
    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.alertDisconnected()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Navigation to fill the cart is skipped when no view is attached, so the presenter must call
     * it again once one is attached.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.gotoFillCart()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.toastSomethingWrong()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The tag "show" and AddToEndStrategy make the queue keep one ShowCommand for every show call.
     */
    inner class ShowCommand(val items: List<StoreEntity>) : ViewCommand<SearchStoresFragmentView>(
            "show",
            AddToEndStrategy::class.java
    ) {
        /**
         * apply is how the queue replays the stored call. It passes the list captured at
         * construction to the view.
         */
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.show(items)
        }
    }

    inner class AlertCommand(val name: String) : ViewCommand<SearchStoresFragmentView>(
            "alert",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * Kept so that a view attaching later gets the refresh indicator turned on again.
     */
    inner class ShowRefreshingCommand : ViewCommand<SearchStoresFragmentView>(
            "showRefreshing",
            AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.showRefreshing()
        }
    }

    /**
     * Kept next to ShowRefreshingCommand, so replay runs the two in the order they were called.
     */
    inner class HideRefreshingCommand : ViewCommand<SearchStoresFragmentView>(
            "hideRefreshing",
            AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.hideRefreshing()
        }
    }

    /**
     * Skipped, so back navigation is never repeated for a view that attaches later.
     */
    inner class PopBackStackCommand : ViewCommand<SearchStoresFragmentView>(
            "popBackStack",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<SearchStoresFragmentView>(
        "toast",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Shares the tag "toast" with ToastCommand and differs only in carrying an Int.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<SearchStoresFragmentView>(
        "toast",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * The empty constructor parentheses make no difference. The command takes no arguments, like
     * the other argument-free commands.
     */
    inner class FinishActivityCommand() : ViewCommand<SearchStoresFragmentView>(
            "finishActivity",
            AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Skipped, so the loading state is not restored on attach.
     */
    inner class StartLoadingCommand : ViewCommand<SearchStoresFragmentView>(
            "startLoading",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.startLoading()
        }
    }

    inner class StopLoadingCommand : ViewCommand<SearchStoresFragmentView>(
            "stopLoading",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class LogoutCommand : ViewCommand<SearchStoresFragmentView>(
            "logout",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * Holds the Int passed to toastLoadFailed until apply forwards it.
     */
    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<SearchStoresFragmentView>(
            "toastLoadFailed",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<SearchStoresFragmentView>(
            "toastSaveFailed",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * The size is captured here but not kept once the call has reached the attached views.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<SearchStoresFragmentView>(
            "showCartBadge",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<SearchStoresFragmentView>(
            "alertDisconnected",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<SearchStoresFragmentView>(
            "gotoFillCart",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    /**
     * Like the other toasts, this one is skipped. It reaches only views attached when it is
     * called and is not shown again to views that attach later.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<SearchStoresFragmentView>(
            "toastSomethingWrong",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * processArgs is skipped, so argument processing runs only on the views attached when the
     * presenter calls it.
     */
    inner class ProcessArgsCommand : ViewCommand<SearchStoresFragmentView>(
            "processArgs",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SearchStoresFragmentView) {
            mvpView.processArgs()
        }
    }
}

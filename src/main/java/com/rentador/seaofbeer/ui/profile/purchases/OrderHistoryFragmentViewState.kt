/*
 * Turns each call on the order history view into a Moxy command and passes it on to every attached
 * view. Each override builds a command and hands it to mViewCommands.beforeApply, so that its
 * strategy can queue it or drop it. Only when at least one view is attached does it call the same
 * method on each view and then run afterApply. The inner command classes keep the call's
 * arguments, so that apply can repeat the call when the library restores state to a view.
 * finishActivity alone uses AddToEndStrategy. Every other call uses SkipStrategy, so it reaches
 * only the views attached at that moment and is lost otherwise.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.OrderHistory

/**
 * Works both as the view state and as a view: presenters call it as an OrderHistoryFragmentView,
 * and it passes each call on to the real views held in mViews.
 */
class `OrderHistoryFragmentView$$State` : MvpViewState<OrderHistoryFragmentView>(), OrderHistoryFragmentView {


    /**
     * A null list is passed through unchanged, both to the attached views and into the command.
     */
    override fun showOrderHistoryList(list: List<OrderHistory>?) {
        val command = ShowOrderHistoryListCommand(list)
        // beforeApply runs before the views are checked, so the strategy sees the command even
        // when no view is attached. With SkipStrategy nothing is stored.
        mViewCommands.beforeApply(command)

        // When no view is attached, the call is not delivered and afterApply does not run, so
        // under SkipStrategy the call is simply dropped.
        if (mViews != null && mViews.isNotEmpty()) {
            // The !! only restates the null check above for the platform-typed field.
            for (view in mViews!!) {
                view.showOrderHistoryList(list)
            }

            // afterApply runs once per call, not once per view, and only after every attached view
            // has received the call.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Keeps the list so that apply can deliver it again. The method name passed to ViewCommand is
     * the tag the strategies see.
     */
    inner class ShowOrderHistoryListCommand(val list: List<OrderHistory>?) : ViewCommand<OrderHistoryFragmentView>("showOrderHistoryList", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.showOrderHistoryList(list)
        }
    }

    /**
     * Follows the same flow as showOrderHistoryList, but for a later page that the view appends.
     */
    override fun showNextOrderHistoryList(list: List<OrderHistory>) {
        val command = ShowNextOrderHistoryListCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.showNextOrderHistoryList(list)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ShowNextOrderHistoryListCommand(val list: List<OrderHistory>) : ViewCommand<OrderHistoryFragmentView>("showNextOrderHistoryList", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.showNextOrderHistoryList(list)
        }
    }

    /**
     * This is the only call queued with AddToEndStrategy. Its beforeApply adds the command to the
     * queue, so a view that attaches later still receives finishActivity when its state is
     * restored.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.finishActivity()
            }

            // For AddToEndStrategy, afterApply leaves the queued command in place, so it is
            // replayed to each view that attaches afterwards.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries no arguments. apply just repeats the call.
     */
    inner class FinishActivityCommand : ViewCommand<OrderHistoryFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * toast has two overloads. This one carries the text itself.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.toast(string)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<OrderHistoryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * This is the Int overload of toast. It gets its own command class, Toast1Command, because
     * ToastCommand already holds the String form.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.toast(id)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Has the same tag, "toast", as ToastCommand. Under SkipStrategy neither command is stored, so
     * the shared tag never causes a match between them.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<OrderHistoryFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * Both loading calls are skipped. A view that attaches between startLoading and stopLoading
     * receives neither call.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.startLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class StartLoadingCommand : ViewCommand<OrderHistoryFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.startLoading()
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.stopLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class StopLoadingCommand : ViewCommand<OrderHistoryFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.stopLoading()
        }
    }

    /**
     * Like every other SkipStrategy call here, logout reaches only the views attached right now.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.logout()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class LogoutCommand : ViewCommand<OrderHistoryFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * msg is an Int handed to each view unchanged; this method and toastSaveFailed follow the same
     * pattern.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.toastLoadFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<OrderHistoryFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.toastSaveFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<OrderHistoryFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * size is passed through unchanged. A view that attaches later does not get this badge count
     * again.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.showCartBadge(size)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<OrderHistoryFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.alertDisconnected()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<OrderHistoryFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Navigation calls such as this one and popBackStack are skipped too, so a view that is not
     * attached misses them.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.gotoFillCart()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class GotoFillCartCommand : ViewCommand<OrderHistoryFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.popBackStack()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class PopBackStackCommand : ViewCommand<OrderHistoryFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * name is passed to each view as given.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.alert(name)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class AlertCommand(val name: String) : ViewCommand<OrderHistoryFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * Forwards processArgs with no arguments. It is lost if no view is attached.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.processArgs()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ProcessArgsCommand : ViewCommand<OrderHistoryFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Has the same flow as the other calls that take no arguments.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews!!) {
                view.toastSomethingWrong()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ToastSomethingWrongCommand : ViewCommand<OrderHistoryFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: OrderHistoryFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

}

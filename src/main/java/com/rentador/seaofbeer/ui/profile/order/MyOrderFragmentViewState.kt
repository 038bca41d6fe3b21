/*
 * Stands between the presenter and any attached fragment. Each call wraps its arguments in a
 * command, hands it to the queue's beforeApply, forwards the call to every attached view, then
 * calls afterApply. Commands built with AddToEndStrategy (finishActivity, showNone, showOrder) are
 * kept in the queue and replayed on a view that attaches later. Those with SkipStrategy are not
 * kept, so they reach only the views present at call time. Every method here except the last two
 * comes from BaseMvpView, since MyOrderFragmentView itself declares only showOrder and showNone.
 */
package com.rentador.seaofbeer.ui.profile.order

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `MyOrderFragmentView$$State` : MvpViewState<MyOrderFragmentView>(), MyOrderFragmentView {
    /**
     * beforeApply lets the command's strategy record it before delivery. For SkipStrategy nothing
     * is stored.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        // With no view attached, this returns before afterApply, and because SkipStrategy kept
        // nothing, the call is lost.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toastSomethingWrong()
        }

        // Runs only after every attached view has received the call.
        mViewCommands.afterApply(command)
    }


    /**
     * The command name is the method name, and the strategy class decides whether it survives in
     * the queue.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<MyOrderFragmentView> ("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * If no view is attached when this fires, processArgs never reaches a view, because skipped
     * commands are not replayed.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.processArgs()
        }

        mViewCommands.afterApply(command)
    }


    inner class ProcessArgsCommand : ViewCommand<MyOrderFragmentView> ("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * The name argument is captured in AlertCommand, so the command carries the same value the
     * views received.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.alert(name)
        }

        mViewCommands.afterApply(command)
    }


    inner class AlertCommand(val name: String) : ViewCommand<MyOrderFragmentView> ("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * With no view attached, a pop requested at that moment is lost rather than deferred.
     */
    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.popBackStack()
        }

        mViewCommands.afterApply(command)
    }


    inner class PopBackStackCommand : ViewCommand<MyOrderFragmentView> ("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * Same skip behaviour as popBackStack: the navigation happens only if a view is attached when
     * it is called.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.gotoFillCart()
        }

        mViewCommands.afterApply(command)
    }


    inner class GotoFillCartCommand : ViewCommand<MyOrderFragmentView> ("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    /**
     * Reaches only the views attached at call time. The presenter calls this path through
     * catchDisconnected before any request starts.
     */
    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.alertDisconnected()
        }

        mViewCommands.afterApply(command)
    }


    inner class AlertDisconnectedCommand : ViewCommand<MyOrderFragmentView> ("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Because this command is not kept, a view that attaches later shows no count until
     * processCartBadge runs again, which the fragment triggers in onResume.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }


    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<MyOrderFragmentView> ("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    /**
     * msg is forwarded unchanged, both to the views and inside the command.
     */
    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }


    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<MyOrderFragmentView> ("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * Delivered like toastSaveFailed, and likewise not replayed on a view that attaches later.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }


    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<MyOrderFragmentView> ("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    /**
     * Reaches only the views attached at call time; a detached screen does not log out on
     * reattach.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }


    inner class LogoutCommand : ViewCommand<MyOrderFragmentView> ("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * Not replayed, so a view that reattaches after the request finished gets no stopLoading from
     * the queue.
     */
    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.stopLoading()
        }

        mViewCommands.afterApply(command)
    }


    inner class StopLoadingCommand : ViewCommand<MyOrderFragmentView> ("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.stopLoading()
        }
    }

    /**
     * Also skipped, so a view that reattaches while load is still running shows no loading
     * indicator.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.startLoading()
        }

        mViewCommands.afterApply(command)
    }


    inner class StartLoadingCommand : ViewCommand<MyOrderFragmentView> ("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * This is the Int overload. Its command class is Toast1Command so that it does not clash with
     * ToastCommand for the String overload, though both report the name "toast".
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toast(id)
        }

        mViewCommands.afterApply(command)
    }


    inner class Toast1Command(val id: Int) : ViewCommand<MyOrderFragmentView> ("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.toast(id)
        }
    }

    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toast(string)
        }

        mViewCommands.afterApply(command)
    }


    inner class ToastCommand(val string: String) : ViewCommand<MyOrderFragmentView> ("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * AddToEndStrategy keeps this command, so a view that attaches later also receives
     * finishActivity when the queue replays.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.finishActivity()
        }

        mViewCommands.afterApply(command)
    }


    inner class FinishActivityCommand : ViewCommand<MyOrderFragmentView> ("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Kept in the queue together with showOrder. On replay both run in call order, so the last one
     * decides the panel. Example: showOrder then showNone replays as the order panel followed by
     * the no-order panel, leaving the no-order panel visible.
     */
    override fun showNone() {
        val command = ShowNoneCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showNone()
        }

        mViewCommands.afterApply(command)
    }


    inner class ShowNoneCommand : ViewCommand<MyOrderFragmentView> ("showNone", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.showNone()
        }
    }

    /**
     * message may be null, and the command stores it as is. On replay the fragment again skips
     * setting tvMessage for null.
     */
    override fun showOrder(message: String?) {
        val command = ShowOrderCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showOrder(message)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Holds the message so a later-attached view gets the same text the original call carried.
     */
    inner class ShowOrderCommand(val message: String?) : ViewCommand<MyOrderFragmentView> ("showOrder", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MyOrderFragmentView) {
            mvpView.showOrder(message)
        }
    }

}

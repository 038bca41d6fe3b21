/*
 * Records and forwards every call made on the color filter view. Each override wraps its arguments
 * in a command, passes it to the shared queue mViewCommands through beforeApply, calls the same
 * method on each view in mViews, and then calls afterApply. The strategy on each command decides
 * what the queue keeps. The three AddToEndStrategy commands (showColors, gotoBeerList,
 * finishActivity) stay queued and are replayed to views that attach later. The SkipStrategy
 * commands reach only the views attached at call time.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Implements the view interface so that a presenter can call it as if it were a view, with
 * delivery deferred to whichever views are attached.
 */
class `BeerFilterByColorFragmentView$$State` : MvpViewState<BeerFilterByColorFragmentView>(),
        BeerFilterByColorFragmentView {

    /**
     * GotoBeerListCommand uses AddToEndStrategy, so beforeApply queues it even when no view is
     * attached, and a view that attaches later still navigates when the queue is replayed.
     */
    override fun gotoBeerList() {
        val command = GotoBeerListCommand()
        mViewCommands.beforeApply(command)
        // When mViews is null or empty, both the loop and afterApply are skipped, but the command
        // stays wherever beforeApply placed it, so queueing never depends on a view being present.
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.gotoBeerList()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The command holds the same two list objects that were passed in, not copies.
     * AddToEndStrategy appends one entry per call, so after three calls a re-attached view replays
     * all three in order and ends on the latest pair.
     */
    override fun showColors(colors: List<String>, selected: List<String>) {
        val command = ShowColorsCommand(colors, selected)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.showColors(colors, selected)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued with AddToEndStrategy, so a view that attaches after this call also receives
     * finishActivity on replay.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.finishActivity()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This overload and toast(Int) build different command classes that share the tag "toast".
     * Both use SkipStrategy, so neither is kept for later views.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.toast(string)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Toast1Command exists only to hold the Int overload's argument, because ToastCommand already
     * takes the String version.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.toast(id)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Both loading commands use SkipStrategy. A view attached after startLoading but before
     * stopLoading never receives either call from the queue.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.startLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.stopLoading()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.logout()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The Int message is passed through unchanged to each view. Nothing here checks whether it is
     * a valid resource.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.toastLoadFailed(msg)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.toastSaveFailed(msg)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The badge count is not kept, so a newly attached view gets no count from this queue until
     * the presenter calls again.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.showCartBadge(size)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.alertDisconnected()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.gotoFillCart()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.popBackStack()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.alert(name)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * processArgs is delivered only to views already attached. A call made while none is attached
     * is lost.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.processArgs()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                view.toastSomethingWrong()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * Holds no arguments. apply simply re-invokes processArgs on the given view.
     */
    inner class ProcessArgsCommand : ViewCommand<BeerFilterByColorFragmentView>("processArgs",
            SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Keeps the name so that apply can pass the same value to each view.
     */
    inner class AlertCommand(val name: String) : ViewCommand<BeerFilterByColorFragmentView>(
            "alert", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Stores size so the same count reaches every view that apply is called for.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<BeerFilterByColorFragmentView>(
            "showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<BeerFilterByColorFragmentView>(
            "toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<BeerFilterByColorFragmentView>(
            "toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "logout", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Shares the tag "toast" with ToastCommand, so tag-based handling in the queue treats both
     * overloads as one kind of command.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<BeerFilterByColorFragmentView>(
            "toast", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * Carries the String form of toast. The presenter's argument is stored once and reused for
     * each view.
     */
    inner class ToastCommand(val string: String) : ViewCommand<BeerFilterByColorFragmentView>(
            "toast", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * One of the three commands kept through AddToEndStrategy, so finishing also reaches views
     * restored after the call.
     */
    inner class FinishActivityCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Both lists are replayed exactly as they were captured. Each queued entry carries its own
     * pair, so earlier calls remain replayable alongside later ones.
     */
    inner class ShowColorsCommand(val colors: List<String>,
            val selected: List<String>) : ViewCommand<BeerFilterByColorFragmentView>(
            "showColors", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.showColors(colors, selected)
        }
    }

    /**
     * Kept through AddToEndStrategy, so navigation to the beer list survives view detach and
     * re-attach.
     */
    inner class GotoBeerListCommand : ViewCommand<BeerFilterByColorFragmentView>(
            "gotoBeerList", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByColorFragmentView) {
            mvpView.gotoBeerList()
        }
    }
}

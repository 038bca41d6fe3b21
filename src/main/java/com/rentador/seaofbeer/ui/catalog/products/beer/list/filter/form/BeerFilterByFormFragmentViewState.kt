/*
 * Records and relays every call made on the beer filter-by-form view, so a presenter can drive
 * views that attach and detach over time. Each overridden method wraps its arguments in an inner
 * ViewCommand and hands it to mViewCommands.beforeApply. It then calls the same method on each
 * view attached in mViews and finally calls afterApply. Commands with AddToEndStrategy stay queued
 * and are replayed through their apply method to views that attach later, while SkipStrategy
 * commands reach only views attached at call time. Only gotoBeerList, showForms and finishActivity
 * use AddToEndStrategy; every other call uses SkipStrategy.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * The class implements the view interface itself and is not abstract, so every method of
 * BeerFilterByFormFragmentView and of its base interface must have an override and a command here.
 */
open class `BeerFilterByFormFragmentView$$State` : MvpViewState<BeerFilterByFormFragmentView>(), BeerFilterByFormFragmentView {

    /**
     * Queued with AddToEndStrategy, so a view that attaches after the call still receives
     * gotoBeerList when the queue is replayed.
     */
    inner class GotoBeerListCommand : ViewCommand<BeerFilterByFormFragmentView>("gotoBeerList", AddToEndStrategy::class.java) {
        /**
         * Called when queued commands are replayed to a view, and repeats the live call that
         * gotoBeerList makes on the attached views.
         */
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.gotoBeerList()
        }
    }

    override fun gotoBeerList() {
        var command: GotoBeerListCommand = GotoBeerListCommand();
        // beforeApply runs before the check for views, so an AddToEndStrategy command is already
        // queued even when no view is attached and the method returns early.
        mViewCommands.beforeApply(command);

        // With no attached views, no view method is called and afterApply is skipped, so a
        // SkipStrategy call made at this point is lost.
        if (mViews == null || mViews.isEmpty()) return

        // Attached views get the call directly, not through the command's apply.
        mViews.forEach({ t -> t.gotoBeerList() });

        // afterApply lets the strategy adjust the queue after delivery, and it runs only when at
        // least one view was attached.
        mViewCommands.afterApply(command);
    }

    /**
     * bulk is stored in the command, so a replay passes the same value, null included, to
     * showForms.
     */
    inner class ShowFormsCommand(val bulk: Boolean?) : ViewCommand<BeerFilterByFormFragmentView>("showForms", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.showForms(bulk)
        }
    }

    /**
     * For example, showForms(true) with no view attached queues one ShowFormsCommand, and a view
     * attaching later receives showForms(true) from the queue; each repeated call adds another
     * command.
     */
    override fun showForms(bulk: Boolean?) {
        var command: ShowFormsCommand = ShowFormsCommand(bulk);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach({ t -> t.showForms(bulk) });

        mViewCommands.afterApply(command);
    }

    /**
     * Unlike the other base view calls, finishActivity uses AddToEndStrategy, so it stays queued
     * and reaches views that attach later.
     */
    inner class FinishActivityCommand: ViewCommand<BeerFilterByFormFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.finishActivity()
        }
    }

    override fun finishActivity() {
        var command: FinishActivityCommand = FinishActivityCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach({ t -> t.finishActivity() });

        mViewCommands.afterApply(command);
    }

    /**
     * Because of SkipStrategy, a toast issued while no view is attached is never shown.
     */
    inner class ToastCommand(val string: String): ViewCommand<BeerFilterByFormFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.toast(string)
        }
    }

    override fun toast(string: String) {
        var command: ToastCommand = ToastCommand(string);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach({ t -> t.toast(string) });

        mViewCommands.afterApply(command);
    }

    /**
     * Uses the same tag string as ToastCommand and differs from it only in passing an Int to the
     * view's toast overload.
     */
    inner class Toast1Command(val id: Int): ViewCommand<BeerFilterByFormFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.toast(id)
        }
    }

    override fun toast(id: Int) {
        var command: Toast1Command = Toast1Command(id);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach({ t -> t.toast(id) });

        mViewCommands.afterApply(command);
    }

    /**
     * startLoading and stopLoading both use SkipStrategy, so a view attaching between the two
     * calls receives neither and gets no loading state from this class.
     */
    inner class StartLoadingCommand : ViewCommand<BeerFilterByFormFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.startLoading()
        }
    }

    override fun startLoading() {
        var command: StartLoadingCommand = StartLoadingCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach({ t -> t.startLoading() });

        mViewCommands.afterApply(command);
    }

    inner class StopLoadingCommand: ViewCommand<BeerFilterByFormFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.stopLoading()
        }
    }

    override fun stopLoading() {
        var command: StopLoadingCommand = StopLoadingCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach({ t -> t.stopLoading() });

        mViewCommands.afterApply(command);
    }

    /**
     * Not queued, so a logout requested while no view is attached reaches no view.
     */
    inner class LogoutCommand : ViewCommand<BeerFilterByFormFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.logout()
        }
    }

    override fun logout() {
        var command: LogoutCommand = LogoutCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach({ t -> t.logout() });

        mViewCommands.afterApply(command);
    }

    /**
     * msg is passed to toastLoadFailed unchanged, and this class does not interpret it.
     */
    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<BeerFilterByFormFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    override fun toastLoadFailed(msg: Int) {
        val command: ToastLoadFailedCommand = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.toastLoadFailed(msg) }

        mViewCommands.afterApply(command)
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<BeerFilterByFormFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command: ToastSaveFailedCommand = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.toastSaveFailed(msg) }

        mViewCommands.afterApply(command)
    }

    /**
     * The badge count is not replayed, so a view attaching later gets no count from this class
     * until showCartBadge is called again.
     */
    inner class ShowCartBadgeCommand(val size: Int): ViewCommand<BeerFilterByFormFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    override fun showCartBadge(size: Int) {
        val command: ShowCartBadgeCommand = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.showCartBadge(size) }

        mViewCommands.afterApply(command)
    }

    inner class AlertDisconnectedCommand: ViewCommand<BeerFilterByFormFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    override fun alertDisconnected() {
        val command: AlertDisconnectedCommand = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.alertDisconnected() }

        mViewCommands.afterApply(command)
    }

    /**
     * This navigation is not queued, unlike gotoBeerList, so it applies only to views attached at
     * call time.
     */
    inner class GotoFillCartCommand: ViewCommand<BeerFilterByFormFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    override fun gotoFillCart() {
        val command: GotoFillCartCommand = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.gotoFillCart() }

        mViewCommands.afterApply(command)
    }

    inner class PopBackStackCommand: ViewCommand<BeerFilterByFormFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.popBackStack()
        }
    }

    override fun popBackStack() {
        val command: PopBackStackCommand = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.popBackStack() }

        mViewCommands.afterApply(command)
    }

    /**
     * name is handed to each view as given, and empty strings pass through unchanged.
     */
    inner class AlertCommand(val name: String): ViewCommand<BeerFilterByFormFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.alert(name)
        }
    }

    override fun alert(name: String) {
        val command: AlertCommand = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.alert(name) }

        mViewCommands.afterApply(command)
    }

    inner class ProcessArgsCommand: ViewCommand<BeerFilterByFormFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Because processArgs is not queued, a view attaching after this call does not receive it.
     */
    override fun processArgs() {
        val command: ProcessArgsCommand = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.processArgs() }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts, this one uses SkipStrategy. It is shown only to views attached at
     * call time and is not replayed to views that attach later.
     */
    inner class ToastSomethingWrongCommand: ViewCommand<BeerFilterByFormFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterByFormFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * Follows the same four steps as the other methods: build the command, call beforeApply, call
     * each attached view directly, then call afterApply.
     */
    override fun toastSomethingWrong() {
        val command: ToastSomethingWrongCommand = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.toastSomethingWrong() }

        mViewCommands.afterApply(command)
    }

}

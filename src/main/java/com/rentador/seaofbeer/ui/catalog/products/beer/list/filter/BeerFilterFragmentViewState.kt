/*
 * Forwards every BeerFilterFragmentView call through Moxy's view-state layer and keeps some of
 * those calls for replay. Each override wraps its arguments in an inner ViewCommand and passes it
 * to mViewCommands.beforeApply, where the command's strategy can store it or drop it. It then
 * calls the same method on each view in mViews, and finally calls afterApply. Commands built with
 * AddToEndStrategy stay queued and are replayed to views that attach later. SkipStrategy commands
 * reach only the views attached at the moment of the call. The four filter methods and
 * finishActivity use AddToEndStrategy; every other method, all coming through BaseMvpView, uses
 * SkipStrategy.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

// Records view commands and forwards them to the attached views
open class `BeerFilterFragmentView$$State` : MvpViewState<BeerFilterFragmentView>(), BeerFilterFragmentView {
    /**
     * The styles string is captured in the command before delivery, so a view that attaches later
     * gets the same text when the queued command is replayed.
     */
    override fun showStyles(styles: String) {
        val command = ShowStylesCommand(styles)
        // beforeApply runs before the empty check on purpose: with AddToEndStrategy it appends the
        // command to the queue even when no view is attached yet, which is what lets the text
        // appear after attach.
        mViewCommands.beforeApply(command)

        // With no attached views the method returns early and skips afterApply; the command
        // already stored by beforeApply waits for the next view to attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showStyles(styles)
        }

        // afterApply lets the strategy adjust the queue once the command has reached the views; it
        // is reached only when at least one view was attached.
        mViewCommands.afterApply(command)
    }

    /**
     * Same record-then-deliver sequence as showStyles, with the colors string held in a
     * ShowColorsCommand.
     */
    override fun showColors(colors: String) {
        val command = ShowColorsCommand(colors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showColors(colors)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Because AddToEndStrategy only appends, repeated calls build up in the queue and are all
     * replayed in call order, so a new view sees each bulk value in turn, ending on the latest.
     */
    override fun showBulk(bulk: String) {
        val command = ShowBulkCommand(bulk)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBulk(bulk)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy, so this navigation command is also delivered to a view that
     * attaches after the call.
     */
    override fun gotoBeerList() {
        val command = GotoBeerListCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoBeerList()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * finishActivity is the only command outside the four filter methods that uses
     * AddToEndStrategy, so it too is kept for views that attach later.
     */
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
     * From here on the commands use SkipStrategy: beforeApply stores nothing, so when no view is
     * attached the message is lost instead of being shown later.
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
     * Integer overload of toast; it needs its own class name, Toast1Command, next to ToastCommand,
     * but both commands carry the tag "toast".
     */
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
     * Loading start and stop are not queued, so a view attaching between the two calls gets
     * neither of them from this state.
     */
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
     * The badge count reaches only the views attached now; a view attaching later gets no earlier
     * count from this state.
     */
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
     * processArgs carries no data; it only triggers each attached view's own handling at the
     * moment of the call.
     */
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

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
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
     * The first constructor argument is the command's tag, and SkipStrategy keeps this command out
     * of the stored queue, so apply runs only when a view is attached at the time of the call.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<BeerFilterFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand : ViewCommand<BeerFilterFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * The alert name is held in the command so that apply passes exactly the value given to alert.
     */
    inner class AlertCommand(val name: String) : ViewCommand<BeerFilterFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<BeerFilterFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<BeerFilterFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<BeerFilterFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<BeerFilterFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<BeerFilterFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<BeerFilterFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<BeerFilterFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<BeerFilterFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<BeerFilterFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Shares the tag "toast" with ToastCommand, so the tag alone does not tell the Int and String
     * overloads apart; only the class does.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<BeerFilterFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<BeerFilterFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * AddToEndStrategy keeps this command in the queue after delivery, so it is applied again to
     * each view restored from this state.
     */
    inner class FinishActivityCommand : ViewCommand<BeerFilterFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * apply repeats the navigation on whichever view the queue is being replayed to, not only on
     * views attached when gotoBeerList was first called.
     */
    inner class GotoBeerListCommand : ViewCommand<BeerFilterFragmentView>("gotoBeerList", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.gotoBeerList()
        }
    }

    /**
     * Holds the bulk string for replay; each call creates a new instance, so earlier values in the
     * queue are not overwritten.
     */
    inner class ShowBulkCommand(val bulk: String) : ViewCommand<BeerFilterFragmentView>("showBulk", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.showBulk(bulk)
        }
    }

    /**
     * Replay target for showColors; apply hands the captured colors string to the view being
     * restored.
     */
    inner class ShowColorsCommand(val colors: String) : ViewCommand<BeerFilterFragmentView>("showColors", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.showColors(colors)
        }
    }

    /**
     * Replay target for showStyles; like the other AddToEnd commands it stays in the queue after
     * apply has run.
     */
    inner class ShowStylesCommand(val styles: String) : ViewCommand<BeerFilterFragmentView>("showStyles", AddToEndStrategy::class.java) {
        override fun apply(mvpView: BeerFilterFragmentView) {
            mvpView.showStyles(styles)
        }
    }
}

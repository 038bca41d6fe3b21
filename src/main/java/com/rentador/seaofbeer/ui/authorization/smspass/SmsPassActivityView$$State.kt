/*
 * Acts as the Moxy view state for SmsPassActivityView. Each interface method wraps its call in a
 * ViewCommand and lets the shared mViewCommands queue apply that command's strategy. It then
 * forwards the call to every attached view in mViews and lets the strategy finish. Commands built
 * with AddToEndStrategy (finishActivity, selectPassword, gotoSplash) stay in the queue for views
 * that attach later; the others use SkipStrategy and reach only views attached at call time.
 */
package com.rentador.seaofbeer.ui.authorization.smspass

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `SmsPassActivityView$$State` : MvpViewState<SmsPassActivityView>(),
    SmsPassActivityView {
    override fun selectPassword() {
        val command = SelectPasswordCommand()
        // beforeApply runs before the attached-view check, so the strategy sees the command even
        // when no view is attached; for AddToEndStrategy this is the step that queues
        // selectPassword for a later view.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns here and afterApply is not reached; only a
        // command already queued by beforeApply survives to be applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Attached views get the call directly with the original arguments, not through
        // command.apply.
        for (view in mViews) {
            view.selectPassword()
        }

        // afterApply is reached only after at least one view received the call.
        mViewCommands.afterApply(command)
    }

    override fun gotoSplash() {
        val command = GotoSplashCommand()
        // gotoSplash is queued with AddToEndStrategy, so a successful login while the activity is
        // detached still navigates once it reattaches.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoSplash()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * finishActivity follows the same queued path, so a finish requested while detached is
     * delivered when a view attaches.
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
     * The String overload is wrapped as ToastCommand and the Int overload below as Toast1Command,
     * giving one command class per overload of the same method name.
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

    override fun toastSomethingWrong() {
        // Like the other toasts, this one reaches only views attached at call time.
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
     * startLoading and stopLoading both use SkipStrategy, so a view that attaches in the middle of
     * a request receives neither call from this class.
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

    /**
     * size is forwarded unchanged, so showCartBadge(3) passes 3 to each attached view.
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

    /**
     * A logout issued while no view is attached is dropped, because SkipStrategy keeps nothing.
     */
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

    /**
     * alertDisconnected is delivered only to views attached at call time, like the other Skip
     * commands.
     */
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

    /**
     * msg is forwarded unchanged; toastSaveFailed below follows the same path with its own command
     * class.
     */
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
     * name is both captured in AlertCommand and passed directly to each attached view.
     */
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
     * In each command class below, the string given to ViewCommand is its tag and the class
     * argument picks the strategy that the queue applies in beforeApply and afterApply. apply
     * calls the matching view method with the captured arguments.
     */
    inner class GotoFillCartCommand : ViewCommand<SmsPassActivityView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<SmsPassActivityView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * The badge count is captured at construction, so apply repeats exactly the size given to
     * showCartBadge.
     */
    inner class ShowCartBadgeCommand constructor(val size: Int) : ViewCommand<SmsPassActivityView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastLoadFailedCommand constructor(val msg: Int) : ViewCommand<SmsPassActivityView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class ToastSaveFailedCommand constructor(val msg: Int) : ViewCommand<SmsPassActivityView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<SmsPassActivityView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<SmsPassActivityView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<SmsPassActivityView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.startLoading()
        }
    }

    /**
     * This class shares the tag "toast" with ToastCommand, but SkipStrategy keeps neither command,
     * so the shared tag never makes one replace the other.
     */
    inner class Toast1Command constructor(val id: Int) : ViewCommand<SmsPassActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand constructor(val string: String) : ViewCommand<SmsPassActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.toast(string)
        }
    }

    inner class AlertCommand constructor(val name: String) : ViewCommand<SmsPassActivityView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.alert(name)
        }
    }

    /**
     * processArgs carries no arguments, so this command only triggers the view method.
     */
    inner class ProcessArgsCommand : ViewCommand<SmsPassActivityView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.processArgs()
        }
    }

    inner class PopBackStackCommand : ViewCommand<SmsPassActivityView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.popBackStack()
        }
    }

    /**
     * This is the last of the SkipStrategy commands; none of the commands above this one is kept
     * for replay.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<SmsPassActivityView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * This command and the two below are the only ones here built with AddToEndStrategy, so they
     * are the only commands the queue keeps.
     */
    inner class FinishActivityCommand : ViewCommand<SmsPassActivityView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Each selectPassword call appends another copy, and replay runs every copy in order.
     */
    inner class SelectPasswordCommand : ViewCommand<SmsPassActivityView>("selectPassword", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.selectPassword()
        }
    }

    /**
     * GotoSplashCommand stays queued after delivery, so any view attaching later also receives
     * gotoSplash.
     */
    inner class GotoSplashCommand : ViewCommand<SmsPassActivityView>("gotoSplash", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SmsPassActivityView) {
            mvpView.gotoSplash()
        }
    }
}

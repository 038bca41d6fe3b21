/*
 * Stands between the presenter and any attached RestorePassActivityView. Each view call is wrapped
 * in a command object, offered to mViewCommands so its strategy can record it, sent to every
 * attached view, and then passed to afterApply. The recorded commands are what Moxy replays when a
 * view attaches, so the strategy on each command class decides what a recreated activity sees
 * again. Most commands use SkipStrategy and are never kept. finishActivity and selectPhoneNumber
 * use AddToEndStrategy and stay queued, and gotoEnterSmsPassword is kept only until it has run
 * once.
 */
package com.rentador.seaofbeer.ui.authorization.restorepass

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `RestorePassActivityView$$State` : MvpViewState<RestorePassActivityView>(), RestorePassActivityView {
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        // beforeApply must come before the view loop, because that is where the strategy records
        // the command. A call made while no view is attached is therefore still kept for commands
        // whose strategy keeps it.
        mViewCommands.beforeApply(command)

        // Here and in every method below, a null or empty mViews skips both the loop and
        // afterApply. A OneExecution command therefore stays queued until a view attaches.
        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.toastSomethingWrong()

            mViewCommands.afterApply(command)
        }
    }

    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.processArgs()

            mViewCommands.afterApply(command)
        }
    }

    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.alert(name)

            mViewCommands.afterApply(command)
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.popBackStack()

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Under SkipStrategy this navigation is dropped when no view is attached, unlike
     * gotoEnterSmsPassword, which waits for the next view.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.gotoFillCart()

            mViewCommands.afterApply(command)
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.alertDisconnected()

            mViewCommands.afterApply(command)
        }
    }

    override fun showCartBadge(size: Int) {
        // size is captured in the command at call time; for example, showCartBadge(3) builds
        // ShowCartBadgeCommand(3), whose apply passes 3.
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.showCartBadge(size)

            mViewCommands.afterApply(command)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.toastSaveFailed(msg)

            mViewCommands.afterApply(command)
        }
    }

    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.toastLoadFailed(msg)

            mViewCommands.afterApply(command)
        }
    }

    override fun logout() {
        // logout also uses SkipStrategy, so it is lost if issued while no view is attached.
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.logout()

            mViewCommands.afterApply(command)
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.stopLoading()

            mViewCommands.afterApply(command)
        }
    }

    override fun startLoading() {
        // Both loading commands use SkipStrategy, so a view that attaches after startLoading but
        // before stopLoading is not shown the indicator by replay.
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.startLoading()

            mViewCommands.afterApply(command)
        }
    }

    override fun toast(id: Int) {
        // The Int overload builds Toast1Command and the String overload builds ToastCommand, and
        // both carry the tag toast.
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.toast(id)

            mViewCommands.afterApply(command)
        }
    }

    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.toast(string)

            mViewCommands.afterApply(command)
        }
    }

    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.finishActivity()

            mViewCommands.afterApply(command)
        }
    }

    override fun selectPhoneNumber() {
        // Each call appends another command under AddToEndStrategy. After three failed requests,
        // three commands are queued, and a view that attaches later gets all three, each calling
        // etNumber.selectAll.
        val command = SelectPhoneNumberCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.selectPhoneNumber()

            mViewCommands.afterApply(command)
        }
    }

    override fun gotoEnterSmsPassword() {
        val command = GotoEnterSmsPasswordCommand()
        // If the activity is being recreated when this call arrives, the command waits in the
        // queue. The new activity runs it on attach, and afterApply then drops it, so
        // SmsPassActivity is started once.
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let { views ->
            for (view in views) view.gotoEnterSmsPassword()

            mViewCommands.afterApply(command)
        }
    }


    /**
     * Like the other BaseMvpView commands, this one uses SkipStrategy. A toast issued with
     * no view attached is not kept, and it is not replayed on later reattaches.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<RestorePassActivityView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.toastSomethingWrong()
    }

    inner class ProcessArgsCommand : ViewCommand<RestorePassActivityView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.processArgs()
    }

    /**
     * name is held as a property so that apply can pass the same string whenever the command is
     * run.
     */
    inner class AlertCommand(val name: String) : ViewCommand<RestorePassActivityView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.alert(name)
    }

    inner class PopBackStackCommand : ViewCommand<RestorePassActivityView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.popBackStack()
    }

    inner class GotoFillCartCommand : ViewCommand<RestorePassActivityView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.gotoFillCart()
    }

    inner class AlertDisconnectedCommand : ViewCommand<RestorePassActivityView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.alertDisconnected()
    }

    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<RestorePassActivityView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.showCartBadge(size)
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<RestorePassActivityView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.toastSaveFailed(msg)
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<RestorePassActivityView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.toastLoadFailed(msg)
    }

    inner class LogoutCommand : ViewCommand<RestorePassActivityView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.logout()
    }

    inner class StopLoadingCommand : ViewCommand<RestorePassActivityView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.stopLoading()
    }

    inner class StartLoadingCommand : ViewCommand<RestorePassActivityView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.startLoading()
    }

    /**
     * This command shares the tag toast with ToastCommand, but under SkipStrategy the tag plays no
     * part in what is kept.
     */
    inner class Toast1Command(val id: Int): ViewCommand<RestorePassActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.toast(id)
    }

    inner class ToastCommand(val string: String): ViewCommand<RestorePassActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.toast(string)
    }

    /**
     * AddToEndStrategy keeps this command in the queue after it runs, so every later attach of a
     * view to this state calls finishActivity again.
     */
    inner class FinishActivityCommand: ViewCommand<RestorePassActivityView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.finishActivity()
    }

    /**
     * Because this command is kept rather than skipped, repeated calls pile up in order, and all
     * of them replay on attach.
     */
    inner class SelectPhoneNumberCommand: ViewCommand<RestorePassActivityView>("selectPhoneNumber", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.selectPhoneNumber()
    }

    /**
     * With OneExecutionStateStrategy, a recreated view that reattaches does not call
     * gotoEnterSmsPassword again.
     */
    inner class GotoEnterSmsPasswordCommand: ViewCommand<RestorePassActivityView>("gotoEnterSmsPassword", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: RestorePassActivityView) = mvpView.gotoEnterSmsPassword()
    }
}

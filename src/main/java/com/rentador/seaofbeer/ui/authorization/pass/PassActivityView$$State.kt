/*
 * Stands between the presenter and its views: each PassActivityView call is wrapped with its
 * arguments in a ViewCommand and given to mViewCommands. The call is then made on every attached
 * view, and finally afterApply runs. Commands for gotoSplash, selectPassword and finishActivity
 * use AddToEndStrategy and stay queued for views that attach later. All other commands use
 * SkipStrategy.
 */
package com.rentador.seaofbeer.ui.authorization.pass

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * mViews holds the views attached right now, and mViewCommands the commands replayed to a view
 * when it attaches.
 */
class `PassActivityView$$State` : MvpViewState<PassActivityView>(), PassActivityView {
    override fun gotoSplash() {
        val gotoSplashCommand = GotoSplashCommand()
        // beforeApply runs first so the strategy can record the command even when no view is
        // present to receive it.
        mViewCommands.beforeApply(gotoSplashCommand)
        // With no attached view the method returns here and skips afterApply. Under
        // AddToEndStrategy the command recorded above waits in the queue, so a login that succeeds
        // while the activity is being recreated still sends the new instance to the splash screen.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.gotoSplash()
        // afterApply runs only once every attached view has received the call, and lets the
        // strategy decide whether the command stays queued.
        mViewCommands.afterApply(gotoSplashCommand)
    }

    /**
     * Uses AddToEndStrategy like gotoSplash, so a selection request made while no view is attached
     * is replayed when a view attaches, and the field is still highlighted.
     */
    override fun selectPassword() {
        val selectPasswordCommand = SelectPasswordCommand()
        mViewCommands.beforeApply(selectPasswordCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.selectPassword()
        mViewCommands.afterApply(selectPasswordCommand)
    }

    /**
     * The third AddToEndStrategy command; queued commands replay in call order, so a
     * finishActivity made after gotoSplash also replays after it.
     */
    override fun finishActivity() {
        val finishActivityCommand = FinishActivityCommand()
        mViewCommands.beforeApply(finishActivityCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.finishActivity()
        mViewCommands.afterApply(finishActivityCommand)
    }

    /**
     * Both toast overloads share the tag "toast" but use separate command classes, so each keeps
     * its own argument type.
     */
    override fun toast(string: String) {
        val toastCommand = ToastCommand(string)
        mViewCommands.beforeApply(toastCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.toast(string)
        mViewCommands.afterApply(toastCommand)
    }

    /**
     * The resource id is captured in Toast1Command. Under SkipStrategy the toast appears only on
     * views attached at call time.
     */
    override fun toast(id: Int) {
        val toastCommand = Toast1Command(id)
        mViewCommands.beforeApply(toastCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.toast(id)
        mViewCommands.afterApply(toastCommand)
    }

    /**
     * Under SkipStrategy, a loading change made while no view is attached is lost, not replayed.
     */
    override fun startLoading() {
        val startLoadingCommand = StartLoadingCommand()
        mViewCommands.beforeApply(startLoadingCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.startLoading()
        mViewCommands.afterApply(startLoadingCommand)
    }

    /**
     * The presenter calls this first in its success path, before it saves the token and navigates.
     */
    override fun stopLoading() {
        val stopLoadingCommand = StopLoadingCommand()
        mViewCommands.beforeApply(stopLoadingCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.stopLoading()
        mViewCommands.afterApply(stopLoadingCommand)
    }

    /**
     * Logout acts only on views attached now, and a view that attaches later does not receive it.
     */
    override fun logout() {
        val logoutCommand = LogoutCommand()
        mViewCommands.beforeApply(logoutCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.logout()
        mViewCommands.afterApply(logoutCommand)
    }

    /**
     * The message id is stored in the command before any view sees it, and the same id goes to
     * every attached view.
     */
    override fun toastLoadFailed(msg: Int) {
        val toastLoadFailedCommand = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(toastLoadFailedCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.toastLoadFailed(msg)
        mViewCommands.afterApply(toastLoadFailedCommand)
    }

    /**
     * Mirrors toastLoadFailed with its own command class and tag, so the two failures stay
     * separate in the queue.
     */
    override fun toastSaveFailed(msg: Int) {
        val toastSaveFailedCommand = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(toastSaveFailedCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.toastSaveFailed(msg)
        mViewCommands.afterApply(toastSaveFailedCommand)
    }

    /**
     * The count passes unchanged: showCartBadge(3) gives every attached view a badge of 3.
     */
    override fun showCartBadge(size: Int) {
        val showCartBadgeCommand = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(showCartBadgeCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.showCartBadge(size)
        mViewCommands.afterApply(showCartBadgeCommand)
    }

    /**
     * Takes no arguments, so the command carries nothing beyond its tag.
     */
    override fun alertDisconnected() {
        val alertDisconnectedCommand = AlertDisconnectedCommand()
        mViewCommands.beforeApply(alertDisconnectedCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.alertDisconnected()
        mViewCommands.afterApply(alertDisconnectedCommand)
    }

    /**
     * Navigation to fill the cart is not replayed, so a view that attaches later stays where it
     * is.
     */
    override fun gotoFillCart() {
        val gotoFillCartCommand = GotoFillCartCommand()
        mViewCommands.beforeApply(gotoFillCartCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.gotoFillCart()
        mViewCommands.afterApply(gotoFillCartCommand)
    }

    /**
     * A back-stack pop reaches only views attached at the moment of the call.
     */
    override fun popBackStack() {
        val popBackStackCommand = PopBackStackCommand()
        mViewCommands.beforeApply(popBackStackCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.popBackStack()
        mViewCommands.afterApply(popBackStackCommand)
    }

    /**
     * The name string is captured in AlertCommand, so each attached view shows the same text.
     */
    override fun alert(name: String) {
        val alertCommand = AlertCommand(name)
        mViewCommands.beforeApply(alertCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.alert(name)
        mViewCommands.afterApply(alertCommand)
    }

    /**
     * Argument processing happens on each attached view; views that attach later must do it
     * themselves.
     */
    override fun processArgs() {
        val processArgsCommand = ProcessArgsCommand()
        mViewCommands.beforeApply(processArgsCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.processArgs()
        mViewCommands.afterApply(processArgsCommand)
    }

    /**
     * The last forwarded method; like every method above, it calls afterApply only when at least
     * one view is attached.
     */
    override fun toastSomethingWrong() {
        val toastSomethingWrongCommand = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(toastSomethingWrongCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews)
            view.toastSomethingWrong()
        mViewCommands.afterApply(toastSomethingWrongCommand)
    }

    /**
     * The tag "gotoSplash" names the command in the queue. apply uses !!, so calling it with a
     * null view throws NullPointerException.
     */
    inner class GotoSplashCommand : ViewCommand<PassActivityView>("gotoSplash", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.gotoSplash()
    }

    /**
     * Replaying this command calls selectPassword, which selects the whole password field on the
     * reattached view.
     */
    inner class SelectPasswordCommand : ViewCommand<PassActivityView>("selectPassword", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.selectPassword()
    }

    /**
     * finishActivity is declared outside PassActivityView itself, yet this command types it
     * against PassActivityView.
     */
    inner class FinishActivityCommand : ViewCommand<PassActivityView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.finishActivity()
    }

    /**
     * The string is captured when the command is built, so apply shows the text given at call
     * time.
     */
    inner class ToastCommand(val string: String) : ViewCommand<PassActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.toast(string)
    }

    /**
     * The numbered name keeps this class apart from ToastCommand, since both overloads share the
     * tag "toast".
     */
    inner class Toast1Command(val id: Int) : ViewCommand<PassActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.toast(id)
    }

    /**
     * Built for every call, although SkipStrategy leaves it out of any replay.
     */
    inner class StartLoadingCommand : ViewCommand<PassActivityView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.startLoading()
    }

    /**
     * Paired with StartLoadingCommand; neither is queued, so the two cannot replay out of order.
     */
    inner class StopLoadingCommand : ViewCommand<PassActivityView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.stopLoading()
    }

    inner class LogoutCommand : ViewCommand<PassActivityView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.logout()
    }

    /**
     * msg is kept as an Int resource id and is not resolved to text here.
     */
    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<PassActivityView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.toastLoadFailed(msg)
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<PassActivityView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.toastSaveFailed(msg)
    }

    /**
     * size is stored as given; this class applies no range checks.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<PassActivityView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.showCartBadge(size)
    }

    inner class AlertDisconnectedCommand : ViewCommand<PassActivityView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.alertDisconnected()
    }

    inner class GotoFillCartCommand : ViewCommand<PassActivityView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.gotoFillCart()
    }

    inner class PopBackStackCommand : ViewCommand<PassActivityView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.popBackStack()
    }

    /**
     * Holds the alert text for the single forwarding pass.
     */
    inner class AlertCommand(val name: String) : ViewCommand<PassActivityView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.alert(name)
    }

    inner class ProcessArgsCommand : ViewCommand<PassActivityView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.processArgs()
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<PassActivityView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: PassActivityView?) = mvpView!!.toastSomethingWrong()
    }
}

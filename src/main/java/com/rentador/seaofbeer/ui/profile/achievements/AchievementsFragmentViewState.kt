/*
 * Buffers calls to the achievements view so they can be issued whether or not a view is attached.
 * Each interface method wraps its arguments in a command object and passes it to the shared
 * mViewCommands queue. It then forwards the call to every view in mViews and tells the queue the
 * command was applied. The strategy class bound to each command decides whether the queue keeps
 * it. show and finishActivity use AddToEndStrategy, so they are appended and replayed to a view
 * that attaches later, while every other command uses SkipStrategy and is not kept.
 */
package com.rentador.seaofbeer.ui.profile.achievements

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Achievement

/**
 * Implements AchievementsFragmentView itself so it can stand in wherever that view type is
 * expected; mViews and mViewCommands are inherited from MvpViewState.
 */
class `AchievementsFragmentView$$State` : MvpViewState<AchievementsFragmentView>(), AchievementsFragmentView {

    /**
     * The list is captured in ShowCommand before any view is checked. With no view attached,
     * AddToEndStrategy still appends the command, and the list reaches the next view that
     * attaches.
     */
    override fun show(list: List<Achievement>) {
        val command = ShowCommand(list)
        // beforeApply has to run before the empty-view check, because the early return below skips
        // afterApply and this is the only point where the strategy can record the command.
        mViewCommands.beforeApply(command)
        // With no attached view nothing is delivered now. For a SkipStrategy command this means
        // the call is lost: toast("x") made while no view is attached never reaches a view.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Every attached view gets the same call, in the iteration order of mViews, which can hold
        // more than one view.
        for (view in mViews) {
            view.show(list)
        }
        // afterApply is reached only once the command has been delivered to at least one view.
        mViewCommands.afterApply(command)
    }

    /**
     * Uses AddToEndStrategy like show, so a finish request made while no view is attached is kept
     * and replayed when a view attaches.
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
     * The String overload is wrapped in ToastCommand, and the Int overload below in Toast1Command,
     * so the two stay distinct command types even though both use the tag "toast".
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
     * Under SkipStrategy the size is not replayed, so a view attaching later does not receive it
     * until showCartBadge is called again.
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
     * Skipped when no view is attached, so argument processing through this path happens only if a
     * view is present at the time of the call.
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
     * Each inner command pairs a tag with a strategy class and captures the call's arguments. Its
     * apply makes the same interface call on the given view, which is how the queue delivers kept
     * commands to views that attach later.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<AchievementsFragmentView>
    (
            "toastSomethingWrong", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand : ViewCommand<AchievementsFragmentView>
    (
            "processArgs", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.processArgs()
        }
    }

    inner class AlertCommand(val name: String) : ViewCommand<AchievementsFragmentView>
    (
            "alert", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<AchievementsFragmentView>
    (
            "popBackStack", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<AchievementsFragmentView>
    (
            "gotoFillCart", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<AchievementsFragmentView>
    (
            "alertDisconnected", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<AchievementsFragmentView>
    (
            "showCartBadge", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<AchievementsFragmentView>
    (
            "toastSaveFailed", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<AchievementsFragmentView>
    (
            "toastLoadFailed", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<AchievementsFragmentView>
    (
            "logout", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<AchievementsFragmentView>
    (
            "stopLoading", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand : ViewCommand<AchievementsFragmentView>
    (
            "startLoading", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Holds the Int variant of toast; its tag is the same as ToastCommand's, so the tag alone does
     * not tell the two apart.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<AchievementsFragmentView>
    (
            "toast", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<AchievementsFragmentView>
    (
            "toast", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.toast(string)
        }
    }

    inner class FinishActivityCommand : ViewCommand<AchievementsFragmentView>
    (
            "finishActivity", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Keeps a reference to the list passed to show, so replay delivers that same list object.
     * AddToEndStrategy appends one entry per call, so repeated show calls made while no view is
     * attached are all replayed in order.
     */
    inner class ShowCommand(val list: List<Achievement>) : ViewCommand<AchievementsFragmentView>
    (
            "show", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AchievementsFragmentView) {
            mvpView.show(list)
        }
    }

}

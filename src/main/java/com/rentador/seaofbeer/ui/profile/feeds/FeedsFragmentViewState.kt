/*
 * Sits between a presenter and its attached FeedsFragmentView instances, and turns each view call
 * into a ViewCommand object. Every method builds its command and hands it to
 * mViewCommands.beforeApply so that the command's strategy can queue it. It then forwards the call
 * to each attached view and finally calls afterApply. The strategy decides what a view attached
 * later will see: AddToEndStrategy commands stay queued and are replayed in order, while
 * SkipStrategy commands are not kept. The two list commands and finishActivity use
 * AddToEndStrategy, and every other call inherited from BaseMvpView uses SkipStrategy.
 */
package com.rentador.seaofbeer.ui.profile.feeds

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Feed

/**
 * Implements FeedsFragmentView itself, so a presenter can call it exactly like a real view; mViews
 * and mViewCommands are inherited from MvpViewState.
 */
class `FeedsFragmentView$$State` : MvpViewState<FeedsFragmentView>(), FeedsFragmentView {
    /**
     * ShowCommand uses AddToEndStrategy, so a show call is kept alongside every earlier list
     * command rather than in place of them. For example, a view attached after show(A) and then
     * addFeeds(B) receives show(A) followed by addFeeds(B).
     */
    override fun show(list: List<Feed>) {
        val command = ShowCommand(list)
        // beforeApply runs before the empty-view check, so the command is recorded even when no
        // view is attached and the method returns early.
        mViewCommands.beforeApply(command)

        // With no attached view, nothing is forwarded and afterApply is never reached; the queued
        // command waits for the next attach.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        // Each attached view receives the same list reference, because the list is passed along
        // without being copied here.
        for (view in mViews!!) {
            view.show(list)
        }

        // afterApply comes last, so the strategy acts only after every attached view has run the
        // call.
        mViewCommands.afterApply(command)
    }

    /**
     * Appended lists pile up in the queue after the show call that preceded them, so a reattached
     * view rebuilds the whole feed by replaying them one after another.
     */
    override fun addFeeds(list: List<Feed>) {
        val command = AddFeedsCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.addFeeds(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the list so that the call can be replayed later; the "show" tag names the command for
     * its strategy.
     */
    inner class ShowCommand(val list: List<Feed>) :
        ViewCommand<FeedsFragmentView>("show", AddToEndStrategy::class.java) {
        /**
         * The view must be non-null, because the !! throws if a null view is passed.
         */
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.show(list)
        }
    }

    /**
     * Has the same shape as ShowCommand; keeping both commands in their original order lets a
     * replay reproduce the appended pages.
     */
    inner class AddFeedsCommand(val list: List<Feed>) :
        ViewCommand<FeedsFragmentView>("addFeeds", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.addFeeds(list)
        }
    }

    /**
     * finishActivity is queued with AddToEndStrategy, so a view attached after the call still
     * receives it on replay.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    inner class FinishActivityCommand :
        ViewCommand<FeedsFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.finishActivity()
        }
    }

    /**
     * toast has two overloads, one for text and one for a resource id, and each has its own
     * command class.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.toast(string)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps nothing in the queue, so a toast reaches only the views present at call
     * time and is not repeated after a reattach.
     */
    inner class ToastCommand(val string: String) :
        ViewCommand<FeedsFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.toast(string)
        }
    }

    /**
     * This Int overload takes the same path as toast(String), but through Toast1Command.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.toast(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Shares the "toast" tag with ToastCommand; the two classes differ only in the type of
     * argument they carry.
     */
    inner class Toast1Command(val id: Int) :
        ViewCommand<FeedsFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.toast(id)
        }
    }

    /**
     * startLoading and stopLoading are both skipped on replay, so a view attached between the two
     * calls never receives startLoading.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class StartLoadingCommand :
        ViewCommand<FeedsFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.startLoading()
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.stopLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class StopLoadingCommand :
        ViewCommand<FeedsFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.stopLoading()
        }
    }

    /**
     * Like every SkipStrategy call below it, logout is lost if no view is attached when it is
     * made.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    inner class LogoutCommand :
        ViewCommand<FeedsFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.logout()
        }
    }

    /**
     * msg is passed to each view unchanged, as an Int.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    inner class ToastLoadFailedCommand(val msg: Int) :
        ViewCommand<FeedsFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.toastLoadFailed(msg)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    inner class ToastSaveFailedCommand(val msg: Int) :
        ViewCommand<FeedsFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.toastSaveFailed(msg)
        }
    }

    /**
     * The badge count is not replayed, so a view attached later shows it only after the next
     * showCartBadge call.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<FeedsFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.showCartBadge(size)
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.alertDisconnected()
        }

        mViewCommands.afterApply(command)
    }

    inner class AlertDisconnectedCommand :
        ViewCommand<FeedsFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.alertDisconnected()
        }
    }

    /**
     * Navigation calls such as gotoFillCart and popBackStack reach only the views attached when
     * they are made and are not replayed after a reattach.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.gotoFillCart()
        }

        mViewCommands.afterApply(command)
    }

    inner class GotoFillCartCommand :
        ViewCommand<FeedsFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.gotoFillCart()
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.popBackStack()
        }

        mViewCommands.afterApply(command)
    }

    inner class PopBackStackCommand :
        ViewCommand<FeedsFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.popBackStack()
        }
    }

    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.alert(name)
        }

        mViewCommands.afterApply(command)
    }

    inner class AlertCommand(val name: String) :
        ViewCommand<FeedsFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.alert(name)
        }
    }

    /**
     * processArgs passes no arguments, so the view itself supplies whatever it processes.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.processArgs()
        }

        mViewCommands.afterApply(command)
    }

    inner class ProcessArgsCommand :
        ViewCommand<FeedsFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.processArgs()
        }
    }

    /**
     * Uses the same sequence as every other method here: queue the command, forward it to the
     * views, then call afterApply.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.toastSomethingWrong()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<FeedsFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedsFragmentView?) {
            mvpView!!.toastSomethingWrong()
        }
    }

}

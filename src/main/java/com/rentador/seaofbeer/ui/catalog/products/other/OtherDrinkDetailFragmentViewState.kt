/*
 * Delivers the detail screen's view calls to attached views and keeps some of them so they reach
 * views that attach later. Each interface method builds the matching inner ViewCommand and passes
 * it to mViewCommands.beforeApply, where the command's Moxy strategy either stores it or ignores
 * it. The method then calls the same method directly on each view in mViews, and finally calls
 * afterApply. When a view attaches, the stored commands are replayed through their apply methods
 * in queue order. SkipStrategy commands are lost when no view is attached, AddToEndStrategy
 * commands are kept and replayed, and OneExecutionStateStrategy commands are kept only until they
 * have been applied once.
 */
package com.rentador.seaofbeer.ui.catalog.products.other

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * The shared state is the inherited command queue mViewCommands and the set of attached views
 * mViews. Every method follows the same four steps, and beforeApply must run before the early
 * return; otherwise a call made with no view attached would never be stored for replay.
 */
class `OtherDrinkDetailFragmentView$$State` : MvpViewState<OtherDrinkDetailFragmentView>(),
    OtherDrinkDetailFragmentView {

    /**
     * With SkipStrategy the queue is left untouched, so processArgs reaches only views attached at
     * call time and is never replayed.
     */
    inner class ProcessArgsCommand : ViewCommand<OtherDrinkDetailFragmentView>(
        "processArgs",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.processArgs()
        }
    }

    override fun processArgs() {
        val command = ProcessArgsCommand()
        // The strategy bookkeeping runs first and does not depend on views, so any command that
        // should be replayed is already queued if the method returns below.
        mViewCommands.beforeApply(command)

        // With a null or empty view set the method stops here and afterApply never runs; for this
        // Skip command nothing is kept.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // The views are called directly rather than through command.apply; the stored command is
        // used only for a later replay.
        mViews.forEach {
            it.processArgs()
        }

        // afterApply runs only after every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Kept under OneExecutionStateStrategy, so each call runs once and is not replayed on a
     * later attach.
     */
    inner class ProcessProductIdAndLoadCommand : ViewCommand<OtherDrinkDetailFragmentView>(
        "processProductIdAndLoad",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.processProductIdAndLoad()
        }
    }

    override fun processProductIdAndLoad() {
        val command = ProcessProductIdAndLoadCommand()
        mViewCommands.beforeApply(command)

        // If no view is attached, afterApply is skipped, so the queued load command survives and
        // runs on the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.processProductIdAndLoad()
        }

        // For a OneExecutionStateStrategy command, this is the step that drops the queued copy
        // after the views have been called.
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the ProductEntity reference it was given, and a replay passes that same object to the
     * view.
     */
    inner class ShowCommand(val productEntity: ProductEntity) :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "show",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.show(productEntity)
        }
    }

    /**
     * AddToEndStrategy keeps every call. Calling show with product A and then B while detached
     * queues both, so a view that attaches receives show(A) and then show(B), ending on B.
     */
    override fun show(productEntity: ProductEntity) {
        val command = ShowCommand(productEntity)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.show(productEntity)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each value is queued as given. showSelected(1.0) followed by showSelected(2.5) queues two
     * commands, and an attaching view receives 1.0 first and 2.5 last.
     */
    inner class ShowSelectedCommand(val selected: Double) :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "showSelected",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.showSelected(selected)
        }
    }

    override fun showSelected(selected: Double) {
        val command = ShowSelectedCommand(selected)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showSelected(selected)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Of the commands whose methods OtherDrinkDetailFragmentView does not declare itself, only
     * this one uses AddToEndStrategy, so finishActivity stays queued and is applied to each view
     * that attaches afterwards.
     */
    inner class FinishActivityCommand :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "finishActivity",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.finishActivity()
        }
    }

    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * ToastCommand and Toast1Command share the tag "toast" but carry a String and an Int, one for
     * each toast overload.
     */
    inner class ToastCommand(val string: String) : ViewCommand<OtherDrinkDetailFragmentView>(
        "toast",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.toast(string)
        }
    }

    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.toast(string)
        }

        mViewCommands.afterApply(command)
    }

    inner class Toast1Command(val id: Int) : ViewCommand<OtherDrinkDetailFragmentView>(
        "toast",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * Overload resolution on the Int argument selects this method, and as a Skip command its call
     * is dropped when no view is attached.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.toast(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * startLoading and stopLoading are both Skip commands, so a view that attaches between the two
     * calls receives neither of them.
     */
    inner class StartLoadingCommand : ViewCommand<OtherDrinkDetailFragmentView>(
        "startLoading",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.startLoading()
        }
    }

    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * If the view is detached when loading ends, the stop call is lost even though an attached
     * view may already have received startLoading.
     */
    inner class StopLoadingCommand : ViewCommand<OtherDrinkDetailFragmentView>(
        "stopLoading",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.stopLoading()
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.stopLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * logout is delivered only to views attached at call time, and nothing is kept for a view that
     * attaches later.
     */
    inner class LogoutCommand : ViewCommand<OtherDrinkDetailFragmentView>(
        "logout",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.logout()
        }
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.logout()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * msg is passed to the view unchanged. The load-failure and save-failure toasts are separate
     * commands with separate tags.
     */
    inner class ToastLoadFailedCommand(val msg: Int) :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "toastLoadFailed",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like its load counterpart, this command is skipped rather than queued, so a save failure
     * reported while detached is not shown later.
     */
    inner class ToastSaveFailedCommand(val msg: Int) :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "toastSaveFailed",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * size is forwarded as it is, zero included. Under SkipStrategy, a badge update made while
     * detached is not restored on attach.
     */
    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "showCartBadge",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The disconnection alert reaches only views attached when it is raised.
     */
    inner class AlertDisconnectedCommand :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "alertDisconnected",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.alertDisconnected()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The navigation commands here, gotoFillCart and popBackStack, are Skip commands, so a
     * navigation request made while detached is dropped.
     */
    inner class GotoFillCartCommand :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "gotoFillCart",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.gotoFillCart()
        }

        mViewCommands.afterApply(command)
    }

    inner class PopBackStackCommand :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "popBackStack",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.popBackStack()
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.popBackStack()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The name string goes unchanged to each attached view and is not stored for replay.
     */
    inner class AlertCommand(val name: String) : ViewCommand<OtherDrinkDetailFragmentView>(
        "alert",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.alert(name)
        }
    }

    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.alert(name)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts, this one uses SkipStrategy. It reaches only the views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<OtherDrinkDetailFragmentView>(
            "toastSomethingWrong",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: OtherDrinkDetailFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.toastSomethingWrong()
        }

        // Reached only when at least one view was attached and has received toastSomethingWrong.
        mViewCommands.afterApply(command)
    }

}

/*
 * Records and relays every call the presenter makes on CheckAvailabilityFragmentView. Each method
 * wraps its arguments in a ViewCommand and gives it to mViewCommands.beforeApply. It then forwards
 * the call to each attached view in mViews and calls afterApply. The strategy class on each
 * command decides what is kept. show and finishActivity use AddToEndStrategy, so they are queued
 * and replayed to a view that attaches later. Every other command uses SkipStrategy and reaches
 * only the views attached at call time.
 */
package com.rentador.seaofbeer.ui.stores.availability

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.StoreEntity

/**
 * Inherits mViews, the attached views, and mViewCommands, the command queue, from MvpViewState.
 * Every override below follows the same four steps.
 */
class `CheckAvailabilityFragmentView$$State` : MvpViewState<CheckAvailabilityFragmentView>(), CheckAvailabilityFragmentView {
    /**
     * With no view attached, the early return still leaves the command queued by beforeApply, so
     * the list reaches the fragment once it attaches.
     */
    override fun show(items: List<StoreEntity>) {
        val command = ShowCommand(items) //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //if views are empty, return
            return
        }
        for (view in mViews) {
            view.show(items)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every show, so three loads before a reattach replay three show
     * calls in order. The last list wins because each call replaces the adapter.
     */
    inner class ShowCommand(val items: List<StoreEntity>) :
        ViewCommand<CheckAvailabilityFragmentView>(
            "show",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.show(items)
        }
    }

    /**
     * Comes from BaseMvpView. Unlike the toasts it is queued, so a view attaching after the call
     * still receives it.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.finishActivity()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Stays queued under AddToEndStrategy, so it is delivered again to every view that attaches
     * later.
     */
    inner class FinishActivityCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "finishActivity",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Text toast. Calls made while no view is attached are lost, because SkipStrategy keeps
     * nothing in the queue.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string) //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.toast(string)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Shares the tag toast with Toast1Command. The two classes differ by argument type, a String
     * here.
     */
    inner class ToastCommand(val string: String) :
        ViewCommand<CheckAvailabilityFragmentView>(
            "toast",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Resource-id overload of toast. The Int is passed through unchanged to each view.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id) //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.toast(id)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the Int id so apply can repeat the call on a given view.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<CheckAvailabilityFragmentView>(
        "toast",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * The presenter sends this before each store request. If no view is attached it is dropped, so
     * a view attaching mid-request is not told that loading is under way.
     */
    override fun startLoading() {
        val command = StartLoadingCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.startLoading()
        }
        mViewCommands.afterApply(command)
    }

    inner class StartLoadingCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "startLoading",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.startLoading()
        }

    }

    /**
     * The presenter sends this both on success and on an empty completion of the store request. A
     * view attaching afterward never gets it, which matches startLoading, also skipped.
     */
    override fun stopLoading() {
        val command = StopLoadingCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.stopLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments, so apply simply repeats stopLoading on the given view.
     */
    inner class StopLoadingCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "stopLoading",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.stopLoading()
        }

    }

    /**
     * Forwarded to each attached view. With none attached, nothing is kept for later.
     */
    override fun logout() {
        val command = LogoutCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.logout()
        }
        mViewCommands.afterApply(command)
    }

    inner class LogoutCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "logout",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.logout()
        }

    }

    /**
     * msg is an Int passed through unchanged to each view's toastLoadFailed.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg) //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.toastLoadFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    inner class ToastLoadFailedCommand(val msg: Int) :
        ViewCommand<CheckAvailabilityFragmentView>(
            "toastLoadFailed",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.toastLoadFailed(msg)
        }

    }

    /**
     * Same relay for save failures. msg reaches each attached view as given.
     */
    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg) //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.toastSaveFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    inner class ToastSaveFailedCommand(val msg: Int) :
        ViewCommand<CheckAvailabilityFragmentView>(
            "toastSaveFailed",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.toastSaveFailed(msg)
        }

    }

    /**
     * size is forwarded as is. A badge update sent while no view is attached is not replayed.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size) //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.showCartBadge(size)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<CheckAvailabilityFragmentView>(
            "showCartBadge",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.showCartBadge(size)
        }

    }

    /**
     * Skipped rather than queued, so a view that re-attaches does not get the disconnection alert
     * a second time.
     */
    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.alertDisconnected()
        }
        mViewCommands.afterApply(command)
    }

    inner class AlertDisconnectedCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "alertDisconnected",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.alertDisconnected()
        }

    }

    /**
     * Navigation calls such as this one use SkipStrategy, so they are not repeated when a view
     * re-attaches. Each call reaches each attached view once.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.gotoFillCart()
        }
        mViewCommands.afterApply(command)
    }

    inner class GotoFillCartCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "gotoFillCart",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.gotoFillCart()
        }

    }

    /**
     * Relayed like gotoFillCart, with nothing kept for views attaching later.
     */
    override fun popBackStack() {
        val command = PopBackStackCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.popBackStack()
        }
        mViewCommands.afterApply(command)
    }

    inner class PopBackStackCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "popBackStack",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.popBackStack()
        }

    }

    /**
     * name is forwarded unchanged to each view's alert.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name) //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.alert(name)
        }
        mViewCommands.afterApply(command)
    }

    inner class AlertCommand(val name: String) :
        ViewCommand<CheckAvailabilityFragmentView>(
            "alert",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.alert(name)
        }

    }

    /**
     * The presenter's load() sends this to make the fragment re-read its product and request
     * stores. With no view attached the command is dropped and no request follows.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.processArgs()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps a re-attaching view from re-running processArgs, which would start
     * another store request.
     */
    inner class ProcessArgsCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "processArgs",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.processArgs()
        }

    }

    /**
     * Last of the relayed calls. It follows the same pattern, and nothing is kept when no view is
     * attached.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand() //instance of ViewCommand
        mViewCommands.beforeApply(command) //appending ViewCommand
        if (mViews == null || mViews.isEmpty()) { //если views пустое возрат
            return
        }
        for (view in mViews) {
            view.toastSomethingWrong()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it is not shown again to a view that
     * attaches later.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<CheckAvailabilityFragmentView>(
            "toastSomethingWrong",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: CheckAvailabilityFragmentView) {
            mvpView.toastSomethingWrong()
        }

    }
}

/*
 * Lets a presenter drive the beer detail screen through this object instead of through a live
 * view, using the Moxy MvpViewState it extends. Each interface call is wrapped in a ViewCommand
 * subclass defined below and passed to mViewCommands.beforeApply. It then reaches every view
 * currently in mViews, and afterApply follows. The command's strategy decides whether it is kept
 * for replay: the four AddToEndStrategy commands (show, showSelected, processProductIdAndLoad,
 * finishActivity) are kept, while every SkipStrategy command reaches only the views attached at
 * the moment of the call.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * Every override below has the same shape and differs only in its command class and arguments, so
 * a new view method needs both an override here and a matching inner command class.
 */
class `BeerDetailFragmentView$$State`: MvpViewState<BeerDetailFragmentView>(), BeerDetailFragmentView {
    /**
     * With AddToEndStrategy each show call is appended, so calling show(a) then show(b) before any
     * view attaches makes a newly attached view receive show(a) and then show(b), in that order.
     */
    override fun show(productEntity: ProductEntity) {
        ShowCommand(
            productEntity
        )
            .let {
                // Runs before delivery so the strategy has already recorded the command in the
                // queue. That queue is what the library replays to views that attach later, even
                // if none are attached now.
                mViewCommands.beforeApply(it)
                // mViews can be null before any view has attached; in that case nothing is
                // delivered and afterApply is not reached, but the command stays wherever
                // beforeApply put it.
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        // The null here is only the discarded result of the let block; with zero
                        // attached views, delivery and afterApply are both skipped.
                        null
                    else {
                        // Calls the real view method directly with the original argument rather
                        // than through the command's apply, so live views and replayed views end
                        // up running the same method.
                        vv.forEach { v ->
                            v.show(productEntity)
                        }
                        // Reached only after at least one view has received the call, which gives
                        // the strategy its post-delivery step.
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * Stored with AddToEndStrategy, so a value such as 2.5 passed while the screen is detached is
     * replayed as showSelected(2.5) once a view attaches. Several calls replay in order, and the
     * last one wins on screen.
     */
    override fun showSelected(selected: Double) {
        ShowSelectedCommand(
            selected
        )
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.showSelected(selected)
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * Kept in the queue like show, so every view that attaches later, including after recreation,
     * runs processProductIdAndLoad again.
     */
    override fun processProductIdAndLoad() {
        ProcessProductIdAndLoadCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.processProductIdAndLoad()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * Unlike the other BaseMvpView commands here, finishActivity uses AddToEndStrategy, so it
     * stays queued and any view attaching afterwards also receives finishActivity.
     */
    override fun finishActivity() {
        FinishActivityCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.finishActivity()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * The text overload of toast; SkipStrategy means a message sent while no view is attached is
     * dropped, not shown later.
     */
    override fun toast(string: String) {
        ToastCommand(
            string
        )
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.toast(string)
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * The Int overload of toast is wrapped in Toast1Command, a separate class, because two inner
     * classes cannot share the name ToastCommand.
     */
    override fun toast(id: Int) {
        Toast1Command(
            id
        )
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.toast(id)
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * startLoading and stopLoading both use SkipStrategy and are not queued, so a view that
     * attaches between the two calls never receives startLoading from this state.
     */
    override fun startLoading() {
        StartLoadingCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.startLoading()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    override fun stopLoading() {
        StopLoadingCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.stopLoading()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * Not stored, so logout reaches only the views attached when it is called.
     */
    override fun logout() {
        LogoutCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.logout()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * The Int argument is forwarded unchanged to toastLoadFailed on each attached view; nothing is
     * kept for later views.
     */
    override fun toastLoadFailed(msg: Int) {
        ToastLoadFailedCommand(
            msg
        )
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.toastLoadFailed(msg)
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * Same delivery as toastLoadFailed, with its own command class so the view method called stays
     * distinct.
     */
    override fun toastSaveFailed(msg: Int) {
        ToastSaveFailedCommand(
            msg
        )
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.toastSaveFailed(msg)
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * The size, for example 3, goes to the views attached now; a view attaching later gets no
     * badge value from this state.
     */
    override fun showCartBadge(size: Int) {
        ShowCartBadgeCommand(
            size
        )
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.showCartBadge(size)
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * Delivered once to the views present; with none attached the alert is dropped.
     */
    override fun alertDisconnected() {
        AlertDisconnectedCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.alertDisconnected()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * gotoFillCart and popBackStack are not queued, so a later-attached view is never sent to
     * those screens by replay.
     */
    override fun gotoFillCart() {
        GotoFillCartCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.gotoFillCart()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    override fun popBackStack() {
        PopBackStackCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.popBackStack()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * The name string is captured in AlertCommand and forwarded as is to alert on each attached
     * view.
     */
    override fun alert(name: String) {
        AlertCommand(
            name
        )
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.alert(name)
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * processArgs uses SkipStrategy, whereas processProductIdAndLoad is queued; only the latter
     * runs again on views that attach later.
     */
    override fun processArgs() {
        ProcessArgsCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.processArgs()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * Follows the same before, deliver, after sequence as the other toast methods.
     */
    override fun toastSomethingWrong() {
        ToastSomethingWrongCommand()
            .let {
                mViewCommands.beforeApply(it)
                mViews?.let { vv ->
                    if (vv.isEmpty())
                        null
                    else {
                        vv.forEach { v ->
                            v.toastSomethingWrong()
                        }
                        mViewCommands.afterApply(it)
                    }
                }
            }
    }

    /**
     * SkipStrategy: like the other toast commands this one is not queued, so only views attached
     * when toastSomethingWrong is called receive it.
     */
    inner class ToastSomethingWrongCommand: ViewCommand<BeerDetailFragmentView>(
        "toastSomethingWrong", SkipStrategy::class.java
    ) {
        /**
         * apply runs only when the library hands this command to a view, which SkipStrategy
         * prevents for views that attach later.
         */
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * Carries no data; the tag string names the view method it represents.
     */
    inner class ProcessArgsCommand: ViewCommand<BeerDetailFragmentView>(
        "processArgs", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Holds the name passed to alert so apply can forward the same value.
     */
    inner class AlertCommand(
        val name: String
    ): ViewCommand<BeerDetailFragmentView>(
        "alert", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.alert(
                name
            )
        }
    }

    inner class PopBackStackCommand: ViewCommand<BeerDetailFragmentView>(
        "popBackStack", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand: ViewCommand<BeerDetailFragmentView>(
        "gotoFillCart", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand: ViewCommand<BeerDetailFragmentView>(
        "alertDisconnected", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * Keeps the badge size given at creation; apply forwards that exact Int.
     */
    inner class ShowCartBadgeCommand(
        val size: Int
    ): ViewCommand<BeerDetailFragmentView>(
        "showCartBadge", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.showCartBadge(
                size
            )
        }
    }

    /**
     * Holds the message Int for toastSaveFailed; the tag matches the view method name.
     */
    inner class ToastSaveFailedCommand(
        val msg: Int
    ): ViewCommand<BeerDetailFragmentView>(
        "toastSaveFailed", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.toastSaveFailed(
                msg
            )
        }
    }

    /**
     * Holds the message Int for toastLoadFailed in the same way.
     */
    inner class ToastLoadFailedCommand(
        val msg: Int
    ): ViewCommand<BeerDetailFragmentView>(
        "toastLoadFailed", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.toastLoadFailed(
                msg
            )
        }
    }

    inner class LogoutCommand: ViewCommand<BeerDetailFragmentView>(
        "logout", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand: ViewCommand<BeerDetailFragmentView>(
        "stopLoading", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand: ViewCommand<BeerDetailFragmentView>(
        "startLoading", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Uses the tag "toast", the same tag as ToastCommand, so the two overloads share one tag even
     * though they are different classes.
     */
    inner class Toast1Command(
        val id: Int
    ): ViewCommand<BeerDetailFragmentView>(
        "toast", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.toast(
                id
            )
        }
    }

    /**
     * Holds the toast text; apply forwards it to the String overload of toast.
     */
    inner class ToastCommand(
        val string: String
    ): ViewCommand<BeerDetailFragmentView>(
        "toast", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.toast(
                string
            )
        }
    }

    /**
     * AddToEndStrategy keeps this command in the queue after it is delivered, which is why
     * later-attached views also run finishActivity.
     */
    inner class FinishActivityCommand: ViewCommand<BeerDetailFragmentView>(
        "finishActivity", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.finishActivity()
        }
    }

    inner class ProcessProductIdAndLoadCommand: ViewCommand<BeerDetailFragmentView>(
        "processProductIdAndLoad", AddToEndStrategy::class.java
    ) {
        /**
         * Called by the library on replay, so it runs processProductIdAndLoad with no arguments on
         * each newly attached view.
         */
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.processProductIdAndLoad()
        }
    }

    /**
     * Stores the Double given to showSelected so replay passes the same value, for example 2.5.
     */
    inner class ShowSelectedCommand(
        val selected: Double
    ): ViewCommand<BeerDetailFragmentView>(
        "showSelected", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.showSelected(
                selected
            )
        }
    }

    /**
     * Keeps the ProductEntity reference for as long as the command stays in the queue, so replay
     * shows the entity that was passed.
     */
    inner class ShowCommand(
        val productEntity: ProductEntity
    ): ViewCommand<BeerDetailFragmentView>(
        "show", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: BeerDetailFragmentView) {
            mvpView.show(
                productEntity
            )
        }
    }
}

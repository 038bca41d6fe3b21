/*
 * Relays every presenter call to whichever ProductFeedbackFragmentView instances are attached,
 * wrapping each call in a ViewCommand whose strategy decides whether it is kept. Each override
 * builds its command and hands it to mViewCommands.beforeApply. If any views exist, it then calls
 * the same method on each view and finishes with afterApply. The four calls declared on
 * ProductFeedbackFragmentView use AddToEndStrategy and are queued for replay. The calls inherited
 * from BaseMvpView mostly use SkipStrategy and reach only the views attached at that moment.
 * Commands keep their arguments, so a replay repeats the call with the same values.
 */
package com.rentador.seaofbeer.ui.catalog.products.comment

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.CommentEntity

// Forwards each call to the attached views and records it as a command for views attached later.
class `ProductFeedbackFragmentView$$State` : MvpViewState<ProductFeedbackFragmentView>(), ProductFeedbackFragmentView {

    /**
     * Holds the comment list passed at call time. Under AddToEnd each show call adds another
     * entry, so a view that attaches later receives every list shown so far, in order.
     */
    inner class ShowCommand(val comments: List<CommentEntity>) : ViewCommand<ProductFeedbackFragmentView>("show", AddToEndStrategy::class.java) {
        /**
         * Invoked when the view state replays its queue into a view, not at the time of the
         * original call.
         */
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.show(comments)
        }
    }

    override fun show(comments: List<CommentEntity>) {
        val command = ShowCommand(comments)
        // Registering the command before the view check lets a call made while no view is attached
        // still be queued; under AddToEndStrategy the command is appended to mViewCommands here.
        mViewCommands.beforeApply(command)

        // With no attached views the method returns early, so afterApply is skipped and the
        // command waits in the queue until a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Calls the view directly instead of going through ShowCommand.apply; every attached view
        // gets the same list reference.
        for (view in mViews) {
            view.show(comments)
        }

        // afterApply lets the strategy react after delivery; AddToEndStrategy leaves the queued
        // command in place, so it still replays on the next attach.
        mViewCommands.afterApply(command)
    }


    /**
     * Carries no data, so each queued copy replays the same no-argument call; repeated calls stack
     * up as separate entries under AddToEnd.
     */
    inner class ProcessCommentsAndLoadCommand : ViewCommand<ProductFeedbackFragmentView>("processCommentsAndLoad", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.processCommentsAndLoad()
        }
    }

    /**
     * Follows the same record-then-deliver sequence as show, so a call made while detached is
     * still replayed once a view attaches.
     */
    override fun processCommentsAndLoad() {
        val command = ProcessCommentsAndLoadCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.processCommentsAndLoad()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Queued under AddToEnd, so a feedback alert raised once is shown again to each view that
     * attaches afterwards, not only to the one present at the time.
     */
    inner class AlertFeedbackResponseCommand : ViewCommand<ProductFeedbackFragmentView>("alertFeedbackResponse", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.alertFeedbackResponse()
        }
    }

    override fun alertFeedbackResponse() {
        val command = AlertFeedbackResponseCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertFeedbackResponse()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Recorded like the other AddToEnd commands; because the queue keeps order, a replay clears
     * the inputs at the same point relative to the show calls around it.
     */
    inner class ClearInputsCommand : ViewCommand<ProductFeedbackFragmentView>("clearInputs", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.clearInputs()
        }
    }

    override fun clearInputs() {
        val command = ClearInputsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearInputs()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * finishActivity is inherited from BaseMvpView, but its command still uses AddToEndStrategy,
     * unlike every other inherited call here, so it is queued and replayed to a view attached
     * later.
     */
    inner class FinishActivityCommand : ViewCommand<ProductFeedbackFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * If no view is attached, the command stays queued, so the finish takes effect on the next
     * attach instead of being lost.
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
     * SkipStrategy means beforeApply leaves the queue untouched: the toast reaches only the views
     * attached right now and is never replayed.
     */
    inner class ToastCommand(val string: String) : ViewCommand<ProductFeedbackFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.toast(string)
        }
    }

    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        // For commands using SkipStrategy, this early return means a call made with no attached
        // view is simply dropped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toast(string)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The Int overload of toast shares the "toast" tag with ToastCommand; the argument type
     * decides which overload reaches the view.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<ProductFeedbackFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.toast(id)
        }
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


    /**
     * Skipped rather than queued, so a view that attaches while loading is underway never receives
     * this start call, and one that attaches later never receives the matching stop either.
     */
    inner class StartLoadingCommand : ViewCommand<ProductFeedbackFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.startLoading()
        }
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


    inner class StopLoadingCommand : ViewCommand<ProductFeedbackFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.stopLoading()
        }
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
     * Delivered only to views present at call time; with none attached, the logout request is
     * dropped, not deferred.
     */
    inner class LogoutCommand : ViewCommand<ProductFeedbackFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.logout()
        }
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


    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<ProductFeedbackFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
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


    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<ProductFeedbackFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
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
     * The badge count is not queued, so a view attached later does not receive the last size shown
     * here and must get it from another call.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<ProductFeedbackFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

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


    inner class AlertDisconnectedCommand : ViewCommand<ProductFeedbackFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.alertDisconnected()
        }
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


    inner class GotoFillCartCommand : ViewCommand<ProductFeedbackFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.gotoFillCart()
        }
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


    inner class PopBackStackCommand : ViewCommand<ProductFeedbackFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.popBackStack()
        }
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
     * Holds the name string for delivery to the attached views; under SkipStrategy it is never
     * stored in the queue.
     */
    inner class AlertCommand(val name: String) : ViewCommand<ProductFeedbackFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.alert(name)
        }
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
     * Like the other commands using SkipStrategy, this one reaches only the views attached at the
     * moment processArgs is called.
     */
    inner class ProcessArgsCommand : ViewCommand<ProductFeedbackFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.processArgs()
        }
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


    inner class ToastSomethingWrongCommand : ViewCommand<ProductFeedbackFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductFeedbackFragmentView) {
            mvpView.toastSomethingWrong()
        }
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

        // afterApply runs only after delivery to at least one view; SkipStrategy does nothing with
        // it, so the queue is unchanged.
        mViewCommands.afterApply(command)
    }
}

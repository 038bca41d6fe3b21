/*
 * Stands between a presenter and its QuizFragmentView instances. Every call becomes a ViewCommand
 * object, is handed to the inherited command queue, and is then forwarded to each attached view.
 * The strategy in each command class decides whether the queue keeps it. The five quiz operations
 * and finishActivity use AddToEndStrategy, so they are stored and replayed in call order to a view
 * that attaches later. The remaining calls use SkipStrategy and reach only views attached at that
 * moment. Every method follows the same order: queue the command, deliver it to the views, then
 * call afterApply, which runs only if views were present.
 */
package com.rentador.seaofbeer.ui.profile.quizz

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Question
import com.rentador.seaofbeer.data.model.entity.Quiz

/**
 * Backticks let the class name contain dollar signs, which a plain Kotlin identifier cannot. It
 * extends MvpViewState for the attached-view set and command queue. It also implements
 * QuizFragmentView, so it can be passed anywhere the view is expected.
 */
class `QuizFragmentView$$State` : MvpViewState<QuizFragmentView>(), QuizFragmentView {

    /**
     * Wraps the list in a ShowCommand. With AddToEndStrategy every call is queued: three calls to
     * show leave three ShowCommands, and a view attaching afterwards gets show invoked three
     * times, in the same order.
     */
    override fun show(list: List<Question>) {
        val command = ShowCommand(list)
        // beforeApply runs before the null check so the command is recorded even when no view is
        // attached. Moving it below the return would lose queued state for views that attach
        // later.
        mViewCommands.beforeApply(command)

        // With no attached view the method stops here: the command stays queued if its strategy
        // keeps it, but afterApply is not reached and nothing is rendered now.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view receives the same list reference; the loop calls the view directly
        // rather than going through the command's apply.
        for (view in mViews) {
            view.show(list)
        }

        // afterApply lets the strategy adjust the queue once delivery is done; it runs only when
        // at least one view was present.
        mViewCommands.afterApply(command)
    }

    /**
     * The success alert is queued too, so a view attached after this call still shows it when the
     * queue is replayed.
     */
    override fun showSuccessAlert() {
        val command = ShowSuccessAlertCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSuccessAlert()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both not-answered methods take no data. Each call adds another entry to the queue, so
     * repeated calls are also replayed repeatedly.
     */
    override fun showNotAnsweredAlert() {
        val command = ShowNotAnsweredAlertCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNotAnsweredAlert()
        }

        mViewCommands.afterApply(command)
    }

    override fun showNotAnsweredQuestions() {
        val command = ShowNotAnsweredQuestionsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNotAnsweredQuestions()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps the Quiz reference it was given, and replay passes that same reference
     * rather than a copy.
     */
    override fun showQuiz(quiz: Quiz) {
        val command = ShowQuizCommand(quiz)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showQuiz(quiz)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the other inherited operations, finishActivity is kept by AddToEndStrategy, so a view
     * that attaches after the call also receives finishActivity when the queue is replayed.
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
     * Text toast. SkipStrategy means nothing is queued, so with no attached view the message is
     * dropped.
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
     * The Int overload is wrapped in Toast1Command because a second inner class named ToastCommand
     * cannot exist. Both commands still carry the tag "toast".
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
     * Loading start and stop are both skipped, not queued. A view attaching between the two calls
     * never receives startLoading, yet does receive the later stopLoading.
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

    /**
     * Logout is delivered only to views attached right now; if none is attached, the call has no
     * effect.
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

    /**
     * Both failure toasts pass an Int msg straight through. Like the other skipped commands, they
     * are not kept for later views.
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

    /**
     * The badge size is delivered only at call time, so a view attaching later receives no size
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

    /**
     * The disconnection alert is not queued; with no view attached, it is lost.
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

    /**
     * Navigation calls use SkipStrategy: each call reaches each attached view once and is never
     * replayed.
     */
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

    /**
     * The name string is forwarded unchanged to each attached view's alert.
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
     * processArgs carries no data. It asks each attached view to run its own processArgs and is
     * not replayed.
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
     * Holds the question list for replay. The tag string matches the method name, and
     * AddToEndStrategy makes the queue keep this command after delivery.
     */
    inner class ShowCommand internal constructor(val list: List<Question>) : ViewCommand<QuizFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.show(list)
        }
    }

    inner class ShowSuccessAlertCommand internal constructor() : ViewCommand<QuizFragmentView>("showSuccessAlert", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.showSuccessAlert()
        }
    }

    inner class ShowNotAnsweredAlertCommand internal constructor() : ViewCommand<QuizFragmentView>("showNotAnsweredAlert", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.showNotAnsweredAlert()
        }
    }

    inner class ShowNotAnsweredQuestionsCommand internal constructor() : ViewCommand<QuizFragmentView>("showNotAnsweredQuestions", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.showNotAnsweredQuestions()
        }
    }

    /**
     * apply is what the queue calls when replaying to a newly attached view. It invokes the same
     * view method as the direct loop, so replayed and live delivery behave alike.
     */
    inner class ShowQuizCommand internal constructor(val quiz: Quiz) : ViewCommand<QuizFragmentView>("showQuiz", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.showQuiz(quiz)
        }
    }

    /**
     * The only inherited operation registered with AddToEndStrategy, so it replays like the quiz
     * commands above and unlike the skipped commands below.
     */
    inner class FinishActivityCommand internal constructor() : ViewCommand<QuizFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Commands from here on use SkipStrategy. beforeApply does not keep them in the queue, so they
     * are never replayed to a later view.
     */
    inner class ToastCommand internal constructor(val string: String) : ViewCommand<QuizFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Shares the "toast" tag with ToastCommand and differs only by carrying an Int id instead of a
     * String.
     */
    inner class Toast1Command internal constructor(val id: Int) : ViewCommand<QuizFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class StartLoadingCommand internal constructor() : ViewCommand<QuizFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.startLoading()
        }
    }

    inner class StopLoadingCommand internal constructor() : ViewCommand<QuizFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class LogoutCommand internal constructor() : ViewCommand<QuizFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.logout()
        }
    }

    inner class ToastLoadFailedCommand internal constructor(val msg: Int) : ViewCommand<QuizFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class ToastSaveFailedCommand internal constructor(val msg: Int) : ViewCommand<QuizFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * Holds the badge count only for this one delivery, since the skipped command is not stored.
     */
    inner class ShowCartBadgeCommand internal constructor(val size: Int) : ViewCommand<QuizFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class AlertDisconnectedCommand internal constructor() : ViewCommand<QuizFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class GotoFillCartCommand internal constructor() : ViewCommand<QuizFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class PopBackStackCommand internal constructor() : ViewCommand<QuizFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class AlertCommand internal constructor(val name: String) : ViewCommand<QuizFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class ProcessArgsCommand internal constructor() : ViewCommand<QuizFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand internal constructor() : ViewCommand<QuizFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        /**
         * Delivers with no arguments, so there is no stored data to pass along.
         */
        override fun apply(mvpView: QuizFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }
}

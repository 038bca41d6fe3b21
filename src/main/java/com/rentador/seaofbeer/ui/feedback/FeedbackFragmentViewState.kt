/*
 * Relays each view call from a presenter to every attached FeedbackFragmentView, while keeping a
 * command queue that decides what a newly attached view gets replayed. Each override wraps its
 * arguments in a matching inner ViewCommand, hands it to mViewCommands.beforeApply, forwards the
 * call to each view in mViews, then calls afterApply. The strategy class passed to each command's
 * constructor decides what happens to it: AddToEndStrategy keeps the command queued so it is
 * re-run on views that attach later, while SkipStrategy keeps nothing, so the call reaches only
 * views attached at that moment. Adding a method to FeedbackFragmentView or BaseMvpView needs a
 * matching override and command here, or this open class no longer compiles.
 */
package com.rentador.seaofbeer.ui.feedback

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.PreviewEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import org.joda.time.DateTime

// Moxy looks up the view state by the "$$State" class name.
open class `FeedbackFragmentView$$State` : MvpViewState<FeedbackFragmentView>(),
    FeedbackFragmentView {
    /**
     * beforeApply runs before the empty-view check, so this AddToEnd command is queued even when
     * no view is attached, and a fragment that attaches later still receives the chosen visit
     * date-time.
     */
    override fun showDateTimeVisitAt(dateTime: DateTime) {
        val command: ShowDateTimeVisitAtCommand =
            ShowDateTimeVisitAtCommand(dateTime)
        mViewCommands.beforeApply(command)
        // With no attached view the method returns here and skips afterApply; whatever beforeApply
        // stored is then the command's only effect.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.showDateTimeVisitAt(
                dateTime
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A SkipStrategy command: beforeApply stores nothing, so if no view is attached the request to
     * open the picker is dropped rather than shown when a view attaches later.
     */
    override fun showTimePickerDialog(dateTime: DateTime) {
        val command: ShowTimePickerDialogCommand =
            ShowTimePickerDialogCommand(dateTime)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.showTimePickerDialog(
                dateTime
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Same flow as the time picker: the date picker opens only on views attached right now.
     */
    override fun showDatePickerDialog(dateTime: DateTime) {
        val command: ShowDatePickerDialogCommand =
            ShowDatePickerDialogCommand(dateTime)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.showDatePickerDialog(
                dateTime
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEnd queues the store list for later views; each call adds another entry instead of
     * replacing the last, so a reattaching view receives every list in call order, ending with the
     * newest.
     */
    override fun setSpinner(stores: List<StoreEntity>) {
        val command: SetSpinnerCommand =
            SetSpinnerCommand(stores)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.setSpinner(
                stores
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy means the feedback response alert appears once on the current views and is not
     * shown again to a view that attaches afterwards.
     */
    override fun alertFeedbackResponse() {
        val command: AlertFeedbackResponseCommand =
            AlertFeedbackResponseCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.alertFeedbackResponse()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps the same list reference it was given, so if the caller later mutates that
     * list, a replay to a new view shows the changed contents.
     */
    override fun showPreview(preview: List<PreviewEntity>) {
        val command: ShowPreviewCommand =
            ShowPreviewCommand(preview)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.showPreview(preview)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the other calls inherited from BaseMvpView here, this one is AddToEnd, so a view
     * attaching after the call is also told to finish.
     */
    override fun finishActivity() {
        val command: FinishActivityCommand =
            FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.finishActivity()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both toast overloads are SkipStrategy and share the "toast" tag, so a message reaches only
     * views attached at call time.
     */
    override fun toast(string: String) {
        val command: ToastCommand =
            ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.toast(
                string
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int overload of toast; its command class is Toast1Command, but it carries the same
     * "toast" tag as the String version.
     */
    override fun toast(id: Int) {
        val command: Toast1Command =
            Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.toast(id)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both loading commands are SkipStrategy, so a view that attaches between startLoading and
     * stopLoading gets neither call from this queue.
     */
    override fun startLoading() {
        val command: StartLoadingCommand =
            StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.startLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {
        val command: StopLoadingCommand =
            StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.stopLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command: LogoutCommand =
            LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.logout()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int argument is passed through unchanged to each view; nothing is queued for later
     * views.
     */
    override fun toastLoadFailed(msg: Int) {
        val command: ToastLoadFailedCommand =
            ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.toastLoadFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun toastSaveFailed(msg: Int) {
        val command: ToastSaveFailedCommand =
            ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.toastSaveFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy, so the badge count is not restored from this queue for a view attached later;
     * the presenter must send it again.
     */
    override fun showCartBadge(size: Int) {
        val command: ShowCartBadgeCommand =
            ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.showCartBadge(size)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This and the navigation, alert and args calls that follow use the same SkipStrategy flow:
     * they act once on the views present and are then forgotten.
     */
    override fun alertDisconnected() {
        val command: AlertDisconnectedCommand =
            AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.alertDisconnected()
        }
        mViewCommands.afterApply(command)
    }

    override fun gotoFillCart() {
        val command: GotoFillCartCommand =
            GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.gotoFillCart()
        }
        mViewCommands.afterApply(command)
    }

    override fun popBackStack() {
        val command: PopBackStackCommand =
            PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.popBackStack()
        }
        mViewCommands.afterApply(command)
    }

    override fun alert(name: String) {
        val command: AlertCommand =
            AlertCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.alert(name)
        }
        mViewCommands.afterApply(command)
    }

    override fun processArgs() {
        val command: ProcessArgsCommand =
            ProcessArgsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.processArgs()
        }
        mViewCommands.afterApply(command)
    }

    override fun toastSomethingWrong() {
        val command: ToastSomethingWrongCommand =
            ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view.toastSomethingWrong()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy, like the other toasts here, so this message goes only to views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<FeedbackFragmentView>(
            "toastSomethingWrong",
            SkipStrategy::class.java
        ) {
        /**
         * apply is what a strategy runs when replaying a stored command; it simply calls the
         * matching view method again.
         */
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand :
        ViewCommand<FeedbackFragmentView>(
            "processArgs",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * The name is stored in the command so that apply passes the same value the presenter sent.
     */
    inner class AlertCommand(val name: String) :
        ViewCommand<FeedbackFragmentView>(
            "alert",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand :
        ViewCommand<FeedbackFragmentView>(
            "popBackStack",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand :
        ViewCommand<FeedbackFragmentView>(
            "gotoFillCart",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand :
        ViewCommand<FeedbackFragmentView>(
            "alertDisconnected",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * The size is kept as a field so apply can pass the captured count to the view.
     */
    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<FeedbackFragmentView>(
            "showCartBadge",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) :
        ViewCommand<FeedbackFragmentView>(
            "toastSaveFailed",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) :
        ViewCommand<FeedbackFragmentView>(
            "toastLoadFailed",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand :
        ViewCommand<FeedbackFragmentView>(
            "logout",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand :
        ViewCommand<FeedbackFragmentView>(
            "stopLoading",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand :
        ViewCommand<FeedbackFragmentView>(
            "startLoading",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Same tag as ToastCommand but stores an Int, so the two commands share the "toast" tag while
     * differing by argument.
     */
    inner class Toast1Command(val id: Int) :
        ViewCommand<FeedbackFragmentView>(
            "toast",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) :
        ViewCommand<FeedbackFragmentView>(
            "toast",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * AddToEndStrategy keeps this in the queue, so each view attached afterwards also runs
     * finishActivity on attach.
     */
    inner class FinishActivityCommand :
        ViewCommand<FeedbackFragmentView>(
            "finishActivity",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Stored in the queue under AddToEndStrategy, so apply runs again with the same preview list
     * for every newly attached view.
     */
    inner class ShowPreviewCommand(val preview: List<PreviewEntity>) :
        ViewCommand<FeedbackFragmentView>(
            "showPreview",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.showPreview(preview)
        }
    }

    inner class AlertFeedbackResponseCommand :
        ViewCommand<FeedbackFragmentView>(
            "alertFeedbackResponse",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.alertFeedbackResponse()
        }
    }

    /**
     * Queued with AddToEndStrategy; apply replays the captured stores into the spinner of each
     * view attached later.
     */
    inner class SetSpinnerCommand(val stores: List<StoreEntity>) :
        ViewCommand<FeedbackFragmentView>(
            "setSpinner",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.setSpinner(stores)
        }
    }

    /**
     * SkipStrategy keeps this command out of the queue, so apply runs only during the original
     * call for current views.
     */
    inner class ShowDatePickerDialogCommand(val dateTime: DateTime) :
        ViewCommand<FeedbackFragmentView>(
            "showDatePickerDialog",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.showDatePickerDialog(dateTime)
        }
    }

    inner class ShowTimePickerDialogCommand(val dateTime: DateTime) :
        ViewCommand<FeedbackFragmentView>(
            "showTimePickerDialog",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.showTimePickerDialog(dateTime)
        }
    }

    /**
     * Queued with AddToEndStrategy, so apply hands each later view the dateTime that was set at
     * call time.
     */
    inner class ShowDateTimeVisitAtCommand(val dateTime: DateTime) :
        ViewCommand<FeedbackFragmentView>(
            "showDateTimeVisitAt",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: FeedbackFragmentView) {
            mvpView.showDateTimeVisitAt(dateTime)
        }
    }
}

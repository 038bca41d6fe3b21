/*
 * Stands between callers and any attached RegistrationActivityView instances. Each interface
 * method wraps its arguments in a ViewCommand and passes it to mViewCommands.beforeApply. If views
 * are attached, it then calls the same method on each one and ends with afterApply. The strategy
 * class given to each command decides what is kept for replay when a view attaches later. A new
 * view method therefore needs both an override here and a matching command class, or the class no
 * longer implements the interface.
 */
package com.rentador.seaofbeer.ui.authorization.registration

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.CityEntity
import org.joda.time.DateTime

// Moxy finds the view state by this exact class name.
open class `RegistrationActivityView$$State` : MvpViewState<RegistrationActivityView>(), RegistrationActivityView {


    /**
     * AddToEndStrategy appends every call to the queue and never drops it. For example, calling
     * showBirthday three times and then re-attaching a view replays all three dates in order, so
     * the last one shown is the latest.
     */
    inner class ShowBirthdayCommand(val dtBirthday: DateTime) : ViewCommand<RegistrationActivityView>("showBirthday", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.showBirthday(dtBirthday)
        }
    }

    /**
     * Because it is queued with AddToEndStrategy, this alert is replayed to every view that
     * attaches after the call, not just the first one.
     */
    inner class AlertAdultCommand : ViewCommand<RegistrationActivityView>("alertAdult", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.alertAdult()
        }
    }

    /**
     * OneExecutionStateStrategy queues the command in beforeApply and removes it in afterApply.
     * When a view is attached, the dialog is shown and the command is dropped at once. When none
     * is attached, the early return skips afterApply, so the command stays queued until the next
     * view receives it once.
     */
    inner class ShowBirthdayPickerDialogCommand(val dtBirthday: DateTime) : ViewCommand<RegistrationActivityView>("showBirthdayPickerDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.showBirthdayPickerDialog(dtBirthday)
        }
    }

    /**
     * Queued with AddToEndStrategy like the registration calls above, so a view attaching after
     * the call also receives this navigation.
     */
    inner class GotoSplashCommand : ViewCommand<RegistrationActivityView>("gotoSplash", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.gotoSplash()
        }
    }

    inner class SelectPasswordCommand : ViewCommand<RegistrationActivityView>("selectPassword", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.selectPassword()
        }
    }

    /**
     * Stores the list reference it was given, and replay hands that same reference to later views.
     */
    inner class SetSpinnerCommand(val cities: List<CityEntity>) : ViewCommand<RegistrationActivityView>("setSpinner", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.setSpinner(cities)
        }
    }

    /**
     * The phone number travels as a Long, so any leading zeros or formatting are not part of what
     * is replayed.
     */
    inner class ShowPhoneCommand(val phone: Long) : ViewCommand<RegistrationActivityView>("showPhone", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.showPhone(phone)
        }
    }


    /**
     * Every override below follows this sequence: build the command, let the strategy record it,
     * deliver it live, then let the strategy clean up.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        // With no attached views, nothing can be delivered now. Returning here means afterApply
        // never runs for this call, so only what beforeApply recorded survives until a view
        // attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.finishActivity()
        }

        // Runs only after a live delivery, which lets a strategy discard a command that has
        // already been shown.
        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the other base-view commands, this one uses AddToEndStrategy, so the finish request
     * is also replayed to a view that attaches later.
     */
    inner class FinishActivityCommand : ViewCommand<RegistrationActivityView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Toast with literal text. Under SkipStrategy it is shown only to views attached right now and
     * is lost otherwise.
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
     * Overload that takes an Int resource id. It is wrapped in Toast1Command so it can be told
     * apart from the text overload.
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
     * This command and Toast1Command both carry the tag "toast", so only their classes and
     * payloads, not the tag, distinguish the two overloads.
     */
    inner class ToastCommand(val string: String) : ViewCommand<RegistrationActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.toast(string)
        }
    }

    inner class Toast1Command(val id: Int) : ViewCommand<RegistrationActivityView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.toast(id)
        }
    }

    /**
     * Both loading calls use SkipStrategy. A view that attaches between startLoading and
     * stopLoading never sees the indicator, and one attaching after stopLoading never sees it
     * hidden.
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

    inner class StartLoadingCommand : ViewCommand<RegistrationActivityView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.startLoading()
        }
    }

    inner class StopLoadingCommand : ViewCommand<RegistrationActivityView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.stopLoading()
        }
    }

    /**
     * Delivered only to views attached at call time. If none are attached, the logout request has
     * no effect.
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
     * msg is passed as an Int and forwarded unchanged, just like toastSaveFailed below.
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
     * size is forwarded as given. Since the command is skipped rather than queued, a later view
     * shows whatever badge it computes itself.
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

    /**
     * Navigation here is skipped when no view is attached, unlike gotoSplash, which is queued.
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
     * processArgs takes no arguments, so the view must read its own arguments when this arrives.
     * It reaches only views attached at call time.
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
     * Each call is appended to the queue with AddToEndStrategy, so repeated date changes build up
     * replay history.
     */
    override fun showBirthday(dtBirthday: DateTime) {
        val command = ShowBirthdayCommand(dtBirthday)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBirthday(dtBirthday)
        }

        mViewCommands.afterApply(command)
    }

    override fun alertAdult() {
        val command = AlertAdultCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertAdult()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both the live call and the queued command carry the same DateTime, so a view that receives
     * it late opens the picker at the date given at call time.
     */
    override fun showBirthdayPickerDialog(dtBirthday: DateTime) {
        val command = ShowBirthdayPickerDialogCommand(dtBirthday)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBirthdayPickerDialog(dtBirthday)
        }

        mViewCommands.afterApply(command)
    }

    override fun gotoSplash() {
        val command = GotoSplashCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoSplash()
        }

        mViewCommands.afterApply(command)
    }

    override fun selectPassword() {
        val command = SelectPasswordCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.selectPassword()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The city list is delivered live and also kept for replay, so a re-attached view rebuilds its
     * spinner from the last lists passed here, in call order.
     */
    override fun setSpinner(cities: List<CityEntity>) {
        val command = SetSpinnerCommand(cities)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setSpinner(cities)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * phone arrives as a Long and is forwarded unchanged to each attached view.
     */
    override fun showPhone(phone: Long) {
        val command = ShowPhoneCommand(phone)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPhone(phone)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<RegistrationActivityView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * Kept with SkipStrategy, so a view that attaches later does not process its arguments again
     * because of this call.
     */
    inner class ProcessArgsCommand : ViewCommand<RegistrationActivityView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.processArgs()
        }
    }

    inner class AlertCommand(val name: String) : ViewCommand<RegistrationActivityView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand : ViewCommand<RegistrationActivityView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<RegistrationActivityView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<RegistrationActivityView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * The count is stored in the command, but SkipStrategy keeps nothing for replay.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<RegistrationActivityView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<RegistrationActivityView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<RegistrationActivityView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    /**
     * Like the other SkipStrategy commands, this one is never stored, so apply runs only if the
     * command is reapplied through some other path.
     */
    inner class LogoutCommand : ViewCommand<RegistrationActivityView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: RegistrationActivityView) {
            mvpView.logout()
        }
    }
}

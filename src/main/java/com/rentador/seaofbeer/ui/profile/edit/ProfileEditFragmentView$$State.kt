/*
 * Records each call made on the profile-edit view as a command object and passes it on to the
 * views that are attached right now, so that a view attaching later can be brought up to date.
 * Each method builds its command and hands it to mViewCommands.beforeApply, which lets the
 * command's strategy update the stored queue. It then calls the same method directly on each
 * attached view, and calls afterApply last. Each nested command class carries the call's
 * arguments, a tag and a strategy class, and its apply repeats the call on one view. The strategy
 * decides what is kept for replay: AddToEndStrategy keeps every call, SkipStrategy keeps none, and
 * OneExecutionStateStrategy keeps a call only until it has been delivered once.
 */
package com.rentador.seaofbeer.ui.profile.edit

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity
import org.joda.time.DateTime

/**
 * Implements the view interface itself, so a presenter can call it like a real view whether none,
 * one or several views are attached; mViews and mViewCommands come from MvpViewState.
 */
class `ProfileEditFragmentView$$State` : MvpViewState<ProfileEditFragmentView>(), ProfileEditFragmentView {
    override fun showBirthday(dtBirthday: DateTime) {
        var command: ShowBirthdayCommand = ShowBirthdayCommand(dtBirthday)
        // beforeApply must come first: with AddToEndStrategy the command is queued here, so a
        // birthday set while no view is attached is still shown on the next attach. Example:
        // showBirthday(a) then showBirthday(b) with no view replays a and then b, which leaves b
        // on screen.
        mViewCommands.beforeApply(command)
        // With no attached view the method stops here and afterApply is never reached, so only the
        // strategy's beforeApply step has run for this command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Views are called directly rather than through command.apply; the command object is only
        // used for the queue.
        for (view in mViews){
            view.showBirthday(dtBirthday)
        }
        // afterApply runs once, after every attached view has had the call; a strategy that drops
        // a command after delivery does so here.
        mViewCommands.afterApply(command)
    }

    override fun alertAdult() {
        var command: AlertAdultCommand = AlertAdultCommand()
        // AddToEndStrategy keeps this alert in the queue, so it is shown again on every later
        // attach, not just once.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.alertAdult()
        }
        mViewCommands.afterApply(command)
    }

    override fun showBirthdayPickerDialog(dtBirthday: DateTime) {
        var command: ShowBirthdayPickerDialogCommand = ShowBirthdayPickerDialogCommand(dtBirthday)
        // With OneExecutionStateStrategy the command is queued here and removed in afterApply. A
        // dialog requested while no view is attached therefore waits in the queue and is shown
        // once on the next attach, while one already delivered is not reopened.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showBirthdayPickerDialog(dtBirthday)
        }
        mViewCommands.afterApply(command)
    }


    override fun show(userEntity: UserEntity) {
        var command: ShowCommand = ShowCommand(userEntity)
        // Each show call is appended and does not replace the previous one, so a re-attached view
        // receives every UserEntity shown so far, oldest first.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.show(userEntity)
        }
        mViewCommands.afterApply(command)
    }

    override fun alertSuccess() {
        var command: AlertSuccessCommand = AlertSuccessCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.alertSuccess()
        }
        mViewCommands.afterApply(command)
    }

    override fun alert(msg: Int) {
        // Uses OneExecutionStateStrategy like the picker dialog: the message id stays queued only
        // until it has reached a view once.
        var command: AlertCommand = AlertCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.alert(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun setSpinner(cities: List<CityEntity>) {
        // The command keeps the given list object itself, so a replay hands the view that same
        // list object.
        var command: SetSpinnerCommand = SetSpinnerCommand(cities)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.setSpinner(cities)
        }
        mViewCommands.afterApply(command)
    }

    override fun setCity(addrCity: String?) {
        // A null city is stored and replayed as null, like any real value; every call is queued,
        // so replay applies them in the order they were made.
        var command: SetCityCommand = SetCityCommand(addrCity)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.setCity(addrCity)
        }
        mViewCommands.afterApply(command)
    }

    override fun finishActivity() {
        var command: FinishActivityCommand = FinishActivityCommand()
        // Uses AddToEndStrategy, matching the annotation on the interface's finishActivity, so the
        // call stays queued and is replayed to any view that attaches later.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.finishActivity()
        }
        mViewCommands.afterApply(command)
    }

    override fun toast(string: String) {
        var command: ToastCommand = ToastCommand(string)
        mViewCommands.beforeApply(command)
        // With SkipStrategy, beforeApply leaves the queue unchanged, so returning here drops the
        // call entirely.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.toast(string)
        }
        mViewCommands.afterApply(command)
    }

    override fun toast(id: Int) {
        // An Int argument resolves to this overload, which builds Toast1Command rather than
        // ToastCommand.
        var command: Toast1Command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.toast(id)
        }
        mViewCommands.afterApply(command)
    }

    override fun startLoading() {
        // startLoading and stopLoading both use SkipStrategy, so a view attached between the two
        // calls gets neither and keeps whatever loading state it starts with.
        var command: StartLoadingCommand = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.startLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {
        var command: StopLoadingCommand = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.stopLoading()
        }
        mViewCommands.afterApply(command)
    }

    override fun logout() {
        var command: LogoutCommand = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.logout()
        }
        mViewCommands.afterApply(command)
    }

    override fun toastLoadFailed(msg: Int) {
        var command: ToastLoadFailedCommand = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.toastLoadFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun toastSaveFailed(msg: Int) {
        var command: ToastSaveFailedCommand = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.toastSaveFailed(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCartBadge(size: Int) {
        // The badge count reaches only views attached now; a view that attaches later gets no
        // count from this state.
        var command: ShowCartBadgeCommand = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showCartBadge(size)
        }
        mViewCommands.afterApply(command)
    }

    override fun alertDisconnected() {
        var command: AlertDisconnectedCommand = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.alertDisconnected()
        }
        mViewCommands.afterApply(command)
    }

    override fun gotoFillCart() {
        var command: GotoFillCartCommand = GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.gotoFillCart()
        }
        mViewCommands.afterApply(command)
    }

    override fun popBackStack() {
        var command: PopBackStackCommand = PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.popBackStack()
        }
        mViewCommands.afterApply(command)
    }

    override fun alert(name: String) {
        var command: Alert1Command = Alert1Command(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.alert(name)
        }
        mViewCommands.afterApply(command)
    }

    override fun processArgs() {
        // Sent only to currently attached views; a view that attaches later gets it only from a
        // new call.
        var command: ProcessArgsCommand = ProcessArgsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.processArgs()
        }
        mViewCommands.afterApply(command)
    }

    override fun toastSomethingWrong() {
        var command: ToastSomethingWrongCommand = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.toastSomethingWrong()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like the other inherited commands this one uses SkipStrategy, so the error toast is not
     * repeated on a later attach.
     */
    inner class ToastSomethingWrongCommand :
            ViewCommand<ProfileEditFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand :
            ViewCommand<ProfileEditFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Shares the "alert" tag with AlertCommand, so the class and strategy are what tell the
     * overloads apart. alert(name) uses SkipStrategy and alert(msg) uses
     * OneExecutionStateStrategy, and neither is replayed.
     */
    inner class Alert1Command
            (
                    val name: String )
        : ViewCommand<ProfileEditFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand :
            ViewCommand<ProfileEditFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand :
            ViewCommand<ProfileEditFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand :
            ViewCommand<ProfileEditFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class ShowCartBadgeCommand
            (
                    val size: Int )
        : ViewCommand<ProfileEditFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand
            (
                    val msg: Int )
        : ViewCommand<ProfileEditFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand
            (
                    val msg: Int )
        : ViewCommand<ProfileEditFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand :
            ViewCommand<ProfileEditFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand :
            ViewCommand<ProfileEditFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand :
            ViewCommand<ProfileEditFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Shares the "toast" tag with ToastCommand for the String overload. Both use SkipStrategy, so
     * a toast issued while no view is attached is never shown.
     */
    inner class Toast1Command
            (
                    val id: Int )
        : ViewCommand<ProfileEditFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand
            (
                    val string: String )
        : ViewCommand<ProfileEditFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * apply calls the view's finishActivity, which by default runs the BaseMvpView implementation
     * through super.
     */
    inner class FinishActivityCommand :
            ViewCommand<ProfileEditFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.finishActivity()
        }
    }

    inner class SetCityCommand
        (
                val addrCity: String? )
        : ViewCommand<ProfileEditFragmentView>("setCity", AddToEndStrategy::class.java) {
            override fun apply(mvpView: ProfileEditFragmentView) {
                mvpView.setCity(addrCity)
            }
    }

    inner class SetSpinnerCommand
            (
                    val cities: List<CityEntity> )
        : ViewCommand<ProfileEditFragmentView>("setSpinner", AddToEndStrategy::class.java) {
            override fun apply(mvpView: ProfileEditFragmentView) {
                mvpView.setSpinner(cities)
            }
    }

    /**
     * The tag is the method name and is shared with Alert1Command. The three strategies used in
     * this class add and remove the command instance itself rather than matching by tag, so the
     * shared tag does not change what is queued.
     */
    inner class AlertCommand
            (
                    val msg: Int )
        : ViewCommand<ProfileEditFragmentView>("alert", OneExecutionStateStrategy::class.java) {
            // apply is what runs when this queued command is replayed onto a newly attached view;
            // it passes the stored msg back to the same view method.
            override fun apply(mvpView: ProfileEditFragmentView) {
                mvpView.alert(msg)
            }
    }

    inner class AlertSuccessCommand :
            ViewCommand<ProfileEditFragmentView>("alertSuccess", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.alertSuccess()
        }
    }

    inner class ShowCommand
            (
                    val userEntity: UserEntity )
        : ViewCommand<ProfileEditFragmentView>("show", AddToEndStrategy::class.java) {
            override fun apply(mvpView: ProfileEditFragmentView) {
                mvpView.show(userEntity)
            }
    }

    /**
     * Holds the DateTime given at call time, so a replayed dialog opens with the date from the
     * original call.
     */
    inner class ShowBirthdayPickerDialogCommand
            (
                    val dtBirthday: DateTime )
        : ViewCommand<ProfileEditFragmentView>("showBirthdayPickerDialog", OneExecutionStateStrategy::class.java) {
            override fun apply(mvpView: ProfileEditFragmentView) {
                mvpView.showBirthdayPickerDialog(dtBirthday)
            }
        }

    inner class AlertAdultCommand :
            ViewCommand<ProfileEditFragmentView>("alertAdult", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProfileEditFragmentView) {
            mvpView.alertAdult()
        }
    }

    inner class ShowBirthdayCommand
            (
                    val dtBirthday: DateTime )
        : ViewCommand<ProfileEditFragmentView>("showBirthday", AddToEndStrategy::class.java) {
            // Replays showBirthday with the stored date. Instances are never merged, so each
            // queued call replays in turn, and the last one decides what the view ends up showing.
            override fun apply(mvpView: ProfileEditFragmentView) {
                mvpView.showBirthday(dtBirthday)
            }
        }

}

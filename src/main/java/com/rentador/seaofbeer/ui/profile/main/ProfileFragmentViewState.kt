/*
 * Fans out every ProfileFragmentView call to the views currently attached, and records each call
 * as a command for views that attach later. Each method first builds a ViewCommand holding its
 * arguments and passes it to mViewCommands.beforeApply, so the command's strategy can queue it. It
 * then calls the same method on every view in mViews, and finally calls afterApply. The inner
 * command classes replay one call on a given view. AddToEndStrategy commands are kept in call
 * order for views that attach later, while SkipStrategy commands reach only the views attached at
 * call time.
 */
package com.rentador.seaofbeer.ui.profile.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.UserEntity

/**
 * Implements ProfileFragmentView itself, so a presenter can call it like a view even when no view
 * is attached; mViews and mViewCommands come from MvpViewState.
 */
class `ProfileFragmentView$$State` : MvpViewState<ProfileFragmentView>(), ProfileFragmentView {
    /**
     * Queues the user for replay before touching any view, so a profile delivered while no view is
     * attached still reaches the next view. Example: three calls made while detached leave three
     * ShowCommands queued. They are applied in that order on attach, so the view ends up showing
     * the third user.
     */
    override fun show(userEntity: UserEntity) {

        val command = ShowCommand(userEntity)
        // beforeApply must come first: the early return below skips everything after it, so when
        // no view is attached, only the queuing done here survives.
        mViewCommands.beforeApply(command)

        // With no attached view, the command is only queued (or dropped, under SkipStrategy), and
        // afterApply is not called.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            // Each attached view gets the arguments directly; the command object is used only for
            // the queue.
            view.show(userEntity)
        }

        // Reached only when at least one view received the call; it lets the strategy adjust the
        // queue after delivery.
        mViewCommands.afterApply(command)

    }

    /**
     * The default sex = null is inherited from the interface, because Kotlin forbids restating a
     * default in an override; callers of the state may still omit sex.
     */
    override fun showAvatar(url: String?, sex: String?) {
        // Both nullable values are stored as given, so a null url or sex is replayed unchanged.
        val command = ShowAvatarCommand(url, sex)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.showAvatar(url, sex)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses AddToEndStrategy (see FinishActivityCommand), so unlike the calls below, it stays
     * queued and is applied again to each view attached later.
     */
    override fun finishActivity() {

        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The two toast overloads are told apart by argument type: this one carries text, the next one
     * an Int id.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.toast(string)
        }

        mViewCommands.afterApply(command)

    }

    /**
     * Wrapped in Toast1Command because ToastCommand already carries the String overload; both
     * commands use the tag toast.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.toast(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading calls use SkipStrategy, so a view attached mid-load gets neither startLoading nor
     * stopLoading from the queue; it sees only calls made while it is attached.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {

        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.stopLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Delivered only to views attached at call time; a view attached later does not receive logout
     * on replay.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * msg is passed through to each view unchanged; the state does no checking of it.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The badge count is delivered only live, so a view attached afterwards shows no count from
     * here until showCartBadge is called again.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(command)

    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.alertDisconnected()
        }

        mViewCommands.afterApply(command)

    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.gotoFillCart()
        }

        mViewCommands.afterApply(command)

    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.popBackStack()
        }

        mViewCommands.afterApply(command)

    }

    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.alert(name)
        }

        mViewCommands.afterApply(command)

    }

    /**
     * Like the commands that follow, this is delivered only to views attached now; a view attached
     * later never gets processArgs from the queue.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.processArgs()
        }

        mViewCommands.afterApply(command)

    }

    override fun toastSomethingWrong() {
        // Like the other toasts, this command uses SkipStrategy, so the message is shown only to
        // views attached at the time of the call.
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        val iterator = mViews!!.iterator()

        while(iterator.hasNext()) {
            val view = iterator.next()
            view.toastSomethingWrong()
        }

        mViewCommands.afterApply(command)

    }

    /**
     * Holds the user so the queued call can be replayed later; the first argument is the command
     * tag, and AddToEndStrategy matches the annotation on show in ProfileFragmentView.
     */
    inner class ShowCommand (val userEntity: UserEntity): ViewCommand<ProfileFragmentView>("show", AddToEndStrategy::class.java)  {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.show(userEntity)
        }
    }

    /**
     * Keeps both nullable values, including a sex left null by the interface default, for replay.
     */
    inner class ShowAvatarCommand (val url: String?, val sex: String?): ViewCommand<ProfileFragmentView>("showAvatar", AddToEndStrategy::class.java)  {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.showAvatar(url, sex)

        }
    }

    /**
     * One of only three commands here, with ShowCommand and ShowAvatarCommand, that use
     * AddToEndStrategy.
     */
    inner class FinishActivityCommand: ViewCommand<ProfileFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.finishActivity()
        }

    }

    /**
     * Under SkipStrategy the toast is never replayed, so reattaching a view does not repeat it.
     */
    inner class ToastCommand(val string: String): ViewCommand<ProfileFragmentView>("toast", SkipStrategy::class.java)  {

        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Same tag as ToastCommand, since both stand for the method toast; only the Int argument
     * differs.
     */
    inner class Toast1Command(val id: Int): ViewCommand<ProfileFragmentView>("toast", SkipStrategy::class.java)  {

        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class StartLoadingCommand: ViewCommand<ProfileFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.startLoading()
        }

    }

    inner class StopLoadingCommand: ViewCommand<ProfileFragmentView>("stopLoading", SkipStrategy::class.java) {


        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.stopLoading()
        }

    }

    inner class LogoutCommand : ViewCommand<ProfileFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.logout()
        }

    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<ProfileFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.toastLoadFailed(msg)
        }

    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<ProfileFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.toastSaveFailed(msg)
        }

    }

    inner class ShowCartBadgeCommand(val size: Int): ViewCommand<ProfileFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.showCartBadge(size)
        }

    }

    inner class AlertDisconnectedCommand : ViewCommand<ProfileFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.alertDisconnected()
        }

    }

    inner class GotoFillCartCommand : ViewCommand<ProfileFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.gotoFillCart()
        }

    }

    inner class PopBackStackCommand : ViewCommand<ProfileFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.popBackStack()
        }

    }

    /**
     * Carries the name given to alert and passes it to the view as is.
     */
    inner class AlertCommand(val name: String) : ViewCommand<ProfileFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.alert(name)
        }

    }

    inner class ProcessArgsCommand : ViewCommand<ProfileFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.processArgs()
        }

    }

    /**
     * Holds no arguments, so every instance replays the same call.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<ProfileFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileFragmentView) {
            mvpView.toastSomethingWrong()
        }

    }

}

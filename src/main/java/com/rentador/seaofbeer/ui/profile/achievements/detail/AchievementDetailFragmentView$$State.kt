/*
 * Relays every call of the achievement detail view to the attached views and records it for later
 * replay. Each public method builds a command that holds its arguments, lets the command list
 * apply that command's strategy through beforeApply, and returns early if no view is attached.
 * Otherwise it calls the same method on each attached view and then calls afterApply. The inner
 * command classes carry the arguments so that apply can repeat the call on a view when Moxy
 * restores state. Whether a call outlives detaching depends only on the strategy class passed to
 * its command, not on the public method.
 */
package com.rentador.seaofbeer.ui.profile.achievements.detail

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Achievement

/**
 * Moxy view state. Each call is wrapped in a command, handed to its strategy, then forwarded to
 * every attached view. Only the AddToEnd commands (showAchievement, finishActivity) survive
 * detaching.
 */
class `AchievementDetailFragmentView$$State` :
    MvpViewState<AchievementDetailFragmentView>(),
    AchievementDetailFragmentView {

    /**
     * Every call appends another ShowAchievementCommand under AddToEnd. A view attached later
     * therefore receives all of them in order and ends on the most recent achievement.
     */
    override fun showAchievement(achievement: Achievement) {
        val command = ShowAchievementCommand(achievement)
        // beforeApply has to run before the empty-views check. Otherwise a call made while no view
        // is attached would never reach the command list and could not be replayed.
        mViewCommands.beforeApply(command)

        // With no attached views the method returns here, so afterApply is not called. For a
        // SkipStrategy command this means the call is simply dropped.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showAchievement(achievement)
        }

        // afterApply runs only after every attached view has received the call, so a strategy can
        // change the command list once delivery is done.
        mViewCommands.afterApply(command)
    }

    /**
     * This uses AddToEnd too, so a finish requested while no view is attached stays in the command
     * list and reaches the next view that attaches.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toast(string)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is the Int overload of toast. It gets its own command class, Toast1Command, because the
     * String overload already uses ToastCommand.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toast(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * startLoading and stopLoading both use SkipStrategy. A view that attaches between the two
     * calls is told neither that loading started nor that it stopped.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.stopLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The badge count is not kept. A view that attaches later gets no count until showCartBadge is
     * called again.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.alertDisconnected()
        }

        mViewCommands.afterApply(command)
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.gotoFillCart()
        }

        mViewCommands.afterApply(command)
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.popBackStack()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The name is delivered only to views attached now, so an alert raised while the view is
     * detached is lost.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.alert(name)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * processArgs uses SkipStrategy as well, so a call made before any view attaches has no
     * effect.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.processArgs()
        }

        mViewCommands.afterApply(command)
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toastSomethingWrong()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toast commands, this one uses SkipStrategy, so the message is shown only to
     * the views attached at the time of the call.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<AchievementDetailFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {

        /**
         * The view state calls apply when it replays stored commands. The public methods above
         * call the views directly and do not go through apply.
         */
        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand :
        ViewCommand<AchievementDetailFragmentView>("processArgs", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * The name is captured when the command is built, so apply passes the same string each time
     * the command is applied.
     */
    inner class AlertCommand(val name: String) :
        ViewCommand<AchievementDetailFragmentView>("alert", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand :
        ViewCommand<AchievementDetailFragmentView>("popBackStack", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand :
        ViewCommand<AchievementDetailFragmentView>("gotoFillCart", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand :
        ViewCommand<AchievementDetailFragmentView>("alertDisconnected", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.alertDisconnected()
        }

    }

    /**
     * The size is stored only in this command instance. Under SkipStrategy the command is not
     * kept, so the value does not outlive the call.
     */
    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<AchievementDetailFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) :
        ViewCommand<AchievementDetailFragmentView>("toastSaveFailed", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) :
        ViewCommand<AchievementDetailFragmentView>("toastLoadFailed", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand :
        ViewCommand<AchievementDetailFragmentView>("logout", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand :
        ViewCommand<AchievementDetailFragmentView>("stopLoading", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand :
        ViewCommand<AchievementDetailFragmentView>("startLoading", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * This shares the tag "toast" with ToastCommand. The Int argument and the class name are the
     * only things that tell the two overloads apart.
     */
    inner class Toast1Command(val id: Int) :
        ViewCommand<AchievementDetailFragmentView>("toast", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) :
        ViewCommand<AchievementDetailFragmentView>("toast", SkipStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * With AddToEndStrategy this command stays in the view state, so every view attached after the
     * call also receives finishActivity.
     */
    inner class FinishActivityCommand :
        ViewCommand<AchievementDetailFragmentView>("finishActivity", AddToEndStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * This keeps a reference to the Achievement passed in and hands that same object to each view
     * it is applied to, both on replay and on later attaches.
     */
    inner class ShowAchievementCommand(val achievement: Achievement) :
        ViewCommand<AchievementDetailFragmentView>("showAchievement", AddToEndStrategy::class.java) {

        override fun apply(mvpView: AchievementDetailFragmentView) {
            mvpView.showAchievement(achievement)
        }
    }
}

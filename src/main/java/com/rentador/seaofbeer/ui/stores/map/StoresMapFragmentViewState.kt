/*
 * Forwards each view call to every attached view and records it as a command, so that a view
 * attaching later can be brought up to date. Every method follows one order: build a command, pass
 * it to mViewCommands.beforeApply, then call the method on each view and finish with afterApply,
 * but only if at least one view is attached. The strategy class named in each command decides what
 * is kept. The two store-list commands and finishActivity use AddToEndStrategy and stay queued for
 * replay, while all the others use SkipStrategy and reach only views attached at call time.
 */
package com.rentador.seaofbeer.ui.stores.map

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.StoreEntity

/**
 * Implements the view interface itself, so a presenter can call it as though it were the view,
 * whether or not any real view is attached.
 */
class `StoresMapFragmentView$$State` : MvpViewState<StoresMapFragmentView>(), StoresMapFragmentView {
    override fun showMarkers(stores: List<StoreEntity>) {
        val command = ShowMarkersCommand(stores)
        // beforeApply runs first and regardless of attached views, so the command is queued even
        // when none is present. For example, showMarkers called with two stores while no view is
        // attached delivers nothing now, and a view attaching later receives showMarkers with
        // those two stores.
        mViewCommands.beforeApply(command)

        // With no view attached, both the loop and afterApply are skipped; the command queued
        // above stays queued, but nothing is delivered.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMarkers(stores)
            }

            // afterApply runs only after every attached view has received the call.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * AddToEndStrategy appends on every call, so after three calls to show, a newly attached view
     * is replayed all three calls in order, not only the latest one.
     */
    override fun show(stores: List<StoreEntity>) {
        val command = ShowCommand(stores)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.show(stores)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * finishActivity is the only method here without arguments whose command is queued with
     * AddToEndStrategy, so a view attaching after the call still receives it.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.finishActivity()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * toast(String) and toast(Int) are overloads, and each gets its own command class:
     * ToastCommand and Toast1Command.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.toast(string)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.toast(id)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * startLoading and stopLoading are not queued, so a view attaching between the two calls gets
     * no loading state from this class.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.startLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.stopLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.logout()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * msg is passed through unchanged, and because the command uses SkipStrategy, only views
     * attached now receive it.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.toastLoadFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.toastSaveFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The badge size is not queued, so a view attaching later does not get the last size from this
     * class.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCartBadge(size)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.alertDisconnected()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.gotoFillCart()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.popBackStack()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.alert(name)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.processArgs()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.toastSomethingWrong()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Holds the list reference exactly as passed, with no copy made here, so a replay delivers
     * whatever the list contains at replay time; the tag "showMarkers" names the command for its
     * strategy.
     */
    inner class ShowMarkersCommand internal constructor(val stores: List<StoreEntity>) : ViewCommand<StoresMapFragmentView>("showMarkers", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.showMarkers(stores)
        }
    }

    /**
     * Queued like ShowMarkersCommand, so show and showMarkers calls are replayed interleaved, in
     * the order they were made.
     */
    inner class ShowCommand internal constructor(val stores: List<StoreEntity>) : ViewCommand<StoresMapFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.show(stores)
        }
    }

    /**
     * Because this command stays queued, each later attach replays finishActivity on the new view.
     */
    inner class FinishActivityCommand internal constructor() : ViewCommand<StoresMapFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * ToastCommand and Toast1Command share the tag "toast", but SkipStrategy stores neither, so
     * the shared tag never makes one replace the other.
     */
    inner class ToastCommand internal constructor(val string: String) : ViewCommand<StoresMapFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Wraps the Int overload of toast, passing id through unchanged to the view.
     */
    inner class Toast1Command internal constructor(val id: Int) : ViewCommand<StoresMapFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * Under SkipStrategy this command is never added to the queue, so its apply is not reached
     * through replay from this class's queue.
     */
    inner class StartLoadingCommand internal constructor() : ViewCommand<StoresMapFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.startLoading()
        }
    }

    inner class StopLoadingCommand internal constructor() : ViewCommand<StoresMapFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class LogoutCommand internal constructor() : ViewCommand<StoresMapFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * msg is kept only for the life of this command object, since SkipStrategy does not store it.
     */
    inner class ToastLoadFailedCommand internal constructor(val msg: Int) : ViewCommand<StoresMapFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class ToastSaveFailedCommand internal constructor(val msg: Int) : ViewCommand<StoresMapFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * size goes to the view unchanged, with no check on its range.
     */
    inner class ShowCartBadgeCommand internal constructor(val size: Int) : ViewCommand<StoresMapFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class AlertDisconnectedCommand internal constructor() : ViewCommand<StoresMapFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class GotoFillCartCommand internal constructor() : ViewCommand<StoresMapFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class PopBackStackCommand internal constructor() : ViewCommand<StoresMapFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * name is handed to alert unchanged; as a skipped command, it is not replayed to views that
     * attach later.
     */
    inner class AlertCommand internal constructor(val name: String) : ViewCommand<StoresMapFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * Carries no arguments; processArgs reaches only views attached at call time.
     */
    inner class ProcessArgsCommand internal constructor() : ViewCommand<StoresMapFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand internal constructor() : ViewCommand<StoresMapFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        /**
         * apply repeats the single view call on the given view, as every command class here does.
         */
        override fun apply(mvpView: StoresMapFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }
}

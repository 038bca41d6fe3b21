/*
 * Records and forwards every StoresFragmentView call for Moxy. Each view method wraps its
 * arguments in an inner ViewCommand, tagged with the method name and a strategy. It passes the
 * command to mViewCommands.beforeApply, so the strategy can keep or drop it for views that attach
 * later, then calls the same method on each attached view and finally calls afterApply. A kept
 * command is replayed through its apply method, which repeats the captured call on one view. Only
 * show and finishActivity use AddToEndStrategy; all the others use SkipStrategy.
 */
package com.rentador.seaofbeer.ui.stores.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.StoreEntity

class `StoresFragmentView$$State` : MvpViewState<StoresFragmentView>(), StoresFragmentView {
    /**
     * Holds the list reference it was given; with AddToEndStrategy the command is queued, so a
     * view that attaches later is shown the same list on replay.
     */
    inner class ShowCommand(val storeList: List<StoreEntity>) : ViewCommand<StoresFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.show(storeList)
        }
    }

    /**
     * Each call adds another ShowCommand to the queue, so several lists shown in a row are
     * replayed in that order to a new view.
     */
    override fun show(storeList: List<StoreEntity>) {
        val command = ShowCommand(storeList)
        // beforeApply runs before the view check, so the strategy sees the command even when no
        // view is attached.
        mViewCommands.beforeApply(command)

        // With no attached view the method returns here, so afterApply runs only after at least
        // one view has received the call.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.show(storeList)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps nothing, so only a view attached at this moment runs the permission
     * check, matching the annotation in StoresFragmentView.
     */
    inner class CheckLocationPermissionsCommand : ViewCommand<StoresFragmentView>("checkLocationPermissions", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.checkLocationPermissions()
        }
    }

    /**
     * Called from the presenter's load; if no view is attached yet, the request is lost rather
     * than replayed later.
     */
    override fun checkLocationPermissions() {
        val command = CheckLocationPermissionsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.checkLocationPermissions()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Unlike most commands here, this one uses AddToEndStrategy, so a view attached after the call
     * also receives finishActivity on replay.
     */
    inner class FinishActivityCommand : ViewCommand<StoresFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.finishActivity()
        }
    }

    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries the text itself; under SkipStrategy the toast is not shown again when a view
     * attaches afterwards.
     */
    inner class ToastCommand(val string: String) : ViewCommand<StoresFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.toast(string)
        }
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
     * Handles the Int overload of toast; it shares the tag "toast" with ToastCommand and differs
     * only in the captured id.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<StoresFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.toast(id)
        }
    }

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
     * Sent by loadStores before the request; it is skipped for absent views, so a view that
     * attaches mid-request is not told that loading is under way.
     */
    inner class StartLoadingCommand : ViewCommand<StoresFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.startLoading()
        }
    }

    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Sent by loadStores both on a successful body and on completion without one; like
     * startLoading, it reaches only views attached at call time.
     */
    inner class StopLoadingCommand : ViewCommand<StoresFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.stopLoading()
        }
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

    inner class LogoutCommand : ViewCommand<StoresFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.logout()
        }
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

    /**
     * msg is an Int handed unchanged to the view's toastLoadFailed; the command adds no lookup or
     * formatting.
     */
    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<StoresFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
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

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<StoresFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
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
     * size is forwarded as is; a badge update missed while no view is attached is not replayed
     * later.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<StoresFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Skipped for absent views, so a disconnection alert is not repeated when a view attaches
     * afterwards.
     */
    inner class AlertDisconnectedCommand : ViewCommand<StoresFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.alertDisconnected()
        }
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

    /**
     * Navigation under SkipStrategy happens only on a view attached at call time, so a later view
     * never replays it.
     */
    inner class GotoFillCartCommand : ViewCommand<StoresFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.gotoFillCart()
        }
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

    /**
     * Same as gotoFillCart: the back-stack pop is not recorded, so a view that attaches afterwards
     * will not pop again.
     */
    inner class PopBackStackCommand : ViewCommand<StoresFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.popBackStack()
        }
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
     * name is the only payload; only views attached at call time show the alert.
     */
    inner class AlertCommand(val name: String) : ViewCommand<StoresFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.alert(name)
        }
    }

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
     * Takes no arguments; the command only triggers the view's own processArgs and is not kept for
     * later views.
     */
    inner class ProcessArgsCommand : ViewCommand<StoresFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.processArgs()
        }
    }

    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.processArgs()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<StoresFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: StoresFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * Same record-then-forward sequence as the other methods; nothing is captured because this
     * toast takes no arguments.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.toastSomethingWrong()
        }

        mViewCommands.afterApply(command)
    }

}

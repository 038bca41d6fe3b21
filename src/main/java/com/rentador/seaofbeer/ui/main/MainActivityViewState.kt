/*
 * Stands between the presenter and the attached main views. Each call is wrapped in a command
 * object, handed to the command queue, then forwarded to every attached view. The queue's strategy
 * decides whether a command is kept and replayed to a view that attaches later: toast and logout
 * use AddToEndStrategy, while toastSomethingWrong uses SkipStrategy. When no view is attached, the
 * call only reaches the queue, and afterApply runs only after a delivery.
 */
package com.rentador.seaofbeer.ui.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `MainActivityView$$State`() : MvpViewState<MainActivityView>(), MainActivityView {

    override fun toast(msg: String) {
        val command = ToastCommand(msg)
        // beforeApply runs before the null/empty check, so the command reaches the queue even when
        // no view is attached to receive it now.
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.toast(msg)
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

    inner class LogoutCommand : ViewCommand<MainActivityView>("logout", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MainActivityView) {
            mvpView.logout()
        }
    }

    inner class ToastSomethingWrongCommand : ViewCommand<MainActivityView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: MainActivityView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ToastCommand(val msg: String) : ViewCommand<MainActivityView>("toast", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MainActivityView) {
            mvpView.toast(msg)
        }
    }
}

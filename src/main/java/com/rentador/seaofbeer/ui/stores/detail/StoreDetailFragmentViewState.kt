/*
 * Records each call the presenter makes on its view state and forwards it to the attached
 * StoreDetailFragmentView instances through Moxy's command queue. Each view method wraps its
 * arguments in an inner ViewCommand and passes it to mViewCommands.beforeApply, so the command's
 * strategy can store or drop it. It then calls the method on every attached view and calls
 * afterApply. Only show, processStoreEntityArgAndLoad and finishActivity use AddToEndStrategy, so
 * they stay queued and are replayed to a view that attaches later; every other command uses
 * SkipStrategy and reaches only views attached at the time of the call.
 */
package com.rentador.seaofbeer.ui.stores.detail

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.StoreEntity

/**
 * Besides the two methods StoreDetailFragmentView declares, it overrides the ones that interface
 * inherits from BaseMvpView, so every view call from the presenter passes through this class.
 */
class `StoreDetailFragmentView$$State` : MvpViewState<StoreDetailFragmentView>(), StoreDetailFragmentView {
    /**
     * The command is built and handed to beforeApply before any view is touched, so under
     * AddToEndStrategy it is queued even with no view attached. For example, if show(store) is
     * called while the fragment is detached, the loop is skipped, and on the next attach Moxy
     * replays the queued ShowCommand, which calls show(store) on the new view.
     */
    override fun show(store: StoreEntity) {
        val command = ShowCommand(store)
        mViewCommands.beforeApply(command)

        // With no attached views nothing is delivered and afterApply is not called; whether the
        // command survives depends only on what its strategy did in beforeApply.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.show(store)
            }
            // afterApply runs once per call, after every attached view has received it, not once
            // per view.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued with AddToEndStrategy, so a view attached later is asked for its argument again; in
     * StoreDetailFragment that calls presenter.load(storeEntity), which sends a new show command
     * through this class.
     */
    override fun processStoreEntityArgAndLoad() {
        val command = ProcessStoreEntityArgAndLoadCommand()
        mViewCommands.beforeApply(command)


        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.processStoreEntityArgAndLoad()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Inherited from BaseMvpView; its command also uses AddToEndStrategy, so a view that attaches
     * after the call receives it as well.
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
     * SkipStrategy: only views attached now show the text, and nothing is stored, so a toast sent
     * while detached is dropped.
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

    /**
     * This Int overload uses Toast1Command to keep it apart from the String version, though both
     * commands carry the same "toast" tag.
     */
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
     * Skipped rather than queued, so a view that attaches between startLoading and stopLoading
     * receives neither call from this class.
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
     * The Int is passed to the view unchanged; like toastSaveFailed, it is not stored for later
     * views.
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
     * size is captured in the command but, under SkipStrategy, reaches only views attached at the
     * time of the call.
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

    /**
     * The name argument is forwarded as given; it is not queued, so the alert appears only on
     * views attached now.
     */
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

    /**
     * processArgs takes the same skip path, unlike processStoreEntityArgAndLoad, which is queued.
     */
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
     * Each inner command keeps the call's arguments as fields, and its apply repeats the call on
     * one view; Moxy uses apply when it replays stored commands, and the tag string names the
     * command for its strategy.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<StoreDetailFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class StartLoadingCommand : ViewCommand<StoreDetailFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * The 1 suffix separates this Int overload from ToastCommand.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<StoreDetailFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<StoreDetailFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.toast(string)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<StoreDetailFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<StoreDetailFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand : ViewCommand<StoreDetailFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand : ViewCommand<StoreDetailFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.stopLoading()
        }
    }

    /**
     * One of the three AddToEndStrategy commands; it stays queued and is replayed to a view
     * attached later.
     */
    inner class FinishActivityCommand : ViewCommand<StoreDetailFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Carries no arguments, since the receiving view supplies the store entity from its own
     * arguments when it runs.
     */
    inner class ProcessStoreEntityArgAndLoadCommand : ViewCommand<StoreDetailFragmentView>("processStoreEntityArgAndLoad", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.processStoreEntityArgAndLoad()
        }
    }

    /**
     * Holds the StoreEntity reference, so a replay shows the same store that was passed to the
     * original show call.
     */
    inner class ShowCommand(val store: StoreEntity) : ViewCommand<StoreDetailFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.show(store)
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<StoreDetailFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class GotoFillCartCommand : ViewCommand<StoreDetailFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class PopBackStackCommand : ViewCommand<StoreDetailFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class AlertCommand(val name: String) : ViewCommand<StoreDetailFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class ProcessArgsCommand : ViewCommand<StoreDetailFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Like the other toast commands this one uses SkipStrategy, so it does not appear again on
     * reattach.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<StoreDetailFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: StoreDetailFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

}

/*
 * Records and forwards each CatalogFragmentView call for the Moxy MVP framework, so a presenter
 * can call a view that may not be attached. Each interface method builds a ViewCommand and hands
 * it to mViewCommands.beforeApply. It then runs the same method on every attached view and calls
 * afterApply. The strategy class on each command decides whether it is kept: AddToEndStrategy
 * queues it for replay when a view attaches, and SkipStrategy keeps nothing. Only show and
 * finishActivity use AddToEndStrategy, so every other call is lost when no view is attached.
 */
package com.rentador.seaofbeer.ui.catalog.products.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Feed

/**
 * MvpViewState supplies mViews, the views attached now, and mViewCommands, the command queue; this
 * class only defines the commands and the forwarding.
 */
class CatalogFragmentViewState : MvpViewState<CatalogFragmentView>(), CatalogFragmentView {

    /**
     * A command captures one call and its arguments so apply can run it again on any view; the
     * first constructor argument is the command's tag.
     */
    inner class ProcessArgsCommand :
        ViewCommand<CatalogFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * All the methods below share this order: build the command, let the strategy see it, forward
     * it, then let the strategy see it again.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        // beforeApply runs before the empty check so that a kept command is still queued when the
        // early return below skips forwarding.
        mViewCommands.beforeApply(command)
        // With no view attached the call ends here, and because this command uses SkipStrategy
        // nothing of it is kept.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.processArgs()
        // afterApply lets the strategy adjust the queue after the views have run; the early return
        // above never reaches it.
        mViewCommands.afterApply(command)
    }

    inner class PopBackStackCommand :
        ViewCommand<CatalogFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.popBackStack()
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.popBackStack()
        mViewCommands.afterApply(command)
    }

    /**
     * The name is stored in the command so apply can pass the same text to whichever view it runs
     * on.
     */
    inner class AlertCommand(val name: String) :
        ViewCommand<CatalogFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.alert(name)
        }
    }

    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.alert(name)
        mViewCommands.afterApply(command)
    }

    /**
     * ShowCommand stores the list it was given, and AddToEndStrategy appends every call to the
     * queue rather than replacing an earlier one.
     */
    inner class ShowCommand(val feedEntity: List<Feed>) :
        ViewCommand<CatalogFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.show(feedEntity)
        }
    }

    /**
     * Example: after show(a) and then show(b), both commands stay queued, so a view that attaches
     * afterwards receives show(a) and then show(b), ending on the newer list.
     */
    override fun show(feedEntity: List<Feed>) {
        val command = ShowCommand(feedEntity)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.show(feedEntity)
        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<CatalogFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.toastSomethingWrong()
        mViewCommands.afterApply(command)
    }

    /**
     * Because it is kept with AddToEndStrategy, a finishActivity issued while no view is attached
     * is not lost; it is replayed when a view attaches.
     */
    inner class FinishActivityCommand
        : ViewCommand<CatalogFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Unlike the toasts, this call still reaches a view that attaches after it was made.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.finishActivity()
        mViewCommands.afterApply(command)
    }

    inner class ToastCommand(val string: String)
        : ViewCommand<CatalogFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.toast(string)
        }
    }

    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.toast(string)
        mViewCommands.afterApply(command)
    }

    /**
     * Toast1Command carries an Int id instead of text but uses the same tag "toast" as
     * ToastCommand, so a strategy that matches commands by tag would treat both kinds as one.
     */
    inner class Toast1Command(val id: Int)
        : ViewCommand<CatalogFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * Kotlin overload resolution picks this method for an Int argument and toast(String) for text,
     * and each builds its own command type.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.toast(id)
        mViewCommands.afterApply(command)
    }

    /**
     * startLoading and stopLoading are both skipped, so a view that attaches between the two calls
     * is not told that loading is in progress.
     */
    inner class StartLoadingCommand
        : ViewCommand<CatalogFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.startLoading()
        }
    }

    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.startLoading()
        mViewCommands.afterApply(command)
    }

    inner class StopLoadingCommand
        : ViewCommand<CatalogFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.stopLoading()
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.stopLoading()
        mViewCommands.afterApply(command)
    }

    inner class LogoutCommand
        : ViewCommand<CatalogFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.logout()
        }
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.logout()
        mViewCommands.afterApply(command)
    }

    /**
     * The Int is passed through to the view unchanged; this class does not read it.
     */
    inner class ToastLoadFailedCommand(val msg: Int)
        : ViewCommand<CatalogFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.toastLoadFailed(msg)
        mViewCommands.afterApply(command)
    }

    /**
     * Like toastLoadFailed, this message is shown only on views attached at call time.
     */
    inner class ToastSaveFailedCommand(val msg: Int)
        : ViewCommand<CatalogFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.toastSaveFailed(msg)
        mViewCommands.afterApply(command)
    }


    /**
     * The badge count is not kept, so a view that attaches later gets no count until the next
     * showCartBadge call.
     */
    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<CatalogFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showCartBadge(size)
        mViewCommands.afterApply(command)
    }

    /**
     * Skipped like the other alerts, so a disconnect seen while no view is attached produces no
     * alert later.
     */
    inner class AlertDisconnectedCommand :
        ViewCommand<CatalogFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.alertDisconnected()
        mViewCommands.afterApply(command)
    }

    /**
     * This navigation request uses SkipStrategy, so it acts only on a view attached when it is
     * called.
     */
    inner class GotoFillCartCommand :
        ViewCommand<CatalogFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: CatalogFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.gotoFillCart()
        mViewCommands.afterApply(command)
    }
}

/*
 * Records and relays every call made on the product list view contract. Each method wraps its
 * arguments in a command and hands it to the inherited command queue. It then forwards the call to
 * every view attached at that moment. Commands built with AddToEndStrategy stay queued, so views
 * that attach later are replayed through each command's apply. SkipStrategy commands are never
 * kept. Only show, update, processGroupIdAndLoad and finishActivity are queued; every other method
 * from the base view contract uses SkipStrategy.
 */
package com.rentador.seaofbeer.ui.catalog.products.list

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * Because it implements ProductListFragmentView itself, it can stand in as the single view a
 * presenter talks to. The mViews and mViewCommands fields it relies on come from MvpViewState.
 */
class `ProductListFragmentView$$State` : MvpViewState<ProductListFragmentView>(), ProductListFragmentView {
    /**
     * Stores the list reference exactly as passed to show, without copying it, so a replayed
     * command hands over that same list instance.
     */
    inner class ShowCommand(val productList: List<ProductEntity>) : ViewCommand<ProductListFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.show(productList)
        }
    }

    /**
     * beforeApply runs before the attached-views check, so even with no view attached the command
     * is queued and a view attaching later still receives the list. afterApply runs only after a
     * real delivery.
     */
    override fun show(productList: List<ProductEntity>) {
        val command = ShowCommand(productList)
        mViewCommands.beforeApply(command)

        // A null or empty view set means there is nothing to deliver now. The call then survives
        // only in the queue for AddToEnd commands, or is dropped for Skip ones.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.show(productList)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each update is queued behind earlier commands rather than replacing them. After show(list),
     * update(3) and update(5) with no view attached, a view attaching later receives show, then
     * update(3), then update(5), in that order.
     */
    inner class UpdateCommand(val position: Int) : ViewCommand<ProductListFragmentView>("update", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.update(position)
        }
    }

    override fun update(position: Int) {
        val command = UpdateCommand(position)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.update(position)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Because this command stays queued, every view that attaches afterwards runs
     * processGroupIdAndLoad again during replay, not just the first one.
     */
    inner class ProcessGroupIdAndLoadCommand : ViewCommand<ProductListFragmentView>("processGroupIdAndLoad", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.processGroupIdAndLoad()
        }
    }

    override fun processGroupIdAndLoad() {
        val command = ProcessGroupIdAndLoadCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.processGroupIdAndLoad()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * finishActivity is the only base-contract command here kept with AddToEndStrategy, so a view
     * attaching after the call also receives it.
     */
    inner class FinishActivityCommand : ViewCommand<ProductListFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.finishActivity()
        }
    }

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
     * Holds the text form of a toast; the Int overload has its own command class.
     */
    inner class ToastCommand(val string: String) : ViewCommand<ProductListFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.toast(string)
        }
    }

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
     * Serves the Int overload of toast and carries the same "toast" tag as ToastCommand; the two
     * differ only in argument type.
     */
    inner class Toast1Command(val id: Int) : ViewCommand<ProductListFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * An id passed while no view is attached produces no toast at all, since nothing is stored and
     * the loop never runs.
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
     * Loading state is not queued. A view attaching after startLoading but before stopLoading
     * never sees loading start, yet still receives the later stopLoading.
     */
    inner class StartLoadingCommand : ViewCommand<ProductListFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.startLoading()
        }
    }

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

    /**
     * Mirrors StartLoadingCommand with SkipStrategy, so the two calls are delivered independently
     * and never paired up on replay.
     */
    inner class StopLoadingCommand : ViewCommand<ProductListFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.stopLoading()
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

    /**
     * Logout reaches only views attached at the moment of the call and is not repeated on later
     * attaches.
     */
    inner class LogoutCommand : ViewCommand<ProductListFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.logout()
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
     * msg is an Int passed straight through; the command does no lookup or check on it.
     */
    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<ProductListFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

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

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<ProductListFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.toastSaveFailed(msg)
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
     * The badge count is not kept. A view attaching later gets no count until showCartBadge is
     * called again.
     */
    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<ProductListFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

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

    /**
     * A disconnect alert raised with no view attached is lost rather than shown on the next
     * attach.
     */
    inner class AlertDisconnectedCommand : ViewCommand<ProductListFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.alertDisconnected()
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

    /**
     * Navigation commands fire once on the views attached at call time and are not replayed, so a
     * reattaching view never repeats the navigation.
     */
    inner class GotoFillCartCommand : ViewCommand<ProductListFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.gotoFillCart()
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

    inner class PopBackStackCommand : ViewCommand<ProductListFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * With two views attached, each receives its own popBackStack call in turn.
     */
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
     * Carries the name string unchanged to every attached view's alert.
     */
    inner class AlertCommand(val name: String) : ViewCommand<ProductListFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.alert(name)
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

    /**
     * processArgs runs only on views attached at call time. By contrast, processGroupIdAndLoad is
     * queued and repeats on each attach.
     */
    inner class ProcessArgsCommand : ViewCommand<ProductListFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.processArgs()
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

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<ProductListFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: ProductListFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * With several views attached, each gets its own toastSomethingWrong call, in the iteration
     * order of mViews.
     */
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
}

/*
 * Stands between the presenter and every attached BeerSortFragmentView. Each interface method
 * wraps its arguments in a command object and hands it to mViewCommands.beforeApply. It then
 * forwards the call to each attached view and calls afterApply. The command's strategy class
 * decides whether the command is kept for views that attach later. gotoBeerList, showSelectedSort
 * and finishActivity use AddToEndStrategy and are queued for replay. Toasts, loading, logout,
 * alerts, cart navigation, back-stack pops and processArgs use SkipStrategy and are lost when no
 * view is listening. Each command's apply repeats the same call on one view.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.sort

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `BeerSortFragmentView$$State` : MvpViewState<BeerSortFragmentView>(), BeerSortFragmentView {
    override fun gotoBeerList() {
        val command = GotoBeerListCommand()

        // beforeApply comes first so the strategy can record the command even when no view is
        // attached and the loop below never runs.
        mViewCommands.beforeApply(command)

        // With a null or empty view set, the call is not forwarded and afterApply is skipped; only
        // what beforeApply stored reaches views that attach later.
        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.gotoBeerList()
            }

            // afterApply runs only once every attached view has received the call.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * AddToEndStrategy keeps this command, so a view that attaches later also receives
     * gotoBeerList when the state replays its queue.
     */
    inner class GotoBeerListCommand : ViewCommand<BeerSortFragmentView>(
            "gotoBeerList", AddToEndStrategy::class.java) {

        /**
         * The !! requires the framework to pass a non-null view when it replays the command.
         */
        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.gotoBeerList()
        }
    }

    /**
     * Each call appends a new command. After taps on ids 2 and then 3, a newly attached view
     * replays showSelectedSort(2) and then showSelectedSort(3), so it ends with the last choice
     * highlighted.
     */
    override fun showSelectedSort(sortBy: Int) {
        val command = ShowSelectedSortCommand(sortBy)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.showSelectedSort(sortBy)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * sortBy is captured when the command is created, so a replay uses the id given at that time,
     * not the filter's current value.
     */
    inner class ShowSelectedSortCommand(val sortBy: Int) : ViewCommand<BeerSortFragmentView>(
            "showSelectedSort", AddToEndStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.showSelectedSort(sortBy)
        }
    }

    /**
     * This call is queued with AddToEndStrategy like gotoBeerList. The other methods this view
     * gets from BaseMvpView all use SkipStrategy.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.finishActivity()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class FinishActivityCommand : ViewCommand<BeerSortFragmentView>(
            "finishActivity", AddToEndStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.finishActivity()
        }
    }

    /**
     * SkipStrategy stores nothing, so a message sent while no view is attached is lost rather than
     * shown later.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.toast(string)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ToastCommand(val string: String) : ViewCommand<BeerSortFragmentView>(
            "toast", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.toast(string)
        }
    }

    /**
     * This overload takes an Int id. Its command class is named Toast1Command to differ from
     * ToastCommand, yet both pass "toast" as the command name.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.toast(id)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class Toast1Command(val id: Int) : ViewCommand<BeerSortFragmentView>(
            "toast", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.toast(id)
        }
    }

    /**
     * startLoading and stopLoading are both skipped when no view is attached, so a view that
     * attaches between them receives neither call.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.startLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class StartLoadingCommand : ViewCommand<BeerSortFragmentView>(
            "startLoading", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.startLoading()
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.stopLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class StopLoadingCommand : ViewCommand<BeerSortFragmentView>(
            "stopLoading", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.stopLoading()
        }
    }

    override fun logout() {
        val command = LogoutCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.logout()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class LogoutCommand : ViewCommand<BeerSortFragmentView>(
            "logout", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.logout()
        }
    }

    /**
     * msg is passed to the view unchanged, and the command is not kept once no view is attached.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.toastLoadFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<BeerSortFragmentView>(
            "toastLoadFailed", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.toastLoadFailed(msg)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.toastSaveFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<BeerSortFragmentView>(
            "toastSaveFailed", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.toastSaveFailed(msg)
        }
    }

    /**
     * The badge count is not queued, so a view that attaches later receives no count until
     * showCartBadge is called again.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.showCartBadge(size)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<BeerSortFragmentView>(
            "showCartBadge", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.showCartBadge(size)
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.alertDisconnected()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<BeerSortFragmentView>(
            "alertDisconnected", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.alertDisconnected()
        }
    }

    /**
     * gotoFillCart and popBackStack use SkipStrategy and are dropped when no view is attached,
     * unlike gotoBeerList, which is queued.
     */
    override fun gotoFillCart() {
        val command = GotoFillCartCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.gotoFillCart()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class GotoFillCartCommand : ViewCommand<BeerSortFragmentView>(
            "gotoFillCart", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.gotoFillCart()
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.popBackStack()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class PopBackStackCommand : ViewCommand<BeerSortFragmentView>(
            "popBackStack", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.popBackStack()
        }
    }

    override fun alert(name: String) {
        val command = AlertCommand(name)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.alert(name)
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class AlertCommand(val name: String) : ViewCommand<BeerSortFragmentView>(
            "alert", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.alert(name)
        }
    }

    /**
     * A view that attaches after this call does not have processArgs replayed, because
     * SkipStrategy keeps nothing.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.processArgs()
            }

            mViewCommands.afterApply(command)
        }
    }

    inner class ProcessArgsCommand : ViewCommand<BeerSortFragmentView>(
            "processArgs", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.processArgs()
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view: BeerSortFragmentView in mViews) {
                view.toastSomethingWrong()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
     * call time.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<BeerSortFragmentView>(
            "toastSomethingWrong", SkipStrategy::class.java) {

        override fun apply(mvpView: BeerSortFragmentView?) {
            mvpView!!.toastSomethingWrong()
        }
    }
}

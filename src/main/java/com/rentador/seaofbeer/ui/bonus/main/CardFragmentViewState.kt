/*
 * Records and forwards calls made on CardFragmentView. Each override wraps its arguments in a
 * ViewCommand and passes it to mViewCommands.beforeApply, so the command's strategy decides
 * whether it is queued. It then calls the method on every view in mViews and runs afterApply.
 * SkipStrategy commands are never queued, so they reach only views attached at that moment.
 * AddToEndStrategy commands (finishActivity, showUser, show) stay queued and are replayed in order
 * to a view that attaches later.
 */
package com.rentador.seaofbeer.ui.bonus.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.CardEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity

open class `CardFragmentView$$State` : MvpViewState<CardFragmentView>(),
    CardFragmentView {
    override fun toastSomethingWrong() {
        // A new command is made on every call, even when no view will receive it.
        val viewCommand = ToastSomethingWrongCommand()
        // beforeApply runs before the attached-view check, so the strategy can update the queue
        // even while no view is attached.
        mViewCommands.beforeApply(viewCommand)
        // With no attached view the method stops here and afterApply never runs; only what
        // beforeApply queued survives.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toastSomethingWrong()
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * ViewCommands reads the tag and strategy class, and apply is what a replay invokes on a view.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<CardFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    /**
     * With SkipStrategy, a processArgs call made while no view is attached is lost, not delivered
     * on attach.
     */
    override fun processArgs() {
        val viewCommand = ProcessArgsCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.processArgs()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class ProcessArgsCommand :
        ViewCommand<CardFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.processArgs()
        }
    }

    override fun alert(name: String) {
        val viewCommand =
            AlertCommand(name)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.alert(name)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class AlertCommand(@JvmField val name: String) :
        ViewCommand<CardFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * A back navigation requested while no view is attached is not repeated when a view attaches.
     */
    override fun popBackStack() {
        val viewCommand = PopBackStackCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.popBackStack()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class PopBackStackCommand :
        ViewCommand<CardFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * Reaches only views attached now; nothing is queued for later ones.
     */
    override fun gotoFillCart() {
        val viewCommand = GotoFillCartCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.gotoFillCart()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class GotoFillCartCommand :
        ViewCommand<CardFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    /**
     * Dropped if no view is attached, like every other SkipStrategy call.
     */
    override fun alertDisconnected() {
        val viewCommand = AlertDisconnectedCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.alertDisconnected()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class AlertDisconnectedCommand :
        ViewCommand<CardFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    /**
     * A view that attaches after this call gets no badge count from this state, because
     * SkipStrategy stores none.
     */
    override fun showCartBadge(size: Int) {
        val viewCommand = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCartBadge(size)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class ShowCartBadgeCommand(@JvmField val size: Int) :
        ViewCommand<CardFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    /**
     * msg is passed to each view unchanged; it is not interpreted here.
     */
    override fun toastSaveFailed(msg: Int) {
        val viewCommand = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toastSaveFailed(msg)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class ToastSaveFailedCommand(@JvmField val msg: Int) :
        ViewCommand<CardFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * Same Skip delivery as toastSaveFailed; msg is forwarded as given.
     */
    override fun toastLoadFailed(msg: Int) {
        val viewCommand = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toastLoadFailed(msg)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class ToastLoadFailedCommand(@JvmField val msg: Int) :
        ViewCommand<CardFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    /**
     * A logout call made while detached is not replayed on attach.
     */
    override fun logout() {
        val viewCommand = LogoutCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.logout()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class LogoutCommand :
        ViewCommand<CardFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * startLoading and stopLoading are both Skip, so a view that attaches between them has neither
     * call replayed to it.
     */
    override fun stopLoading() {
        val viewCommand = StopLoadingCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.stopLoading()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class StopLoadingCommand :
        ViewCommand<CardFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.stopLoading()
        }
    }

    /**
     * Pairs with stopLoading; neither call is kept in the queue.
     */
    override fun startLoading() {
        val viewCommand = StartLoadingCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startLoading()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class StartLoadingCommand :
        ViewCommand<CardFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.startLoading()
        }
    }

    /**
     * Int overload of toast; it shares the tag "toast" with the String overload, and Toast1Command
     * keeps the two command classes apart.
     */
    override fun toast(id: Int) {
        val viewCommand =
            Toast1Command(id)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toast(id)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class Toast1Command(@JvmField val id: Int) :
        ViewCommand<CardFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * String overload; like the Int one it uses SkipStrategy, so a toast is never shown twice
     * through replay.
     */
    override fun toast(string: String) {
        val viewCommand =
            ToastCommand(string)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.toast(string)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class ToastCommand(@JvmField val string: String) :
        ViewCommand<CardFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * AddToEndStrategy keeps this command queued, so a view that attaches after the call receives
     * finishActivity again on attach.
     */
    override fun finishActivity() {
        val viewCommand = FinishActivityCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.finishActivity()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class FinishActivityCommand :
        ViewCommand<CardFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Each call appends another ShowUserCommand, and nothing here removes earlier ones, so a
     * replay runs every showUser in call order, with the latest user applied last.
     */
    override fun showUser(user: UserEntity) {
        val viewCommand = ShowUserCommand(user)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showUser(user)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class ShowUserCommand(@JvmField val user: UserEntity) :
        ViewCommand<CardFragmentView>("showUser", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.showUser(user)
        }
    }

    /**
     * Traced from the presenter: load calls show(card), and after onUserLoaded calls
     * showUser(user), the queue holds ShowCommand then ShowUserCommand. A newly attached view gets
     * the card first, then the user.
     */
    override fun show(cardEntity: CardEntity) {
        val viewCommand =
            ShowCommand(cardEntity)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.show(cardEntity)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Holds the CardEntity so a replay can pass the same card to a view that attaches later.
     */
    inner class ShowCommand(@JvmField val cardEntity: CardEntity) :
        ViewCommand<CardFragmentView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CardFragmentView) {
            mvpView.show(cardEntity)
        }
    }
}

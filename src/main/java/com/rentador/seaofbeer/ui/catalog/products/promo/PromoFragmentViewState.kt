/*
 * Buffers and forwards PromoFragmentView calls for the arellomobile MVP library. Each method wraps
 * its arguments in a ViewCommand and hands it to mViewCommands.beforeApply. It then calls the same
 * method on every view in mViews, and finally calls afterApply. The strategy class named in each
 * command decides what the queue keeps. show and finishActivity use AddToEndStrategy, so they are
 * kept and replayed to views that attach later; every other command uses SkipStrategy and reaches
 * only views attached at call time.
 */
package com.rentador.seaofbeer.ui.catalog.products.promo

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

open class `PromoFragmentView$$State` : MvpViewState<PromoFragmentView>(), PromoFragmentView {
    /**
     * Example: show(a) then show(b) with no view attached leaves two ShowCommands queued, and a
     * view that attaches afterwards receives show(a) and then show(b).
     */
    override fun show(items: List<ProductEntity>) {
        val command = ShowCommand(items)
        // beforeApply runs ahead of the empty check so the strategy can store the command even
        // when no view would see it now; moving it below the return would lose those replays.
        mViewCommands.beforeApply(command)
        // When mViews is null or empty nothing is forwarded and afterApply is skipped, so only the
        // strategy's beforeApply work takes effect.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Attached views get the direct method call here rather than command.apply, which is used
        // when the queue replays to a newly attached view.
        for (view in mViews) {
            view.show(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the same list reference it was given; nothing here copies it before a later replay.
     */
    inner class ShowCommand(val items: List<ProductEntity>) :
            ViewCommand<PromoFragmentView>(
                    "show",
                    AddToEndStrategy::class.java
            ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.show(items)
        }
    }

    /**
     * Because this is also AddToEnd, a finish requested while no view is attached is replayed and
     * finishes the next view that attaches.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so every queued copy is identical; two finish requests made while
     * detached reach the next view twice.
     */
    inner class FinishActivityCommand : ViewCommand<PromoFragmentView>(
            "finishActivity",
            AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * With SkipStrategy a toast sent while no view is attached is dropped, because beforeApply
     * stores nothing and the early return calls no view.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toast(string)
        }

        mViewCommands.afterApply(command)
    }

    inner class ToastCommand(val string: String) : ViewCommand<PromoFragmentView>(
            "toast",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * Second toast overload, held in Toast1Command so it does not clash with ToastCommand; both
     * still share the tag "toast", so a tag-matching strategy would treat them as one kind.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toast(id)
        }

        mViewCommands.afterApply(command)
    }

    inner class Toast1Command(val id: Int) : ViewCommand<PromoFragmentView>(
            "toast",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.toast(id)
        }
    }

    /**
     * startLoading and stopLoading are both skipped when detached, so a view that attaches
     * mid-load shows no loading state unless startLoading is sent again.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class StartLoadingCommand : ViewCommand<PromoFragmentView>(
            "startLoading",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.startLoading()
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.stopLoading()
        }

        mViewCommands.afterApply(command)
    }

    inner class StopLoadingCommand : ViewCommand<PromoFragmentView>(
            "stopLoading",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.stopLoading()
        }
    }

    /**
     * logout, like gotoFillCart and popBackStack below, is lost if no view is attached at the
     * moment of the call.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    inner class LogoutCommand : ViewCommand<PromoFragmentView>(
            "logout",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.logout()
        }
    }

    /**
     * msg is passed through unchanged as an Int; what it refers to is left to the view.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<PromoFragmentView>(
            "toastLoadFailed",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<PromoFragmentView>(
            "toastSaveFailed",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    /**
     * The badge count is not kept, so a newly attached view needs a fresh showCartBadge call to
     * display the current size.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<PromoFragmentView>(
            "showCartBadge",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    /**
     * A disconnection alert raised while no view is attached is never shown later.
     */
    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alertDisconnected()
        }

        mViewCommands.afterApply(command)
    }

    inner class AlertDisconnectedCommand : ViewCommand<PromoFragmentView>(
            "alertDisconnected",
            SkipStrategy::class.java
    ){
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.gotoFillCart()
        }

        mViewCommands.afterApply(command)
    }

    inner class GotoFillCartCommand : ViewCommand<PromoFragmentView>(
            "gotoFillCart",
            SkipStrategy::class.java
    ){
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.popBackStack()
        }

        mViewCommands.afterApply(command)
    }

    inner class PopBackStackCommand : ViewCommand<PromoFragmentView>(
            "popBackStack",
            SkipStrategy::class.java
    ){
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.popBackStack()
        }
    }

    /**
     * name is forwarded as is; an alert raised while detached never appears.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.alert(name)
        }

        mViewCommands.afterApply(command)
    }

    inner class AlertCommand(val name: String) : ViewCommand<PromoFragmentView>(
            "alert",
            SkipStrategy::class.java
    ){
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.alert(name)
        }
    }

    /**
     * Asks the view to act on its arguments, and only views attached right now receive the
     * request.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.processArgs()
        }

        mViewCommands.afterApply(command)
    }

    inner class ProcessArgsCommand : ViewCommand<PromoFragmentView>(
            "processArgs",
            SkipStrategy::class.java
    ){
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Follows the same forward-then-afterApply path as the other Skip commands.
     */
    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.toastSomethingWrong()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other toasts this uses SkipStrategy, so it is not stored or replayed to views
     * that attach later.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<PromoFragmentView>(
            "toastSomethingWrong",
            SkipStrategy::class.java
    ){
        override fun apply(mvpView: PromoFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }
}

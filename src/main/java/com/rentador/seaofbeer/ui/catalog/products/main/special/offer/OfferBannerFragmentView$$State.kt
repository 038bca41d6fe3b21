/*
 * Stands in front of the attached OfferBannerFragmentView instances: each view method wraps its
 * arguments in a ViewCommand, hands it to the command queue, forwards the call to every attached
 * view and then reports it as applied. The strategy class named by each command decides whether
 * the queue keeps it for replay. ShowImageCommand and FinishActivityCommand use AddToEndStrategy,
 * and all the others use SkipStrategy. When a view attaches later, only kept commands reach it, so
 * a banner image survives view recreation while a navigation or toast is not repeated.
 */
package com.rentador.seaofbeer.ui.catalog.products.main.special.offer

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Feed

class `OfferBannerFragmentView$$State` : MvpViewState<OfferBannerFragmentView>(),
    OfferBannerFragmentView {

    override fun showImage(url: String) {

        // The command carries the url so the call can be replayed later without the presenter.
        val command = ShowImageCommand(url)
        // beforeApply runs before the empty check so that, under AddToEndStrategy, the image is
        // queued even when no fragment is attached; a view that attaches later receives it from
        // the queue.
        mViewCommands.beforeApply(command)

        // With no attached view, nothing is forwarded and afterApply is skipped; the queued
        // command is what later delivers the call.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every view in mViews gets the same url, in list order.
        for (view in mViews) {
            view!!.showImage(url)
        }

        // afterApply lets the strategy update the queue after delivery. AddToEndStrategy leaves
        // the command queued, so calling showImage("a") and then showImage("b") leaves two
        // commands, and a reattached view loads a and then b, ending on b.
        mViewCommands.afterApply(command)
    }

    override fun gotoFeedDetail(feed: Feed) {

        // gotoFeedDetail uses SkipStrategy, so if no view is attached at call time the navigation
        // is dropped, not deferred.
        val command = GotoFeedDetailCommand(feed)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.gotoFeedDetail(feed)
        }

        mViewCommands.afterApply(command)
    }

    override fun finishActivity() {

        // FinishActivityCommand uses AddToEndStrategy: if no view is attached, the finish request
        // waits in the queue and runs when a view attaches.
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.finishActivity()
        }

        mViewCommands.afterApply(command)
    }

    override fun toast(string: String) {

        // ToastCommand and Toast1Command share the tag "toast" and differ only in argument type,
        // matching the two toast overloads.
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.toast(string)
        }

        mViewCommands.afterApply(command)
    }

    override fun toast(id: Int) {

        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.toast(id)
        }

        mViewCommands.afterApply(command)
    }

    override fun startLoading() {

        // startLoading and stopLoading are both skipped when no view is attached, so a view
        // attached between the two calls sees neither of them.
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.startLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun stopLoading() {

        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.stopLoading()
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {

        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.logout()
        }

        mViewCommands.afterApply(command)
    }

    override fun toastLoadFailed(msg: Int) {

        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.toastLoadFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun toastSaveFailed(msg: Int) {

        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.toastSaveFailed(msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun showCartBadge(size: Int) {

        // Only views attached now receive this size; a view attaching later gets no badge call
        // until showCartBadge runs again.
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showCartBadge(size)
        }

        mViewCommands.afterApply(command)
    }

    override fun alertDisconnected() {

        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.alertDisconnected()
        }

        mViewCommands.afterApply(command)
    }

    override fun gotoFillCart() {

        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.gotoFillCart()
        }

        mViewCommands.afterApply(command)
    }

    override fun popBackStack() {

        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.popBackStack()
        }

        mViewCommands.afterApply(command)
    }

    override fun alert(name: String) {

        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.alert(name)
        }

        mViewCommands.afterApply(command)
    }

    override fun processArgs() {

        // processArgs is the step that makes the fragment read its ARG_FEED argument. Under
        // SkipStrategy it reaches only views attached when the presenter calls it, so if none is
        // attached, the banner does not receive its feed through this path.
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.processArgs()
        }

        mViewCommands.afterApply(command)
    }

    override fun toastSomethingWrong() {

        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.toastSomethingWrong()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy: the toast is shown only to the views attached at the time of the call.
     */
    inner class ToastSomethingWrongCommand :
        ViewCommand<OfferBannerFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand :
        ViewCommand<OfferBannerFragmentView>("processArgs", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Arguments are stored on the command so that apply passes the same value the caller gave.
     */
    inner class AlertCommand(val name: String) :
        ViewCommand<OfferBannerFragmentView>("alert", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand :
        ViewCommand<OfferBannerFragmentView>("popBackStack", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand :
        ViewCommand<OfferBannerFragmentView>("gotoFillCart", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand :
        ViewCommand<OfferBannerFragmentView>("alertDisconnected", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class ShowCartBadgeCommand(val size: Int) :
        ViewCommand<OfferBannerFragmentView>("showCartBadge", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int) :
        ViewCommand<OfferBannerFragmentView>("toastSaveFailed", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int) :
        ViewCommand<OfferBannerFragmentView>("toastLoadFailed", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand :
        ViewCommand<OfferBannerFragmentView>("logout", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand :
        ViewCommand<OfferBannerFragmentView>("stopLoading", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand :
        ViewCommand<OfferBannerFragmentView>("startLoading", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.startLoading()
        }
    }

    inner class Toast1Command(val id: Int) :
        ViewCommand<OfferBannerFragmentView>("toast", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String) :
        ViewCommand<OfferBannerFragmentView>("toast", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.toast(string)
        }
    }

    inner class FinishActivityCommand :
        ViewCommand<OfferBannerFragmentView>("finishActivity", AddToEndStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.finishActivity()
        }
    }

    inner class GotoFeedDetailCommand(val feed: Feed) :
        ViewCommand<OfferBannerFragmentView>("gotoFeedDetail", SkipStrategy::class.java) {

        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.gotoFeedDetail(feed)
        }
    }

    inner class ShowImageCommand(val url: String) :
        ViewCommand<OfferBannerFragmentView>("showImage", AddToEndStrategy::class.java) {

        /**
         * apply is invoked when the queue replays a kept command to a view being attached; because
         * this command is AddToEnd, it redraws the stored url on a recreated fragment.
         */
        override fun apply(mvpView: OfferBannerFragmentView) {
            mvpView.showImage(url)
        }
    }
}

/*
 * Stands between the presenter and the attached feed detail views. Each view method wraps its
 * arguments in a command and offers the command to the queue. It then calls the same method on
 * each attached view and reports the command as applied. The strategy named in each command
 * decides whether the command is kept: showFeed and finishActivity use AddToEndStrategy and are
 * replayed to views that attach later, while every other command uses SkipStrategy and reaches
 * only the views attached at the time of the call.
 */
package com.rentador.seaofbeer.ui.profile.feeds.detail

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Feed

/**
 * Implements FeedDetailFragmentView itself, so the presenter's viewState can be called like a
 * view. mViews and mViewCommands are inherited from MvpViewState.
 */
class `FeedDetailFragmentView$$State`: MvpViewState<FeedDetailFragmentView>(), FeedDetailFragmentView {
    override fun showFeed(feed: Feed) {

        // The command keeps the Feed so it can be applied again to a view that attaches after this
        // call.
        val command = ShowFeedCommand(feed)
        // Under AddToEndStrategy this appends the command to the queue before any view is called,
        // so the command is saved even when no view is attached.
        mViewCommands.beforeApply(command)

        // With no attached views, the loop and afterApply are skipped, but the queued command
        // still reaches the next view to attach.
        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()

                // Each attached view gets the same Feed in the set's order, so two attached
                // fragments would both redraw.
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.showFeed(feed)
                }

                // afterApply runs once, after every view has handled the command. AddToEndStrategy
                // leaves the queue unchanged at this step.
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun finishActivity() {
        // This also uses AddToEndStrategy: each call appends one more command, so a view that
        // attaches later receives finishActivity once for every earlier call.
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.finishActivity()
                }
                mViewCommands.afterApply(command)
            }
        }

    }

    /**
     * This is the String overload. Its command shares the tag "toast" with the Int overload, so
     * only the class, ToastCommand or Toast1Command, tells the two apart.
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)
        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()

                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.toast(string)
                }
                mViewCommands.afterApply(command)
            }
        }
    }
    /**
     * This is the Int overload, wrapped in Toast1Command. A call made with no view attached shows
     * nothing.
     */
    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)
        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.toast(id)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * startLoading and stopLoading are separate SkipStrategy commands, so a view that attaches
     * between the two calls sees only stopLoading.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()

                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.startLoading()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Paired with startLoading, this reaches a view only if the view is attached when the call is
     * made.
     */
    override fun stopLoading() {
        val command: StopLoadingCommand = StopLoadingCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.stopLoading()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * logout is forwarded to every attached view. Under SkipStrategy, it is dropped if no view is
     * attached at the time of the call.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.logout()
                }

                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * The msg Int goes to each view exactly as received, with no lookup done here.
     */
    override fun toastLoadFailed(msg: Int) {
        val command: ToastLoadFailedCommand = ToastLoadFailedCommand(msg)

        mViewCommands.beforeApply(command)
        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.toastLoadFailed(msg)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Follows the same path as toastLoadFailed, through its own command class tagged
     * "toastSaveFailed".
     */
    override fun toastSaveFailed(msg: Int) {
        val command: ToastSaveFailedCommand = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)
        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.toastSaveFailed(msg)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * The size is not kept, so a view that attaches later gets no showCartBadge until the next
     * call.
     */
    override fun showCartBadge(size: Int) {
        val command: ShowCartBadgeCommand = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.showCartBadge(size)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Takes no arguments and reaches only the views attached when it is called.
     */
    override fun alertDisconnected() {
        val command: AlertDisconnectedCommand = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.alertDisconnected()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * A navigation command. Under SkipStrategy, a call made while no view is attached has no
     * effect.
     */
    override fun gotoFillCart() {
        val command: GotoFillCartCommand = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()

                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.gotoFillCart()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Each attached view pops its own back stack. With no view attached, the call has no effect.
     */
    override fun popBackStack() {
        val command: PopBackStackCommand = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.popBackStack()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * The name is passed unchanged to each attached view's alert.
     */
    override fun alert(name: String) {
        val command: AlertCommand = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.alert(name)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * The presenter's load() sends this to start display. Under SkipStrategy, a call made while no
     * view is attached is lost, so the fragment never runs processArgs and showFeed is never sent.
     */
    override fun processArgs() {
        val command: ProcessArgsCommand = ProcessArgsCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.processArgs()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * SkipStrategy applies here, as with the other toasts, so the command is not queued and is
     * not sent again to views that attach later.
     */
    override fun toastSomethingWrong() {
        val command: ToastSomethingWrongCommand = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null) {
            if (!mViews.isEmpty()) {
                val iterator = mViews.iterator()
                while(iterator.hasNext()) {
                    val view = iterator.next()
                    view.toastSomethingWrong()
                }
                mViewCommands.afterApply(command)
            }
        }
    }




    /**
     * In each command class, the method's name serves as the tag and a strategy class is chosen.
     * apply repeats the stored arguments on a single view.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<FeedDetailFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }

    inner class ProcessArgsCommand : ViewCommand<FeedDetailFragmentView>("processArgs", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.processArgs()
        }
    }

    /**
     * Keeps the name so that apply passes each view the same text the caller gave.
     */
    inner class AlertCommand(val name: String ) : ViewCommand<FeedDetailFragmentView>("alert", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.alert(name)
        }
    }

    inner class PopBackStackCommand: ViewCommand<FeedDetailFragmentView>("popBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.popBackStack()
        }
    }

    inner class GotoFillCartCommand: ViewCommand<FeedDetailFragmentView>("gotoFillCart", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.gotoFillCart()
        }
    }

    inner class AlertDisconnectedCommand: ViewCommand<FeedDetailFragmentView>("alertDisconnected", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.alertDisconnected()
        }
    }

    inner class ShowCartBadgeCommand(val size: Int): ViewCommand<FeedDetailFragmentView>("showCartBadge", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.showCartBadge(size)
        }
    }

    inner class ToastSaveFailedCommand(val msg: Int): ViewCommand<FeedDetailFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.toastSaveFailed(msg)
        }
    }

    inner class ToastLoadFailedCommand(val msg: Int): ViewCommand<FeedDetailFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.toastLoadFailed(msg)
        }
    }

    inner class LogoutCommand: ViewCommand<FeedDetailFragmentView>("logout", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.logout()
        }
    }

    inner class StopLoadingCommand: ViewCommand<FeedDetailFragmentView>("stopLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.stopLoading()
        }
    }

    inner class StartLoadingCommand: ViewCommand<FeedDetailFragmentView>("startLoading", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.startLoading()
        }
    }

    inner class Toast1Command(val id: Int): ViewCommand<FeedDetailFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.toast(id)
        }
    }

    inner class ToastCommand(val string: String): ViewCommand<FeedDetailFragmentView>("toast", SkipStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.toast(string)
        }
    }

    /**
     * One of the only two commands in this class whose strategy keeps them in the queue.
     */
    inner class FinishActivityCommand: ViewCommand<FeedDetailFragmentView>("finishActivity", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.finishActivity()
        }
    }

    /**
     * Holds the Feed reference given to showFeed, so a replay to a later view passes this same
     * object.
     */
    inner class ShowFeedCommand(val feed: Feed): ViewCommand<FeedDetailFragmentView>("showFeed", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FeedDetailFragmentView) {
            mvpView.showFeed(feed)
        }
    }

}

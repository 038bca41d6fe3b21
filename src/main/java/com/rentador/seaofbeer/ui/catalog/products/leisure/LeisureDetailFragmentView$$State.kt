/*
 * Records each call made on a LeisureDetailFragmentView and forwards it to the views currently
 * attached, so a presenter can call the view whether or not one is attached. Each method wraps its
 * arguments in an inner command and hands it to mViewCommands.beforeApply, where that command's
 * strategy decides whether to queue it. The method then calls the view method directly on every
 * view in mViews, and calls afterApply last. The inner command classes carry the arguments and
 * re-run the call through apply when queued commands are replayed to a newly attached view.
 * Fourteen commands use SkipStrategy, three use AddToEndStrategy and processProductIdAndLoad uses
 * OneExecutionStateStrategy.
 */
package com.rentador.seaofbeer.ui.catalog.products.leisure

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

/**
 * mViews and mViewCommands are not declared here, so they come from MvpViewState. Every override
 * keeps the same order of steps: build the command, call beforeApply, check for views, deliver,
 * then call afterApply.
 */
open class `LeisureDetailFragmentView$$State` : MvpViewState<LeisureDetailFragmentView>(), LeisureDetailFragmentView {
  override fun toastSomethingWrong() {
    val command = ToastSomethingWrongCommand()
    // beforeApply runs before the view check so the strategy sees the call even when nothing is
    // attached. With SkipStrategy nothing is stored, so a toast made while detached is simply
    // lost.
    mViewCommands.beforeApply(command)

    // Returning here skips afterApply as well as delivery. For this SkipStrategy method that makes
    // the call a no-op when no view is attached.
    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.toastSomethingWrong()
    }

    // afterApply runs only after every attached view has received the call. Strategies that drop a
    // command once it has been delivered depend on this step.
    mViewCommands.afterApply(command)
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

  override fun alert(name: String) {
    val command = AlertCommand(name)
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.alert(name)
    }

    mViewCommands.afterApply(command)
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

  override fun gotoFillCart() {
    val command = GotoFillCartCommand()
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.gotoFillCart()
    }

    mViewCommands.afterApply(command)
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
   * A count such as 3 reaches only the views attached now. A view attached later does not get the
   * badge from this call, because SkipStrategy keeps nothing.
   */
  override fun showCartBadge(size: Int) {
    val command = ShowCartBadgeCommand(size)
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.showCartBadge(size)
    }

    mViewCommands.afterApply(command)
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

  override fun toastLoadFailed(msg: Int) {
    val command = ToastLoadFailedCommand(msg)
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.toastLoadFailed(msg)
    }

    mViewCommands.afterApply(command)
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

  override fun stopLoading() {
    val command = StopLoadingCommand()
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.stopLoading()
    }

    mViewCommands.afterApply(command)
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
   * Both toast overloads share the tag "toast", but SkipStrategy stores neither. One therefore
   * never replaces the other in the queue.
   */
  override fun toast(id: Int) {
    val command = Toast1Command(id)
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.toast(id)
    }

    mViewCommands.afterApply(command)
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
   * Unlike the other BaseMvpView calls here, this one is queued and never removed. Every view
   * attached later receives finishActivity again on restore, once for each earlier call.
   */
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
   * If no view is attached, the early return below skips afterApply. The command then stays queued
   * until a view attaches and receives it.
   */
  override fun processProductIdAndLoad() {
    val command = ProcessProductIdAndLoadCommand()
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.processProductIdAndLoad()
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Each call is queued. After showSelected(1.0) and then showSelected(2.5), a newly attached view
   * gets both calls in that order and ends showing 2.5.
   */
  override fun showSelected(selectedNumber: Double) {
    val command = ShowSelectedCommand(selectedNumber)
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.showSelected(selectedNumber)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * The queued ShowCommand keeps a reference to the product passed here, and this code does not
   * copy it. Later changes to that object are seen when the call is replayed.
   */
  override fun show(product: ProductEntity) {
    val command = ShowCommand(product)
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) return

    for (view in mViews) {
      view.show(product)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
   * call time.
   */
  inner class ToastSomethingWrongCommand: ViewCommand<LeisureDetailFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.toastSomethingWrong()
    }
  }

  /**
   * The methods above call the view directly, so apply runs only when a queued command is
   * replayed. With SkipStrategy this command is never queued.
   */
  inner class ProcessArgsCommand: ViewCommand<LeisureDetailFragmentView>("processArgs", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.processArgs()
    }
  }

  /**
   * Stores name so that a replay could repeat the same alert. Under SkipStrategy no replay
   * happens.
   */
  inner class AlertCommand(val name: String): ViewCommand<LeisureDetailFragmentView>("alert", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.alert(name)
    }
  }

  inner class PopBackStackCommand: ViewCommand<LeisureDetailFragmentView>("popBackStack", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.popBackStack()
    }
  }

  inner class GotoFillCartCommand: ViewCommand<LeisureDetailFragmentView>("gotoFillCart", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.gotoFillCart()
    }
  }

  inner class AlertDisconnectedCommand: ViewCommand<LeisureDetailFragmentView>("alertDisconnected", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.alertDisconnected()
    }
  }

  inner class ShowCartBadgeCommand(val size: Int): ViewCommand<LeisureDetailFragmentView>("showCartBadge", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.showCartBadge(size)
    }
  }

  inner class ToastSaveFailedCommand(val msg: Int): ViewCommand<LeisureDetailFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.toastSaveFailed(msg)
    }
  }

  inner class ToastLoadFailedCommand(val msg: Int): ViewCommand<LeisureDetailFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.toastLoadFailed(msg)
    }
  }

  inner class LogoutCommand: ViewCommand<LeisureDetailFragmentView>("logout", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.logout()
    }
  }

  inner class StopLoadingCommand: ViewCommand<LeisureDetailFragmentView>("stopLoading", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.stopLoading()
    }
  }

  inner class StartLoadingCommand: ViewCommand<LeisureDetailFragmentView>("startLoading", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.startLoading()
    }
  }

  /**
   * The 1 only tells this Int overload apart from ToastCommand. Both pass the same tag to
   * ViewCommand.
   */
  inner class Toast1Command(val id: Int): ViewCommand<LeisureDetailFragmentView>("toast", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.toast(id)
    }
  }

  inner class ToastCommand(val string: String): ViewCommand<LeisureDetailFragmentView>("toast", SkipStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.toast(string)
    }
  }

  /**
   * Uses AddToEndStrategy, which differs from the SkipStrategy used by the other BaseMvpView
   * commands. Its apply therefore does run on restore, once for each queued call.
   */
  inner class FinishActivityCommand: ViewCommand<LeisureDetailFragmentView>("finishActivity", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.finishActivity()
    }
  }

  /**
   * Kept in the queue until delivered once, so a view that attaches after the call runs
   * processProductIdAndLoad. It is not replayed on later attaches.
   */
  inner class ProcessProductIdAndLoadCommand: ViewCommand<LeisureDetailFragmentView>("processProductIdAndLoad", OneExecutionStateStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.processProductIdAndLoad()
    }
  }

  /**
   * AddToEndStrategy replaces nothing, so each queued ShowSelectedCommand keeps its own
   * selectedNumber. The queue grows by one command per call.
   */
  inner class ShowSelectedCommand(val selectedNumber: Double): ViewCommand<LeisureDetailFragmentView>("showSelected", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.showSelected(selectedNumber)
    }
  }

  /**
   * Replayed in queue order alongside ShowSelectedCommand. A show queued after a showSelected
   * reaches a new view after it.
   */
  inner class ShowCommand(val product: ProductEntity): ViewCommand<LeisureDetailFragmentView>("show", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LeisureDetailFragmentView) {
      mvpView.show(product)
    }
  }
}

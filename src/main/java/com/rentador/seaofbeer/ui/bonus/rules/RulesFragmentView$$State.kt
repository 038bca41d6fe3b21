/*
 * Sits between RulesFragmentPresenter and its views. Each RulesFragmentView call is wrapped in a
 * command object, run through that command's strategy on the stored command queue, passed straight
 * to each attached view, and then run through the strategy's after-step. Only finishActivity uses
 * AddToEndStrategy, so it stays queued and is applied to views that attach later. Every other call
 * uses SkipStrategy: it is never stored and is lost when no view is attached. The presenter
 * receives this class from RulesFragmentPresenter$$ViewStateProvider.
 */
package com.rentador.seaofbeer.ui.bonus.rules

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Overrides each view method with the same three-step pattern; mViews and mViewCommands are
 * inherited from MvpViewState.
 */
class `RulesFragmentView$$State` : MvpViewState<RulesFragmentView>(), RulesFragmentView {
   /**
    * The queue uses this command's apply to deliver finishActivity to a view that attaches after
    * the call was made.
    */
   inner class FinishActivityCommand :
         ViewCommand<RulesFragmentView>("finishActivity", AddToEndStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.finishActivity()
   }

   override fun finishActivity() {
      val command = FinishActivityCommand()
      // beforeApply runs first, so under AddToEndStrategy the command is queued even when no view
      // is attached yet.
      mViewCommands.beforeApply(command)
      // With no attached views, nothing is forwarded and afterApply is skipped; a queued command
      // then waits for the next view to attach.
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.finishActivity()
         }
         // afterApply runs only after at least one view was called, and it runs once for the whole
         // set rather than once per view.
         mViewCommands.afterApply(command)
      }
   }

   /**
    * Holds the message so apply can repeat the call. Under SkipStrategy the queue keeps nothing,
    * so apply is never reached through replay.
    */
   inner class ToastCommand(val string: String) : ViewCommand<RulesFragmentView>("toast", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.toast(string)
   }

   override fun toast(string: String) {
      val command = ToastCommand(string)
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.toast(string)
         }
         mViewCommands.afterApply(command)
      }
   }

   /**
    * Covers the Int overload of toast. Its tag is the same "toast" string that ToastCommand uses,
    * but it is a separate class.
    */
   inner class Toast1Command(val id: Int) : ViewCommand<RulesFragmentView>("toast", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.toast(id)
   }

   /**
    * A call made with no attached view is dropped outright, because SkipStrategy leaves the queue
    * unchanged.
    */
   override fun toast(id: Int) {
      val command = Toast1Command(id)
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.toast(id)
         }
         mViewCommands.afterApply(command)
      }
   }

   /**
    * startLoading and stopLoading are separate skipped commands, so a view that attaches between
    * the two calls receives neither of them.
    */
   inner class StartLoadingCommand : ViewCommand<RulesFragmentView>("startLoading", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.startLoading()
   }

   override fun startLoading() {
      val command = StartLoadingCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.startLoading()
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class StopLoadingCommand : ViewCommand<RulesFragmentView>("stopLoading", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.stopLoading()
   }

   override fun stopLoading() {
      val command = StopLoadingCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.stopLoading()
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class LogoutCommand : ViewCommand<RulesFragmentView>("logout", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.logout()
   }

   /**
    * Dropped when no view is attached, unlike finishActivity, which is queued for later delivery.
    */
   override fun logout() {
      val command = LogoutCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.logout()
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<RulesFragmentView>("toastLoadFailed", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.toastLoadFailed(msg)
   }

   override fun toastLoadFailed(msg: Int) {
      val command = ToastLoadFailedCommand(msg)
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.toastLoadFailed(msg)
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<RulesFragmentView>("toastSaveFailed", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.toastSaveFailed(msg)
   }

   override fun toastSaveFailed(msg: Int) {
      val command = ToastSaveFailedCommand(msg)
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.toastSaveFailed(msg)
         }
         mViewCommands.afterApply(command)
      }
   }

   /**
    * The size is captured as given; nothing here checks its range, so zero or negative values
    * reach each view unchanged.
    */
   inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<RulesFragmentView>("showCartBadge", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.showCartBadge(size)
   }

   /**
    * Because the count is skipped rather than queued, a view that attaches later gets no badge
    * count from here until the next showCartBadge call.
    */
   override fun showCartBadge(size: Int) {
      val command = ShowCartBadgeCommand(size)
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.showCartBadge(size)
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class AlertDisconnectedCommand : ViewCommand<RulesFragmentView>("alertDisconnected", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.alertDisconnected()
   }

   override fun alertDisconnected() {
      val command = AlertDisconnectedCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.alertDisconnected()
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class GotoFillCartCommand : ViewCommand<RulesFragmentView>("gotoFillCart", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.gotoFillCart()
   }

   override fun gotoFillCart() {
      val command = GotoFillCartCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.gotoFillCart()
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class PopBackStackCommand : ViewCommand<RulesFragmentView>("popBackStack", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.popBackStack()
   }

   override fun popBackStack() {
      val command = PopBackStackCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         // Each attached view receives the call once, in the set's iteration order.
         for (mView in mViews) {
            mView.popBackStack()
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class AlertCommand(val name: String) : ViewCommand<RulesFragmentView>("alert", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.alert(name)
   }

   override fun alert(name: String) {
      val command = AlertCommand(name)
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.alert(name)
         }
         mViewCommands.afterApply(command)
      }
   }

   inner class ProcessArgsCommand : ViewCommand<RulesFragmentView>("processArgs", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.processArgs()
   }

   /**
    * Only views attached at call time process their arguments; a view that attaches afterward gets
    * no processArgs from this state.
    */
   override fun processArgs() {
      val command = ProcessArgsCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.processArgs()
         }
         mViewCommands.afterApply(command)
      }
   }

   /**
    * Like the other toasts, this one uses SkipStrategy, so it reaches only views attached at
    * call time.
    */
   inner class ToastSomethingWrongCommand : ViewCommand<RulesFragmentView>("toastSomethingWrong", SkipStrategy::class.java) {
      override fun apply(mvpView: RulesFragmentView) = mvpView.toastSomethingWrong()
   }

   /**
    * Takes no arguments, so each call builds a new, empty command object only to pass it through
    * the strategy hooks.
    */
   override fun toastSomethingWrong() {
      val command = ToastSomethingWrongCommand()
      mViewCommands.beforeApply(command)
      if (mViews != null && !mViews.isEmpty()) {
         for (mView in mViews) {
            mView.toastSomethingWrong()
         }
         // Reached only when the loop above has run, the same as in every other method here.
         mViewCommands.afterApply(command)
      }
   }
}

/*
 * Records and forwards calls to the login view, so a presenter can talk to it whether or not a
 * view is attached. Each method wraps the call in a command and lets that command's strategy
 * update the shared mViewCommands queue through beforeApply. It then calls every attached view in
 * mViews and lets the strategy run afterApply. Skip commands are never queued, add-to-end commands
 * stay queued and replay to each view that attaches, and one-execution commands stay queued only
 * until one delivery. The inner command class of each call fixes which of these it gets.
 */
package com.rentador.seaofbeer.ui.authorization.login

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Sits between presenter and views in place of LoginActivityView; a view is attached through the
 * MvpViewState base, which replays the queued commands to it.
 */
open class `LoginActivityView$$State` : MvpViewState<LoginActivityView>(), LoginActivityView {
  /**
   * Every method below follows this same pattern, traced here once for a navigation command.
   */
  override fun gotoRegistration() {
    val command = GotoRegistrationCommand()
    // For a one-execution command, beforeApply appends it to the queue, so it survives even if no
    // view is present.
    mViewCommands.beforeApply(command)
    // With no view attached, the method stops here and afterApply never runs. For
    // gotoRegistration, the command then waits in the queue and reaches the next view that
    // attaches, after which it is dropped, so the screen changes exactly once.
    if (mViews == null || mViews?.isEmpty() == true) return
    // mViews is non-null here because the check above returned on null; each attached view gets
    // the call, so with two views it runs twice.
    for (view in mViews!!) {
      view.gotoRegistration()
    }
    // For one-execution commands, afterApply removes the command from the queue, so a view
    // recreated later does not navigate again. For skip and add-to-end commands, it leaves the
    // queue as it is.
    mViewCommands.afterApply(command)
  }

  override fun gotoEnterSmsPassword() {
    val command = GotoEnterSmsPasswordCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.gotoEnterSmsPassword()
    }
    mViewCommands.afterApply(command)
  }

  override fun gotoEnterPassword() {
    val command = GotoEnterPasswordCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.gotoEnterPassword()
    }
    mViewCommands.afterApply(command)
  }

  /**
   * selectNumber is add-to-end: the command stays queued after delivery, so every view attached
   * later, including a recreated one, also receives it, and each repeated call adds one more queue
   * entry.
   */
  override fun selectNumber() {
    val command = SelectNumberCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.selectNumber()
    }
    mViewCommands.afterApply(command)
  }

  /**
   * finishActivity also uses the add-to-end strategy (see its command class), so it is replayed to
   * any view attached later.
   */
  override fun finishActivity() {
    val command = FinishActivityCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.finishActivity()
    }
    mViewCommands.afterApply(command)
  }

  override fun toast(string: String) {
    val command = ToastCommand(string)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.toast(string)
    }
    mViewCommands.afterApply(command)
  }

  /**
   * The Int overload is wrapped in Toast1Command, which keeps its argument apart from
   * ToastCommand's string even though both commands carry the tag "toast".
   */
  override fun toast(id: Int) {
    val command = Toast1Command(id)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.toast(id)
    }
    mViewCommands.afterApply(command)
  }

  /**
   * startLoading and stopLoading are skip commands, so a view attached while loading is under way
   * is not told to show the loading state.
   */
  override fun startLoading() {
    val command = StartLoadingCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.startLoading()
    }
    mViewCommands.afterApply(command)
  }

  override fun stopLoading() {
    val command = StopLoadingCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.stopLoading()
    }
    mViewCommands.afterApply(command)
  }

  override fun logout() {
    val command = LogoutCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.logout()
    }
    mViewCommands.afterApply(command)
  }

  override fun toastLoadFailed(msg: Int) {
    val command = ToastLoadFailedCommand(msg)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.toastLoadFailed(msg)
    }
    mViewCommands.afterApply(command)
  }

  override fun toastSaveFailed(msg: Int) {
    val command = ToastSaveFailedCommand(msg)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.toastSaveFailed(msg)
    }
    mViewCommands.afterApply(command)
  }

  /**
   * The size is passed through and not stored, so a view attached later does not receive it until
   * showCartBadge is called again.
   */
  override fun showCartBadge(size: Int) {
    val command = ShowCartBadgeCommand(size)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.showCartBadge(size)
    }
    mViewCommands.afterApply(command)
  }

  override fun alertDisconnected() {
    val command = AlertDisconnectedCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.alertDisconnected()
    }
    mViewCommands.afterApply(command)
  }

  override fun gotoFillCart() {
    val command = GotoFillCartCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.gotoFillCart()
    }
    mViewCommands.afterApply(command)
  }

  override fun popBackStack() {
    val command = PopBackStackCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.popBackStack()
    }
    mViewCommands.afterApply(command)
  }

  override fun alert(name: String) {
    val command = AlertCommand(name)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.alert(name)
    }
    mViewCommands.afterApply(command)
  }

  override fun processArgs() {
    val command = ProcessArgsCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.processArgs()
    }
    mViewCommands.afterApply(command)
  }

  override fun toastSomethingWrong() {
    val command = ToastSomethingWrongCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews?.isEmpty() == true) return
    for (view in mViews!!) {
      view.toastSomethingWrong()
    }
    mViewCommands.afterApply(command)
  }

  /**
   * Skip strategy: like the other toasts, this one is shown only to views attached at call time
   * and is not shown again when a view attaches.
   */
  inner class ToastSomethingWrongCommand : ViewCommand<LoginActivityView>("toastSomethingWrong", SkipStrategy::class.java) {
    /**
     * apply runs only when the queue replays a command; the forwarding methods above call the
     * views directly.
     */
    override fun apply(mvpView: LoginActivityView) {
      mvpView.toastSomethingWrong()
    }
  }

  /**
   * Skip strategy, as for every command from here down to ToastCommand, so its apply is never
   * reached, since such commands are never queued for replay.
   */
  inner class ProcessArgsCommand : ViewCommand<LoginActivityView>("processArgs", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.processArgs()
    }
  }

  /**
   * The alert text is captured in the command so that a replay would pass the same name, though as
   * a skip command it is never queued.
   */
  inner class AlertCommand(val name: String) : ViewCommand<LoginActivityView>("alert", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.alert(name)
    }
  }

  inner class PopBackStackCommand : ViewCommand<LoginActivityView>("popBackStack", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.popBackStack()
    }
  }

  inner class GotoFillCartCommand : ViewCommand<LoginActivityView>("gotoFillCart", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.gotoFillCart()
    }
  }

  inner class AlertDisconnectedCommand : ViewCommand<LoginActivityView>("alertDisconnected", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.alertDisconnected()
    }
  }

  inner class ShowCartBadgeCommand(val size: Int) : ViewCommand<LoginActivityView>("showCartBadge", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.showCartBadge(size)
    }
  }

  inner class ToastSaveFailedCommand(val msg: Int) : ViewCommand<LoginActivityView>("toastSaveFailed", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.toastSaveFailed(msg)
    }
  }

  inner class ToastLoadFailedCommand(val msg: Int) : ViewCommand<LoginActivityView>("toastLoadFailed", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.toastLoadFailed(msg)
    }
  }

  inner class LogoutCommand : ViewCommand<LoginActivityView>("logout", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.logout()
    }
  }

  inner class StopLoadingCommand : ViewCommand<LoginActivityView>("stopLoading", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.stopLoading()
    }
  }

  inner class StartLoadingCommand : ViewCommand<LoginActivityView>("startLoading", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.startLoading()
    }
  }

  /**
   * Holds the Int argument of the toast overload; it is a separate class from ToastCommand, so
   * each keeps its own argument type.
   */
  inner class Toast1Command(val id: Int) : ViewCommand<LoginActivityView>("toast", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.toast(id)
    }
  }

  inner class ToastCommand(val string: String) : ViewCommand<LoginActivityView>("toast", SkipStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.toast(string)
    }
  }

  /**
   * Add-to-end: once queued, finishActivity is never removed by afterApply, so every later attach
   * calls finishActivity on the new view.
   */
  inner class FinishActivityCommand : ViewCommand<LoginActivityView>("finishActivity", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.finishActivity()
    }
  }

  /**
   * Follows the same add-to-end rule as FinishActivityCommand; each call creates a new instance,
   * so the queue can hold several selectNumber entries.
   */
  inner class SelectNumberCommand : ViewCommand<LoginActivityView>("selectNumber", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.selectNumber()
    }
  }

  /**
   * One-execution: queued in beforeApply and removed after the first delivery, whether that
   * delivery comes from the forwarding method or from replay on attach.
   */
  inner class GotoEnterPasswordCommand : ViewCommand<LoginActivityView>("gotoEnterPassword", OneExecutionStateStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.gotoEnterPassword()
    }
  }

  inner class GotoEnterSmsPasswordCommand : ViewCommand<LoginActivityView>("gotoEnterSmsPassword", OneExecutionStateStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.gotoEnterSmsPassword()
    }
  }

  /**
   * Follows the same one-execution rule as GotoEnterPasswordCommand and
   * GotoEnterSmsPasswordCommand, matching the strategies declared on LoginActivityView.
   */
  inner class GotoRegistrationCommand : ViewCommand<LoginActivityView>("gotoRegistration", OneExecutionStateStrategy::class.java) {
    override fun apply(mvpView: LoginActivityView) {
      mvpView.gotoRegistration()
    }
  }

}

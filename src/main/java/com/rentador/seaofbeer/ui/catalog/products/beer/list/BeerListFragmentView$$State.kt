/*
 * Implements BeerListFragmentView as a Moxy view state that sits between the presenter and its
 * real views. Each call wraps its arguments in a ViewCommand, passes it to mViewCommands, then
 * forwards the call to every attached view. The command's strategy decides whether it is kept for
 * views that attach later: show, update and finishActivity use AddToEndStrategy, all other calls
 * use SkipStrategy. Every method follows the same order of beforeApply, empty check, delivery,
 * afterApply.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.ProductEntity

class `BeerListFragmentView$$State`
  : MvpViewState<BeerListFragmentView>(),
    BeerListFragmentView {
  // Uses AddToEndStrategy, so this command stays queued and also reaches views that attach
  // afterwards, unlike the toast and loading calls below.
  override fun finishActivity() {
    val command: FinishActivityCommand = FinishActivityCommand()
    // beforeApply comes first so the strategy can queue the command before the early return below;
    // placed after the check, kept commands would be lost whenever no view is attached.
    mViewCommands.beforeApply(command)
    // With no views attached the method stops here: SkipStrategy commands are dropped,
    // AddToEndStrategy ones wait in mViewCommands until a view attaches.
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.finishActivity()
    }
    // afterApply runs only after every attached view has received the call, letting the strategy
    // act on a command that was delivered.
    mViewCommands.afterApply(command)
  }
  
  // Shares the "toast" tag with the Int overload below; the two are told apart only by command
  // class, ToastCommand versus Toast1Command.
  override fun toast(string: String) {
    val command: ToastCommand =
        ToastCommand(string)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.toast(string)
    }
    mViewCommands.afterApply(command)
  }
  
  override fun toast(id: Int) {
    val command: Toast1Command = Toast1Command(id)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.toast(id)
    }
    mViewCommands.afterApply(command)
  }
  
  // Skip strategy: a view attaching while a load is under way gets no startLoading replayed, and
  // it likewise misses stopLoading.
  override fun startLoading() {
    val command: StartLoadingCommand = StartLoadingCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.startLoading()
    }
    mViewCommands.afterApply(command)
  }
  
  override fun stopLoading() {
    val command: StopLoadingCommand = StopLoadingCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.stopLoading()
    }
    mViewCommands.afterApply(command)
  }
  
  override fun logout() {
    val command: LogoutCommand = LogoutCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.logout()
    }
    mViewCommands.afterApply(command)
  }
  
  override fun toastLoadFailed(msg: Int) {
    val command: ToastLoadFailedCommand =
        ToastLoadFailedCommand(msg)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.toastLoadFailed(msg)
    }
    mViewCommands.afterApply(command)
  }
  
  override fun toastSaveFailed(msg: Int) {
    val command: ToastSaveFailedCommand =
        ToastSaveFailedCommand(msg)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.toastSaveFailed(msg)
    }
    mViewCommands.afterApply(command)
  }
  
  // The badge count reaches only views attached now; with SkipStrategy a view attaching later
  // starts without it.
  override fun showCartBadge(size: Int) {
    val command: ShowCartBadgeCommand =
        ShowCartBadgeCommand(size)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.showCartBadge(size)
    }
    mViewCommands.afterApply(command)
  }
  
  override fun alertDisconnected() {
    val command: AlertDisconnectedCommand =
        AlertDisconnectedCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.alertDisconnected()
    }
    mViewCommands.afterApply(command)
  }
  
  override fun gotoFillCart() {
    val command: GotoFillCartCommand =
        GotoFillCartCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.gotoFillCart()
    }
    mViewCommands.afterApply(command)
  }
  
  override fun popBackStack() {
    val command: PopBackStackCommand =
        PopBackStackCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.popBackStack()
    }
    mViewCommands.afterApply(command)
  }
  
  override fun alert(name: String) {
    val command: AlertCommand =
        AlertCommand(name)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.alert(name)
    }
    mViewCommands.afterApply(command)
  }
  
  override fun processArgs() {
    val command: ProcessArgsCommand =
        ProcessArgsCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.processArgs()
    }
    mViewCommands.afterApply(command)
  }
  
  override fun toastSomethingWrong() {
    val command: ToastSomethingWrongCommand =
        ToastSomethingWrongCommand()
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.toastSomethingWrong()
    }
    mViewCommands.afterApply(command)
  }
  
  // ShowCommand keeps a reference to the given list, and with AddToEndStrategy each queued show is
  // replayed in order to a newly attached view, so the last loaded list ends up displayed.
  override fun show(productList: List<ProductEntity>) {
    val command: ShowCommand = ShowCommand(
        productList)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.show(productList)
    }
    mViewCommands.afterApply(command)
  }
  
  // Each update(position) is appended as well: calls with positions 0, 4 and 4 leave three
  // commands, all replayed in that order to a view that attaches later.
  override fun update(position: Int) {
    val command: UpdateCommand = UpdateCommand(position)
    mViewCommands.beforeApply(command)
    if (mViews == null || mViews.isEmpty()) return
    
    for (view in mViews) {
      view.update(position)
    }
    mViewCommands.afterApply(command)
  }
  
  // SkipStrategy, like the other toasts: only views attached at call time see it.
  class ToastSomethingWrongCommand
    : ViewCommand<BeerListFragmentView>(
      "toastSomethingWrong", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.toastSomethingWrong()
    }
  }
  
  // SkipStrategy: argument processing happens only on views attached when it is called.
  class ProcessArgsCommand
    : ViewCommand<BeerListFragmentView>(
      "processArgs", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.processArgs()
    }
  }
  
  class AlertCommand (val name: String)
    : ViewCommand<BeerListFragmentView>(
      "alert", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.alert(name)
    }
  }
  
  class PopBackStackCommand
    : ViewCommand<BeerListFragmentView>(
      "popBackStack", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.popBackStack()
    }
  }
  
  class GotoFillCartCommand
    : ViewCommand<BeerListFragmentView>(
      "gotoFillCart", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.gotoFillCart()
    }
  }
  
  class AlertDisconnectedCommand
    : ViewCommand<BeerListFragmentView>(
      "alertDisconnected", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.alertDisconnected()
    }
  }
  
  class ShowCartBadgeCommand (val size: Int)
    : ViewCommand<BeerListFragmentView>(
      "showCartBadge", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.showCartBadge(size)
    }
  }
  
  // Like ToastLoadFailedCommand below, it carries an Int that apply hands unchanged to the view.
  class ToastSaveFailedCommand (val msg: Int)
    : ViewCommand<BeerListFragmentView>(
      "toastSaveFailed", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.toastSaveFailed(msg)
    }
  }
  
  class ToastLoadFailedCommand (val msg: Int)
    : ViewCommand<BeerListFragmentView>(
      "toastLoadFailed", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.toastLoadFailed(msg)
    }
  }
  
  // Skip strategy: logout reaches only views attached at the moment it is issued.
  class LogoutCommand
    : ViewCommand<BeerListFragmentView>(
      "logout", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.logout()
    }
  }
  
  class StopLoadingCommand
    : ViewCommand<BeerListFragmentView>(
      "stopLoading", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.stopLoading()
    }
  }
  
  class StartLoadingCommand
    : ViewCommand<BeerListFragmentView>(
      "startLoading", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.startLoading()
    }
  }
  
  class Toast1Command (val id: Int)
    : ViewCommand<BeerListFragmentView>(
      "toast", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.toast(id)
    }
  }
  
  class ToastCommand(val string: String)
    : ViewCommand<BeerListFragmentView>(
      "toast", SkipStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.toast(string)
    }
  }
  
  // One of three commands here with AddToEndStrategy; its apply is what runs when a queued
  // finishActivity is replayed to a view attached later.
  class FinishActivityCommand
    : ViewCommand<BeerListFragmentView>(
      "finishActivity", AddToEndStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.finishActivity()
    }
  }
  
  // The position is captured when update is called, so a replay targets that same index even if
  // the shown list has changed since.
  class UpdateCommand(val position: Int)
    : ViewCommand<BeerListFragmentView>(
      "update", AddToEndStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.update(position)
    }
  }
  
  // apply hands the stored list to the view; it is the same list object given to show, with no
  // copy made here.
  class ShowCommand(val productList: List<ProductEntity>)
    : ViewCommand<BeerListFragmentView>(
      "show", AddToEndStrategy::class.java) {
    override fun apply(mvpView: BeerListFragmentView) {
      mvpView.show(productList)
    }
  }
}

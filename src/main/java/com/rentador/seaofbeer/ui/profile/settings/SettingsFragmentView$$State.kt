/*
 * Buffers calls that a presenter makes on the settings screen and forwards them to every attached
 * SettingsFragmentView. Each interface method wraps its arguments in a ViewCommand and hands it to
 * the inherited command queue through beforeApply. It then calls the same method on each view in
 * mViews, and calls afterApply only if at least one view was attached. The strategy given to each
 * command decides its fate. showVibration, showSound, showPush, showLanguage, showSettings,
 * toastLanguage and finishActivity use AddToEndStrategy, so they stay queued and are replayed to a
 * view that attaches later, while all other commands use SkipStrategy and reach only views
 * attached at the moment of the call.
 */
package com.rentador.seaofbeer.ui.profile.settings

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.rentador.seaofbeer.data.model.entity.Settings

/**
 * 设置界面视图状态
 */
class `SettingsFragmentView$$State` : MvpViewState<SettingsFragmentView>(), SettingsFragmentView {

    /**
     * Every override follows this order: beforeApply runs first, so the strategy can record or
     * drop the command even when no view is attached. Example: showVibration(true) with mViews
     * empty still queues ShowVibrationCommand(true), and when a view later attaches the queue
     * replays it and that view receives showVibration(true).
     */
    override fun showVibration(enabled: Boolean) {
        val command = ShowVibrationCommand(enabled)
        mViewCommands.beforeApply(command)

        // mViews may be null or empty while no view is attached; then no view is called, and the
        // command survives only if its strategy queued it.
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showVibration(enabled)
            }

            // afterApply sits inside the branch, so the strategy's after-delivery step runs only
            // when the command actually reached at least one view.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Repeated calls each append another queued command, so on replay they run in call order and
     * the last value passed is applied last.
     */
    override fun showSound(enabled: Boolean) {
        val command = ShowSoundCommand(enabled)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showSound(enabled)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showPush(enabled: Boolean) {
        val command = ShowPushCommand(enabled)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showPush(enabled)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The language string is passed through unchanged; an empty string is queued and delivered
     * like any other value.
     */
    override fun showLanguage(language: String) {
        val command = ShowLanguageCommand(language)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showLanguage(language)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * showSettings is queued separately from the single-toggle commands, so a replay applies the
     * full Settings and the individual toggles in the order they were called.
     */
    override fun showSettings(settings: Settings) {
        val command = ShowSettingsCommand(settings)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showSettings(settings)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Unlike the other toasts, this one uses AddToEndStrategy, so the language toast is shown
     * again to each view that attaches after the call.
     */
    override fun toastLanguage() {
        val command = ToastLanguageCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.toastLanguage()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Also queued with AddToEndStrategy, so a view attaching after this call receives
     * finishActivity during replay.
     */
    override fun finishActivity() {
        val command = FinishActivityCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.finishActivity()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The two toast overloads map to different command classes, ToastCommand for text and
     * Toast1Command for an Int id, both under the tag "toast".
     */
    override fun toast(string: String) {
        val command = ToastCommand(string)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.toast(string)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun toast(id: Int) {
        val command = Toast1Command(id)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.toast(id)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * startLoading and stopLoading use SkipStrategy, so a view attached after either call receives
     * neither, and the loading state is not rebuilt from the queue.
     */
    override fun startLoading() {
        val command = StartLoadingCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.startLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun stopLoading() {
        val command = StopLoadingCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.stopLoading()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * logout reaches only views attached right now; with none attached the call has no effect on
     * any view.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.logout()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The msg Int is forwarded as it is; nothing in this class checks it.
     */
    override fun toastLoadFailed(msg: Int) {
        val command = ToastLoadFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.toastLoadFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun toastSaveFailed(msg: Int) {
        val command = ToastSaveFailedCommand(msg)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.toastSaveFailed(msg)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The badge size is not queued, so only currently attached views get the new count, and a view
     * attaching later receives no showCartBadge from this class.
     */
    override fun showCartBadge(size: Int) {
        val command = ShowCartBadgeCommand(size)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showCartBadge(size)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun alertDisconnected() {
        val command = AlertDisconnectedCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.alertDisconnected()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun gotoFillCart() {
        val command = GotoFillCartCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.gotoFillCart()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun popBackStack() {
        val command = PopBackStackCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.popBackStack()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The name is delivered once and dropped from the queue by SkipStrategy.
     */
    override fun alert(name: String) {
        val command = AlertCommand(name)
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.alert(name)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * processArgs is delivered only to the views attached now and is never replayed.
     */
    override fun processArgs() {
        val command = ProcessArgsCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.processArgs()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun toastSomethingWrong() {
        val command = ToastSomethingWrongCommand()
        mViewCommands.beforeApply(command)

        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.toastSomethingWrong()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each inner command stores its arguments and, in apply, repeats the original call on the view
     * it is given; the queue calls apply when replaying to a newly attached view. The constructor
     * string is the command's tag, and the class literal names the strategy that beforeApply and
     * afterApply consult.
     */
    inner class ToastSomethingWrongCommand : ViewCommand<SettingsFragmentView>(
        "toastSomethingWrong",
        SkipStrategy::class.java) {
    
        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.toastSomethingWrong()
        }
    }


    inner class ProcessArgsCommand : ViewCommand<SettingsFragmentView>(
        "processArgs",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.processArgs()
                
        }
    }

    inner class AlertCommand(@JvmField val name: String) : ViewCommand<SettingsFragmentView>(
        "alert",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.alert(name)
                
        }
    }

    inner class PopBackStackCommand : ViewCommand<SettingsFragmentView>(
        "popBackStack",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.popBackStack()
                
        }
    }

    inner class GotoFillCartCommand : ViewCommand<SettingsFragmentView>(
        "gotoFillCart",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.gotoFillCart()
                
        }
    }

    inner class AlertDisconnectedCommand : ViewCommand<SettingsFragmentView>(
        "alertDisconnected",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.alertDisconnected()
                
        }
    }

    inner class ShowCartBadgeCommand(@JvmField val size: Int) : ViewCommand<SettingsFragmentView>(
        "showCartBadge",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.showCartBadge(size)
                
        }
    }

    inner class ToastSaveFailedCommand(@JvmField val msg: Int) : ViewCommand<SettingsFragmentView>(
        "toastSaveFailed",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.toastSaveFailed(msg)
                
        }
    }

    inner class ToastLoadFailedCommand(@JvmField val msg: Int) : ViewCommand<SettingsFragmentView>(
        "toastLoadFailed",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.toastLoadFailed(msg)
                
        }
    }

    inner class LogoutCommand : ViewCommand<SettingsFragmentView>(
        "logout",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.logout()
                
        }
    }

    inner class StopLoadingCommand : ViewCommand<SettingsFragmentView>(
        "stopLoading",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.stopLoading()
                
        }
    }

    inner class StartLoadingCommand : ViewCommand<SettingsFragmentView>(
        "startLoading",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.startLoading()
                
        }
    }

    /**
     * Toast1Command shares the "toast" tag with ToastCommand; only the class and the argument type
     * tell the two apart.
     */
    inner class Toast1Command(@JvmField val id: Int) : ViewCommand<SettingsFragmentView>(
        "toast",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.toast(id)
                
        }
    }

    inner class ToastCommand(@JvmField val string: String) : ViewCommand<SettingsFragmentView>(
        "toast",
        SkipStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.toast(string)
                
        }
    }

    /**
     * From here to the end of the class every command uses AddToEndStrategy and is kept in the
     * queue for replay.
     */
    inner class FinishActivityCommand : ViewCommand<SettingsFragmentView>(
        "finishActivity",
        AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.finishActivity()
                
        }
    }

    inner class ToastLanguageCommand : ViewCommand<SettingsFragmentView>(
        "toastLanguage",
        AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.toastLanguage()
                
        }
    }

    /**
     * The command keeps the Settings object it was created with and passes that same object on
     * every replay.
     */
    inner class ShowSettingsCommand(@JvmField val settings: Settings) : ViewCommand<SettingsFragmentView>(
        "showSettings",
        AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.showSettings(settings)
                
        }
    }

    inner class ShowLanguageCommand(@JvmField val language: String) : ViewCommand<SettingsFragmentView>(
        "showLanguage",
        AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.showLanguage(language)
                
        }
    }

    inner class ShowPushCommand(@JvmField val enabled: Boolean) : ViewCommand<SettingsFragmentView>(
        "showPush",
        AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.showPush(enabled)
                
        }
    }

    inner class ShowSoundCommand(@JvmField val enabled: Boolean) : ViewCommand<SettingsFragmentView>(
        "showSound",
        AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.showSound(enabled)
                
        }
    }

    /**
     * Like the other AddToEndStrategy commands above, apply forwards the stored Boolean unchanged
     * to each view it is replayed to.
     */
    inner class ShowVibrationCommand(@JvmField val enabled: Boolean) : ViewCommand<SettingsFragmentView>(
        "showVibration",
        AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsFragmentView) {
            mvpView.showVibration(enabled)
                
        }
    }
    
}

/*
 * Declares the commands any presenter built on BasePresenter can send to its screen. Every method
 * except finishActivity is marked with SkipStrategy, so Moxy's view state does not record it. Such
 * a command runs only on views attached at that moment and is not replayed to a view that attaches
 * later, for example after rotation.
 */
package com.rentador.seaofbeer.base

import android.app.Activity
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface BaseMvpView : MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun toast(id: Int)

    @StateStrategyType(SkipStrategy::class)
    fun toast(string: String)

    @StateStrategyType(SkipStrategy::class)
    fun toastLoadFailed(msg: Int)

    @StateStrategyType(SkipStrategy::class)
    fun toastSaveFailed(msg: Int)

    @StateStrategyType(SkipStrategy::class)
    fun alertDisconnected()

    @StateStrategyType(SkipStrategy::class)
    fun alert(name: String)

    @StateStrategyType(SkipStrategy::class)
    fun startLoading()

    @StateStrategyType(SkipStrategy::class)
    fun stopLoading()

    @StateStrategyType(SkipStrategy::class)
    fun logout()

    @StateStrategyType(SkipStrategy::class)
    fun popBackStack()

    @StateStrategyType(SkipStrategy::class)
    fun toastSomethingWrong()

    fun finishActivity() {
        // An implementer that is neither an Activity nor a Fragment does nothing here, and so does
        // a Fragment whose activity is null because it is detached.
        when (this) {
            is Activity -> finish()
            is Fragment -> activity?.finish()
        }
    }

    @StateStrategyType(SkipStrategy::class)
    fun processArgs()

    @StateStrategyType(SkipStrategy::class)
    fun showCartBadge(size: Int)

    @StateStrategyType(SkipStrategy::class)
    fun gotoFillCart()
}

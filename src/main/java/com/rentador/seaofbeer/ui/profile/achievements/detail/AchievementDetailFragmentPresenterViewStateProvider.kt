/*
 * Supplies the detail presenter's view state: each call creates a new
 * AchievementDetailFragmentView$$State to buffer view commands.
 */
package com.rentador.seaofbeer.ui.profile.achievements.detail

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AchievementDetailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AchievementDetailFragmentView$$State`()
    }
}

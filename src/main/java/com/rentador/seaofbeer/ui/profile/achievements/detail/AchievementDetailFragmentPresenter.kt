/*
 * Drives the detail screen: load asks the view to process its arguments, and the overload taking
 * an Achievement hands it to showAchievement.
 */
package com.rentador.seaofbeer.ui.profile.achievements.detail

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.Achievement

@InjectViewState
class AchievementDetailFragmentPresenter : BasePresenter<AchievementDetailFragmentView>() {
    override fun load() {
        super.load()
        viewState.processArgs()
    }

    fun load(achievementArg: Achievement) {
        viewState.showAchievement(achievementArg)
    }
}

/*
 * Declares the achievement detail view contract, adding showAchievement to what BaseMvpView
 * declares.
 */
package com.rentador.seaofbeer.ui.profile.achievements.detail

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Achievement

interface AchievementDetailFragmentView : BaseMvpView {

    fun showAchievement(achievement: Achievement)
}

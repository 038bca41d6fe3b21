/*
 * Declares the achievements screen's view contract, adding show for receiving the list of
 * achievements.
 */
package com.rentador.seaofbeer.ui.profile.achievements

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Achievement

interface AchievementsFragmentView : BaseMvpView {
    fun show(list: List<Achievement>)
}

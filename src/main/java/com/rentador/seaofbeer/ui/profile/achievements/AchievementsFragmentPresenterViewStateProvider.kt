/*
 * Gives Moxy a new AchievementsFragmentView$$State on each request; that object queues view
 * commands and replays them to the view.
 */
package com.rentador.seaofbeer.ui.profile.achievements

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AchievementsFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AchievementsFragmentView$$State`()
    }
}

/*
 * Declares the profile screen's view contract on top of BaseMvpView; show and showAvatar use
 * AddToEndStrategy, so their calls are queued and replayed to views attached later.
 */
package com.rentador.seaofbeer.ui.profile.main

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.UserEntity

interface ProfileFragmentView: BaseMvpView {

    @StateStrategyType(value = AddToEndStrategy::class)
    fun show(userEntity: UserEntity)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun showAvatar(url: String?, sex: String? = null)

}

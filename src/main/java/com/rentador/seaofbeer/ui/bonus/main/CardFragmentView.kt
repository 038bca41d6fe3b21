/*
 * Adds showing a card and showing a user to the calls inherited from BaseMvpView.
 */
package com.rentador.seaofbeer.ui.bonus.main

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.CardEntity
import com.rentador.seaofbeer.data.model.entity.UserEntity

interface CardFragmentView : BaseMvpView {
    fun show(cardEntity: CardEntity)
    fun showUser(user: UserEntity)
}

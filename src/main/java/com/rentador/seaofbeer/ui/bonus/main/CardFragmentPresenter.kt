/*
 * Presents the bonus card screen: load shows the stored user's card, then calls loadUser, and
 * onUserLoaded passes a user to the view. A card-cached flag and a cache folder name are kept
 * through dataManager.
 */
package com.rentador.seaofbeer.ui.bonus.main

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.di.module.dataManager

@InjectViewState
class CardFragmentPresenter : BasePresenter<CardFragmentView>() {
    override fun load() {
        super.load()
        // Without a stored user, nothing is shown and loadUser is not called.
        val user = dataManager.user ?: return
        val card = user.card
        viewState.show(card)
        loadUser()
    }

    override fun onUserLoaded(user: UserEntity) {
        super.onUserLoaded(user)
        viewState.showUser(user)
    }

    // Folder name is the hash of the user's data, language and active card number
    fun getCacheFolder(context: Context): String {
        return Math.abs(
            ("${dataManager.user?.fullName}" + "${dataManager.user?.phone}" +
                    LocaleHelper.displayedLanguage + "${dataManager.user?.activeCardNum}").hashCode()
        ).toString()
    }

    /**
     * Read once when the presenter is built; the setter writes through to dataManager, but later
     * changes made there are not seen here.
     */
    var isCardCached: Boolean = dataManager.isCardCached
        set(value) {
            field = value
            dataManager.isCardCached = field
        }
}

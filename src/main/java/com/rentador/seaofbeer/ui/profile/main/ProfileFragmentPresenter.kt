/*
 * Gives the profile view its user data: load() pushes the cached dataManager user if one exists,
 * and loadProfile() runs loadUser() through withDelay(1500). onUserLoaded() then forwards the
 * result to viewState.show.
 */
package com.rentador.seaofbeer.ui.profile.main

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.UserEntity
import com.rentador.seaofbeer.di.module.dataManager

@InjectViewState
class ProfileFragmentPresenter : BasePresenter<ProfileFragmentView>() {

    override fun load() {
        val user = dataManager.user ?: return
        viewState.show(user)
    }

    fun loadProfile() {
        withDelay(1500) { loadUser() }
    }

    override fun onUserLoaded(user: UserEntity) {
        super.onUserLoaded(user)
        viewState.show(user)
    }
}

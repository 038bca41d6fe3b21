/*
 * Holds a working copy of the stored settings and pushes it to the view on first attach. It
 * updates the copy on each switch change and writes it back to prefHelper only in save, which also
 * switches the app locale when the language changed.
 */
package com.rentador.seaofbeer.ui.profile.settings

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.Settings
import com.rentador.seaofbeer.di.module.prefHelper

@InjectViewState
class SettingsFragmentPresenter : BasePresenter<SettingsFragmentView>() {

    // Edited on a copy so that stored settings change only on save
    val settings: Settings = prefHelper.settings.copy()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showSettings(settings)
    }

    fun onPushEnabled(enabled: Boolean) {
        settings.isPushEnabled = enabled
        viewState.showPush(enabled)
    }

    fun onSoundEnabled(enabled: Boolean) {
        settings.isSoundEnabled = enabled
        viewState.showSound(enabled)
    }

    fun onVibrationEnabled(enabled: Boolean) {
        settings.isVibrationEnabled = enabled
        viewState.showVibration(enabled)
    }

    /**
     * Reads the stored language before the final assignment, because overwriting first would
     * compare the new language with itself and skip the locale change and the toast.
     */
    fun save(language: String) {
        settings.language = language

        if (prefHelper.settings.language != settings.language) {
            LocaleHelper.setLocale(App.context, settings.language)
            viewState.toastLanguage()
        }

        prefHelper.settings = settings
    }
}

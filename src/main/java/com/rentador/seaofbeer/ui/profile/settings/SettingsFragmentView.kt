/*
 * Declares the settings-screen calls a presenter can make beyond BaseMvpView;
 * SettingsFragmentView$$State relays and queues them.
 */
package com.rentador.seaofbeer.ui.profile.settings

import com.rentador.seaofbeer.base.BaseMvpView
import com.rentador.seaofbeer.data.model.entity.Settings

interface SettingsFragmentView : BaseMvpView {

    fun showVibration(enabled: Boolean)

    fun showSound(enabled: Boolean)

    fun showPush(enabled: Boolean)

    fun showLanguage(language: String)

    fun showSettings(settings: Settings)

    fun toastLanguage()
}

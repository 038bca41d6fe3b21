/*
 * Shows the settings screen, where three switches and a language spinner mirror a Settings object
 * held by the presenter. A switch click hands its new checked state to the presenter, which
 * records it and calls back the matching show method. The save button passes the spinner's
 * language to the presenter and then returns to the profile.
 */
package com.rentador.seaofbeer.ui.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.Switch
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.Settings
import kotlinx.android.synthetic.main.fragment_settings.*

class SettingsFragment : BaseFragment(), SettingsFragmentView {

    // Assigned by SettingsFragment$$PresentersBinder with a new SettingsFragmentPresenter, so it
    // must not be read before Moxy binds it.
    @InjectPresenter
    lateinit var presenter: SettingsFragmentPresenter

    override val layoutId: Int
        get() = R.layout.fragment_settings

    override fun showVibration(enabled: Boolean) {
        (sVibration as Switch).isChecked = enabled
    }

    override fun showSound(enabled: Boolean) {
        (sSound as Switch).isChecked = enabled
    }

    override fun showPush(enabled: Boolean) {
        (sPush as Switch).isChecked = enabled
    }

    override fun onResume() {
        super.onResume()
        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "settings")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Passing false selects the item without animation, so the restored value simply appears.
    override fun showLanguage(language: String) {
        (sLanguage as Spinner).setSelection(language.selectedItemPosition, false)
    }

    override fun showSettings(settings: Settings) {
        showPush(settings.isPushEnabled)
        showSound(settings.isSoundEnabled)
        showVibration(settings.isVibrationEnabled)
        showLanguage(settings.language)
    }

    override fun toastLanguage() {
        toast(R.string.toast_language)
    }

    // Each listener reads isChecked after the click has already toggled the switch, so the
    // presenter receives the new value.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()

        (sPush as Switch).setOnClickListener { presenter.onPushEnabled((sPush as Switch).isChecked) }
        (sSound as Switch).setOnClickListener { presenter.onSoundEnabled((sSound as Switch).isChecked) }
        (sVibration as Switch).setOnClickListener { presenter.onVibrationEnabled((sVibration as Switch).isChecked) }
        (bSaveAndExit as Button).setOnClickListener { onSave() }
    }

    // The language is read from the spinner only here, so changing the spinner alone changes
    // nothing until save.
    private fun onSave() {
        presenter.save((sLanguage as Spinner).selectedItemPosition.language)
        gotoProfile()
    }

    companion object {
        const val TAG = "SettingsFragment"

        fun newInstance(): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}

/**
 * Maps a spinner position to a language code: 0 gives "ru" and any other position gives "uk".
 */
private val Int.language: String
    get() = if (this == 0) "ru" else "uk"

/**
 * Only "ru" maps to position 0, so any other stored code, for example "en", selects position 1 and
 * is saved back as "uk".
 */
private val String.selectedItemPosition: Int
    get() = if (this == "ru") 0 else 1

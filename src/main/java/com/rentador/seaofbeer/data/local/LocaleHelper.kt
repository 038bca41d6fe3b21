/*
 * Stores the chosen UI language code in the default shared preferences and applies it to a
 * Context. onAttach reads the stored code, falling back to a default picked once from the device
 * locale, and hands it to setLocale. setLocale saves the code again, then sets the locale and
 * layout direction either on a new configuration context (API 24 and up) or on the existing
 * Resources (older versions). locale and language read the stored code through App.context rather
 * than a passed context.
 */
package com.rentador.seaofbeer.data.local

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import com.rentador.seaofbeer.App
import java.util.Locale

private const val SELECTED_LANGUAGE = "LOCALE_HELPER_SELECTED_LANGUAGE1"

object LocaleHelper {

    /**
     * Evaluated once, when the object is first used: a device language of uk keeps uk, and any
     * other, say en, gives ru.
     */
    private val defaultLanguage = if (Locale.getDefault().language != "uk") "ru" else "uk"

    var displayedLanguage = defaultLanguage

    fun onAttach(context: Context): Context {
        val lang: String = getPersistedData(context, defaultLanguage)
        return setLocale(context, lang)
    }
    fun getLanguage(context: Context): String {
        return getPersistedData(context, defaultLanguage)
    }

    /**
     * Saving first means the next onAttach returns this language; a null language goes through
     * putString(null), which removes the key, so later reads give the default.
     */
    fun setLocale(context: Context, language: String?): Context {
        persist(context, language)

        // updating the locale for application and view
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) updateResources(context, language) else updateResourcesLegacy(context, language)
    }

    private fun getPersistedData(context: Context, defaultLanguage: String): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The !! cannot fail for an absent key, because a non-null default is passed.
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage)!!
    }

    private fun persist(context: Context, language: String?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        editor.putString(SELECTED_LANGUAGE, language)
        editor.apply()
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, language: String?): Context {
        val locale = Locale(language)
        // This also changes the process-wide default Locale, so later Locale.getDefault calls see
        // the chosen language.
        Locale.setDefault(locale)
        val configuration: Configuration = context.getResources().getConfiguration()
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLegacy(context: Context, language: String?): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources: Resources = context.getResources()
        val configuration: Configuration = resources.getConfiguration()
        configuration.locale = locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale)
        }
        // This modifies the context's own Resources in place, so the same context is returned and
        // now resolves strings in the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics())
        return context
    }

    fun getLocale(context: Context): Locale {
        return Locale(getLanguage(context))
    }

    val locale: Locale
        get() = Locale(language)

    val language: String
        get() = getLanguage(App.context)
}

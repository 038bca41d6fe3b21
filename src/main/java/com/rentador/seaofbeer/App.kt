/*
 * Application class that keeps a process-wide Context in its companion so non-Android code can
 * read strings and the locale. It also sets up logging, analytics, Joda-Time and PrefHelper at
 * startup. attachBaseContext runs before onCreate: it applies LocaleHelper to the base context and
 * records the displayed language, then onCreate replaces the stored context with the App itself.
 */
package com.rentador.seaofbeer

import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.multidex.MultiDexApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.local.PrefHelper
import java.util.Locale
import net.danlew.android.joda.JodaTimeAndroid
import timber.log.Timber

class App : MultiDexApplication() {

    companion object {
        /**
         * Reading context before attachBaseContext has assigned this throws
         * UninitializedPropertyAccessException.
         */
        lateinit private var appContext: Context

        val context: Context
            get() = appContext

        val currentLocale: Locale
            get() = context.resources.configuration.locale
        var firebaseAnalytics: FirebaseAnalytics? = null

        /**
         * Does nothing when activity is null or before setupLogers has created firebaseAnalytics.
         */
        fun logScreen(activity: FragmentActivity?, screen: String) {
            if (activity == null) return
            firebaseAnalytics?.setCurrentScreen(activity, screen, null)
        }

        fun getString(@StringRes id: Int): String = context.getString(id)

        /**
         * KITKAT_WATCH is API 20, so this is true from API 21 upward.
         */
        fun _isAfterLollipop() = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH

        fun isAfterLollipop() = _isAfterLollipop()
    }

    override fun onCreate() {
        super.onCreate()

        appContext = this

        setupLogers()

        JodaTimeAndroid.init(this)
        PrefHelper.init(this)
    }

    private fun setupLogers() {
        Timber.plant(Timber.DebugTree())

        firebaseAnalytics = FirebaseAnalytics.getInstance(this).apply {
            setAnalyticsCollectionEnabled(true)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(base!!))
        appContext = base
        LocaleHelper.displayedLanguage = LocaleHelper.getLanguage(base)
    }
}

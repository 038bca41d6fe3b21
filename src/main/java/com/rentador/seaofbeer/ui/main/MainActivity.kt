/*
 * Hosts the app's bottom-navigation shell. The bottom bar picks which tab fragment the base tab
 * activity shows in the container, and each selection also runs location, device-token and
 * user-load work through MainActivityPresenter. On creation the bar is set up, the catalog tab is
 * selected, the rating dialog is built, and then either dev file logging or the location prompt
 * starts, depending on the build flavor. Location permission is asked at most once, guarded by a
 * stored preference flag, and a granted fix goes to the presenter to be cached and to resolve the
 * current city. The activity is also the view that this presenter drives for toasts and logout.
 */
package com.rentador.seaofbeer.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.codemybrainsout.ratingdialog.RatingDialog
import com.rentador.seaofbeer.BuildConfig
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseTabActivity
import com.rentador.seaofbeer.data.LocationManager
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.filterManager
import com.rentador.seaofbeer.di.module.prefHelper
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import com.rentador.seaofbeer.ui.bonus.main.CardFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.feedback.FeedbackFragment
import com.rentador.seaofbeer.ui.profile.main.ProfileFragment
import com.rentador.seaofbeer.ui.stores.main.StoresFragment
import com.rentador.seaofbeer.utils.JTUtil
import com.tedpark.tedpermission.rx2.TedRx2Permission
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import timber.log.Timber

// Whether this is the default place id.
private fun String?.isPlaceDefault(): Boolean {
    // True only for the exact string "365"; a null receiver gives false.
    return this == "365"
}

class MainActivity : BaseTabActivity(), MainActivityView {

    companion object {
        /**
         * A plain explicit intent with no extras; callers start it themselves.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    override val layoutId: Int = R.layout.activity_main
    override val fragmentContainerId: Int = R.id.flContainer

    override val menu: Menu
        get() = bnveBottomMenu.menu

    @InjectPresenter
    lateinit var presenter: MainActivityPresenter

    // =============================================================================================
    // region CONSTRUCTOR
    // =============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        // initBottomBar selects the catalog tab, which runs selectTab and its presenter calls, so
        // these steps must stay after super.onCreate.
        super.onCreate(savedInstanceState)

        initBottomBar()
        initRateMeDialog()

        // Only the dev and prod flavors start extra work; any other flavor skips both file logging
        // and the location prompt. In dev, the location prompt waits for the storage permission
        // result.
        when {
            BuildConfig.FLAVOR == "dev" -> logToFile()
            BuildConfig.FLAVOR == "prod" -> processLatLng()
        }
    }

    private fun logToFile() {
        toast("Внимание. Режим разработчика.")
        add(TedRx2Permission
            .with(this)
            .setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .setDeniedMessage("Необходимы разрешения для отладки.")
            .request()
            .subscribe({ result ->
                if (!result.isGranted) return@subscribe
                // Reached only when both storage permissions are granted; on denial, neither
                // logging nor processLatLng runs from here.
                try {
                    val downloadsDirectory = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "more_piva"
                    )

                    if (!downloadsDirectory.exists()) {
                        downloadsDirectory.mkdirs()
                    }

                    val file = File(
                        downloadsDirectory.absolutePath + File.separator + "log_more_piva_" + JTUtil.getDateTimeString() + ".txt"
                    )

                    file.createNewFile()
                    // Starts a separate logcat process that writes to the file; the filter keeps
                    // OkHttp at debug level and silences every other tag, so the file holds only
                    // OkHttp logs.
                    Runtime.getRuntime().exec("logcat -f ${file.absolutePath} OkHttp:D *:S")
                } catch (e: Exception) {
                    Timber.e(e)
                }
                // This call sits outside the try, so a failure while creating the log file is
                // logged and the location prompt still follows.
                processLatLng()
            }, this::onThrowable))
    }

    // endregion

    override fun getTabsFragment(tabId: Int): Fragment = when (tabId) {
        // Every call builds a new fragment instance; an unknown id falls back to the catalog.
        R.id.miBonusCard -> CardFragment.newInstance()
        R.id.miCatalog -> CatalogFragment.newInstance()
        R.id.miHelp -> FeedbackFragment.newInstance()
        R.id.miProfile -> ProfileFragment.newInstance()
        R.id.miShops -> StoresFragment.newInstance()
        else -> CatalogFragment.newInstance()
    }

    /**
     * Backed directly by the bottom bar, so the selected tab is never stored separately.
     */
    override var selectedTabItemId: Int
        get() = bnveBottomMenu.selectedItemId
        set(value) {
            bnveBottomMenu.selectedItemId = value
        }

    override fun selectTab(tabId: Int) {
        super.selectTab(tabId)

        // While the stored place id is still the literal checked by isPlaceDefault, every tab
        // selection retries the location prompt; processLatLng itself stops once its alert flag is
        // set.
        if (dataManager.placeId.isPlaceDefault()) {
            processLatLng()
        }
        presenter.checkDeviceToken()

        // Only these two tabs reload the user; other tabs rely on the load made at first attach.
        when (tabId) {
            R.id.miBonusCard -> presenter.loadUser()
            R.id.miProfile -> presenter.loadUser()
        }
    }

    private fun initBottomBar() {
        bnveBottomMenu.apply {
            enableAnimation(false)
            enableShiftingMode(false)
            enableItemShiftingMode(false)
            setTextSize(9f)
            setIconSize(23f, 23f)
            // Returning true lets the tapped item show as selected.
            setOnNavigationItemSelectedListener {
                selectTab(it.itemId)
                true
            }
            // The starting tab is set after the listener is attached, so the listener sees this
            // selection too.
            selectedItemId = R.id.miCatalog
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 101 goes only to the fragment now in the container, and only when it is a
        // StoresFragment or FeedbackFragment; with no fragment there, it is dropped.
        when (requestCode) {
            101 -> {
                val fragment = supportFragmentManager.findFragmentById(fragmentContainerId) ?: return
                if (fragment is StoresFragment) fragment.onActivityResult(requestCode, resultCode, data)
                if (fragment is FeedbackFragment) fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onTabChange() {
        super.onTabChange()
        // Runs after the base tab switch, so the beer filter is restored on each change.
        filterManager.restoreBeerFilter()
    }

    override fun onPause() {
        super.onPause()
        // The cart is cached each time the activity leaves the foreground.
        presenter.startCacheCart()
    }

    // =============================================================================================
    // region LOCATION
    // =============================================================================================

    private fun processLatLng() {
        // The flag is set before the request, so the prompt runs at most once, even when
        // permission is denied or the request errors; later calls from selectTab return here.
        if (prefHelper.isLocationAlertShowed) return
        prefHelper.isLocationAlertShowed = true

        add(TedRx2Permission.with(this)
            .setPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .setDeniedMessage(getString(R.string.alert_location_permissions))
            .request()
            .subscribe({ result ->
                if (!result.isGranted) return@subscribe
                // A null location is ignored; a fix is cached first and then used to resolve the
                // city.
                add(LocationManager.processLocation(this) { location ->
                    if (location == null) return@processLocation
                    presenter.cacheLatLng(location)
                    presenter.processCurrentCity(location)
                })
            }, this::onThrowable))
    }

    // endregion

    // =============================================================================================
    // region VIEW CONTRACT
    // =============================================================================================

    fun onThrowable(throwable: Throwable) = Timber.e(throwable)

    override fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    override fun toastSomethingWrong() = Toast.makeText(this, R.string.query_error, Toast.LENGTH_SHORT).show()

    override fun logout() {
        // Finishing after starting the splash screen removes this activity from the back stack.
        startActivity(SplashActivity.getIntent(this))
        finish()
    }

    // endregion

    private fun initRateMeDialog() {
        // session(3) is passed to the rating library, which decides when the dialog actually
        // appears; the form-submit callback does nothing.
        val dialog = RatingDialog.Builder(this)
            .session(3)
            .title(getResources().getString(R.string.rate_me_question))
            .positiveButtonText(getResources().getString(R.string.rate_me_not_now))
            .negativeButtonText(getResources().getString(R.string.rate_me_never))
            .onRatingBarFormSumbit{}
            .build();
        dialog.show()
    }
}

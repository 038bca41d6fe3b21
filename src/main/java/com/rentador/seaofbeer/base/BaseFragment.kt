/*
 * Supplies an abstract base for the app's screens: it inflates the subclass's layout, wires the
 * optional back and cart buttons, and swaps other screens into the R.id.flContainer container. It
 * also handles the back press, with a two-press exit on top-level screens inside MainActivity. It
 * holds three pieces of shared state: one progress HUD, one tracked dialog and one
 * CompositeDisposable that is cleared on every onPause, so added Rx work does not outlive the
 * paused screen. Location follows a hook chain that subclasses override: checkLocationPermissions,
 * then processLocation, then onLocation, then showCurrentLocationMarker. Reverse geocoding runs
 * separately from processAddress to onAddress.
 */
package com.rentador.seaofbeer.base

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Address
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.model.LatLng
import com.kaopiz.kprogresshud.KProgressHUD
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.LocationManager
import com.rentador.seaofbeer.data.local.PrefHelper
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import com.rentador.seaofbeer.ui.bonus.main.CardFragment
import com.rentador.seaofbeer.ui.cart.main.CartFragment
import com.rentador.seaofbeer.ui.cart.pack.PackActivity
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.catalog.products.main.special.offer.OfferBannerFragment
import com.rentador.seaofbeer.ui.catalog.products.promo.PromoFragment
import com.rentador.seaofbeer.ui.catalog.products.search.SearchProductsFragment
import com.rentador.seaofbeer.ui.feedback.FeedbackFragment
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.ui.profile.feeds.detail.FeedDetailFragment
import com.rentador.seaofbeer.ui.profile.main.ProfileFragment
import com.rentador.seaofbeer.ui.profile.purchases.OrderHistoryFragment
import com.rentador.seaofbeer.ui.profile.purchases.PurchaseHistoryFragment
import com.rentador.seaofbeer.ui.stores.availability.CheckAvailabilityFragment
import com.rentador.seaofbeer.ui.stores.catalog.ProductListByStoreFragment
import com.rentador.seaofbeer.ui.stores.detail.StoreDetailFragment
import com.rentador.seaofbeer.ui.stores.main.StoresFragment
import com.rentador.seaofbeer.ui.stores.search.SearchStoresFragment
import com.rentador.seaofbeer.utils.MapHelper
import com.rentador.seaofbeer.utils.Navigator

import com.rentador.seaofbeer.utils.constants.AppConstants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

abstract class BaseFragment
    : BackHandledFragment(),
        BaseMvpView, OnThrowableListener {

    // Constant key names; nothing in this class reads them.
    companion object {
        const val ARG_CART_ITEM_ENTITY = "ARG_CART_ITEM_ENTITY"
        const val ARG_PRODUCT = "ARG_PRODUCT"
        const val ARG_PRODUCT_ID = "ARG_PRODUCT_ID"
        const val ARG_PROMO_ID = "ARG_PROMO_ID"
        const val ARG_STORE_ENTITY = "ARG_STORE_ENTITY"
    }

    // The single progress indicator; non-null only between startLoading and stopLoading.
    private var hud: KProgressHUD? = null
    // The dialog tracked by showDialog and alertDisconnected; while it is non-null,
    // alertDisconnected shows nothing.
    private var dialog: Dialog? = null
    // Set by the first back press on a top-level screen. This class never resets it, so any later
    // back press on the same instance finishes the activity.
    private var isShouldClose: Boolean = false

    // Layout resource inflated by onCreateView; each subclass must provide it.
    abstract val layoutId: Int

    open fun notifyNeedRefresh() {}

    open fun catchRestoreState(): Boolean = false

    // Read when the fragment is constructed, so construction throws if PrefHelper.instance is
    // still null.
    val prefHelper: PrefHelper = PrefHelper.instance!!

    override fun processArgs() {}

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls let layouts without a back or cart button skip these listeners.
        view.findViewById<ImageView>(com.morepiva.R.id.ibBack)?.setOnClickListener { onBackPressed() }
        view.findViewById<ImageView>(R.id.ibCart)?.setOnClickListener { gotoCart() }
    }

    fun gotoCart() {
        gotoFillCart()
    }

    fun gotoProfile() {
        val context = activity!!
        // Here and in the other goto methods, activity!! throws if the fragment is not attached.
        Navigator.replaceFragment(context, R.id.flContainer, ProfileFragment.newInstance(), "ProfileFragment")
    }

    fun gotoStoreDetail(storeEntity: StoreEntity) {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, StoreDetailFragment.newInstance(storeEntity), "StoreDetailFragment")
    }

    fun gotoFeedDetail(feed: Feed) {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, FeedDetailFragment.newInstance(feed), "PurchaseFeedbackFragment")
    }

    // promoId must be non-null; the !! throws otherwise.
    fun gotoPromo(promoId: String?) {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, PromoFragment.newInstance(promoId!!), "PromoFragment")
    }

    open fun gotoCatalog() {
        // Inside MainActivity this only sets the selected tab and skips the fragment replacement;
        // other hosts get a CatalogFragment swapped in.
        if (selectTabIfMainMactivity(R.id.miCatalog)) return
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, CatalogFragment.newInstance(), "CatalogFragment")
    }

    fun gotoBonusCard() {
        if (selectTabIfMainMactivity(R.id.miBonusCard)) return
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, CardFragment.newInstance(), "CardFragment")
    }

    fun gotoPack(productId: String, cartItemEntity: CartItemEntity? = null) {
        // cartItemEntity defaults to null; the activity is started for a result under the PACK
        // request code.
        startActivityForResult(PackActivity.newBuyIntent(context!!, productId, cartItemEntity), AppConstants.RequestCodes.PACK)
    }

    fun gotoSearchProducts() {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, SearchProductsFragment.newInstance(), "CheckAvailabilityFragment")
    }

    fun gotoSearchStores() {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, SearchStoresFragment.newInstance(), "CheckAvailabilityFragment")
    }

    fun gotoCheckAvailability(productEntity: ProductEntity) {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, CheckAvailabilityFragment.newInstance(productEntity), "CheckAvailabilityFragment")
    }

    // Returns true only when the host is a MainActivity, after assigning tabId to its
    // selectedTabItemId; callers then skip their own navigation.
    private fun selectTabIfMainMactivity(@IdRes tabId: Int): Boolean {
        val context = activity
        return if (context != null && context is MainActivity) {
            context.selectedTabItemId = tabId
            true
        } else false
    }

    /**
     * @return If the fragment handled the back press, return true, otherwise return false
     */
    override fun onBackPressed(): Boolean {
        // With no host, the press is reported as unhandled.
        val fragmentActivity = activity ?: return false
        if (fragmentActivity is MainActivity) {
            // On a top-level screen the first press only shows a hint toast, and the second press
            // finishes the activity. Other screens pop one back-stack entry synchronously. Both
            // paths report the press as handled.
            if (isMainFragment()) {
                if (isShouldClose) {
                    fragmentActivity.finish()
                    return true
                }
                toast(R.string.to_close_app)
                isShouldClose = true
            } else {
                fragmentActivity.supportFragmentManager.popBackStackImmediate()
            }
            return true
        }
        // Hosts other than MainActivity get false and handle the press themselves.
        return false
    }

    // The six listed fragment types count as top-level screens for the two-press exit.
    private fun isMainFragment(): Boolean {
        if (this is CatalogFragment) return true
        if (this is OfferBannerFragment) return true
        if (this is StoresFragment) return true
        if (this is CardFragment) return true
        if (this is ProfileFragment) return true
        if (this is FeedbackFragment) return true
        return false
    }

    override fun startLoading() {
        val context = context ?: return
        // Returns early so repeated calls do not stack a second HUD over the first.
        if (hud != null) return
        hud = KProgressHUD.create(context)
                .setCancellable(true)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.label_please_wait))
        hud?.show()
    }

    // Idempotent, so the lifecycle callbacks below can call it even when nothing is showing.
    override fun stopLoading() {
        hud?.dismiss()
        hud = null
    }

    fun isDialogShowed(): Boolean {
        return dialog != null
    }

    fun showDialog(dialog: Dialog) {
        // Only one dialog is tracked: a new one dismisses and replaces the current one.
        if (isDialogShowed()) dismissDialog()
        this.dialog = dialog
        this.dialog?.show()
    }

    // Dismisses and forgets the tracked dialog; does nothing when none is tracked.
    fun dismissDialog() {
        dialog ?: return
        dialog?.dismiss()
        dialog = null
    }

    // Works only on API 23 and later and only when the view exists; otherwise it does nothing.
    fun setDarkStatusBar() {
        val view = view ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.systemUiVisibility = 8192
            view.systemUiVisibility = view.systemUiVisibility or 0x00002000
        }
    }

    fun clearLightStatusBar() {
        val view = view ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.systemUiVisibility = 8192
            view.systemUiVisibility = view.systemUiVisibility and 0x00002000.inv()
        }
    }

    // Toggles between two inputType values, 129 and 144, and swaps the eye icon to match. Any
    // current value other than 129 becomes 129.
    fun switchPasswordInputType(ivSwitchPasswordVisibility: ImageView, etPassword: EditText) {
        if (etPassword.inputType == 129) {
            etPassword.inputType = 144
            ivSwitchPasswordVisibility.setImageResource(R.drawable.ic_hide_password_gray)
        } else {
            etPassword.inputType = 129
            ivSwitchPasswordVisibility.setImageResource(R.drawable.ic_show_password_gray)
        }
    }

    fun toastFuncIsDisabled() {
        toast(getString(R.string.toast_function_is_disabled))
    }

    override fun toast(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun setTitle(@StringRes title: Int) {
        view?.findViewById<TextView>(com.morepiva.R.id.tvTitle)?.setText(title)
    }

    fun setTitle(title: String) {
        view?.findViewById<TextView>(com.morepiva.R.id.tvTitle)?.text = title
    }

    override fun onPause() {
        super.onPause()
        // clear() cancels every subscription added through add() but keeps the composite usable,
        // so new work can be added after onResume.
        clearDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy and onDetach both drop the HUD so it does not stay on screen after the
        // fragment goes away.
        stopLoading()
    }

    override fun onDetach() {
        super.onDetach()
        stopLoading()
    }

    /*
    Disposables
     */
    private val disposables = CompositeDisposable()

    fun clearDisposables() {
        disposables.clear()
    }

    // Returns the CompositeDisposable.add result. Anything added here is cancelled on the next
    // onPause.
    fun add(disposable: Disposable): Boolean =
        disposables.add(disposable)

    override fun onThrowable(e: Throwable) {
        super.onThrowable(e)
    }

    /*
    Alert
     */
    fun alertConfirm(context: Context, message: String, onYes: View.OnClickListener? = null, onNo: View.OnClickListener? = null) {
        // The layout views exist only after show(), which is why every findViewById call below
        // comes after it.
        val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
                .setView(R.layout.alert_yes_no)
                .setCancelable(false)
                .create()
        dialog.show()
        dialog.findViewById<TextView>(com.morepiva.R.id.tvMessage)?.text = message
        // Each button first dismisses the dialog and then runs its optional callback, passing the
        // clicked view.
        dialog.findViewById<Button>(R.id.bYes)?.setOnClickListener {
            dialog.dismiss()
            onYes?.onClick(it)
        }
        dialog.findViewById<Button>(R.id.bNo)?.setOnClickListener {
            dialog.dismiss()
            onNo?.onClick(it)
        }
    }

    // Shows a non-cancellable warning whose only button dismisses it; a null message leaves the
    // text empty.
    fun alert(context: Context, message: String?) {
        val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
                .setView(R.layout.alert_warning)
                .setCancelable(false)
                .create()
        dialog.show()
        dialog.findViewById<TextView>(com.morepiva.R.id.tvMessage)?.text = message
        dialog.findViewById<Button>(R.id.bContinue)?.setOnClickListener { dialog.dismiss() }
    }

    // Hook called by alertSocial's save button with the entered text; it does nothing here.
    open fun onSaveLink(linkType: LinkType, link: String) {}

    fun alertSocial(linkType: LinkType, link: String?) {
        // Returns silently when the fragment has no context.
        val context = context ?: return
        val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
                .setView(R.layout.alert_social)
                .setCancelable(false)
                .create()
        dialog.show()
        // The label text depends on linkType, one label for each network.
        dialog.findViewById<TextView>(R.id.tvMessage)?.text = when (linkType) {
            LinkType.facebook -> "Ссылка Facebook"
            LinkType.instagram -> "Ссылка Instagram"
            LinkType.twitter -> "Ссылка Twitter"
        }
        dialog.findViewById<EditText>(R.id.etLink)?.setText(link)
        // Both buttons are looked up with !!, so alert_social must contain them. A null field text
        // is saved as an empty string.
        dialog.findViewById<Button>(R.id.bSave)!!.setOnClickListener {
            onSaveLink(linkType, dialog.findViewById<EditText>(R.id.etLink)?.text?.toString().orEmpty())
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.bCancel)!!.setOnClickListener { dialog.dismiss() }
    }

    fun alertLocationPermission() {
        // Requires an attached fragment; context!! throws otherwise.
        val context = context!!
        val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
                .setView(R.layout.alert_location_permission)
                .setCancelable(false)
                .create()
        dialog.show()
        dialog.findViewById<Button>(R.id.bContinue)?.setOnClickListener { dialog.dismiss() }
    }

    // Returns null for null input, otherwise the callback's result.
    fun <T, R> whenNotNull(input: T?, callback: (T) -> R): R? {
        return input?.let(callback)
    }

    private fun <T : Any> notNull(value: T?, f: (T) -> Unit) {
        value?.let(f)
    }

    // Hook reached from onLocation with a non-null position; it does nothing here.
    open fun showCurrentLocationMarker(latLng: LatLng) {}

    /*
    Google map
     */
    open fun onAddress(address: Address?) {}

    // FLAG_ACTIVITY_NEW_TASK allows these settings intents to be started from any Context, not
    // only from an Activity.
    private fun gotoWirelessSettings(context: Context) {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    internal fun gotoSettings(context: Context) {
        val intent = Intent(Settings.ACTION_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun gotoLocationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    // On the first call, the stored flag is set and both location permissions are requested with
    // request code 1. A grant leads to processLocation, and a denial shows the explanatory alert.
    // On later calls nothing is requested; location is processed only if permission is already
    // granted. The flag is stored even if there is no activity to request from.
    open fun checkLocationPermissions() {
        if (!prefHelper.isEnableGeoAlertShowed) {
            prefHelper.isEnableGeoAlertShowed = true

            val activity = activity ?: return
            try {
                AskPermission.Builder(activity)
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        .setCallback(object : PermissionCallback {
                            override fun onPermissionsGranted(requestCode: Int) {
                                processLocation()
                            }

                            override fun onPermissionsDenied(requestCode: Int) {
                                alertLocationPermission()
                            }
                        })
                        .request(1)
            } catch (e: Exception) {
                // Failures while building or sending the request are only logged.
                Timber.e(e)
            }
        } else {
            if (LocationManager.isLocationPermissionGranted(requireContext()))
                processLocation()
        }
    }

    // The subscription goes through add(), so it is cancelled on onPause. Each result is passed to
    // onLocation.
    open fun processLocation() {
        activity?.let {
            add (LocationManager.processLocation(it, { onLocation(it) }))
        }
    }

    open fun onLocation(latLng: LatLng?) {
        // A null position is ignored, so the marker hook only ever receives real coordinates.
        latLng ?: return
        showCurrentLocationMarker(latLng)
    }

    // Geocoding runs on the io scheduler and the result arrives on the main thread. getOrNull(0)
    // takes the first address of the list. Errors go to onThrowable.
    fun processAddress(latLng: LatLng) {
        add (MapHelper.getAddress(latLng)
                .map { it.getOrNull(0) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAddress(it) }, { onThrowable(it) }))
    }

    fun gotoGoogleMap(latLng: LatLng, address: String) {
        // The address is appended URI-encoded to the geo URI query. Coordinates come from LatLng as
        // doubles, e.g. "geo:55.75,37.61?q=...".
        val uri = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude + "?q=" + Uri.encode(address))
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the intent to the Maps app package makes resolveActivity fail when that app
        // is missing. In that case a toast is shown instead of starting the intent.
        mapIntent.setPackage("com.google.android.apps.maps")
        val packageManager = activity?.packageManager ?: return
        if (mapIntent.resolveActivity(packageManager) == null) {
            toast(R.string.toast_google_maps_not_found)
            return
        }
        startActivity(mapIntent)
    }

    /*
    Alert
     */
    override fun alertDisconnected() {
        // Skipped while any tracked dialog is present, so repeated disconnect reports open only
        // one alert.
        if (this.dialog != null) return
        val context = context!!
        val dialog = AlertDialog.Builder(context, R.style.CustomDialog)
                .setView(R.layout.alert_disconnected)
                .setCancelable(false)
                .create()
        this.dialog = dialog
        dialog.show()
        // Both buttons clear the tracked dialog before acting, which allows a later disconnect
        // alert to appear again.
        dialog.findViewById<Button>(R.id.bConnect)?.setOnClickListener {
            dialog.dismiss()
            this.dialog = null
            notNull(this.context) { gotoSettings(it) }
        }
        dialog.findViewById<Button>(R.id.bBonusCard)?.setOnClickListener {
            dialog.dismiss()
            this.dialog = null
            // The context check only guards the call; gotoBonusCard does not use the value.
            notNull(this.context) { gotoBonusCard() }
        }
        // Runs on every dismissal, including those from either button, so the subclass can reload
        // after the alert closes.
        dialog.setOnDismissListener { notifyNeedRefresh() }
    }

    override fun finishActivity() {
        super.finishActivity()
    }

    override fun showCartBadge(size: Int) {
        if (this !is BaseFragment) return
        // The badge is left unchanged when the layout lacks either view.
        val layout = view?.findViewById<Group>(R.id.gCartBadge) ?: return
        val tv = view?.findViewById<TextView>(R.id.tvCartSize) ?: return

        // A count of 0 hides the badge group while keeping its space. Any other count shows the
        // group with the number, e.g. 3 becomes "3".
        if (size == 0) {
            layout.visibility = View.INVISIBLE
            return
        }

        layout.visibility = View.VISIBLE
        tv.text = size.toString()
    }

    // Clears all stored preferences, opens the splash screen, then finishes the current activity;
    // context!! requires attachment.
    override fun logout() {
        prefHelper.clear()
        startActivity(SplashActivity.getIntent(context!!))
        activity?.finish()
    }

    override fun toastLoadFailed(msg: Int) {
        // The label for msg is inserted as the format argument of the failure text.
        val text = getString(R.string.toast_load_failed, getString(msg))
        toast(text)
    }

    override fun toastSaveFailed(msg: Int) {
        val text = getString(R.string.toast_save_failed, getString(msg))
        toast(text)
    }

    override fun gotoFillCart() {
        Navigator.replaceFragment(activity!!, R.id.flContainer, CartFragment.newInstance(), "CartFragment")
    }

    override fun popBackStack() {
        // Unlike onBackPressed, this pop is queued, not immediate. It does nothing when the
        // fragment has no manager.
        fragmentManager?.popBackStack()
    }

    override fun alert(name: String) {
        alert(context!!, name)
    }

    override fun toastSomethingWrong() = toast(R.string.query_error)

    fun gotoOrderHistory() {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, OrderHistoryFragment.newInstance(), "PurchaseHistoryFragment")
    }

    fun gotoPurchaseHistory() {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, PurchaseHistoryFragment.newInstance(), "PurchaseHistoryFragment")
    }

    fun gotoStoreCatalog(store: StoreEntity) {
        val context = activity!!
        Navigator.replaceFragment(context, R.id.flContainer, ProductListByStoreFragment.newInstance(store), "ProductListByStoreFragment")
    }

    // The delay timer emits once after millis and then runs function on the main thread; errors
    // are ignored. Because the subscription is added here, pausing before the delay ends cancels
    // the call.
    fun withDelay(millis: Long, function: () -> Unit) {
        add (Single.just(1).delay(millis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ function() }, { }))
    }
}

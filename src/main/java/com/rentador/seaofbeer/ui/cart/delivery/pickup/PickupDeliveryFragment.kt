/*
 * Lets the user pick a pickup store, either from three collapsible distance lists or from a
 * clustered map. The presenter drives the screen through the view callbacks. show splits stores
 * into the lists, and showMarkers fills the map once onMapReady has stored the GoogleMap.
 * alertWarning and checkLocationPermissions raise prompts. Choosing a list row and confirming a
 * map dialog both end in presenter.onSelected. Map taps are matched back to stores through
 * markerIdToStore, keyed by the marker position string.
 */
package com.rentador.seaofbeer.ui.cart.delivery.pickup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.MySupportMapFragment
import com.rentador.seaofbeer.base.StoreAdapter
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.ui.cart.BaseCartFragment
import com.rentador.seaofbeer.ui.profile.quizz.setGone
import com.rentador.seaofbeer.ui.profile.quizz.setVisible
import com.rentador.seaofbeer.utils.MapHelper
import com.rentador.seaofbeer.utils.map.AbstractMarker
import com.rentador.seaofbeer.utils.map.ClusterRender
import kotlinx.android.synthetic.main.fragment_pickup_delivery.*
import timber.log.Timber
import android.content.Context

/**
 * Implements StoreAdapter.OnStoreListener for list row actions and OnMapReadyCallback so setupMap
 * can pass itself to getMapAsync.
 */
class PickupDeliveryFragment : BaseCartFragment(), PickupDeliveryFragmentView, StoreAdapter.OnStoreListener, OnMapReadyCallback {

    override val layoutId: Int = R.layout.fragment_pickup_delivery

    /**
     * Filled in by PickupDeliveryFragment$$PresentersBinder with a new
     * PickupDeliveryFragmentPresenter; because it is lateinit, reading it before binding throws.
     */
    @InjectPresenter lateinit var presenter: PickupDeliveryFragmentPresenter

    /**
     * Start as empty adapters; each call to show replaces all three through setAdapter1km,
     * setAdapter5km and setAdapter15km.
     */
    private var adapter1km = StoreAdapter(ArrayList(), this)
    private var adapter5km = StoreAdapter(ArrayList(), this)
    private var adapter15km = StoreAdapter(ArrayList(), this)

    /**
     * Track whether each distance section is open. Header clicks flip them, and show reads them so
     * it does not toggle an already open section closed.
     */
    private var isRadius1kmExpanded = false
    private var isRadius5kmExpanded = false
    private var isRadius15kmExpanded = false

    private val markers = ArrayList<Marker>()
    /**
     * Maps a position string (LatLng.toString()) to its store so cluster item taps can find the
     * store. Two stores at identical coordinates share one key, and the later one wins. Entries
     * are never cleared between showMarkers calls.
     */
    private val markerIdToStore = HashMap<String, StoreEntity>()

    /**
     * Null until onMapReady; map-related methods return early or skip their map calls while it is
     * null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Recreated on every showMarkers call by setupClusterManager; touching it before the first
     * call throws.
     */
    lateinit var clusterManager: ClusterManager<AbstractMarker>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDarkStatusBar()

        setupHeaders()
        setupMap()

        bCarrier.setOnClickListener {
            presenter.onCarrier()
        }

        llSelectOnMap.setOnClickListener {
            llSelectOnMap.setGone()
            llMap.setVisible()
            // The map stays hidden until this tap, and this is the only place that requests stores
            // for it.
            presenter.loadStores()
        }
    }

    private fun setupMap() {
        // Returns silently if the map child fragment is missing or of another type, leaving
        // googleMap null so later map calls do nothing.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as? MySupportMapFragment ?: return
        mapFragment.getMapAsync(this)

        // Whenever the map fragment's listener fires, nsvBody is asked not to intercept touch
        // events, so drags move the map instead of scrolling the surrounding view.
        mapFragment.setListener {
            nsvBody.requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun showCurrentLocationMarker(latLng: LatLng) {
        super.showCurrentLocationMarker(latLng)

        val context = context ?: return
        // Added straight to the map, outside the cluster manager, so this marker is never
        // clustered; nothing happens while the map is not ready.
        googleMap?.addMarker(MapHelper.getMarkerOption(context, latLng, R.drawable.ic_marker))
    }

    override fun showMarkers(stores: List<StoreEntity>) {

        val context = context ?: return
        val googleMap = googleMap ?: return

        // Builds a fresh manager each call, so the new items go into it and its listeners replace
        // the previous ones on the map.
        setupClusterManager()

        for (store in stores) {
            val markerOption = store.getMarkerOptions(context)
            // addMarker returns null only when googleMap is null, which was ruled out above, so in
            // practice every store is added.
            val addMarker = addMarker(markerOption) ?: return
            markerIdToStore[addMarker.latLng.toString()] = store
        }

        val first = stores.firstOrNull() ?: return
        // Centres on the first store at zoom 12; an empty list leaves the camera unchanged.
        updateCameraToFirst(first)
    }

    /**
     * Items go to the cluster manager rather than straight to the map, so ClusterRender draws
     * them. The same object is returned so the caller can read its latLng.
     */
    private fun addMarker(markerOptions: AbstractMarker): AbstractMarker? {
        val googleMap = googleMap ?: return null

        clusterManager.addItem(markerOptions)

        return markerOptions
    }

    private fun setupClusterManager() {
        clusterManager = ClusterManager(requireContext(), googleMap)

        val clusterRender = ClusterRender(requireContext(), requireNotNull(googleMap), clusterManager)
        clusterManager.renderer = clusterRender

        // Registering the manager for camera-idle and marker-click events lets it re-cluster after
        // camera moves and route marker taps to the item listener below.
        googleMap?.setOnCameraIdleListener(clusterManager)
        googleMap?.setOnMarkerClickListener(clusterManager)
        clusterManager.setOnClusterItemClickListener {

            // Looks the store up with the same LatLng string used when adding. False for an
            // unknown item leaves the tap to default handling, while true consumes it after
            // opening the confirmation dialog.
            val storeEntity = markerIdToStore[it.latLng.toString()]

            if (storeEntity == null) {
                false
            } else {
                alertConfirmSelectStoreOnMap(storeEntity)
                true
            }
        }
    }


    /**
     * The map reference is stored before styling, so a style load failure is only logged and the
     * map stays usable with its default look.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        try {
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json)
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Non-cancelable, so only Apply or Cancel closes it. Apply selects the store through the
     * presenter and then dismisses.
     */
    private fun alertConfirmSelectStoreOnMap(storeEntity: StoreEntity) {
        val context = context ?: return
        val alertDialog = AlertDialog.Builder(context, R.style.CustomDialog)
                .setView(R.layout.alert_select_store_on_map)
                .setCancelable(false)
                .create()

        showDialog(alertDialog)

        alertDialog.findViewById<TextView>(com.morepiva.R.id.tvMessage)?.text = storeEntity.getStoreDetails(context)
        alertDialog.findViewById<Button>(com.morepiva.R.id.bApply)?.setOnClickListener {
            presenter.onSelected(storeEntity)
            dismissDialog()
        }
        alertDialog.findViewById<Button>(com.morepiva.R.id.bCancel)?.setOnClickListener {
            dismissDialog()
        }
    }

    /**
     * Each header toggles only its own flag and section, so any combination of sections can be
     * open at once.
     */
    private fun setupHeaders() {

        bRadius1km.setOnClickListener {
            isRadius1kmExpanded = !isRadius1kmExpanded
            switchExpandOrCollapse(isRadius1kmExpanded, bRadius1km, llStores1km)
        }

        bRadius5km.setOnClickListener {
            isRadius5kmExpanded = !isRadius5kmExpanded
            switchExpandOrCollapse(isRadius5kmExpanded, bRadius5km, llStores5km)
        }

        bRadius15km.setOnClickListener {
            isRadius15kmExpanded = !isRadius15kmExpanded
            switchExpandOrCollapse(isRadius15kmExpanded, bRadius15km, llStores15km)
        }
    }

    /**
     * The arrow changes only on API 17 and above, where relative compound drawables exist: up when
     * expanded, down when collapsed. The section's visibility changes on every version.
     */
    private fun switchExpandOrCollapse(isExpanded: Boolean, bRadius: Button, llStores: View?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val drawableEnd = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_white
            val drawableEndResource = ContextCompat.getDrawable(requireContext(), drawableEnd)
            bRadius.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableEndResource, null)
        }

        llStores?.visibility = if (isExpanded) View.VISIBLE else View.GONE
    }

    /**
     * Attaches the adapter to the RecyclerView first, then keeps the reference for later
     * replacement.
     */
    private fun setAdapter1km(value: StoreAdapter) {
        rvStores1km.adapter = value
        adapter1km = value

        value.notifyDataSetChanged()
    }

    private fun setAdapter5km(value: StoreAdapter) {
        rvStores5km.adapter = value
        adapter5km = value

        value.notifyDataSetChanged()
    }

    private fun setAdapter15km(value: StoreAdapter) {
        rvStores15km.adapter = value
        adapter15km = value

        value.notifyDataSetChanged()
    }

    /**
     * A list row selects the store at once, without the confirmation dialog used on the map.
     */
    override fun onDetail(position: Int, storeEntity: StoreEntity) {
        presenter.onSelected(storeEntity)
    }

    override fun onCreateRoute(position: Int, storeEntity: StoreEntity) {
    }

    /**
     * Buckets by distance truncated to an Int. For example, 0.8 → 0 goes to the 1 km list, 4.9 → 4
     * to the 5 km list, and 14.99 → 14 to the 15 km list. A value of 15.0 or more, or a negative
     * value, lands in no list.
     */
    override fun show(storeList: List<StoreEntity>) {

        val stores1km = ArrayList<StoreEntity>()
        val stores5km = ArrayList<StoreEntity>()
        val stores15km = ArrayList<StoreEntity>()

        for (store in storeList) {
            val km = store.distance.toInt()
            when {
                km in 0..0 -> stores1km.add(store)
                km in 1..4 -> stores5km.add(store)
                km in 5..14 -> stores15km.add(store)
            }
        }

        // Each section shows either its list or its empty-state view, never both.
        switchRecyclerViewOrEmpty(stores1km.isEmpty(), rvStores1km, clStores1kmEmpty)
        switchRecyclerViewOrEmpty(stores5km.isEmpty(), rvStores5km, clStores5kmEmpty)
        switchRecyclerViewOrEmpty(stores15km.isEmpty(), rvStores15km, clStores15kmEmpty)

        setAdapter1km(StoreAdapter(stores1km, this))
        setAdapter5km(StoreAdapter(stores5km, this))
        setAdapter15km(StoreAdapter(stores15km, this))

        // Opens only the nearest non-empty section, and only if it is closed, since callOnClick
        // toggles. For example, an empty 1 km list with a non-empty 5 km list opens just the 5 km
        // section. When all three are empty, every section is opened so each empty-state view is
        // visible.
        if (stores1km.isNotEmpty()) {
            if (!isRadius1kmExpanded) bRadius1km.callOnClick()
        } else if (stores5km.isNotEmpty()) {
            if (!isRadius5kmExpanded) bRadius5km.callOnClick()
        } else if (stores15km.isNotEmpty()) {
            if (!isRadius15kmExpanded) bRadius15km.callOnClick()
        } else {
            if (!isRadius1kmExpanded) bRadius1km.callOnClick()
            if (!isRadius5kmExpanded) bRadius5km.callOnClick()
            if (!isRadius15kmExpanded) bRadius15km.callOnClick()
        }
    }

    private fun updateCameraToFirst(first: StoreEntity) {
        try {
            // Any exception from moving the camera is logged and the camera stays where it was.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(first.latLngPoint, 12F))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun switchRecyclerViewOrEmpty(isEmpty: Boolean, rvStores: RecyclerView?, clStoresEmpty: View?) {
        if (isEmpty) {
            clStoresEmpty?.visibility = View.VISIBLE
            rvStores?.visibility = View.GONE
        } else {
            clStoresEmpty?.visibility = View.GONE
            rvStores?.visibility = View.VISIBLE
        }
    }

    /**
     * Non-cancelable warning. Continue first notifies the presenter through alertShowed, then
     * dismisses.
     */
    override fun alertWarning() {
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.CustomDialog)
                .setView(R.layout.alert_warning)
                .setCancelable(false)
                .create()

        showDialog(alertDialog)

        alertDialog.findViewById<Button>(R.id.bContinue)?.setOnClickListener {
            presenter.alertShowed()
            dismissDialog()
        }
    }

    /**
     * Pops the back-stack entry named TAG together with everything above it, and returns true to
     * mark the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        fragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }

    /**
     * The preference flag is set before asking, so the prompt is attempted at most once while the
     * flag stays true. Granting continues with processLocation; denying loads stores without
     * location.
     */
    override fun checkLocationPermissions() {
        if (prefHelper.isEnableGeoAlertShowed.not()) {
            prefHelper.isEnableGeoAlertShowed = true
            val activity = activity ?: return
            try {
                AskPermission.Builder(activity)
                        .setPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                        .setCallback(object : PermissionCallback {

                            override fun onPermissionsGranted(requestCode: Int) {
                                processLocation()
                            }

                            override fun onPermissionsDenied(requestCode: Int) {
                                presenter.loadStores()
                            }

                        }).request(101)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 101 matches the one passed to request above. RESULT_OK continues with
        // location, any other result loads stores without it, and other request codes are ignored.
        LocationSettingsStates.fromIntent(data)
        when (requestCode) {
            101 -> if (resultCode == Activity.RESULT_OK) {
                processLocation()
            } else {
                presenter.loadStores()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen each time the view is created, before the base class builds it.
        App.logScreen(activity, "pickup_delivery")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart badge on every resume, including returns from other screens.
        presenter.processCartBadge()
    }

    companion object {
        const val TAG = "PickupDeliveryFragment"

        fun newInstance(): PickupDeliveryFragment {
            return PickupDeliveryFragment().apply {
                // Always starts with an empty, non-null arguments bundle.
                arguments = Bundle()
            }
        }
    }
}

/**
 * Builds the map marker for this store by passing the whole entity to MapHelper.createStoreMarker.
 */
fun StoreEntity.getMarkerOptions(context: Context): AbstractMarker {
    return MapHelper.createStoreMarker(
        context,
        this
    )
}

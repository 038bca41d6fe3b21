/*
 * Shows stores on a Google map and groups nearby markers into clusters. Setup runs in this order:
 * onViewCreated finds the SupportMapFragment and requests the map, onMapReady stores and styles
 * it, and then the presenter loads. The presenter's result comes back through show, which passes
 * non-empty lists to showMarkers. That method redraws the map, rebuilds the cluster manager and
 * records each store under its position string. A click on a clustered store looks that string up
 * and opens a dialog, whose Apply button opens the store's catalog.
 */
package com.rentador.seaofbeer.ui.stores.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.ui.cart.delivery.pickup.getMarkerOptions
import com.rentador.seaofbeer.utils.MapHelper
import com.rentador.seaofbeer.utils.formatDistance
import com.rentador.seaofbeer.utils.map.AbstractMarker
import com.rentador.seaofbeer.utils.map.ClusterRender
import com.rentador.seaofbeer.utils.toStoreNumber
import timber.log.Timber

class StoresMapFragment : BaseFragment(), StoresMapFragmentView,
    OnMapReadyCallback {
    companion object {
        const val TAG = "StoresMapFragment"

        fun newInstance(): StoresMapFragment {
            val fragment = StoresMapFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override val layoutId: Int = R.layout.fragment_stores_map

    /**
     * Assigned by the presenter binder before use; reading it earlier throws because the field is
     * lateinit.
     */
    @InjectPresenter
    lateinit var presenter: StoresMapFragmentPresenter

    /**
     * Stays null until onMapReady, so map calls made before then do nothing through the ?. calls.
     */
    private var googleMap: GoogleMap? = null

    private val markers = ArrayList<Marker>()
    /**
     * Remembered so that showMarkers can add the current-location marker again after it clears the
     * map.
     */
    private var currentLocationLatLng: LatLng? = null
    /**
     * Replaced by a new instance on every showMarkers call, so items from an earlier load do not
     * stay in the old manager.
     */
    lateinit var clusterManager: ClusterManager<AbstractMarker>

    // Stores keyed by the marker position string, used to resolve cluster item clicks
    private val markerIdToStore = hashMapOf<String, StoreEntity>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        App.logScreen(activity, "stores_map")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
        setupMap()
    }

    override fun onResume() {
        super.onResume()

        presenter.processCartBadge()
    }

    private fun setupMap() {
        // Without a SupportMapFragment under R.id.map, onMapReady never runs, and so
        // presenter.load is never called from here.
        val map = childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment ?: return
        map.getMapAsync(this)
    }

    override fun onLocation(latLng: LatLng?) {
        super.onLocation(latLng)
        if (latLng != null) {
            updateCamera(latLng)
        }
    }

    override fun showCurrentLocationMarker(
        latLng: LatLng
    ) {
        super.showCurrentLocationMarker(latLng)
        currentLocationLatLng = latLng

        // If the fragment is detached, no marker is drawn, but the position is still saved for the
        // next redraw.
        context?.let { context ->
            googleMap?.addMarker(MapHelper.getMarkerOption(context, latLng, R.drawable.ic_marker))
        }
    }

    override fun showMarkers(
        stores: List<StoreEntity>
    ) {
        val context = context ?: return
        // Both early returns matter: the map must exist because setupClusterManager uses
        // googleMap!!.
        googleMap ?: return
        // clear() also removes the current-location marker, which is why it is added again on the
        // next lines.
        googleMap?.clear()
        currentLocationLatLng?.let {
            googleMap?.addMarker(MapHelper.getMarkerOption(context, it, R.drawable.ic_marker))
        }
        setupClusterManager()
        for (store in stores) {
            val marker = addMarker(store.getMarkerOptions(context))
            // addMarker returns null only when the map is missing, which the checks above have
            // already ruled out.
            marker ?: return
            // Two stores at the same position give the same key, so the later store replaces the
            // earlier one for clicks.
            markerIdToStore[marker.latLng.toString()] = store
        }
        // The camera moves to the first store at zoom 12. The cluster manager listens for the
        // camera going idle, so this move leads it to cluster the newly added items.
        stores.firstOrNull()?.let { updateCamera(it) } ?: return
    }

    /**
     * Items only enter the cluster manager; they appear on the map when the manager next clusters.
     */
    private fun addMarker(markerOptions: AbstractMarker): AbstractMarker? {
        googleMap ?: return null

            clusterManager.addItem(markerOptions)


        return markerOptions
    }

    private fun setupClusterManager() {
        clusterManager =
            ClusterManager(requireContext(), googleMap)
        clusterManager.renderer =
            ClusterRender(requireContext(), googleMap!!, clusterManager)

        googleMap?.setOnCameraIdleListener(clusterManager)
        // The manager takes camera-idle and marker-click events, which routes marker taps to the
        // cluster item listener below.
        googleMap?.setOnMarkerClickListener(clusterManager)

        clusterManager.setOnClusterItemClickListener { marker ->
            val store = markerIdToStore[marker.latLng.toString()] ?: return@setOnClusterItemClickListener false
            alertGotoStore(store)
            return@setOnClusterItemClickListener true
        }
    }

    private fun alertGotoStore(store: StoreEntity) {

        // Because the dialog is not cancelable, only the two buttons close it.
        AlertDialog.Builder(context!!, R.style.CustomDialog).setView(R.layout.alert_store_catalog).setCancelable(false)
            .create().apply {
                // The views set with setView are inflated when the dialog is shown, so show() must
                // run before the findViewById calls.
                show()

                findViewById<TextView>(R.id.tvTitle)!!
                    .text = getString(R.string.title_store, store.name.toStoreNumber())

                findViewById<TextView>(R.id.tvAddress)!!
                    .text = store.address

                findViewById<TextView>(R.id.tvDistance)!!
                    .text = store.distance.formatDistance(this@StoresMapFragment.context!!)


                findViewById<Button>(R.id.bApply)?.setOnClickListener {
                    gotoStoreCatalog(store)
                    dismiss()
                }

                findViewById<Button>(R.id.bCancel)?.setOnClickListener {
                    dismiss()
                }

            }
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        try {
            // A failed style load is only logged; the map keeps its default look and loading still
            // goes ahead.
            googleMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json))
        } catch (e: Exception) {
            Timber.e(e)
        }
        googleMap!!.uiSettings.isMyLocationButtonEnabled = true
        // Loading starts only once the map exists, so the results always have a map to draw on.
        presenter.load()
    }

    override fun show(
        stores: List<StoreEntity>
    ) {
        if (stores.isEmpty()) {
            // An empty result leaves the markers already on the map unchanged.
            return
        }
        showMarkers(stores)
    }

    private fun updateCamera(store: StoreEntity) {
        try {
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    store.latLngPoint,
                    12f
                )
            )
            // Unlike the LatLng overload, this one also calls processLocation after the camera
            // moves.
            processLocation()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun updateCamera(latLng: LatLng) {
        try {
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    12f
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}

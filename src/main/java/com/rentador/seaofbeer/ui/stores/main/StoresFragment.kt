/*
 * Shows stores in three distance bands, each with a collapsible header over its own list or empty
 * placeholder, and sends taps on the map, search, detail and route controls elsewhere. Location
 * handling ends either in processLocation, which gets a position and asks the presenter for stores
 * near it, or in a plain presenter.loadStores call. Store lists arrive through show, which sorts
 * them into three lists, replaces the three adapters and then calls processOpenedBlock to decide
 * which bands open. Each band keeps an expanded flag that header taps toggle and
 * switchExpandOrCollapse turns into an arrow icon and visibility.
 */
package com.rentador.seaofbeer.ui.stores.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.StoreAdapter
import com.rentador.seaofbeer.data.LocationManager
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.ui.stores.map.StoresMapFragment
import com.rentador.seaofbeer.utils.Navigator
import kotlinx.android.synthetic.main.fragment_stores.*
import timber.log.Timber

class StoresFragment : BaseFragment(), StoresFragmentView, StoreAdapter.OnStoreListener {

    // Configs
    override val layoutId: Int = R.layout.fragment_stores
    /**
     * Assigning a new adapter attaches it to rvStores1km, stores it and refreshes it. A Kotlin
     * property initializer does not run the setter, so this first empty adapter is never attached
     * to the list.
     */
    private var adapter1km = StoreAdapter(arrayListOf(), this)
        set(value) {
            rvStores1km.adapter = value
            field = value
            value.notifyDataSetChanged()
        }
    private var adapter5km = StoreAdapter(arrayListOf(), this)
        set(value) {
            rvStores5km.adapter = value
            field = value
            value.notifyDataSetChanged()
        }
    private var adapter15km = StoreAdapter(arrayListOf(), this)
        set(value) {
            rvStores15km.adapter = value
            field = value
            value.notifyDataSetChanged()
        }

    // Others
    @InjectPresenter
    lateinit var presenter: StoresFragmentPresenter

    /**
     * Each flag mirrors whether its band's list block is shown; the header click handlers and
     * processOpenedBlock both write it.
     */
    private var isRadius1kmExpanded = false
    private var isRadius5kmExpanded = false
    private var isRadius15kmExpanded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
        setupHeaders()

        // The background and the button both open the same map screen, as do the pair below for
        // search.
        flSearchStoreMapBackground.setOnClickListener { gotoNearestStoreMap() }
        bSearchStoreMap.setOnClickListener { gotoNearestStoreMap() }

        flSearchStoreBackground.setOnClickListener { gotoSearchStores() }
        bSearchStore.setOnClickListener { gotoSearchStores() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen under "stores" each time the view is created, before inflation by the
        // base class.
        App.logScreen(activity, "stores")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // UI
    private fun gotoNearestStoreMap() {
        // Replaces whatever is in flContainer with a new map fragment; activity!! throws if the
        // fragment is no longer attached.
        Navigator.replaceFragment(activity!!, R.id.flContainer, StoresMapFragment.newInstance(), "StoresMapFragment")
    }

    private fun setupHeaders() {
        // Each header tap flips its own flag first, so switchExpandOrCollapse always gets the new
        // state. processOpenedBlock reuses these handlers through callOnClick.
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

    private fun switchExpandOrCollapse(isExpanded: Boolean, bRadius: Button, llStores: View?) {
        // The relative drawable call is only made on Lollipop and later, so older devices change
        // visibility but keep their icon. The arrow sits in the end slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val iconResId = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_white
            bRadius.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context!!, iconResId), null)
        }
        // A null block is skipped; GONE also frees the space the band took.
        llStores?.visibility = if (isExpanded) VISIBLE else GONE
    }

    override fun onDetail(position: Int, storeEntity: StoreEntity) {
        gotoStoreDetail(storeEntity)
    }

    override fun onCreateRoute(position: Int, storeEntity: StoreEntity) {
        // latLngPoint and address are passed on as they stand.
        gotoGoogleMap(storeEntity.latLngPoint, storeEntity.address)
    }

    /**
     * Bands are chosen by the Int from distance.toInt(): 0 goes to the first list, 1 to 4 to the
     * second, 5 to 14 to the third. Any other value, such as 15 or -1, lands in no list and is not
     * shown.
     */
    override fun show(storeList: List<StoreEntity>) {
        val list1km = arrayListOf<StoreEntity>()
        val list5km = arrayListOf<StoreEntity>()
        val list15km = arrayListOf<StoreEntity>()

        storeList.forEach {
            val distance = it.distance.toInt()
            when {
                distance in 0 until 1 -> list1km.add(it)
                distance in 1 until 5 -> list5km.add(it)
                distance in 5 until 15 -> list15km.add(it)
            }
        }

        // Each assignment goes through the custom setter, which attaches the new adapter to its
        // RecyclerView.
        adapter1km = StoreAdapter(list1km, this)
        adapter5km = StoreAdapter(list5km, this)
        adapter15km = StoreAdapter(list15km, this)

        processOpenedBlock(list1km, list5km, list15km)
    }

    private fun processOpenedBlock(list1km: ArrayList<StoreEntity>, list5km: ArrayList<StoreEntity>, list15km: ArrayList<StoreEntity>) {
        // Each flag matches its collapsed section (false), so the click below expands the first
        // non-empty band and a later tap on any other band opens it. If all bands are empty, all
        // three start true and the clicks collapse them.
        val isAllEmpty = list1km.isEmpty() && list5km.isEmpty() && list15km.isEmpty()
        isRadius1kmExpanded = isAllEmpty
        isRadius5kmExpanded = isAllEmpty
        isRadius15kmExpanded = isAllEmpty

        // Each band shows either its list or its empty placeholder, never both.
        switchRecyclerViewOrEmpty(list1km.isEmpty(), rvStores1km, clStores1kmEmpty)
        switchRecyclerViewOrEmpty(list5km.isEmpty(), rvStores5km, clStores5kmEmpty)
        switchRecyclerViewOrEmpty(list15km.isEmpty(), rvStores15km, clStores15kmEmpty)

        // Only the first non-empty band is clicked. Example: no stores at 0, two at 3 → only
        // bRadius5km fires, flipping its flag to true and showing that block.
        when {
            list1km.isNotEmpty() -> bRadius1km.callOnClick()
            list5km.isNotEmpty() -> bRadius5km.callOnClick()
            list15km.isNotEmpty() -> bRadius15km.callOnClick()
            else -> {
                bRadius1km.callOnClick()
                bRadius5km.callOnClick()
                bRadius15km.callOnClick()
            }
        }
    }

    private fun switchRecyclerViewOrEmpty(isEmpty: Boolean, rvStores: RecyclerView?, clStoresEmpty: View?) {
        if (isEmpty) {
            clStoresEmpty?.visibility = VISIBLE
            rvStores?.visibility = GONE
        } else {
            clStoresEmpty?.visibility = GONE
            rvStores?.visibility = VISIBLE
        }
    }

    // Location
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The same request code is used for the permission request below. OK goes on to fetch a
        // position; any other result loads stores without one.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                processLocation()
            } else {
                presenter.loadStores()
            }
        }
    }

    override fun checkLocationPermissions() {
        // The permission prompt is asked for at most once: the flag is set before asking, and
        // later calls only check whether permission is granted.
        if (prefHelper.isEnableGeoAlertShowed) {
            if (LocationManager.isLocationPermissionGranted(requireContext())) {
                processLocation()
            } else {
                presenter.loadStores()
            }
        } else {
            prefHelper.isEnableGeoAlertShowed = true
            try {
                // If there is no activity, the whole method returns here with the flag already set
                // and nothing loaded.
                AskPermission.Builder(activity ?: return)
                        .setPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        .setCallback(object : PermissionCallback {
                            override fun onPermissionsGranted(requestCode: Int) {
                                processLocation()
                            }

                            override fun onPermissionsDenied(requestCode: Int) {
                                presenter.loadStores()
                            }
                        })
                        .request(REQUEST_CHECK_SETTINGS)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun processLocation() {
        // Loading is stopped only inside the callback, once a LatLng arrives; that position is
        // then passed to loadStores.
        startLoading()
        activity?.let {
            add(LocationManager.processLocation(it) { latLng ->
                stopLoading()
                presenter.loadStores(latLng)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so the cart badge reflects changes made on other screens.
        presenter.processCartBadge()
    }

    // Other
    companion object {
        fun newInstance(): StoresFragment {
            val fragment = StoresFragment()
            // Always gets an empty arguments Bundle.
            fragment.arguments = Bundle()
            return fragment
        }

        const val TAG = "StoresFragment"
        const val REQUEST_CHECK_SETTINGS = 101
    }
}

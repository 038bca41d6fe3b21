/*
 * Collects a courier delivery address and schedule on a form with a map, then passes the checked
 * values to the presenter. A map tap, a marker drag or a location callback stores the point in
 * latLng and sends it to processAddress. A tap or location also redraws the single draggable
 * marker, and the resulting onAddress fills in the street and house. The city spinner loads
 * streets through the presenter, and a street counts as chosen only while streetEntity is
 * non-null. The OK button, back press and onDestroyView all call onSave, which stops quietly when
 * no city is selected and with a toast on any failed check.
 */
package com.rentador.seaofbeer.ui.cart.delivery.carrier

import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.AutoCompleteAdapter
import com.rentador.seaofbeer.base.MySupportMapFragment
import com.rentador.seaofbeer.data.model.entity.CarrierCache
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryDetailsEntity
import com.rentador.seaofbeer.data.model.entity.StreetEntity
import com.rentador.seaofbeer.ui.cart.BaseCartFragment
import com.rentador.seaofbeer.utils.JTUtil
import com.rentador.seaofbeer.utils.MapHelper
import com.pawegio.kandroid.runDelayed
import org.joda.time.DateTime
import timber.log.Timber
import java.io.IOException

/**
 * The fragment is itself the map's ready, click and marker-drag listener, so those callbacks reach
 * the methods below once onMapReady registers it.
 */
class CarrierDeliveryFragment : BaseCartFragment(), CarrierDeliveryFragmentView, OnMapReadyCallback,
    GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener {
    @InjectPresenter
    lateinit var presenter: CarrierDeliveryFragmentPresenter

    override val layoutId: Int = R.layout.fragment_carrier_delivery
    /**
     * Text fields handed to requestSpinnerFocus for each spinner in initSDate.
     */
    private lateinit var edittexts: List<EditText>
    /**
     * Chosen street; null means none, which validateFields rejects. It is set from an autocomplete
     * pick, from a geocoded address or from restored details, and cleared whenever a city is
     * selected.
     */
    private var streetEntity: StreetEntity? = null
    /**
     * Holds every marker added through addMarker, so it can be emptied together with the map.
     */
    private val markers = ArrayList<Marker>()
    /**
     * Null until onMapReady, and every marker and camera call is skipped while it is null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Last point picked; written on tap, on drag end and in showLocationMarker.
     */
    private var latLng: LatLng? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edittexts = listOf(
            view.findViewById(R.id.etFlat),
            view.findViewById(R.id.etFloor),
            view.findViewById(R.id.etHousing),
            view.findViewById(R.id.etCorpus),
            view.findViewById(R.id.etHouse),
            view.findViewById(R.id.etComment),
            view.findViewById(R.id.etStreet),
            view.findViewById(R.id.actvStreet)
        )
        setDarkStatusBar()
        view.findViewById<Button>(R.id.bOk).setOnClickListener { onSave() }
        setupMap()

        // Must run after edittexts is assigned, because initSDate reads it.
        initSDate()
        view.findViewById<Group>(R.id.gChange).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.bPickup).setOnClickListener { presenter.onPickup() }
        // Change spinner: position 1 shows the change-amount field and focuses it, and any other
        // choice or no choice hides it.
        view.findViewById<Spinner>(R.id.sChange).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    view.findViewById<EditText>(R.id.etChangeValue).visibility = View.GONE
                }

                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The fragment's view is named explicitly because this method's view parameter
                    // shadows it and is the selected row, not the form.
                    if (position == 1) {
                        this@CarrierDeliveryFragment.view?.findViewById<EditText>(R.id.etChangeValue)?.visibility = View.VISIBLE
                        this@CarrierDeliveryFragment.view?.findViewById<EditText>(R.id.etChangeValue)?.requestFocus()
                    } else {
                        this@CarrierDeliveryFragment.view?.findViewById<EditText>(R.id.etChangeValue)?.visibility = View.GONE
                    }
                }
            }
    }

    private fun setupMap() {
        // If the map child fragment is missing or of another type, googleMap stays null and the
        // map features do nothing.
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.map) as? MySupportMapFragment
            ?: return
        supportMapFragment.getMapAsync(this)
        // When the map fragment fires its listener, the scroll view is told not to intercept
        // touches, so gestures reach the map instead of scrolling the form.
        supportMapFragment.setListener {
            view?.findViewById<NestedScrollView>(R.id.nsvBody)?.requestDisallowInterceptTouchEvent(true)
        }
    }


    override fun onDestroyView() {
        // Saves while the form's views can still be read.
        onSave()
        super.onDestroyView()
    }

    /**
     * A null fix is ignored; otherwise the marker is placed, its address resolved and the camera
     * moved to it at zoom 12.
     */
    override fun onLocation(latLng: LatLng?) {
        super.onLocation(latLng)
        latLng ?: return
        showLocationMarker(latLng)
        processAddress(latLng)
        updateCameraToFirst(latLng)
    }

    override fun showCurrentLocationMarker(latLng: LatLng) {
        super.showCurrentLocationMarker(latLng)
        // The map is not cleared first, so this marker sits beside a picked point until the next
        // clearGoogleMap.
        context?.let { ctx -> addMarker(MapHelper.getMarkerOption(ctx, latLng, R.drawable.ic_marker)) }
    }

    /**
     * Replaces everything on the map with one draggable marker, so only one picked point is shown;
     * it does nothing before the map is ready or after detach.
     */
    override fun showLocationMarker(latLng: LatLng) {
        if (context == null || googleMap == null) {
            return
        }
        clearGoogleMap()
        this.latLng = latLng
        addMarker(latLng.getMarkerOptions().draggable(true))
    }

    /**
     * Returns null before onMapReady; otherwise the new marker is also recorded in markers.
     */
    private fun addMarker(markerOptions: MarkerOptions): Marker? = googleMap?.let { googleMap ->
        googleMap.addMarker(markerOptions).also {
            markers.add(it)
        }
    }

    private fun clearGoogleMap() {
        googleMap?.let { googleMap ->
            googleMap.clear()
            markers.clear()
        }
    }

    /**
     * The form is filled only when the address has a street name; the house number may be null.
     */
    override fun onAddress(address: Address?) {
        super.onAddress(address)
        val street = address?.thoroughfare ?: return
        setAddress(street, address.subThoroughfare)
    }

    private fun setAddress(street: String, house: String?) {
        // The id is empty because only the street name is known from the address.
        streetEntity = StreetEntity("", street)
        view?.findViewById<AutoCompleteTextView>(R.id.actvStreet)?.setText(street)
        view?.findViewById<EditText>(R.id.etHouse)?.setText(house)
    }

    /**
     * Downloads the English-to-Russian model if needed, then translates only the street name and
     * keeps the house as given. If translation fails or the download is cancelled, the
     * untranslated name is used. Loading stops as soon as the download succeeds, before
     * translation finishes.
     */
    private fun translate(street: String, house: String) {
        val options = FirebaseTranslatorOptions.Builder()
            .setSourceLanguage(FirebaseTranslateLanguage.EN)
            .setTargetLanguage(FirebaseTranslateLanguage.RU)
            .build()
        val translator = FirebaseNaturalLanguage.getInstance().getTranslator(options)
        startLoading()
        translator.downloadModelIfNeeded()
            .addOnSuccessListener {
                stopLoading()
                translator.translate(street)
                    .addOnSuccessListener { translatedStreetName ->
                        setAddress(translatedStreetName, house)
                    }
                    .addOnFailureListener { e ->
                        Timber.e(e)
                        setAddress(street, house)
                    }
            }
            .addOnCanceledListener {
                stopLoading()
                setAddress(street, house)
            }
    }

    /**
     * A tap moves the marker and starts an address lookup, but unlike onLocation it leaves the
     * camera where it is.
     */
    override fun onMapClick(latLng: LatLng?) {
        latLng ?: return
        this.latLng = latLng
        showLocationMarker(latLng)
        processAddress(latLng)
    }

    override fun onMarkerDragStart(marker: Marker?) {
    }

    override fun onMarkerDrag(marker: Marker?) {
    }

    /**
     * Only the drag end matters: the new position is stored and geocoded, and the marker is not
     * redrawn because it is already there.
     */
    override fun onMarkerDragEnd(marker: Marker?) {
        marker?.position ?: return
        latLng = marker.position
        processAddress(marker.position)
    }

    /**
     * If the style fails to load, the error is logged and the default map style stays.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setOnMapClickListener(this)
        googleMap.setOnMarkerDragListener(this)
        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Zoom is fixed at 12. A null map skips the call, and any exception from building or applying
     * the update is logged instead of thrown.
     */
    private fun updateCameraToFirst(latLng: LatLng?) {
        try {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Date list: index 0 is blank (no date), 1 is today and 2 to 8 are the next seven days.
     * getDateGetOrder relies on this offset: position p means today plus p-1 days, so position 3
     * is two days ahead.
     */
    private fun initSDate() {
        val days = ArrayList<String>()
        days.add("")
        days.add(getString(R.string.today))
        val now = DateTime.now().withTimeAtStartOfDay()
        for (i in 1..7) {
            days.add(JTUtil.getDayMonthString(requireContext(), now.plusDays(i).millis))
        }
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, days)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view?.findViewById<Spinner>(R.id.sDate)?.adapter = adapter
        view!!.findViewById<Spinner>(R.id.sAddrCity).requestSpinnerFocus(edittexts, requireContext())
        view!!.findViewById<Spinner>(R.id.sDate).requestSpinnerFocus(edittexts, requireContext())
        view!!.findViewById<Spinner>(R.id.sChange).requestSpinnerFocus(edittexts, requireContext())
        view!!.findViewById<Spinner>(R.id.sHour).requestSpinnerFocus(edittexts, requireContext())
        view!!.findViewById<Spinner>(R.id.sMinutes).requestSpinnerFocus(edittexts, requireContext())
    }

    /**
     * Only sets a flag on the presenter; the reload happens on the next onResume through
     * reloadIfNeed.
     */
    override fun notifyNeedRefresh() {
        super.notifyNeedRefresh()
        presenter.isNeedReload = true
    }

    override fun onResume() {
        super.onResume()
        presenter.reloadIfNeed()
    }

    private fun onSave() {
        // Focus moves to the city spinner first, which takes it off any text field being edited.
        view?.findViewById<Spinner>(R.id.sAddrCity)?.requestFocus()
        // With no city selected, the method returns without a toast.
        val selectedCity: CityEntity = getSelectedCity() ?: return
        // Geocodes the city name synchronously; the result may be null and is used by the
        // delivery-time check.
        val cityLatLong = getCityLatLong(selectedCity.city)
        if (!validateFields(cityLatLong)) return
        presenter.onSave(
            getDateGetOrder(),
            getTimeGetOrder(),
            selectedCity,
            streetEntity,
            view!!.findViewById<EditText>(R.id.etHouse).text.toString(),
            view?.findViewById<EditText>(R.id.etHousing)?.text?.toString(),
            view?.findViewById<EditText>(R.id.etCorpus)?.text?.toString(),
            view!!.findViewById<EditText>(R.id.etFlat).text.toString(),
            view?.findViewById<EditText>(R.id.etFloor)?.text?.toString(),
            !view!!.findViewById<CheckBox>(R.id.cbDoNotCallBack).isChecked,
            view!!.findViewById<EditText>(R.id.etComment).text.toString(),
            getChange(),
            getCarrierCache(),
            cityLatLong
        )
    }

    /**
     * Stores spinner positions and raw inputs so that processCarrierCache can restore the form.
     * Because positions are stored rather than values, they match only while the spinner lists
     * keep their order.
     */
    private fun getCarrierCache(): CarrierCache = CarrierCache().apply {
        dateIndex = view!!.findViewById<Spinner>(R.id.sDate).selectedItemPosition
        hoursIndex = view!!.findViewById<Spinner>(R.id.sHour).selectedItemPosition
        minutesIndex = view!!.findViewById<Spinner>(R.id.sMinutes).selectedItemPosition
        changeIndex = view!!.findViewById<Spinner>(R.id.sChange).selectedItemPosition
        changeValue = view!!.findViewById<EditText>(R.id.etChangeValue).text.toString()
        dontCallback = view!!.findViewById<CheckBox>(R.id.cbDoNotCallBack).isChecked
        comment = view!!.findViewById<EditText>(R.id.etComment).text.toString()
    }

    /**
     * Returns the first of up to five geocoder matches that has coordinates. Returns null when no
     * geocoder is present, when nothing matches or when the lookup throws IOException.
     */
    private fun getCityLatLong(cityName: String?): LatLng? {
        if (!Geocoder.isPresent()) {
            return null
        }
        return try {
            val addresses = Geocoder(requireContext())
                .getFromLocationName(cityName, 5)
                .filter { it.hasLatitude() && it.hasLongitude() }
                .map { LatLng(it.latitude, it.longitude) }
            addresses.firstOrNull()
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Position 0 gives an empty string; position p gives now plus p-1 days, so 1 is today and 2 is
     * tomorrow. It starts from the current time, not the start of the day.
     */
    private fun getDateGetOrder(): String {
        if (view!!.findViewById<Spinner>(R.id.sDate).selectedItemPosition == 0) return ""
        val now = DateTime.now()
        return JTUtil.getDateOrderString(now.plusDays(view!!.findViewById<Spinner>(R.id.sDate).selectedItemPosition - 1).millis)
    }

    private fun isToday(): Boolean = view!!.findViewById<Spinner>(R.id.sDate).selectedItemPosition == 1

    /**
     * Returns an empty string when hour and minutes are both at position 0, and null when either
     * selected text is null or empty. Otherwise returns "hour.minutes", so "14" and "30" give
     * "14.30".
     */
    private fun getTimeGetOrder(): String? {
        if (view!!.findViewById<Spinner>(R.id.sHour).selectedItemPosition == 0 &&
            view!!.findViewById<Spinner>(R.id.sMinutes).selectedItemPosition == 0
        ) {
            return ""
        }
        val hour = view!!.findViewById<Spinner>(R.id.sHour).selectedItem as String?
        val minutes = view!!.findViewById<Spinner>(R.id.sMinutes).selectedItem as String?
        if (hour.isNullOrEmpty() || minutes.isNullOrEmpty()) {
            return null
        }
        return "$hour.$minutes"
    }

    /**
     * Builds the chosen day at the chosen hour and minute in millis, with the same p-1 day offset
     * as getDateGetOrder. Returns null when either text is null or empty; both texts must parse as
     * integers.
     */
    private fun getTimeGetOrderInMillis(): Long? {
        val hour = view!!.findViewById<Spinner>(R.id.sHour).selectedItem as String?
        val minutes = view!!.findViewById<Spinner>(R.id.sMinutes).selectedItem as String?
        if (hour.isNullOrEmpty() || minutes.isNullOrEmpty()) {
            return null
        }
        val now = DateTime.now()
        val date = now.plusDays(view!!.findViewById<Spinner>(R.id.sDate).selectedItemPosition - 1)
        return date.withTimeAtStartOfDay()
            .withHourOfDay(hour.toInt())
            .withMinuteOfHour(minutes.toInt())
            .millis
    }

    /**
     * Picking a suggestion sets streetEntity and clears house, housing, corpus, flat and floor.
     * Typing without picking leaves streetEntity unchanged.
     */
    override fun setStreetSpinner(list: List<StreetEntity>) {
        val streetAdapter = AutoCompleteAdapter(requireContext(), list)
        view?.findViewById<AutoCompleteTextView>(R.id.actvStreet)?.setAdapter(streetAdapter)
        view?.findViewById<AutoCompleteTextView>(R.id.actvStreet)
            ?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                streetEntity = streetAdapter.getPlace(position)
                view?.findViewById<EditText>(R.id.etHouse)?.text?.clear()
                view?.findViewById<EditText>(R.id.etHousing)?.text?.clear()
                view?.findViewById<EditText>(R.id.etCorpus)?.text?.clear()
                view?.findViewById<EditText>(R.id.etFlat)?.text?.clear()
                view?.findViewById<EditText>(R.id.etFloor)?.text?.clear()
            }
    }

    /**
     * The amount is returned only when the spinner's selected text equals the need-change string;
     * the match is on the text, not the position.
     */
    private fun getChange(): String? {
        return if (view!!.findViewById<Spinner>(R.id.sChange).selectedItem == getString(R.string.need_change)) {
            view!!.findViewById<EditText>(R.id.etChangeValue).text.toString()
        } else {
            null
        }
    }

    /**
     * Restores saved details in this order: city, address fields, street, cached spinner state,
     * then the saved point on the map.
     */
    override fun showDeliveryDetails(deliveryDetails: DeliveryDetailsEntity) {
        setCity(deliveryDetails.cityId.orEmpty())
        view!!.findViewById<EditText>(R.id.etHouse).setText(deliveryDetails.house)
        view!!.findViewById<EditText>(R.id.etHousing).setText(deliveryDetails.housing)
        view!!.findViewById<EditText>(R.id.etCorpus).setText(deliveryDetails.corpus)
        view!!.findViewById<EditText>(R.id.etFlat).setText(deliveryDetails.flat)
        view!!.findViewById<EditText>(R.id.etFloor).setText(deliveryDetails.floor)
        // The 500 ms delay puts the street after the city spinner's selection callback, which
        // clears streetEntity and the street text. The step is skipped if the view is gone by
        // then.
        runDelayed(500) {
            val currentView = view ?: return@runDelayed
            streetEntity = StreetEntity(deliveryDetails.streetId.orEmpty(), deliveryDetails.street.orEmpty())
            currentView.findViewById<AutoCompleteTextView>(R.id.actvStreet).setText(deliveryDetails.street)
        }
        deliveryDetails.carrierCache?.let { processCarrierCache(it) }
        view!!.findViewById<Button>(R.id.bOk).requestFocus()
        deliveryDetails.coordinates?.let {
            showLocationMarker(it.getLatLng())
            updateCameraToFirst(it.getLatLng())
        }
    }

    /**
     * Stored positions are applied as they are; selecting in sChange also runs its listener, which
     * shows or hides the change field.
     */
    private fun processCarrierCache(carrierCache: CarrierCache) {
        view!!.findViewById<Spinner>(R.id.sDate).setSelection(carrierCache.dateIndex)
        view!!.findViewById<Spinner>(R.id.sHour).setSelection(carrierCache.hoursIndex)
        view!!.findViewById<Spinner>(R.id.sMinutes).setSelection(carrierCache.minutesIndex)
        view!!.findViewById<Spinner>(R.id.sChange).setSelection(carrierCache.changeIndex)
        view!!.findViewById<EditText>(R.id.etChangeValue).setText(carrierCache.changeValue)
        view!!.findViewById<CheckBox>(R.id.cbDoNotCallBack).isChecked = carrierCache.dontCallback
        view!!.findViewById<EditText>(R.id.etComment).setText(carrierCache.comment)
    }

    /**
     * Checks, in order: city, street, house, flat, that date, hour and minutes are all set or all
     * blank, the presenter's delivery-time check, and a change amount when change is requested.
     * The first failure focuses its field if it has one, shows a toast and returns false.
     */
    private fun validateFields(selectedCityLang: LatLng?): Boolean {
        if (getSelectedCityId() == null) {
            view?.findViewById<Spinner>(R.id.sAddrCity)?.requestFocus()
            toast(R.string.msg_invalid_addr_city)
            return false
        }
        if (streetEntity == null) {
            toast(R.string.msg_invalid_addr_street)
            return false
        }

        if (view!!.findViewById<EditText>(R.id.etHouse).text.isEmpty()) {
            view?.findViewById<EditText>(R.id.etHouse)?.selectAll()
            view?.findViewById<EditText>(R.id.etHouse)?.requestFocus()
            toast(R.string.msg_invalid_addr_house)
            return false
        }

        if (view!!.findViewById<EditText>(R.id.etFlat).text.isEmpty()) {
            view?.findViewById<EditText>(R.id.etFlat)?.selectAll()
            view?.findViewById<EditText>(R.id.etFlat)?.requestFocus()
            toast(R.string.msg_invalid_addr_flat)
            return false
        }

        // Date, hour and minutes must be either all chosen or all left empty
        val isDateNotSelected = view!!.findViewById<Spinner>(R.id.sDate).selectedItemPosition == 0
        val isTimeHoursNotSelected = view!!.findViewById<Spinner>(R.id.sHour).selectedItemPosition == 0
        val isTimeMinutesNotSelected = view!!.findViewById<Spinner>(R.id.sMinutes).selectedItemPosition == 0
        val isAllNotSelected = isDateNotSelected && isTimeHoursNotSelected && isTimeMinutesNotSelected
        val isSomeNotSelected = isDateNotSelected || isTimeHoursNotSelected || isTimeMinutesNotSelected

        // A date chosen with minutes left at 0 is not all blank but is partly blank, so it fails;
        // all three at 0 passes.
        if (!isAllNotSelected && isSomeNotSelected) {
            view?.findViewById<Spinner>(R.id.sDate)?.requestFocus()
            toast(R.string.toast_delivery_date_not_selected)
            return false
        }

        // The presenter returns an error message or null, and the city coordinates passed to it
        // may be null.
        val error = presenter.checkDeliveryTime(selectedCityLang, getTimeGetOrder(), getDateGetOrder())
        return if (error != null) {
            toast(error)
            false
        } else {
            if (view!!.findViewById<Spinner>(R.id.sChange).selectedItem == getString(R.string.need_change)) {
                val changeValue = view!!.findViewById<EditText>(R.id.etChangeValue).text
                if (changeValue.isEmpty()) {
                    view?.findViewById<EditText>(R.id.etChangeValue)?.selectAll()
                    view?.findViewById<EditText>(R.id.etChangeValue)?.requestFocus()
                    toast(R.string.msg_invalid_change)
                    return false
                }
            }
            true
        }
    }

    /**
     * Saves, then pops the back stack down to and including the entry named TAG. The press is
     * always reported as handled.
     */
    override fun onBackPressed(): Boolean {
        onSave()
        fragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }

    /**
     * Selects the first entry whose id equals cityId; with no match or no adapter the selection is
     * unchanged.
     */
    private fun setCity(cityId: String?) {
        if (cityId == null) return
        val adapter = view?.findViewById<Spinner>(R.id.sAddrCity)?.adapter ?: return
        for (i in 0 until adapter.count) {
            val city: CityEntity? = adapter.getItem(i) as? CityEntity
            if (city?.id == cityId) {
                view?.findViewById<Spinner>(R.id.sAddrCity)?.setSelection(i)
                return
            }
        }
    }

    private fun getSelectedCityId(): String? {
        val city: CityEntity? = view?.findViewById<Spinner>(R.id.sAddrCity)?.selectedItem as? CityEntity
        return city?.id
    }

    private fun getSelectedCity(): CityEntity? {
        val city: CityEntity? = view?.findViewById<Spinner>(R.id.sAddrCity)?.selectedItem as? CityEntity
        return city
    }

    /**
     * Any city selection, including the one made by setCity below, reloads streets for that city
     * and clears the chosen street. The cache is loaded only after the spinner is filled, so
     * restored details can find their city.
     */
    override fun setSpinner(cities: List<CityEntity>, selectedCityId: String) {
        val cityAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, cities.toMutableList())
        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view?.findViewById<Spinner>(R.id.sAddrCity)?.adapter = cityAdapter
        view?.findViewById<Spinner>(R.id.sAddrCity)
            ?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                getSelectedCityId()?.let { presenter.loadStreetList(it) }
                streetEntity = null
                this@CarrierDeliveryFragment.view?.findViewById<AutoCompleteTextView>(R.id.actvStreet)?.text?.clear()
            }
        }
        setCity(selectedCityId)
        presenter.loadCache()
    }

    /**
     * Logs the screen view, then lets the base class create the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "carrier_delivery")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val TAG = "CarrierDeliveryFragment"

        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): CarrierDeliveryFragment {
            return CarrierDeliveryFragment().apply {
                arguments = Bundle()
            }
        }
    }
}

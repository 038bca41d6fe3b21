/*
 * Moxy presenter for the carrier delivery form. load reads the cart, then loads cities, and
 * onCitiesLoaded preselects the cached city or else placeId. loadCache restores earlier delivery
 * details, loadStreetList fetches streets off the main thread, and onSave builds and caches a
 * DeliveryDetailsEntity before leaving the screen. checkDeliveryTime rejects a time today that is
 * closer than the city's delivery time. loadCache, onSave and onPickup read cart, so load must
 * have run first and passed the connection check.
 */
package com.rentador.seaofbeer.ui.cart.delivery.carrier

import android.text.format.DateUtils
import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.CarrierCache
import com.rentador.seaofbeer.data.model.entity.CartEntity
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.data.model.entity.DeliveryDetailsEntity
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.data.model.entity.StreetEntity
import com.rentador.seaofbeer.di.module.dataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

@InjectViewState
class CarrierDeliveryFragmentPresenter : BasePresenter<CarrierDeliveryFragmentView>() {

    /**
     * Set only in load after the connection check; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cart: CartEntity

    override fun load() {
        super.load()
        // When disconnected, neither cart nor the cities are loaded.
        if (catchDisconnected()) return

        cart = dataManager.cart

        loadCities()
    }

    fun loadCache() {
        // Preorder (pickup) carts do not restore carrier details.
        if (cart.orderType_2 == OrderType.preorder) return
        val cachedDeliveryDetails = dataManager.cachedDeliveryDetails
        // Cached details are shown only once a place has been picked on the map; otherwise the
        // view checks location permissions.
        if (cachedDeliveryDetails != null && !cachedDeliveryDetails.isNotPickedOnMapYet()) {
            viewState.showDeliveryDetails(cachedDeliveryDetails)
        } else {
            viewState.checkLocationPermissions()
        }
    }

    fun loadStreetList(cityId: String) {
        viewState.startLoading()
        // catchFailedLoadResponse handles failures, and filter turns an unsuccessful response into
        // an empty result, so only the completion callback runs and stops loading.
        val disposable = dataManager.getStreets(cityId)
            .doOnEvent { response, throwable ->
                catchFailedLoadResponse(response,
                    throwable, R.string.streets)
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.setStreetSpinner(it)
                viewState.stopLoading()
            }, ::onThrowable, { viewState.stopLoading() })
        add(disposable)
    }

    override fun onCitiesLoaded(list: List<CityEntity>) {
        super.onCitiesLoaded(list)

        val cachedDeliveryDetails = dataManager.cachedDeliveryDetails

        // A cached delivery city takes priority over placeId.
        val placeId = cachedDeliveryDetails?.cityId ?: dataManager.placeId

        viewState.setSpinner(list, placeId)
    }

    fun onSave(dateGetOrder: String, timeGetOrder: String?, city: CityEntity, streetEntity: StreetEntity?,
               house: String, housing: String?, corpus: String?, flat: String,
               floor: String?, callBack: Boolean, comment: String, change: String?,
               carrierCache: CarrierCache?, latLng: LatLng?) {
        val needChange = App.getString(R.string.need_change)
        // For example, comment "Ring twice" with change "500" gives "Ring twice. <need_change>
        // 500", an empty comment gives "<need_change> 500", and no change leaves the comment as it
        // is.
        val comment2 = if (comment.isNotEmpty() && !change.isNullOrEmpty()) {
            "$comment. $needChange $change"
        } else if (!change.isNullOrEmpty()) {
            "$needChange $change"
        } else {
            comment
        }
        val cityName = city.city
        val cityId = city.id
        val streetId = streetEntity?.id
        val streetName = streetEntity?.street
        // A null latLng gives null coordinates.
        val coordinates = latLng.toCoordinates()
        val deliveryPrice = cart.deliveryPrice

        val delivery = DeliveryDetailsEntity(dateGetOrder, timeGetOrder, cityName, cityId, streetId,
            streetName, house, housing, corpus, flat, floor, coordinates, deliveryPrice,
            comment2, callBack)
        delivery.carrierCache = carrierCache

        dataManager.cacheDelivery(delivery)
        delivery.cityId?.let { cart.withCityId(it) }

        viewState.popBackStack()
    }

    fun onSaveDraftDeliveryInfo() {
    }

    fun onPickup() {
        // The cart is saved as a preorder before this screen is popped and the pickup screen
        // opens.
        dataManager.save(cart.withOrderType(OrderType.preorder))
        viewState.popBackStack()
        viewState.gotoPickupDelivery()
    }


    /**
     * Blocks the calling thread on the city request. Returns null when disconnected or when the
     * time is acceptable; an exception or an unsuccessful response gives the query_error message.
     */
    fun checkDeliveryTime(selectedCityLatLng: LatLng?, timeOrder: String?, dateOrder: String?):
            String? {
        if (catchDisconnected()) return null
        viewState.startLoading()
        val currentCity = try {
            dataManager.getCurrentCity(selectedCityLatLng).blockingGet()
                .takeIf { it.isSuccessful }?.body()
        } catch (e: Exception) {
            null
        }
        viewState.stopLoading()
        return if (currentCity == null) {
            App.context.getString(R.string.query_error)
        } else {
            checkDeliveryDate(currentCity, timeOrder, dateOrder)
        }
    }


    private fun checkDeliveryDate(cityEntity: CityEntity, timeOrder: String?, dateOrder: String?):
            String? {
        // delivery_time is in minutes, so "90" becomes 5,400,000 ms; a missing or non-numeric
        // value gives 0.
        val deliveryTime = TimeUnit.MINUTES.toMillis(cityEntity.delivery_time?.toLongOrNull() ?: 0)
        // The time is checked only when both date and time are given and the date is today.
        if (!dateOrder.isNullOrEmpty() && !timeOrder.isNullOrEmpty() && isToday(dateOrder!!)) {
            // At 14:00, an order for "15.00" with delivery_time "90" is 60 minutes away, which is
            // under 90, so the message is returned.
            if ((parseOrderTimeToMillis(timeOrder!!) - DateTime.now().millis < deliveryTime)) {
                return App.context.getString(R.string.toast_min_delivery_time,
                    cityEntity.delivery_time ?: "90")
            }
        } else {
            return null
        }
        return null
    }

    private fun isToday(selectedDate: String) : Boolean {
        // Dates must be dd.MM.yyyy; anything else throws ParseException to the caller.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy")
        return DateUtils.isToday(dateFormat.parse(selectedDate).time)
    }

    private fun parseOrderTimeToMillis(timeOrder: String): Long{
        // Expects "HH.mm", so "15.30" gives 15:30 today, with seconds taken from now; parts that
        // are not numbers throw NumberFormatException.
        val hours = timeOrder.substringBefore('.')
        val minutes = timeOrder.substringAfter('.')
        return DateTime()
            .withHourOfDay(hours.toInt())
            .withMinuteOfHour(minutes.toInt()).millis
    }
}

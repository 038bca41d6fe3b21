/*
 * Builds Google Maps markers and camera updates for stores and single points, and looks up
 * addresses for coordinates. Store markers come two ways: createMarker inflates a layout, renders
 * it to a bitmap through IconGenerator and puts it in MarkerOptions, while createStoreMarker picks
 * a drawable by brand for a HopHeyMarker. Vector drawables are drawn to bitmaps by
 * bitmapDescriptorFromVector. includeMinDistance widens a LatLngBounds.Builder, and
 * getCameraUpdate fits the finished bounds with padding. The object holds no state, so calls can
 * come in any order.
 */
package com.rentador.seaofbeer.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.ui.IconGenerator
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.ViewIdGenerator
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.utils.map.AbstractMarker
import com.rentador.seaofbeer.utils.map.HopHeyMarker

import io.reactivex.Observable

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

import timber.log.Timber

object MapHelper {

    //  MARKERS
    private fun createStoreView(context: Context): View {
        val marker = View.inflate(context, R.layout.marker_store, null)
        marker.id = ViewIdGenerator.generateViewId()
        return marker
    }

    /**
     * Each call inflates and renders a new bitmap, and every store gets the same image, since
     * storeEntity supplies only the position.
     */
    fun createMarker(context: Context, storeEntity: StoreEntity): MarkerOptions {
        val marker = createStoreView(context)
        val bmp = createBitmapFromView(context, marker)
        return createMarkerOption(storeEntity.latLngPoint, bmp)
    }

    fun createStoreMarker(context: Context, storeEntity: StoreEntity): AbstractMarker {
        val markerOption = try {
            // A brand of "hh" gets ic_location_hh, and any other value gets ic_location_mp.
            if (storeEntity.shop_brand == "hh")
                HopHeyMarker(storeEntity.latLngPoint, context, R.drawable.ic_location_hh)
            else HopHeyMarker(storeEntity.latLngPoint, context, R.drawable.ic_location_mp)
        } catch (e: Exception) {
            // If building the branded marker throws, the error is logged and the two-argument
            // constructor is used, with no drawable passed.
            Timber.e(e)
            HopHeyMarker(storeEntity.latLngPoint, context)
        }

        return markerOption
    }

    /**
     * Returns null when the resource cannot be resolved. Otherwise draws the drawable at its
     * intrinsic size onto an ARGB_8888 bitmap.
     */
    fun bitmapDescriptorFromVector(context: Context, @DrawableRes id: Int): BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, id) ?: return null

        // Without bounds the drawable would draw into an empty rectangle and the bitmap would stay
        // blank. A drawable with no intrinsic size reports -1, and createBitmap then throws.
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun getMarkerOption(context: Context, latLng: LatLng, @DrawableRes id: Int): MarkerOptions {
        // If the icon cannot be built, for example because createBitmap threw, the marker keeps
        // its position and gets the default icon.
        val markerOption = try {
            MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptorFromVector(context, id))
        } catch (e: Exception) {
            Timber.e(e)
            MarkerOptions().position(latLng)
        }
        return markerOption
    }

    fun getCameraUpdate(latLngBounds: LatLngBounds): CameraUpdate {
        // Padding is 25 dp in pixels, so at density 2.0 the bounds are inset by 50 px.
        return CameraUpdateFactory.newLatLngBounds(latLngBounds, 25.dpToPx())
    }

    private fun createBitmapFromView(
        context: Context,
        view: View,
        @DrawableRes background: Int = android.R.color.transparent
    ): Bitmap {
        // generating icon bitmap from View
        val iconFactory = IconGenerator(context)
        // Replaces IconGenerator's own background. The default transparent colour leaves only the
        // inflated view visible.
        iconFactory.setBackground(ContextCompat.getDrawable(context, background))
        iconFactory.setContentView(view)
        return iconFactory.makeIcon()
    }

    private fun createMarkerOption(location: LatLng, marker: Bitmap): MarkerOptions {
        return MarkerOptions()
            .position(location)
            .icon(BitmapDescriptorFactory.fromBitmap(marker))
    }
    //  MARKERS

    fun includeMinDistance(builder: LatLngBounds.Builder, latLng: LatLng) {
        // Adds points 500 m north, east, south and west. Bounds built around a single store then
        // span at least about 1000 m each way instead of collapsing to a point.
        val sides = coputeOffsetSides(latLng, 500.0)
        for (side in sides) {
            builder.include(side)
        }
    }

    private fun coputeOffsetSides(center: LatLng, distance: Double): List<LatLng> {
        // Bearings are degrees clockwise from north, as SphericalUtil.computeOffset expects.
        val sides = arrayListOf<LatLng>() // 0 - north, 90 - east, 180 - south, 270 - west
        sides.add(SphericalUtil.computeOffset(center, distance, 0.0))
        sides.add(SphericalUtil.computeOffset(center, distance, 90.0))
        sides.add(SphericalUtil.computeOffset(center, distance, 180.0))
        sides.add(SphericalUtil.computeOffset(center, distance, 270.0))
        return sides
    }

    fun getAddress(location: LatLng): Observable<List<Address>> {
        // Asks for at most one address in the app's locale. The emitted list can be empty when
        // nothing is found.
        return ReactiveLocationProvider(App.context)
            .getReverseGeocodeObservable(LocaleHelper.locale,
                location.latitude, location.longitude, 1
            )
    }

}

package com.rentador.seaofbeer.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment that tells its listener when a touch starts or moves on the map, so a screen can
 * stop its scroll view from taking the gesture (see PickupDeliveryFragment and
 * CarrierDeliveryFragment). The touch still goes on to the map.
 */
class MySupportMapFragment : SupportMapFragment() {

    private var listener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        return TouchableWrapper(inflater.context).apply { addView(mapView) }
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    private inner class TouchableWrapper(context: Context) : FrameLayout(context) {

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> listener?.invoke()
            }
            return super.dispatchTouchEvent(event)
        }
    }
}

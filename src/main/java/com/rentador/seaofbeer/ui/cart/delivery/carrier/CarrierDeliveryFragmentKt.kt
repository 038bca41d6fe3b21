/*
 * Helpers for the carrier delivery screen: one wraps a LatLng in map marker options, and one makes
 * a spinner take focus from the given text fields when touched, hiding the soft keyboard first.
 */
@file:JvmName("CarrierDeliveryFragmentKt")

package com.rentador.seaofbeer.ui.cart.delivery.carrier

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Spinner
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

fun LatLng.getMarkerOptions(): MarkerOptions {
    return MarkerOptions().position(this)
}

fun Spinner.requestSpinnerFocus(edittexts: List<EditText>, context: Context){
    setOnTouchListener { v, event ->
        edittexts.forEach {
            it.clearFocus()
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
        v.requestFocus()
        v.performClick()
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // as usual.
        false
    }
}
